/*
 * Lists performers with avatar, name and profession, plus a follow toggle whose background shows
 * the current state. The adapter works directly on the list passed to its constructor.
 * addDataAndNotify appends to that list and clearData empties it. A follow tap checks for a
 * logged-in user and sends a follow or unfollow request through the hosting activity. Only after
 * the server succeeds does it flip the actor's attention flag and refresh.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentLiveInfoBean;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EAttention;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder>  {

	private final List<MomentLiveInfoBean.LiveActor> data;
	private Activity mActivity;
	private SoftApplication application;

	/**
	 * A null list becomes a new empty list. Otherwise the caller's list is kept as is, so the
	 * caller and the adapter share it.
	 */
	public LiveListAdapter(Activity mActivity, List<MomentLiveInfoBean.LiveActor> data){
		super();
		this.mActivity = mActivity;
		// The application context must be a SoftApplication, or the cast throws while the adapter
		// is being built.
		application = (SoftApplication)mActivity.getApplicationContext();
		if (data == null){
			this.data = new ArrayList<>();
		}else {
			this.data = data;
		}
	}

	/**
	 * Appends only a non-empty list, then refreshes all rows.
	 */
	public void addDataAndNotify(List<MomentLiveInfoBean.LiveActor> d){
		if (d != null && data != null && d.size()>0){
			data.addAll(d);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the list without notifying. A following addDataAndNotify call triggers the refresh.
	 */
	public void clearData(){
		if (data != null)
			data.clear();
	}

	@Override
	public LiveListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The holder's views are looked up here, after construction, because the ViewHolder
		// constructor does not assign them.
		View v = LayoutInflater.from(mActivity).inflate(R.layout.cloud_music_child_one_follow_adapter_item, parent, false);
		ViewHolder viewHolder = new ViewHolder(v);
		viewHolder.actor_head = (CircleImageView) v.findViewById(R.id.actor_head);
		viewHolder.actor_name = (TextView) v.findViewById(R.id.actor_name);
		viewHolder.actor_type = (TextView) v.findViewById(R.id.actor_type);
		viewHolder.actor_is_like = (TextView) v.findViewById(R.id.actor_is_like);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(LiveListAdapter.ViewHolder holder, int position) {
		if (data.size() > 0) {
			final MomentLiveInfoBean.LiveActor actor = data.get(position);
			if (actor != null) {

				GlideUtil.loadAvatorImage(mActivity, actor.getHeadIco(), holder.actor_head);
				holder.actor_name.setText(actor.getName());
				holder.actor_type.setText(actor.getProfession());

				// The liked background is shown only when the flag is exactly 1. Every other value
				// shows the not-liked background.
				if (1 == actor.isAttention()){
					holder.actor_is_like.setBackgroundResource(R.mipmap.hove_like);
				}else {
					holder.actor_is_like.setBackgroundResource(R.mipmap.not_like);
				}

				holder.actor_is_like.setOnClickListener(new View.OnClickListener() {
					// Holds the actor bound at this time, so a tap changes that object even if
					// positions shift.
					MomentLiveInfoBean.LiveActor data = actor;
					@Override
					public void onClick(View view) {
						//登录验证
						if (application.getUserInfo() == null){
							// With no logged-in user, login is opened for a result under this
							// request code and no follow request is sent.
							mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class),10010);
							return;
						}
						// Any non-zero flag counts as followed, so the tap unfollows. The hosting
						// activity must be a BaseActivity for the casts below.
						if (data.isAttention() != 0 ){
							//取消关注
							Request mRequest = RequestMaker.getInstance().setUnLikeStaus(data.getTeacherId(), EAttention.Teachet);
							((BaseActivity)mActivity).getNetWorkDate(mRequest, new OnGsonCompleteListener<SubBaseResponse>(mActivity) {
								@Override
								public void onSuccessed(SubBaseResponse responseInfo, String successMsg) {
									// The flag changes only after a successful response. A failed
									// request leaves the toggle as it was.
									data.setAttention(0);
									notifyDataSetChanged();
								}
							});
						}else {
							//关注
							Request mRequest = RequestMaker.getInstance().setLikeStaus(data.getTeacherId(),EAttention.Teachet);
							((BaseActivity)mActivity).getNetWorkDate(mRequest, new OnGsonCompleteListener<SubBaseResponse>(mActivity) {
								@Override
								public void onSuccessed(SubBaseResponse responseInfo, String successMsg) {
									data.setAttention(1);
									notifyDataSetChanged();
								}
							});
						}
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder{

		public CircleImageView actor_head;
		public TextView actor_name;
		public TextView actor_type;
		public TextView actor_is_like;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}


}
