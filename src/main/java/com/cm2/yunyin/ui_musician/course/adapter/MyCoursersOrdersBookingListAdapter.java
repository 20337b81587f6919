/*
 * Binds booking orders to rows that show the student, the course terms and three action buttons.
 * getView reuses row views through a ViewHolder stored in the view's tag. It fills each field from
 * a MyCoursersOrdersBean, replacing null or blank values with bare labels, and uses lesson_place
 * to choose the teaching-type text and whether the address row is shown. A button tap passes only
 * the row position to the optional call, accept or decline listener, so the owner must look the
 * order up through getDataList.
 */
package com.cm2.yunyin.ui_musician.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_musician.course.bean.MyCoursersOrdersBean;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程-订单列表适配器
 *
 */

public class MyCoursersOrdersBookingListAdapter extends BaseAdapter {

	Context context;

	/**
	 * The list starts empty. setDataList may replace it with null, which getCount reports as zero
	 * rows.
	 */
	List<MyCoursersOrdersBean> dataList;


	public void setOnSuccessClickListener(OnSuccessClickListener onSuccessClickListener) {
		this.onSuccessClickListener = onSuccessClickListener;
	}

	/**
	 * The listeners are optional, and a tap on a button whose listener is unset does nothing.
	 */
	OnSuccessClickListener onSuccessClickListener;

	public void setOnUnSuccessClickListener(OnUnSuccessClickListener onUnSuccessClickListener) {
		this.onUnSuccessClickListener = onUnSuccessClickListener;
	}

	OnUnSuccessClickListener onUnSuccessClickListener;

	public void setOnCallPhoneClickListener(OnCallPhoneClickListener onCallPhoneClickListener) {
		this.onCallPhoneClickListener = onCallPhoneClickListener;
	}

	OnCallPhoneClickListener onCallPhoneClickListener;

	public MyCoursersOrdersBookingListAdapter(Context context) {
		super();
		this.context = context;
		this.dataList = new ArrayList<MyCoursersOrdersBean>();
	}


	public List<MyCoursersOrdersBean> getDataList() {
		return dataList;

	}

	public void setDataList(List<MyCoursersOrdersBean> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids shift whenever the list contents change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// Only a row created for the first time inflates the layout and looks up its children.
		// Recycled rows take the cached holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.m_item_minecoursersorders_bookinglist, null);
			viewHolder.coueserorder_student_avater = (NetWorkImageView) convertView.findViewById(R.id.coueserorder_student_avater);
			viewHolder.coueserorder_student_name = (TextView) convertView.findViewById(R.id.coueserorder_student_name);
			viewHolder.coueserorder_student_sex = (TextView) convertView.findViewById(R.id.coueserorder_student_sex);
			viewHolder.coueserorder_student_age = (TextView) convertView.findViewById(R.id.coueserorder_student_age);

			viewHolder.coueserorder_study_coursername = (TextView) convertView.findViewById(R.id.coueserorder_study_coursername);
			viewHolder.coueserorder_study_teachtype = (TextView) convertView.findViewById(R.id.coueserorder_study_teachtype);
			viewHolder.coueserorder_study_introduction_singletime = (TextView) convertView.findViewById(R.id.coueserorder_study_introduction_singletime);
			viewHolder.coueserorder_study_introduction_counts = (TextView) convertView.findViewById(R.id.coueserorder_study_introduction_counts);
			viewHolder.coueserorder_study_introduction_sumprice = (TextView) convertView.findViewById(R.id.coueserorder_study_introduction_sumprice);

			viewHolder.coueserorder_stuent_adress = (TextView) convertView.findViewById(R.id.coueserorder_stuent_adress);
			viewHolder.coueserorder_stuent_remark = (TextView) convertView.findViewById(R.id.coueserorder_stuent_remark);

			viewHolder.coueserorder_call_student = (TextView) convertView.findViewById(R.id.coueserorder_call_student);

			viewHolder.coueserorder_dis_agree = (TextView) convertView.findViewById(R.id.coueserorder_dis_agree);
			viewHolder.coueserorder_ok_agree = (TextView) convertView.findViewById(R.id.coueserorder_ok_agree);
			viewHolder.coueserorder_stuent_adress_ll = (LinearLayout) convertView.findViewById(R.id.coueserorder_stuent_adress_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field below, including the address row's visibility, is set on each bind. This way
		// a recycled row never keeps text or visibility from the order it showed before.
		final MyCoursersOrdersBean bean = dataList.get(position);

		// A null avatar URL is replaced before it reaches the image loader.
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(bean.user_avatar == null ? "" : bean.user_avatar, viewHolder.coueserorder_student_avater);
		viewHolder.coueserorder_student_name.setText(bean.student_name == null ? "" : bean.student_name);
		viewHolder.coueserorder_student_age.setText(StringUtil.getStudentAge(bean.student_age));
		viewHolder.coueserorder_student_sex.setText(bean.student_sex == null ? "" : bean.student_sex);

		viewHolder.coueserorder_study_coursername.setText(bean.lesson_name == null ? "" : bean.lesson_name);
		// lesson_place "1" shows the student address row, because the teacher goes to the student.
		// "2" hides it. Any other value hides it and also clears the teaching-type label.
		if ("1".equals(bean.lesson_place)) {//上门类型：1:教师上门；2：学生上门
			viewHolder.coueserorder_study_teachtype.setText("教师上门");
			viewHolder.coueserorder_stuent_adress_ll.setVisibility(View.VISIBLE);
		} else if ("2".equals(bean.lesson_place)) {
			viewHolder.coueserorder_study_teachtype.setText("学生上门");
			viewHolder.coueserorder_stuent_adress_ll.setVisibility(View.GONE);
		} else {
			viewHolder.coueserorder_study_teachtype.setText("");
			viewHolder.coueserorder_stuent_adress_ll.setVisibility(View.GONE);
		}

		// Blank or null values keep the labels with an empty gap. For example, single_time "45"
		// gives 时长45分钟, while null gives 时长 分钟. The lesson count, price, address and message lines
		// follow the same pattern.
		viewHolder.coueserorder_study_introduction_singletime.setText((bean.single_time == null || bean.single_time.equals("")) ? "时长 分钟" : ("时长" + bean.single_time + "分钟"));
		viewHolder.coueserorder_study_introduction_counts.setText((bean.total_time == null || bean.total_time.equals("")) ? "课程 节" : ("课程" + bean.total_time + "节"));
		viewHolder.coueserorder_study_introduction_sumprice.setText((bean.total_price == null || bean.total_price.equals("")) ? "总价" : ("总价￥" + bean.total_price));

		viewHolder.coueserorder_stuent_adress.setText((bean.study_address == null || bean.study_address.equals("")) ? ("学生地址：") : ("学生地址：" + bean.study_address));
		viewHolder.coueserorder_stuent_remark.setText((bean.study_message == null || bean.study_message.equals("")) ? ("留言：") : ("留言：" + bean.study_message));



		// The click listeners are reattached on every bind, so a recycled row reports its current
		// position and not the one it was created for. The listener fields are read at tap time,
		// so listeners set after binding still take effect.
		viewHolder.coueserorder_call_student.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onCallPhoneClickListener != null) {
					onCallPhoneClickListener.onCallPhoneClick(position);
				}

			}
		});

		viewHolder.coueserorder_ok_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onSuccessClickListener != null) {
					onSuccessClickListener.onSuccessClick(position);
				}

			}
		});

		viewHolder.coueserorder_dis_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onUnSuccessClickListener != null) {
					onUnSuccessClickListener.onUnSuccessClick(position);
				}

			}
		});
		return convertView;
	}

	/**
	 * Caches one row's child views so that recycled rows skip repeated view lookups.
	 */
	class ViewHolder {
		TextView coueserorder_student_name;
		TextView coueserorder_student_sex;
		TextView coueserorder_student_age;
		NetWorkImageView coueserorder_student_avater;

		TextView coueserorder_study_coursername;
		TextView coueserorder_study_teachtype;
		TextView coueserorder_study_introduction_singletime;
		TextView coueserorder_study_introduction_counts;
		TextView coueserorder_study_introduction_sumprice;
		TextView coueserorder_stuent_adress;
		TextView coueserorder_stuent_remark;
		TextView coueserorder_call_student;
		TextView coueserorder_dis_agree;
		TextView coueserorder_ok_agree;
		LinearLayout coueserorder_stuent_adress_ll;

	}

	/**
	 * The accept, decline and call callbacks each receive the tapped row's adapter position.
	 */
	public interface OnSuccessClickListener {
		void onSuccessClick(int position);
	}

	public interface OnUnSuccessClickListener {
		void onUnSuccessClick(int position);
	}

	public interface OnCallPhoneClickListener {
		void onCallPhoneClick(int position);
	}

}
