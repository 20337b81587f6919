/*
 * Backs a ListView of teachers built on MyBaseAdapter, whose getItemList supplies the rows. Row
 * views are recycled through the convertView tag. Each bind fills the avatar, name, college,
 * profession and authentication time, writing empty text or a default image when a field is
 * absent. A recycled row therefore never shows stale data.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.mine.bean.MyTeacherBean;
import com.cm2.yunyin.widget.CircleImageView;

public class MusicianListAdapter extends MyBaseAdapter<MyTeacherBean> {

	private Context mContext;
	private LayoutInflater mInflater;

	public MusicianListAdapter(Context context)
	{
		super(context);
		this.mContext = context;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{

		ViewHolder holder;

		// A new row is inflated only when there is no view to recycle. Its holder is stored in the
		// tag so later binds can skip the findViewById calls.
		if( convertView == null )
		{
			holder = new ViewHolder();

			// Inflated with a null root, so the row's layout parameters are not resolved against
			// the parent.
			convertView = mInflater.inflate(R.layout.m_item_musician_list, null );

			holder.tv_teacher_name_intro = (TextView) convertView.findViewById(R.id.tv_teacher_name_intro);
			holder.tv_teacher_profession = (TextView) convertView.findViewById(R.id.tv_teacher_profession);
			holder.tv_teacher_info = (TextView) convertView.findViewById(R.id.tv_teacher_info);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.civ_teacher_head = (CircleImageView) convertView.findViewById(R.id.actor_head);

			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads from the list kept by MyBaseAdapter. The position must be within that list's
		// bounds.
		MyTeacherBean tchInfo =  getItemList().get(position);

		// Loads the avatar through the application's head-image loader when a URL is present.
		// Otherwise the row falls back to the default head image.
		if (StringUtil.isNotNull(tchInfo.user_avatar))
		{
			SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(tchInfo.user_avatar,holder.civ_teacher_head );
		}else
		{
			holder.civ_teacher_head.setImageResource(R.mipmap.u_default_head_img);
		}

		if(StringUtil.isNotNull(tchInfo.user_name)){
			holder.tv_teacher_name_intro.setText(tchInfo.user_name);
		}else{
			holder.tv_teacher_name_intro.setText("");
		}

		if(StringUtil.isNotNull(tchInfo.teacher_college)){
			holder.tv_teacher_info.setText(tchInfo.teacher_college);
		}else{
			holder.tv_teacher_info.setText("");
		}

		if(StringUtil.isNotNull(tchInfo.teacher_profession)){
			holder.tv_teacher_profession.setText(tchInfo.teacher_profession);
		}else{
			holder.tv_teacher_profession.setText("");
		}

		// Formats the authentication time with DateUtil. Empty text is shown when the field is
		// absent or when setting the text throws.
		if(StringUtil.isNotNull(tchInfo.authentication_time)){
			String date = DateUtil.getStandardDate(tchInfo.authentication_time,true);
			try {
				holder.tv_time.setText(date);
			} catch (Exception e) {
				holder.tv_time.setText("");
			}
		}else{
			holder.tv_time.setText("");
		}

		return convertView;
	}

	static class ViewHolder
	{
		private CircleImageView civ_teacher_head;
		private TextView tv_teacher_name_intro;
		private TextView tv_teacher_profession;
		private TextView tv_teacher_info;
		private LinearLayout ll_show_top;
		private TextView tv_time;
	}


}
