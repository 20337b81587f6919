/*
 * Lays out selectable address tags as checkboxes, plus one extra final cell labelled to pick
 * another place, which is why getCount is the tag count plus one. Checked state lives in each
 * QAddress's isCheck. The click handler limits how many tags may be checked to mMaxCount, then
 * flips the flag and tells the optional listener.
 */
package com.cm2.yunyin.ui_user.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_wise_answer.bean.QAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签背景切换
 */
public class AddressTagAdapter extends BaseAdapter {
	private Context mContext;
	private List<QAddress> mTags = new ArrayList<>();
	//最多选几个
	private int mMaxCount = 3;

	public AddressTagAdapter(Context context) {
		this.mContext = context;
	}

	public int getmMaxCount() {
		return mMaxCount;
	}

	public void setmMaxCount(int mMaxCount) {
		this.mMaxCount = mMaxCount;
	}

	public List<QAddress> getTags() {
		return mTags;
	}

	/**
	 * A null list is ignored and the previous tags stay; a non-null list is kept by reference, so
	 * changes to isCheck are visible to the caller.
	 */
	public void setTags(List<QAddress> tags) {
		if(tags == null){
			return;
		}
		this.mTags = tags;
		notifyDataSetChanged();
	}

	public interface OnItemClickListener
	{
		void onItemClick(int position, QAddress tag);
	}

	@Override
	public int getCount() {
		return mTags.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return mTags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call and convertView is ignored, so the checkbox always
		// starts from the state set below.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_wise_answer_teacher_tag,parent,false);

		final CheckBox tvTag = (CheckBox) convertView.findViewById(R.id.tagView);

		if(mTags.size() == position){
			tvTag.setText("选择其他地点");
			tvTag.setChecked(false);
			tvTag.setOnClickListener(v -> AddressTagAdapter.this.onItemClick(v,position,null));
		}else{
			final QAddress tag = mTags.get(position);
			tvTag.setText(tag.getName());
			tvTag.setChecked(tag.isCheck);
			tvTag.setOnClickListener(v -> AddressTagAdapter.this.onItemClick(v,position,tag));
		}


		return convertView;
	}

	private void onItemClick(View v,int position,QAddress tag){
		CheckBox checkBox = (CheckBox) v;
		// A CheckBox toggles itself before its click listener runs, so true here means the user
		// just tried to check it; unchecking skips the limit.
		if(checkBox.isChecked()){
			int totle = 0;
			for (QAddress temp:mTags ) {
				if(temp.isCheck){
					totle++;
				}
				// The comparison sits inside the loop and stops as soon as the count reaches the
				// limit: with mMaxCount 3 and three tags already checked, a fourth tap is refused
				// and its box is unchecked again.
				if(getmMaxCount() == totle){
					ToastUtils.showToast("最多可选6项");
					checkBox.setChecked(false);
					return;
				}
			}
		}

		if(tag != null){
			tag.isCheck = !tag.isCheck;
		}
		// With a listener set, the box is cleared and the listener gets the position and the tag,
		// which is null for the extra cell; the rebind below redraws every box from isCheck.
		if (onItemClickListener != null) {
			checkBox.setChecked(false);
			onItemClickListener.onItemClick(position, tag);
		}

		notifyDataSetChanged();
	}

	private OnItemClickListener onItemClickListener;

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
