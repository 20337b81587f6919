/*
 * Shows teacher tags as checkboxes in an AdapterView and lets the user tick at most three of them.
 * setTags supplies the list, and getView builds one CheckBox per entry from that tag's isCheck
 * flag. A click goes through onItemClick, which enforces the limit, flips isCheck, calls the
 * optional listener and redraws every row. While mIsEnd is false, the last position is drawn as a
 * "查看更多" entry that reports a null tag instead of showing its own tag.
 */
package com.cm2.yunyin.ui_wise_answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherTagBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherTagAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty so getCount works before setTags is called. After setTags it is the caller's
	 * own list, so the isCheck changes made here show through getTags and in the caller's list.
	 */
	private List<TeacherTagBean.TeacherTag> mTags = new ArrayList<>();
	private OnItemClickListener onItemClickListener;
	/**
	 * False turns the last row into the see-more entry. setmIsEnd does not redraw, so a change
	 * shows only after the next notifyDataSetChanged.
	 */
	private boolean mIsEnd = false;

	public TeacherTagAdapter(Context context) {
		mContext = context;
	}

	public List<TeacherTagBean.TeacherTag> getTags() {
		return mTags;
	}

	public void setTags(List<TeacherTagBean.TeacherTag> tags) {
		// A null list is ignored and the current tags stay on screen.
		if (tags == null) return;
		mTags = tags;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTags.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each checkbox
		// state is read again from tag.isCheck.
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_wise_answer_teacher_tag, parent, false);
		CheckBox tagView = view.findViewById(R.id.tagView);
		if ((mTags.size() - 1) == position && !mIsEnd) {
			tagView.setText("查看更多");
			tagView.setChecked(false);
			tagView.setOnClickListener(v -> onItemClick(v, position, null));
		} else {
			final TeacherTagBean.TeacherTag tag = mTags.get(position);
			tagView.setText(tag.tag);
			tagView.setChecked(tag.isCheck);
			tagView.setOnClickListener(v -> onItemClick(v, position, tag));
		}
		return view;
	}

	private void onItemClick(View v, int position, TeacherTagBean.TeacherTag tag) {
		CheckBox checkBox = (CheckBox) v;
		// A CheckBox toggles itself before its click listener runs, so isChecked() is the state
		// after this tap, and only taps that turn a real tag on are limited. Counting stops at 3.
		// With 2 tags checked the loop ends at 2 and the tap goes through. With 3 already checked
		// it shows the toast, unticks the box and returns without changing the tag.
		if (checkBox.isChecked() && tag != null) {
			int checkedSize = 0;
			for (TeacherTagBean.TeacherTag item : mTags) {
				checkedSize += item.isCheck ? 1 : 0;
				if (3 == checkedSize) {
					ToastUtils.showToast("最多可选3项");
					checkBox.setChecked(false);
					return;
				}
			}
		}
        if(tag != null){
            tag.isCheck = !tag.isCheck;
        }
		if (onItemClickListener != null) {
			// The box is cleared before the listener gets the position and the tag, which is null
			// for the see-more entry. The redraw below then sets every box again from isCheck.
			checkBox.setChecked(false);
			onItemClickListener.onItemClick(position, tag);
		}
		this.notifyDataSetChanged();
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public boolean ismIsEnd() {
		return mIsEnd;
	}

	public void setmIsEnd(boolean mIsEnd) {
		this.mIsEnd = mIsEnd;
	}

	public interface OnItemClickListener {
		void onItemClick(int position, TeacherTagBean.TeacherTag bean);
	}

}
