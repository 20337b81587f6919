/*
 * Binds each followed teacher to a row that shows the avatar, the name and a follow button whose
 * label comes from is_show. Rows are recycled through a ViewHolder kept in the view tag, so every
 * field and listener is reset on each bind. Taps do no work here: the avatar area and the button
 * each post a U_AddFollowEvent carrying the row position, and U_FollowListAct decides what to do.
 */
package com.cm2.yunyin.ui_user.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_AddFollowEvent;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.mine.bean.MyTeacherBean;
import com.cm2.yunyin.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class FollowListAdapter extends MyBaseAdapter<MyTeacherBean>{
	private Context mContext;
	private LayoutInflater mInflater;

	public FollowListAdapter(Context pContext) {
		super(pContext);

		mContext = pContext;
		mInflater = LayoutInflater.from(mContext);

	}
	@Override
	public View getView(final int position, View pConvertView, ViewGroup pViewGroup) {
		View view;
		ViewHolder mHolder;
		// Inflates once per new row and caches the child views in the tag; recycled rows reuse
		// them.
		if(pConvertView==null)
		{
			mHolder = new ViewHolder();
			pConvertView = mInflater.inflate(R.layout.u_item_follow, null);
			mHolder.civ_teacher_head = (CircleImageView)pConvertView.findViewById(R.id.actor_head);
			mHolder.ll_head = (LinearLayout)pConvertView.findViewById(R.id.ll_head);
			mHolder.tv_add_follow = (TextView)pConvertView.findViewById(R.id.tv_add_follow);
			mHolder.tv_teacher_name = (TextView)pConvertView.findViewById(R.id.tv_teacher_name);
			pConvertView.setTag(mHolder);

			view = pConvertView;
		}
		else
		{
			view = pConvertView;
			mHolder = (ViewHolder) view.getTag();
		}

		final MyTeacherBean bean = getItemList().get(position);


		if (StringUtil.isNotNull(bean.user_avatar)) {
			SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar, mHolder.civ_teacher_head);
		}else{
			// Without this, a recycled row would keep the previous teacher's picture.
			mHolder.civ_teacher_head.setImageResource(R.mipmap.u_default_head_img);
		}

		// Posts with false as the final argument; the follow button below passes true, so the
		// activity can tell the two taps apart.
		mHolder.ll_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(new U_AddFollowEvent(bean.is_show,bean.teacher_id,position,bean.teacher_name,false));
			}
		});

		//设置教师名字
		if(StringUtil.isNotNull(bean.teacher_name)){
			mHolder.tv_teacher_name.setText(bean.teacher_name);
		}else{
			mHolder.tv_teacher_name.setText("");
		}

		//设置关注
		if(StringUtil.isNotNull(bean.is_show)){

			//为Y表示关注
			if("y".equals(bean.is_show)){
				mHolder.tv_add_follow.setText("已关注");
			//else为未关注
			}else{
				mHolder.tv_add_follow.setText("关注");
			}
			mHolder.tv_add_follow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					EventBus.getDefault().post(new U_AddFollowEvent(bean.is_show,bean.teacher_id,position,bean.teacher_name,true));
				}
			});
		}else{
			//无关注状态时默认显示关注
			mHolder.tv_add_follow.setText("关注");
			// Clearing the listener matters on recycled rows, which could otherwise still post an
			// event for the teacher previously bound there.
			mHolder.tv_add_follow.setOnClickListener(null);
		}

		return view;
	}

	static class ViewHolder {
		private CircleImageView civ_teacher_head;
		private LinearLayout ll_head;
		private TextView tv_teacher_name;
		private TextView tv_add_follow;
	}


	
}
