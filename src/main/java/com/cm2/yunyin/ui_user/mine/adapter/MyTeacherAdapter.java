/*
 * Binds MyTeacherBean items to list rows showing a teacher's avatar, course names, years of
 * teaching, name and college. getView reuses a recycled row through its ViewHolder tag, then fills
 * every field from the bean at that position. Empty values clear their field, so a reused row
 * never keeps another teacher's text. A section header is derived by comparing each item's tag
 * with the previous item's, so items sharing a tag must be adjacent to form one section.
 */
package com.cm2.yunyin.ui_user.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;
import com.cm2.yunyin.ui_user.mine.bean.MyTeacherBean;
import com.cm2.yunyin.widget.CircleImageView;

import java.util.Iterator;

public class MyTeacherAdapter extends MyBaseAdapter<MyTeacherBean> {

	private Context mContext;
	private LayoutInflater mInflater;

	public MyTeacherAdapter(Context context) {
		super(context);
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only fresh rows are inflated, with a null parent, and have their views looked up;
		// recycled rows take the cached ViewHolder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.u_item_my_teacher, null);
			holder.civ_teacher_head = (CircleImageView) convertView
					.findViewById(R.id.actor_head);
			holder.tv_teacher_intro = (TextView) convertView
					.findViewById(R.id.tv_teacher_intro);
			holder.tv_teach_year = (TextView) convertView
					.findViewById(R.id.tv_teach_year);
			holder.tv_teacher_name = (TextView) convertView
					.findViewById(R.id.tv_teacher_name);
			holder.tv_college = (TextView) convertView
					.findViewById(R.id.tv_college);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyTeacherBean bean = getItemList().get(position);
		// The header shows only at the first item of a run of equal tags: with tags rk, rk, other,
		// it is visible at positions 0 and 2 and hidden at 1.
		if (StringUtil.isNotNull(bean.tag)) {
            if (position > 0) {
                MyTeacherBean beanStr = getItemList().get(position - 1);
                if (bean.tag.equals(beanStr.tag)) {
                    holder.tv_type.setVisibility(View.GONE);
                } else {
                    holder.tv_type.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_type.setVisibility(View.VISIBLE);
            }
			// Only the tag rk picks the teaching-teacher label; any other non-empty tag shows the
			// followed-teacher label.
			if ("rk".equals(bean.tag)) {
				holder.tv_type.setText("任课教师");
			} else {
				holder.tv_type.setText("关注教师");
			}
		}else{
            // A recycled row may still have a visible header, so an empty tag must hide it
            // explicitly.
            holder.tv_type.setVisibility(View.GONE);
        }
		if (StringUtil.isNotNull(bean.user_avatar)) {
			SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
					bean.user_avatar, holder.civ_teacher_head);
		} else {
			holder.civ_teacher_head
					.setImageResource(R.mipmap.u_default_head_img);
		}

		// Course names are joined with a middle dot and the trailing dot is then cut: names A and
		// B build "A·B·", and substring leaves "A·B". The non-empty check ensures there is a dot
		// to remove.
		if(!CommonUtil.isListEmpty(bean.lessonName)){
			String names="";
			Iterator iterator = bean.lessonName.iterator();
			while (iterator.hasNext()) {
				InsTypeBean s = (InsTypeBean) iterator.next();
				names += s.type_name + "·";
			}
			holder.tv_teacher_intro.setText(names.substring(0,names.length()-1));
		}else{
			holder.tv_teacher_intro.setText("");
		}
		if (StringUtil.isNotNull(bean.teach_years)) {
			holder.tv_teach_year.setText(bean.teach_years + "年教龄");
		}else{
			holder.tv_teach_year.setText("");
		}
		if (StringUtil.isNotNull(bean.teacher_name)) {
			holder.tv_teacher_name.setText(bean.teacher_name);
		}else{
			holder.tv_teacher_name.setText("");
		}
		if (StringUtil.isNotNull(bean.teacher_college)) {
			holder.tv_college.setText(bean.teacher_college);
		}else{
			holder.tv_college.setText("");
		}
		return convertView;
	}

	/**
	 * Holds a row's views once found, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private CircleImageView civ_teacher_head;// 教师头像
		private TextView tv_teacher_intro;// 教师课程名称
		private TextView tv_teach_year;// 教龄
		private TextView tv_teacher_name;// 教师姓名
		private TextView tv_college;// 毕业学校
		private TextView tv_type;// 任课教师 关注教师
	}

}
