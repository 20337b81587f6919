/*
 * Shows lesson details for the lesson_id passed by the course detail screen's right title button.
 * A non-empty lesson_id starts one request, and its lessonInfo fills the text fields. bindView
 * must run before getExtra because the request callback writes into those views. Each text field
 * is set only when its value is non-empty, so a missing value leaves the layout's own text in
 * place.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_user.mine.bean.MyLessonDetailRightResponse;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 我的或者历史课程详情  右侧的课程详情页面
 * 
 *
 */
public class MyLessonDetailRightAct extends  BaseActivity{
	private TitleBar mTitleBar;
	
	private String lesson_id;
	private TextView tv_lesson_name;//课程名称
	private TextView tv_type_name;//课程标题分类名称
	private TextView tv_lesson_desc;//课程描述
	private TextView tv_single_time;//每节课多少分钟
	private TextView tv_total_time;//总共多少节课
	private TextView tv_lesson_place;//上课地点
	private TextView tv_lesson_address;//上课地址
	private TextView tv_total_price;//总价格
	private LinearLayout ll_show_address;//显示上课地址
	@Override
	public void setContentLayout() {
		// The order matters: views are bound first, because getExtra may start the request whose
		// callback fills them.
		setContentView(R.layout.u_act_my_lesson_detail_right);
		bindView();
		getExtra();
		initTitle();
	}

	private void initTitle() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		mTitleBar.setBack(true);
		mTitleBar.setTitle("课程详情");
	}
	private void getExtra() {
		// With no lesson_id, only a toast appears, no request is made, and the fields keep their
		// layout text.
		if (StringUtil.isNotNull(getIntent().getStringExtra("lesson_id"))) {
			lesson_id = getIntent().getStringExtra("lesson_id");
			getData(lesson_id);
		}else{
			ToastUtils.showToast("暂无课程详情");
		}
	}

	private void getData(String lesson_id) {
		// The dialog shown here is closed in onCompleted, not in onSuccessed.
		showProgressDialog();
		getNetWorkDate(RequestMaker.getInstance()
				.getMyLessonDetailRightRequest(lesson_id),
				new SubBaseParser(MyLessonDetailRightResponse.class),
				new OnCompleteListener<MyLessonDetailRightResponse>(this) {

					@Override
					public void onSuccessed(MyLessonDetailRightResponse tParsedResult,
							String hintMsg) {
						if (StringUtil.isNotNull(tParsedResult.lessonInfo.lesson_name)) {
							tv_lesson_name.setText(tParsedResult.lessonInfo.lesson_name);
						}

						if (StringUtil.isNotNull(tParsedResult.lessonInfo.type_name)) {
							tv_type_name.setText(tParsedResult.lessonInfo.type_name);
						}

						if (StringUtil.isNotNull(tParsedResult.lessonInfo.lesson_desc)) {
							tv_lesson_desc.setText(tParsedResult.lessonInfo.lesson_desc);
						}

						if (StringUtil.isNotNull(tParsedResult.lessonInfo.single_time)) {
							// A unit is appended to the raw string; for example, single_time "45"
							// shows as 45 followed by 分钟.
							tv_single_time.setText(tParsedResult.lessonInfo.single_time+"分钟");
						}

						if (StringUtil.isNotNull(tParsedResult.lessonInfo.total_time)) {
							tv_total_time.setText(tParsedResult.lessonInfo.total_time+"节");
						}

						// lesson_place 1 shows 教师上门 and hides the address row. Any other value
						// shows 学生上门 and the address, made by joining the two workstudio parts
						// with each null part turned into an empty string.
						if (tParsedResult.lessonInfo.lesson_place==1) {
							tv_lesson_place.setText("教师上门");//1 教师上门 2 学生上门
							ll_show_address.setVisibility(View.GONE);
						}else{
							tv_lesson_place.setText("学生上门");//1 教师上门 2 学生上门
							ll_show_address.setVisibility(View.VISIBLE);
							tv_lesson_address.setText((tParsedResult.lessonInfo.lesson_workstudio==null?"":tParsedResult.lessonInfo.lesson_workstudio)
									+(tParsedResult.lessonInfo.lesson_workstudio_d==null?"":tParsedResult.lessonInfo.lesson_workstudio_d));
						}

						if (StringUtil.isNotNull(tParsedResult.lessonInfo.total_price)) {
							// The price string goes through castDouble before the currency sign is
							// added in front.
							tv_total_price.setText("￥"+CommonUtil.castDouble(tParsedResult.lessonInfo.total_price));
						}


					}

					@Override
					public void onCompleted(MyLessonDetailRightResponse tParsedResult,
							String hintMsg) {
						dismissProgressDialog();
					}
				});
	}

	private void bindView() {
		tv_lesson_name = (TextView) findViewById(R.id.tv_lesson_name);
		tv_type_name = (TextView) findViewById(R.id.tv_type_name);
		tv_lesson_desc = (TextView) findViewById(R.id.tv_lesson_desc);
		tv_single_time= (TextView) findViewById(R.id.tv_single_time);
		tv_total_time= (TextView) findViewById(R.id.tv_total_time);
		tv_lesson_place= (TextView) findViewById(R.id.tv_lesson_place);
		ll_show_address= (LinearLayout) findViewById(R.id.ll_show_address);
		tv_lesson_address= (TextView) findViewById(R.id.tv_lesson_address);
		tv_total_price= (TextView) findViewById(R.id.tv_total_price);
	}

	/**
	 * Left empty because all setup happens in setContentLayout.
	 */
	@Override
	public void initView() {

		
	}

	/**
	 * Empty because no view on this screen registers this activity as its click listener.
	 */
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onNetChanged(boolean isConnected, boolean isMobileConnected) {
		
	}

}
