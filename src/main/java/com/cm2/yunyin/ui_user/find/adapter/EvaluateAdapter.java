/*
 * Binds a teacher summary row: the avatar, a one-line intro of name, lesson types and city, the
 * years of teaching with the college, and a grid of study tags. Rows are recycled through a
 * ViewHolder, so every text and visibility is set on each bind, with empty text or GONE when data
 * is missing. Tapping a row opens TeacherDetailAct with a TeacherBean that carries only the
 * teacher's user id and name.
 */
package com.cm2.yunyin.ui_user.find.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.find.bean.EvaluateBean;
import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.ui_user.mine.adapter.EvaTypeAdapter_small;
import com.cm2.yunyin.widget.CircleImageView;
import com.cm2.yunyin.widget.NoSlidingGridView;

/**
 * 教师推荐的适配器
 */
public class EvaluateAdapter extends MyBaseAdapter<EvaluateBean>{
	private Context mContext;
	private LayoutInflater mInflater;

	public EvaluateAdapter(Context pContext) {
		super(pContext);

		mContext = pContext;
		mInflater = LayoutInflater.from(mContext);

	}
	@Override
	public View getView(final int position, View pConvertView, ViewGroup pViewGroup) {
		View view;
		ViewHolder mHolder;
		if(pConvertView==null)
		{
			mHolder = new ViewHolder();
			pConvertView = mInflater.inflate(R.layout.u_item_evaluate, null);
			mHolder.tv_teacher_name_intro = (TextView)pConvertView.findViewById(R.id.tv_teacher_name_intro);
			mHolder.tv_show = (TextView)pConvertView.findViewById(R.id.tv_show);
			mHolder.tv_teacher_info = (TextView)pConvertView.findViewById(R.id.tv_teacher_info);
			mHolder.gv_eva_type = (NoSlidingGridView)pConvertView.findViewById(R.id.gv_eva_type);
			mHolder.civ_teacher_head = (CircleImageView)pConvertView.findViewById(R.id.actor_head);
			pConvertView.setTag(mHolder);

			view = pConvertView;
		}
		else
		{
			view = pConvertView;
			mHolder = (ViewHolder) view.getTag();
		}

		final EvaluateBean bean = getItemList().get(position);


		if (StringUtil.isNotNull(bean.user_avatar)) {
			SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar, mHolder.civ_teacher_head);
		}else{
			mHolder.civ_teacher_head.setImageResource(R.mipmap.u_default_head_img);
		}

		//教师个人信息
		if(StringUtil.isNotNull(bean.teacher_name)){

			//设置教师专业领域
			String fieldName = " | ";
			// Each type name is followed by "·", and the substring below drops the last character:
			// types A and B give " | A·B·", which becomes " | A·B". With no types, fieldName is a
			// single space, which the same trim turns into nothing.
			if(!CommonUtil.isListEmpty(bean.lessonName)){
				for(InsTypeBean type : bean.lessonName){
					fieldName += type.type_name+"·";
				}
			}else{
				fieldName = " ";
			}

			// A city adds " | city"; without one a single space is added. A name with types A and
			// B in city C reads "name | A·B | C".
			String cityName = TextUtils.isEmpty(bean.city_name) ? " " : " | "+bean.city_name;
			mHolder.tv_teacher_name_intro.setText(bean.teacher_name
					+fieldName.substring(0,fieldName.length()-1)
					+cityName);

		}else{
			mHolder.tv_teacher_name_intro.setText("");
		}


		//设置教师个人信息介绍
		if(StringUtil.isNotNull(bean.teach_years)
				&& StringUtil.isNotNull(bean.teacher_college)){
			// Shown only when both teach_years and teacher_college are present; otherwise the text
			// is cleared so a recycled row shows nothing stale.
			mHolder.tv_teacher_info.setText(bean.teach_years +"年教龄"+"  " + bean.teacher_college );
		}else{
			mHolder.tv_teacher_info.setText("");
		}

		//适合的年龄段
		if(CommonUtil.isListEmpty(bean.lStudyTagList)){
			mHolder.gv_eva_type.setVisibility(View.GONE);
			mHolder.tv_show.setVisibility(View.GONE);
		}else{
			mHolder.gv_eva_type.setVisibility(View.VISIBLE);
			// A new EvaTypeAdapter_small is built on each bind from the row's lStudyTagList;
			// tv_show is shown and hidden together with the grid.
			mHolder.gv_eva_type.setAdapter(new EvaTypeAdapter_small(mContext, bean.lStudyTagList));
			mHolder.tv_show.setVisibility(View.VISIBLE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TeacherBean bean1 = new TeacherBean();
				bean1.user_id = bean.user_id;
				bean1.teacher_name = bean.teacher_name;
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean1);
				// Uses the key "bean", the same key U_FollowListAct uses when it opens
				// TeacherDetailAct.
				UIManager.turnToAct(ct, TeacherDetailAct.class, bundle);
			}
		});
		return view;
	}

	static class ViewHolder {
		private CircleImageView civ_teacher_head;
		private TextView tv_teacher_name_intro;
		private TextView tv_show;
		private TextView tv_teacher_info;
		private NoSlidingGridView gv_eva_type;
	}


	
}
