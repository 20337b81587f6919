/*
 * Binds a phone number to an account that arrived through a third-party login, using an SMS
 * verification code. The extras `id`, `thirdType`, `thirdId` and `bindType` are read when the
 * views are set up; `bindType` "0" locks the identity to teacher, and "1" lets the user pick
 * student or teacher. The code button sends an SMS request and starts a 60-second countdown on
 * that button. The next button validates phone and code, then for `bindType` "1" sends the bind
 * request. On success it stores the session, opens the teacher or musician screen, logs in to
 * Hyphenate chat and closes.
 */
package com.cm2.yunyin.login.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_MyHXUserInfoEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.VerifyCheck;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_teacher_main.activity.BaseMessageActivity;
import com.cm2.yunyin.widget.BigTitleBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class RegistBindActivity extends BaseActivity {
	private BigTitleBar mTitleBar;
	private EditText et_phone;
	@ViewInject(R.id.et_code)
	EditText et_code;
	private Button bt_next;
	@ViewInject(R.id.btn_getcode)
	Button btn_getcode;
	public MyRunnable runnable;
	@ViewInject(R.id.ll_title)
	LinearLayout ll_title;
	@ViewInject(R.id.tv_stu)
	TextView tv_stu;
	@ViewInject(R.id.tv_teacher)
	TextView tv_teacher;
	@ViewInject(R.id.tv_des)
	TextView tv_des;
	/**
	 * Set from the `code` field of a successful code response.
	 */
	String mMsgCode;
	/**
	 * SMS request type: 4 when `bindType` is "0", 5 when it is "1", and left at 0 for any other
	 * value.
	 */
	int type;
	String thirdId;
	String teacherId;
	String thirdType;
	String bindType;
	/**
	 * "1" means student and "0" means teacher; it is sent with the bind request and picks the
	 * screen opened after success.
	 */
	String identity = "1";
	private boolean mbDisplayFlg;

	@Override
	public void setContentLayout() {
		this.setContentView(R.layout.regist_bind);
		// Injection has to follow `setContentView` so the `@ViewInject` fields resolve against the
		// inflated layout; the other views are looked up in `bindViews`.
		ViewUtils.inject(this);
	}

	@Override
	public void onNetChanged(boolean isConnected, boolean isWifi) {

	}

	@Override
	public void initView() {
		// `bindViews` runs first because it reads the extras and sets the starting identity before
		// any listener can change it.
		bindViews();
		initEvent();
	}

	private void initEvent() {
		btn_getcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doGetCode();
			}
		});

		// 我是学生
		tv_stu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selecting student makes its label dark, bold and 18sp, greys out the teacher
				// label and changes the hint to match.
				identity = "1";
				tv_stu.setTextColor(Color.parseColor("#333333"));
				tv_teacher.setTextColor(Color.parseColor("#cccccc"));

				tv_stu.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tv_teacher.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

				tv_stu.setTextSize(18);
				tv_teacher.setTextSize(16);
				tv_des.setText("为了确保教师联系到你，请输入手机号哦！");
			}
		});

		// 我是老师
		tv_teacher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the student handler with the styling reversed and identity "0".
				identity = "0";
				tv_stu.setTextColor(Color.parseColor("#cccccc"));
				tv_teacher.setTextColor(Color.parseColor("#333333"));

				tv_stu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				tv_teacher.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

				tv_stu.setTextSize(16);
				tv_teacher.setTextSize(18);
				tv_des.setText("为了确保学员联系到你，请输入手机号哦！");
			}
		});
	}

	private void doResistRequest(String phone, String pwdCode, String messCode, String identity, int requestType) {
		showProgressDialog();
	}

	// 接收传递过来的参数
	private void getPerformData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			teacherId = bundle.getString("id");
			thirdType = bundle.getString("thirdType");
			thirdId = bundle.getString("thirdId");
			bindType = bundle.getString("bindType");

		} else {
			ToastUtils.showToast("no data");
		}
	}

	private void bindViews() {
		// Extras must be read first, since `bindType` drives the branches below.
		getPerformData();
		et_phone = (EditText) findViewById(R.id.et_phone);
		bt_next = (Button) findViewById(R.id.bt_next);
		mTitleBar = (BigTitleBar) findViewById(R.id.mTitleBar);
		bt_next.setOnClickListener(this);
		mTitleBar.setBack(true);
		mTitleBar.setRightBack(true);
		mTitleBar.setTitle("");

		// For "0" the student option is hidden and teacher is preselected; for "1" both options
		// show with student as the default.
		if (bindType.equals("0")) {
			identity = "0";
			tv_des.setText("为了确保学员联系到你，请输入手机号哦！");
			tv_stu.setVisibility(View.GONE);
			tv_teacher.setVisibility(View.VISIBLE);

			tv_stu.setTextColor(Color.parseColor("#cccccc"));
			tv_teacher.setTextColor(Color.parseColor("#333333"));

			tv_stu.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			tv_teacher.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			tv_stu.setTextSize(16);
			tv_teacher.setTextSize(18);
			tv_des.setText("为了确保学员联系到你，请输入手机号哦！");
		} else if (bindType.equals("1")) {
			identity = "1";
			tv_des.setText("为了确保教师联系到你，请输入手机号哦！");
			tv_stu.setVisibility(View.VISIBLE);
			tv_teacher.setVisibility(View.VISIBLE);
		}
	}

	public void doBack() {
		finish();
	}

	/**
	 * Shows a toast and returns false for an empty phone first, then for one that fails the mobile
	 * format check.
	 */
	private boolean isPhoneChecked(String phone) {
		boolean phoneCheck = true;
		if (StringUtil.isNullOrEmpty(phone)) {
			ToastUtils.showToast("请输入手机号");
			phoneCheck = false;
		} else if (!VerifyCheck.isMobilePhoneVerify(phone)) {
			ToastUtils.showToast("请输入正确的手机号码");
			phoneCheck = false;
		}

		return phoneCheck;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			checkBindData();
			break;
		}

	}

	/**
	 * 跳转到协议
	 */
	private void turnToAgreen() {
		UIManager.turnToAct(this, AgreeActivity.class);
	}

	/**
	 * Checks run in order, phone then trimmed code, and each stops at the first failure with a
	 * toast. Only `bindType` "1" sends a request here.
	 */
	void checkBindData() {
		String phone = et_phone.getText().toString();
		if (!isPhoneChecked(phone)) {
			return;
		}
		String code = et_code.getText().toString().trim();

		if (TextUtils.isEmpty(code)) {
			ToastUtils.showToast("请填写验证码");
			return;
		}

		if (bindType.equals("0")) {

		} else if (bindType.equals("1")) {
			doResistBindRequest(phone,thirdType,thirdId,identity,code);
		}
		
	}

	private void doResistBindRequest(String phone, String thirdType, String thirdId, String identity, String code) {
		showProgressDialog();
		// The response is parsed into `UserResponse`; each callback dismisses the progress dialog
		// that was shown just above.
		getNetWorkDate(RequestMaker.getInstance().setBindRequest(phone, thirdType,thirdId,identity,code), new SubBaseParser(UserResponse.class), new OnCompleteListener<UserResponse>(this) {
			@Override
			public void onSuccessed(UserResponse data, String jsonData) {
				dismissProgressDialog();
				// The session is stored before navigation so the next screen can read the user and
				// token.
				saveInfo(data, jsonData);

				try {
					// An analytics failure is swallowed so it cannot block the rest of the success
					// path.
					MobclickAgent.onProfileSignIn(data.user.id + "");
				} catch (Exception e) {
				}
				ToastUtils.showToast("绑定成功");

				// A teacher is sent to `BaseMessageActivity` with `isFromRegister` "0" and `isTip`
				// true; a student is sent to the musician main screen.
				if (identity.equals("0")) {
					Bundle b = new Bundle();
					b.putString("isFromRegister", "0");// 老师
					b.putBoolean("isTip", true);
					UIManager.turnToAct(RegistBindActivity.this, BaseMessageActivity.class, b);
				} else {
					UIManager.turnToAct(RegistBindActivity.this, MainActivity_Musician.class);
				}

				// Errors from the alias or chat login are ignored so `finish()` still runs.
				try {
					SoftApplication.softApplication.setAlias(CrcUtil.MD5(data.user.id));
					loginHuanxinServer(data.user.HuanXinName, "a1b2c3d4ef",null,null);
				} catch (Exception e) {
				}

				finish();
			}

			@Override
			public void onCodeError(UserResponse data) {
				super.onCodeError(data);
				dismissProgressDialog();
			}

			@Override
			public void onPostFail() {
				dismissProgressDialog();
				super.onPostFail();
			}
		});

	}

	private void saveInfo(UserResponse data, String jsonData) {

		SoftApplication.softApplication.saveUserInfo(jsonData);
		SoftApplication.softApplication.setUserInfo(data.user);

		SoftApplication.softApplication.setToken(data.token);
		SoftApplication.softApplication.setAuthStatus(data.info);
		// The stored value is the server clock minus the device clock, in seconds. For example,
		// server 1000 and device 990 gives 10.
		SharedPrefHelper.getInstance().setTimeDiff(data.timeStamp - System.currentTimeMillis() / 1000L);
		SoftApplication.softApplication.setTimeDiff(data.timeStamp - System.currentTimeMillis() / 1000L);
		SoftApplication.softApplication.setAlias(CrcUtil.MD5(data.user.id));
		SharedPrefHelper.getInstance().setLoginToken(data.token);
	}

	 public void loginHuanxinServer(String username, String password,final String mobile,final String pwd) {
		// The login is asynchronous. The bind path passes null for `mobile` and `pwd`, so no
		// account or password is saved there.
		EMClient.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				if(mobile!=null)
					SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(),mobile);
				if(pwd!=null)
					SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(),pwd);

				try {
					EMClient.getInstance().chatManager().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// After conversations load, other screens are notified of the chat user and
				// auto-login is switched on.
				EventBus.getDefault().post(new M_MyHXUserInfoEvent(0, null));
					softApplication.setHXAutoLogin(true);// 设置自动登录

			}

			@Override
			public void onError(final int code, final String message) {
				// Failures are only logged, and this runs on the UI thread.
				runOnUiThread(() -> {
					LogUtil.log("1111", "环信登录失败");
					LogUtil.log("1111", "环信登录失败"+message);
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}
		});
	}
	 
	public void doGetCode() {
		String phone = et_phone.getText().toString();
		if (!isPhoneChecked(phone)) {
			return;
		}
		doGetCodeRequest(phone);
	}

	private void doGetCodeRequest(String phone) {
		showProgressDialog();
		// Stops repeated taps while the request is in flight; `onCompleted` makes the button
		// clickable again.
		btn_getcode.setClickable(false);
		// The request type depends on the bind mode.
		if (bindType.equals("0")) {
			type = 4;
		} else if (bindType.equals("1")) {
			type = 5;
		}
		// The third argument tells the request whether a user is already signed in.
		getNetWorkDate(RequestMaker.getInstance().getCodeRequest(phone, type, ((SoftApplication) getApplication()).getUserInfo() != null), new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {
					@Override
					public void onSuccessed(SubBaseResponse data, String jsonData) {
						LogUtil.log("zkwwwww", jsonData + "========================");
						mMsgCode = data.code;
						// Starting the countdown makes the button unclickable again until the
						// timer ends.
						doTimer();
					}

					@Override
					public void onCompleted(SubBaseResponse data, String jsonData) {
						btn_getcode.setClickable(true);
						dismissProgressDialog();
					}
				});
	}

	private void doTimer() {
		if (runnable == null) {
			runnable = new MyRunnable();
		}
		// One runnable instance is reused; it is created again only after `stopTimmer` has cleared
		// it.
		handler.post(runnable);
		btn_getcode.setClickable(false);
	}

	/**
	 * Countdown state is shared by `MyRunnable` and `stopTimmer`.
	 */
	private int totalSecond = MAX_TIME;
	public static final int MAX_TIME = 60;
	private Handler handler = new Handler();

	public class MyRunnable implements Runnable {
		@SuppressLint("NewApi")
		@Override
		public void run() {
			// The runnable reschedules itself before updating the label, so ticks keep coming
			// until `stopTimmer` removes it. Starting at 60, the label shows 60 down to 0 over 61
			// ticks; the decrement after 0 gives -1, which stops the timer.
			handler.postDelayed(runnable, 1000); // 每1000ms执行一次runnable.
			btn_getcode.setText(totalSecond + "s后重新发送");
			totalSecond--;
			if (totalSecond < 0) {
				stopTimmer();
			}
		}
	}

	void stopTimmer() {
		if (runnable != null) {
			// Removing the pending callback stops the loop. Clearing the field makes the next
			// `doTimer` create a fresh runnable.
			handler.removeCallbacks(runnable);
			runnable = null;
		}
		// Resetting to `MAX_TIME` makes the next countdown begin at 60 again.
		totalSecond = MAX_TIME;
		btn_getcode.setEnabled(true);
		btn_getcode.setClickable(true);
		btn_getcode.setText("重新获取验证码");
	}

}
