/*
 * Lets a student view and edit their own profile: name, gender, birthday, instruments and study
 * area. updateView fills the fields from the application's current user. Edits come from a gender
 * dialog, a lazily built date picker, and two child screens whose results arrive in
 * onActivityResult. saveUserInfo sends the fields to the server, and on success getTokenLogin
 * fetches the user again, stores it in the application and closes the screen. The city and country
 * fields are shared by updateView, onActivityResult and saveUserInfo. The "isBack" intent flag
 * decides whether the user may leave without saving.
 */
package com.cm2.yunyin.ui_mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.ChangeUserBean;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_chooseInstru.ChooseInstruActivity;
import com.cm2.yunyin.ui_index.activity.SelClassAddressActivity;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_user.view.SelectSexDialog;
import com.cm2.yunyin.ui_user.view.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人信息（学生角色）
 *   修改个人信息
 *   
 */
public class StudentInfoActivity extends BaseActivity {

	private ImageView ivBack;

	private TextView finishTv;
	private TextView editTv;

	private EditText nameTv;
	private TextView genderTv;
	private TextView birthdayTv;
	private TextView instrumentTv;
	private TextView studyAddressTv;

	private UserInfo userInfo;
	private SelectSexDialog dialog_sex;

	/**
	 * Read from the "isBack" extra, defaulting to true. When false, the back icon and the finish
	 * text are hidden and the back key is swallowed.
	 */
	private boolean isBack;
    private TimePickerView pvCustomLunar;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_student_info);
	}

	@Override
	public void initView() {
		// With no logged-in user, no views are bound and no listeners are set, so only the bare
		// layout shows.
		if(SoftApplication.softApplication.getUserInfo() == null){
			return;
		}
		isBack = getIntent().getBooleanExtra("isBack",true);
		initViewAndSetListener();
		updateView();
	}

	private void initViewAndSetListener(){

		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		finishTv = (TextView)findViewById(R.id.tv_student_info_finish);
		finishTv.setOnClickListener(this);

		editTv = (TextView)findViewById(R.id.tv_student_info_edit);
		editTv.setOnClickListener(this);

		if(isBack){
			ivBack.setVisibility(View.VISIBLE);
		}else{
			ivBack.setVisibility(View.GONE);
			finishTv.setVisibility(View.GONE);
		}

		nameTv = (EditText)findViewById(R.id.tv_student_name);
		genderTv = (TextView)findViewById(R.id.tv_student_gender);
		birthdayTv = (TextView)findViewById(R.id.tv_student_birthday);
		instrumentTv = (TextView)findViewById(R.id.tv_student_instrument);
		studyAddressTv = (TextView)findViewById(R.id.tv_student_study_address);

		findViewById(R.id.rl_student_gender).setOnClickListener(this);
		findViewById(R.id.rl_student_birthday).setOnClickListener(this);
		findViewById(R.id.rl_student_instrument).setOnClickListener(this);
		findViewById(R.id.rl_student_study_address).setOnClickListener(this);
	}

	/**
	 * city and country are what saveUserInfo sends. updateView seeds them from expectposition, and
	 * the address picker result replaces them.
	 */
	private static final int REQUEST_CODE_1 = 1001;
	String city = "";
	String country = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log("onActivityResult==");
		if(data != null){
			// The address picker must return the same code it was started with.
			if(requestCode == Constants.BASE_MESSAGE_COUNTY_CITY && resultCode == Constants.BASE_MESSAGE_COUNTY_CITY){
				city = data.getStringExtra(Constants.BASE_MESSAGE_CITY);
				country = data.getStringExtra(Constants.BASE_MESSAGE_COUNTY);
				String dataRtn = data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS_NAME);
				String dataRtn1 = data.getStringExtra(Constants.BASE_MESSAGE_ADDRESS);
				// The first lookup of dataRtn is overwritten, so the address extra (or "" when
				// absent) is what gets appended to the county.
				dataRtn = dataRtn1 == null ? "" : dataRtn1;
				country = country + dataRtn;
				city = city == null ? "" : city;
				// A county equal to "不限区域" is cleared, so only the city is shown and sent.
				country = (country == null||country.equals("不限区域")) ? "" : country;
				// If both parts are empty, the address text keeps its previous value.
				if(!TextUtils.isEmpty(city) || !TextUtils.isEmpty(country)){
					studyAddressTv.setText(city + country);
				}
			}else if (requestCode == REQUEST_CODE_1){
				// This branch checks only the request code, not the result code; a non-empty
				// "result" extra replaces the name.
				String result = data
						.getStringExtra("result");
				if(!TextUtils.isEmpty(result)){
					nameTv.setText(result);
				}
			}else if(requestCode == CHOOSE_INSTRU_REQUESTCODE_CODE &&
					resultCode  == Constants.CHOOSE_INSTRU_RESULT_CODE){
				// Each entry holds ';'-separated fields, with the display name in the second
				// field. For example, ["1;钢琴", "2;吉他"] becomes "钢琴、吉他", with no separator after
				// the last entry.
				ArrayList<String> stringExtra = data.getStringArrayListExtra(Constants.CHOOSE_INSTRU_NAME);
				StringBuilder stringBuilder = new StringBuilder();
				for (String s : stringExtra){
					String[] split = s.split(";");
					stringBuilder.append(split[1]);
					if(stringExtra.indexOf(s) != stringExtra.size()-1){
						stringBuilder.append("、");
					}
				}
				instrumentTv.setText(stringBuilder);
			}
		}
	}

	/**
	 * This equals the literal 100 passed when the instrument picker is started.
	 */
	public static final int CHOOSE_INSTRU_REQUESTCODE_CODE = 100;

	@Override
	public void onClick(View v) {
		// Only the study-address case uses this bundle.
		Bundle localBundle = null;
		switch (v.getId()) {
			case R.id.iv_back:
				finish();

				break;
			case R.id.rl_student_birthday:
				initLunarPicker();
				break;
			case R.id.rl_student_gender:
				// The dialog is built on the first tap and reused afterwards. Its callback shows
				// "男" for 1 and "女" for any other value.
				if(dialog_sex == null) {
					dialog_sex = new SelectSexDialog(this, R.style.CustomDialogTheme);
					dialog_sex.setOnCallBack(s -> {
						String sex;
						if(s == 1) sex = "男";
						else sex = "女";
						genderTv.setText(sex);
					});
				}
				dialog_sex.show();
				break;
			case R.id.rl_student_instrument:
				UIManager.turnToActForresult(this,ChooseInstruActivity.class,100,null);
				break;
			case R.id.rl_student_study_address:
				if(localBundle == null){
					localBundle = new Bundle();
				}
				// The picker is started with request code Constants.BASE_MESSAGE_COUNTY_CITY,
				// which onActivityResult matches against both the request and result codes.
				localBundle.putInt("selAddressFlag", Constants.BASE_MESSAGE_COUNTY_CITY);
				localBundle.putInt("selOrChange", 1);
				UIManager.turnToActForresult(this,
						SelClassAddressActivity.class,
						Constants.BASE_MESSAGE_COUNTY_CITY, localBundle);
				break;
			case R.id.tv_student_info_edit:
				saveUserInfo();
				break;
			case R.id.tv_student_info_finish:
				finish();
				break;
			default:
				break;
		}
	}

	//出生日期选择器
	private void initLunarPicker() {
		// The keyboard is closed because the name field is editable. After the first build, later
		// taps re-show the same picker, which keeps its last selection.
		Utils.closeSoftKeyboard(this,studyAddressTv);
        if (pvCustomLunar != null) {
            pvCustomLunar.show();
            return;
        }
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The range runs from 1 January 1900 to today. Today is taken from a yyyyMMddHHmmss
        // string: characters 0–4 give the year, 4–6 the month (minus 1, because Calendar months
        // start at 0) and 6–8 the day.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        String temp = DateUtil.getCurrentDateTimeyyyyMMddHHmmss();
        endDate.set(Integer.parseInt(temp.substring(0, 4)),Integer.parseInt(temp.substring(4, 6))-1, Integer.parseInt(temp.substring(6, 8)));
        //时间选择器 ，自定义布局
        pvCustomLunar = new TimePickerBuilder(this, (date, v) -> {
            birthdayTv.setText(getTime(date));
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, v -> {
                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                    final TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);

                    tvSubmit.setOnClickListener(v1 -> {
                            // returnData fires the select callback above, which sets the birthday
                            // text before the picker is dismissed.
                            pvCustomLunar.returnData();
                            pvCustomLunar.dismiss();
                    });
                    ivCancel.setOnClickListener(v12 -> pvCustomLunar.dismiss());
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .build();
        pvCustomLunar.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

	@Override
	public void onNetChanged(boolean isNetworkAvailable,boolean isNetworkAvailableBeforeChanged) {

	}


	private void saveUserInfo(){

		String sex = "";

		// Any gender text other than "男", including empty text, becomes "2", so sex is never empty
		// in the check below.
		if(genderTv.getText().toString().equals("男")){
			sex = "1";
		}else{
			sex = "2";
		}
		String truename = nameTv.getText().toString();
		String birthday = birthdayTv.getText().toString();
		String wantinstru = instrumentTv.getText().toString();

		// Every field must be non-empty. The address is checked by its displayed text, while the
		// separate city and country values are what gets sent.
		if(TextUtils.isEmpty(wantinstru) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(truename)
				|| TextUtils.isEmpty(birthday) || TextUtils.isEmpty(studyAddressTv.getText().toString())){
			ToastUtils.showToast("请完整填写信息");
			return;
		}

		showProgressDialog();
		// userInfo was set in updateView, so that method must have run first.
		getNetWorkDate(RequestMaker.getInstance().updatreStudentUserInfo(
				sex,
				truename,
				birthday,
				wantinstru,
				city,
				country,
				userInfo.id),new SubBaseParser(ChangeUserBean.class),
				new OnCompleteListener<ChangeUserBean>(this){
					@Override
					public void onSuccessed(ChangeUserBean data, String message) {
						// Only errCode 0 triggers the user refresh; any other response takes no
						// further action here.
						if(data != null && data.errCode == 0){
							StudentInfoActivity.this.getTokenLogin();
						}
					}

					@Override
					public void onPostFail() {
						// On failure the progress dialog is closed and the screen exits without
						// saving.
						super.onPostFail();
						StudentInfoActivity.this.dismissProgressDialog();
						StudentInfoActivity.this.finish();
					}
				});
	}

	/**
	 * Fetches the user again by id and identity, so the application holds the server's updated
	 * copy after a save.
	 */
	private void getTokenLogin() {
		//token登录
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
        getNetWorkDate(RequestMarkUtil.getInstance().getUserInfo(userInfo.id,userInfo.identity),new SubBaseParser(UserResponse.class),
                new OnCompleteListener<UserResponse>(this) {
                    @Override
                    public void onSuccessed(UserResponse userResponse, String message) {
                        // Replaces the application-wide user, then closes the screen.
                        SoftApplication.softApplication.setUserInfo(userResponse.user);
                        StudentInfoActivity.this.finish();
                    }

                    @Override
                    public void onCodeError(UserResponse userResponse) {
						// On a code error the progress dialog is closed, the base handling runs,
						// and the screen exits.
						StudentInfoActivity.this.dismissProgressDialog();
                        super.onCodeError(userResponse);
                        StudentInfoActivity.this.finish();
                    }
                });
	}

	private void updateView(){

		// The user is taken from the application only once and cached in the field.
		if(userInfo == null){
			userInfo = softApplication.getUserInfo();
		}
		// A null name is turned into "" so that the length check below cannot fail.
		if(userInfo.name == null){
			userInfo.name = "";
		}
		// The placeholder name "云音学员" shows as an empty field. For any other name, the cursor is
		// placed at the end of the text.
		nameTv.setText("云音学员".equals(userInfo.name) ? "" : userInfo.name);
		if(userInfo.name.length() > 0) {
			nameTv.setSelection(nameTv.getText().length());
		}
		genderTv.setText(UserInfoUtil.getUserSex(userInfo.sex));
		birthdayTv.setText(userInfo.birthday);
		instrumentTv.setText(userInfo.wantinstru);

		// A missing county is shown and stored as "不限区域". Unlike the picker path, that text is
		// kept in country and sent on save.
		if(userInfo.expectposition != null){
			city = userInfo.expectposition.city;
			country = userInfo.expectposition.country==null?"不限区域":userInfo.expectposition.country;
			studyAddressTv.setText(userInfo.expectposition.city + country);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When isBack is false, the back key returns true without finishing. Other keys still go
		// to the default handling.
		if(isBack){
			return super.onKeyDown(keyCode, event);
		}else{
			return keyCode==KeyEvent.KEYCODE_BACK||super.onKeyDown(keyCode, event);
		}
	}

}
