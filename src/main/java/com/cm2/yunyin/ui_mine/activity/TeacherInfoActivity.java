/*
 * Shows a teacher's profile read-only. The profile is a UserInfo passed in the intent extras under
 * "userInfo". initView reads the extra, binds the text views, then fills them, in that order,
 * since updateView needs both the data and the views. Only the finish text reacts to clicks; the
 * edit text has the listener attached, but onClick ignores it.
 */
package com.cm2.yunyin.ui_mine.activity;

import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;

/**
 * 个人信息（老师角色）
 *   修改个人信息
 *   
 */
public class TeacherInfoActivity extends BaseActivity {

	private TextView finishTv;
	private TextView editTv;

	private TextView nameTv;
	private TextView genderTv;
	private TextView majorTv;
	private TextView schoolTv;
	private TextView workAddressTv;
	private TextView teachStyleTv;

	private UserInfo userInfo;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_teacher_info);
	}

	@Override
	public void initView() {
		getIntentData();
		initViewAndSetListener();
		updateView();
	}

	private void getIntentData(){

		// Without an intent or extras, userInfo stays null and updateView leaves the layout's
		// default text.
		if(getIntent() == null || getIntent().getExtras() == null){
			return;
		}

		// The extra stored under "userInfo" is cast to UserInfo.
		userInfo = (UserInfo) getIntent().getExtras().get("userInfo");
	}

	private void updateView(){
		if(userInfo == null){
			return;
		}

		nameTv.setText(userInfo.name);
		// The sex and teaching-mode codes are turned into display text by UserInfoUtil.
		genderTv.setText(UserInfoUtil.getUserSex(userInfo.sex));
		majorTv.setText(userInfo.major);
		schoolTv.setText(userInfo.graduateSchool);
		workAddressTv.setText(userInfo.workAddress);
		teachStyleTv.setText(UserInfoUtil.getUserMode(userInfo.mode));

	}

	private void initViewAndSetListener(){
		finishTv = (TextView)findViewById(R.id.tv_teacher_info_finish);
		finishTv.setOnClickListener(this);

		editTv = (TextView)findViewById(R.id.tv_teacher_info_edit);
		editTv.setOnClickListener(this);

		nameTv = (TextView)findViewById(R.id.tv_teacher_name);
		genderTv = (TextView)findViewById(R.id.tv_teacher_gender);
		majorTv = (TextView)findViewById(R.id.tv_teacher_major);
		schoolTv = (TextView)findViewById(R.id.tv_teacher_school);
		workAddressTv = (TextView)findViewById(R.id.tv_teacher_work_address);
		teachStyleTv = (TextView)findViewById(R.id.tv_teacher_teach_style);
	}

	@Override
	public void onClick(View v) {
		// Only the finish text is handled; the edit text and any other view fall through to the
		// default branch and do nothing.
		switch (v.getId()) {
		case R.id.tv_teacher_info_finish:
				finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onNetChanged(boolean isNetworkAvailable,boolean isNetworkAvailableBeforeChanged) {

	}

}
