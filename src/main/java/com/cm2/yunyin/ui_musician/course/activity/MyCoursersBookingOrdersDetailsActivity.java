/*
 * Loads one booked course by the id passed in the launching intent and fills the detail text views
 * with it. initView reads the id and calls getDate, which shows a progress dialog and requests the
 * lesson detail for the current user and that id. The success callback fills the fields only when
 * the reply is non-null, its errCode is 0 and it carries a lesson. Otherwise a toast shows the
 * server's msg or a generic failure text. Both callbacks dismiss the dialog.
 */
package com.cm2.yunyin.ui_musician.course.activity;

import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_musician.course.response.CourseBookingDetailsResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyCoursersBookingOrdersDetailsActivity extends BaseActivity {
	@ViewInject(R.id.mTitleBar)
	private TitleBar mTitleBar;
	@ViewInject(R.id.detials_course_name)
	private TextView detials_course_name;// 课程名称
	@ViewInject(R.id.details_course_type)
	private TextView details_course_type;// 课程类别
	@ViewInject(R.id.details_course_info)
	private TextView details_course_info;// 课程内容
	@ViewInject(R.id.details_course_time)
	private TextView details_course_time;// 课程时长
	@ViewInject(R.id.details_course_num)
	private TextView details_course_num;// 课程数量
	@ViewInject(R.id.details_door_way)
	private TextView details_door_way;// 上门方式
	@ViewInject(R.id.detials_address)
	private TextView detials_address;// 教学地址
	@ViewInject(R.id.detials_price)
	private TextView detials_price;// 课程价格
	@ViewInject(R.id.detials_address_type)
	private TextView detials_address_type;// 教学地址

	/**
	 * Lesson id read from the intent extra "id"; it is null if the launching intent lacks that
	 * extra.
	 */
	String id;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_activity_mycoursersbookingorderdetails);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		id = getIntent().getStringExtra("id");
		mTitleBar.setTitle("课程详情");
		mTitleBar.setBack(true);
		getDate();
	}

	private void getDate() {
		showProgressDialog();
		UserInfo user = softApplication.getUserInfo();
		// The request pairs the stored user's id with the lesson id, and the parser maps the reply
		// into CourseBookingDetailsResponse.
		getNetWorkDate(RequestMaker_M.getInstance().GetLessonDetail(user.id, id), new SubBaseParser(CourseBookingDetailsResponse.class),
				new OnCompleteListener<CourseBookingDetailsResponse>(this) {
					@Override
					public void onSuccessed(CourseBookingDetailsResponse result, String orgjson) {
						dismissProgressDialog();
						if (null != result) {
							// A non-zero errCode sends the server's msg to a toast, and the fields
							// keep their layout text.
							if (result.errCode == 0) {
								if (null != result.lesson) {
									detials_course_name.setText(result.lesson.lesson_name);// 课程名称
									details_course_type.setText(result.lesson.type_name);// 课程类别
									details_course_info.setText(result.lesson.lesson_desc);// 课程内容
									details_course_time.setText(result.lesson.single_time);// 课程时长
									details_course_num.setText(result.lesson.total_time);// 课程数量

									// A lesson_place of "1" hides both address views, and "2"
									// shows them with the studio address. Any other value leaves
									// the door-way text and the address visibility as they were.
									if (result.lesson.lesson_place.equals("1")) {
										details_door_way.setText("教师上门");// 上门方式
										detials_address.setVisibility(View.GONE);
										detials_address_type.setVisibility(View.GONE);
									} else if (result.lesson.lesson_place.equals("2")) {
										details_door_way.setText("学生上门");// 上门方式
										detials_address.setVisibility(View.VISIBLE);
										detials_address_type.setVisibility(View.VISIBLE);
										// Joins the two studio address parts and turns each null
										// part into an empty string; e.g. parts "A" and null give
										// "A".
										detials_address.setText(
												(result.lesson.lesson_workstudio == null ? "" : result.lesson.lesson_workstudio)
														+ (result.lesson.lesson_workstudio_d == null ? "" : result.lesson.lesson_workstudio_d));// 教学地址
										detials_address_type.setText("教学地址：");// 教学地址
									}

									detials_price.setText(result.lesson.total_price);// 课程价格
								}
							} else {
								ToastUtils.showToast(result.msg);
							}
						} else {
							ToastUtils.showToast("加载失败");
						}
					}

					@Override
					public void onCompleted(CourseBookingDetailsResponse result, String orgJson) {
						super.onCompleted(result, orgJson);
						// Also closes the progress dialog here, after the base completion handling
						// has run.
						dismissProgressDialog();
					}
				});
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onNetChanged(boolean hasNet, boolean isWifi) {

	}

}
