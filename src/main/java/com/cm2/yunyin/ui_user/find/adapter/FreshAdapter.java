/*
 * Shows a list of teachers with their avatar, a name line with lessons and city, teaching years
 * and college, a pinned marker and a formatted authentication time. Rows are recycled through a
 * ViewHolder stored as the view tag. A tap on a row builds a TeacherBean holding only user_id and
 * teacher_name and opens TeacherDetailAct with it under the key "bean".
 */
package com.cm2.yunyin.ui_user.find.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.find.bean.FreshBean;
import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.widget.CircleImageView;
import com.cm2.yunyin.widget.NoSlidingGridView;

public class FreshAdapter extends MyBaseAdapter<FreshBean>{
	
	private Context mContext;
	private LayoutInflater mInflater;

	public FreshAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a new row is inflated. Recycled rows reuse the
		// cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.u_item_fresh, null);
			holder.tv_teacher_name_intro = ((TextView) convertView.findViewById(R.id.tv_teacher_name_intro));
			holder.tv_show = ((TextView) convertView.findViewById(R.id.tv_show));
			holder.tv_teacher_info = ((TextView) convertView.findViewById(R.id.tv_teacher_info));
			holder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
			
			holder.gv_eva_type = ((NoSlidingGridView) convertView.findViewById(R.id.gv_eva_type));
			holder.civ_teacher_head = (CircleImageView) convertView
					.findViewById(R.id.actor_head);
			holder.ll_show_top = (LinearLayout) convertView.findViewById(R.id.ll_show_top);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final FreshBean bean = getItemList().get(position);
		
		// With no avatar URL, the default head image is set explicitly so a recycled row does not
		// keep another teacher's picture.
		if (StringUtil.isNotNull(bean.user_avatar)) {
			SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
					bean.user_avatar, holder.civ_teacher_head);
		} else {
			holder.civ_teacher_head.setImageResource(R.mipmap.u_default_head_img);
		}
		if (StringUtil.isNotNull(bean.teacher_name)) {
			// intro starts with " | " and each lesson name is followed by "·". The last character
			// is cut below, so lessons [钢琴, 小提琴] give " | 钢琴·小提琴". An empty lesson list sets intro
			// to " ", which the cut turns into "".
			String intro = " | ";
			if (!CommonUtil.isListEmpty(bean.lessonName)) {
				for (InsTypeBean itb : bean.lessonName) {
					intro += itb.type_name+"·";
				}
			} else {
				intro = " ";
			}
			// The city is appended after " | " when present, otherwise a single space ends the
			// line.
			String show = bean.teacher_name+intro.substring(0, intro.length()-1)+(TextUtils.isEmpty(bean.city_name)?" ":" | "+bean.city_name);
			holder.tv_teacher_name_intro.setText(show);

		} else {
			holder.tv_teacher_name_intro.setText("");
		}
		
		// The info line is shown only when both teaching years and college are present; otherwise
		// it is cleared.
		if (StringUtil.isNotNull(bean.teach_years) && StringUtil.isNotNull(bean.teacher_college)) {
			holder.tv_teacher_info.setText(bean.teach_years+"年教龄  "+bean.teacher_college);
		} else {
			holder.tv_teacher_info.setText("");
		}
		
		// Only top_status 1 shows the pinned marker, and any other value hides it.
		if (bean.top_status==1) {
			holder.ll_show_top.setVisibility(View.VISIBLE);
		} else {
			holder.ll_show_top.setVisibility(View.GONE);
		}
		
		// The raw authentication time is turned into display text by CommonUtil.castFreshTime; an
		// empty value clears the field.
		if (StringUtil.isNotNull(bean.authentication_time)) {
			String time = CommonUtil.castFreshTime(bean.authentication_time);
			holder.tv_time.setText(time);
		} else {
			holder.tv_time.setText("");
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the id and name are copied into the bundle, so the detail screen receives
				// just these two fields from this list.
				TeacherBean bean2 = new TeacherBean();
				bean2.user_id = bean.user_id;
				bean2.teacher_name = bean.teacher_name;
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean2);
				UIManager.turnToAct(ct, TeacherDetailAct.class,bundle);
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		private CircleImageView civ_teacher_head;
		private TextView tv_show,tv_teacher_name_intro,tv_time,tv_teacher_info;
		private NoSlidingGridView gv_eva_type;
		private LinearLayout ll_show_top;
		
	}

}
