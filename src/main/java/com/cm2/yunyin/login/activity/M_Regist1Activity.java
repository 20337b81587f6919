/*
 * Runs the phone verification step of sign-up or phone binding. It shows the mobile number passed
 * in the intent, runs a 60-second resend countdown on the code button, and submits the code the
 * user types. The intent's "from" value picks the path: 102 and 1087 call the bind request using
 * the user id from the intent's serialized UserResponse, and any other value checks the code and
 * moves on to a password screen. MyRunnable, doTimer and stopTimmer share the handler, runnable
 * and totalSecond fields for the countdown, which starts as soon as initView runs.
 */
package com.cm2.yunyin.login.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.widget.TitleBar;

/**
 * Description: 注册过度页面
 */
public class M_Regist1Activity extends BaseActivity {
	TitleBar mTitleBar;
	private EditText et_code;
	private TextView tv_mobile;
	private Button btn_getcode;
	private Button bt_next;
	private String mMobile;
	/**
	 * Countdown length in seconds. stopTimmer resets totalSecond to 60, which equals this value.
	 */
	public static final int MAX_TIME = 60;
	/**
	 * Entry code copied from the intent's "from" extra. It picks the button label, the request
	 * sent and the next screen, and stays 0 when the intent has no extras.
	 */
	private int from;
	/**
	 * Null when no countdown is pending. doTimer creates it, stopTimmer clears it, and MyRunnable
	 * reposts whatever this field holds.
	 */
	public MyRunnable runnable;
	private Handler handler = new Handler();
	private int totalSecond = MAX_TIME;

	/**
	 * Login type 1 gets the regist_1 layout and any other type gets u_regist_1. bindViews looks up
	 * the same ids in either one.
	 */
	@Override
	public void setContentLayout() {
		//判断是用户还是音乐人登录 来设置不同页面

		if (softApplication.getLoginType() == 1)
		{
			setContentView(R.layout.regist_1);
		}
		else
		{
			setContentView(R.layout.u_regist_1);
		}

	}

	@Override
	public void initView() {
		// Must run first because getPerfromData writes to tv_mobile and bt_next, and doTimer
		// writes to btn_getcode.
		bindViews();
		getPerfromData();
		// Starts the countdown at once, so the resend button is locked when the screen opens.
		doTimer();
	}

	private void getPerfromData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mMobile = bundle.getString("mobile");
			from = bundle.getInt("from");
			tv_mobile.setText(mMobile);
			// Both 102 and 1087 relabel the button to "bind", matching doNext, which sends those
			// two values to doBindRequest.
			if (from == 102) {
				bt_next.setText("绑定");
			}
			if(from==1087){
				bt_next.setText("绑定");
			}
		}
	}

	private void bindViews() {
		et_code = (EditText) findViewById(R.id.et_code);
		tv_mobile = (TextView) findViewById(R.id.tv_mobile);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		bt_next = (Button) findViewById(R.id.bt_next);
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		bt_next.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);

		mTitleBar.setBack(true);
		mTitleBar.setRightBack(true);
		mTitleBar.setTitle("手机验证");
		mTitleBar.setTitleRight("关闭");
		mTitleBar.setOnRightclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * One countdown tick. It queues itself one second ahead before updating the text, so the chain
	 * keeps running by itself. Starting from 60, the button shows 60 down to 0 over 61 ticks.
	 * After 0 the count becomes -1, and stopTimmer cancels the tick that was just queued.
	 */
	public class MyRunnable implements Runnable {
		@Override
		@SuppressLint("NewApi")
		public void run() {
			handler.postDelayed(runnable, 1000);
			btn_getcode.setText(totalSecond + "s后重新发送");
			totalSecond--;
			if (totalSecond < 0) {
				stopTimmer();
			}
		}
	}

	/**
	 * Reuses an existing runnable or creates one, posts it for an immediate first tick, and then
	 * locks the button.
	 */
	private void doTimer() {
		if (runnable == null) {
			runnable = new MyRunnable();
		}
		handler.post(runnable);
		btn_getcode.setClickable(false);
	}

	/**
	 * Removes any queued tick before nulling the field, since MyRunnable posts through that field.
	 * It then resets the count to 60 and re-enables the button with its resend label.
	 */
	void stopTimmer() {
		if (runnable != null) {
			handler.removeCallbacks(runnable);
			runnable = null;
		}
		totalSecond = 60;
		btn_getcode.setEnabled(true);
		btn_getcode.setClickable(true);
		btn_getcode.setText("重新获取验证码");
	}

	public void doBack() {
		finish();
	}

	public void doGetCode() {
		doGetCodeRequest(mMobile);
	}

	public void doNext() {
		String captcha = et_code.getText().toString().trim();
		if (TextUtils.isEmpty(captcha)) {
			showToast("请填写验证码");
		} else {
			CommonUtil.closeSoftKeyboard(this, et_code);
			// Codes 1087 and 102 bind the phone to an existing user. Every other value, including
			// 0 when no extras came in, checks the code for sign-up.
			if (from == 1087) {
				doBindRequest(mMobile, captcha);

			} else if (from == 102) {
				doBindRequest(mMobile, captcha);

			} else {
				doNextRequest(mMobile, captcha);
			}
		}
	}

	private void doGetCodeRequest(String mobile) {
		// Locks the button while the request is in flight. On the 102 and 1087 paths the user id
		// is read from the intent's UserResponse, and getCodeRequest receives only whether an id
		// was found, not the id itself.
		btn_getcode.setClickable(false);
		int type = softApplication.getLoginType();
		String userId = null;
		if (from == 102) {
			UserResponse userResponse = (UserResponse) getIntent().getSerializableExtra("userResponse");
			userId = userResponse.user.id;
		}

		if (from == 1087) {
			UserResponse userResponse = (UserResponse) getIntent().getSerializableExtra("userResponse");
			userId = userResponse.user.id;
		}
		Request request = RequestMaker.getInstance().getCodeRequest(mobile, type, userId != null);

		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),

		new OnCompleteListener<SubBaseResponse>(this) {
			@Override
			public void onSuccessed(SubBaseResponse result, String resultString) {
				// A delivered code restarts the countdown, which locks the button again.
				doTimer();
			}

			@Override
			public void onCompleted(SubBaseResponse result, String resultString) {
				// Re-enables the button once the request finishes.
				btn_getcode.setClickable(true);
			}

		});

	}

	private void doNextRequest(final String mobile, final String captcha) {
		showProgressDialog();
		// Checks the code with the server. On success, mobile, captcha and from are forwarded to
		// the password step.
		final Request request = RequestMaker.getInstance().getCheckCaptchaRequest(mobile, captcha);

		getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),

		new OnCompleteListener<SubBaseResponse>(this) {
			@Override
			public void onSuccessed(SubBaseResponse result, String resultString) {
				Bundle b = new Bundle();
				b.putString("mobile", mobile);
				b.putString("captcha", captcha);
				b.putInt("from", from);
				// Code 1086 closes the screens above M_Regist0Activity and opens
				// M_Regist2Activity. Any other value opens Regist2Activity.
				if (from == 1086) {
					finishActivityAboveIt(M_Regist0Activity.class.getName());
					UIManager.turnToAct(M_Regist1Activity.this, M_Regist2Activity.class, b);
				} else {
					UIManager.turnToAct(M_Regist1Activity.this, Regist2Activity.class, b);
				}
			}

			@Override
			public void onCompleted(SubBaseResponse result, String resultString) {
				dismissProgressDialog();
			}

		});

	}

	private void doBindRequest(final String mobile, String captcha) {
		showProgressDialog();
		// The user id to bind comes from the intent's UserResponse. The later branches depend on
		// from.
		UserResponse userResponse = (UserResponse) getIntent().getSerializableExtra("userResponse");
		String userId = userResponse.user.id;
		Request request = RequestMaker.getInstance().doBindRequest(userId, mobile, captcha);

		getNetWorkDate(request, new SubBaseParser<UserResponse>(UserResponse.class), new OnCompleteListener<UserResponse>(this) {

			@Override
			public void onSuccessed(final UserResponse result, String resultString) {
				if (from == 1087) {
					try {
						// For 1087, a user_status of 2 opens the first-info screen without saving
						// a session. Any other status saves the session, stores the mobile as the
						// login account and opens the musician main screen.
						if (result.user.user_status == 2) {
							Bundle b = new Bundle();
							b.putSerializable("userResponse", result);
							b.putInt("from", from);
							b.putString("mobile", mobile);
							finishActivityAboveIt(M_Regist0Activity.class.getName());
							UIManager.turnToAct(M_Regist1Activity.this, M_Regist3_FirstinfoActivity.class, b);

						} else {
							saveInfo(result, resultString);
							if (mobile != null) {
								SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mobile);
							}
							finishActivityAboveIt(LoginActivity.class.getName());
							UIManager.turnToAct(M_Regist1Activity.this, MainActivity_Musician.class);
							isLoginAndAuthOk();
							loginHuanxinServer(result.HuanXinName, "a1b2c3d4ef");
						}
					} catch (Exception e) {
						// Any exception in the block above, for example a response with a null
						// user, falls back to the first-info screen with the same extras.
						Bundle b = new Bundle();
						b.putInt("from", from);
						b.putString("mobile", mobile);
						b.putSerializable("userResponse", result);
						UIManager.turnToAct(M_Regist1Activity.this, M_Regist3_FirstinfoActivity.class, b);
					}
				} else
				{

					// For login type 1, an auth status of 0 is raised to 1 before it is stored.
					if (softApplication.getLoginType() == 1)
					{
						if (result.info == 0)
						{
							result.info = 1;
						}
					}


					// The login account becomes the phone number the server returned, and the
					// saved password is cleared to an empty string.
					SharedPrefHelper.getInstance().setLoginAccount(
							SharedPrefHelper.getInstance().getLoginType(),
							result.user.user_phone);

					SharedPrefHelper.getInstance().setLoginPwd(
							SharedPrefHelper.getInstance().getLoginType(),"");

					// Only user and info are copied into the intent's UserResponse. The stored
					// JSON therefore keeps that object's token and MD5_token, which are then
					// pushed into SoftApplication.
					userResponse.user = result.user;
					userResponse.info = result.info;

					softApplication.saveUserInfo(
							JSONObject.toJSONString(userResponse));
					SoftApplication.softApplication.setUserInfo(result.user);
					SoftApplication.softApplication.setAuthStatus(result.info);
					SoftApplication.softApplication.setToken(userResponse.token);
					SoftApplication.softApplication.setAlias(userResponse.MD5_token);
					isLoginAndAuthOk();
					finishActivityAboveIt(LoginActivity.class.getName());

					}
				}

			@Override
			public void onCompleted(UserResponse result, String resultString) {
				dismissProgressDialog();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			doNext();
			break;
		case R.id.btn_getcode:
			doGetCode();
			break;
		}
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	/**
	 * Stores the session from a bind response. The time offset is the server timeStamp minus the
	 * device time in seconds: with a timeStamp of 1000 and a device clock of 990000 ms, the stored
	 * difference is 1000 - 990 = 10.
	 */
	private void saveInfo(final UserResponse result, String resultString) {
		SoftApplication.softApplication.saveUserInfo(resultString);
		SoftApplication.softApplication.setUserInfo(result.user);
		SoftApplication.softApplication.setToken(result.token);
		SoftApplication.softApplication.setAuthStatus(result.info);
		SharedPrefHelper.getInstance().setTimeDiff(result.timeStamp - System.currentTimeMillis()/1000);
		SoftApplication.softApplication.setTimeDiff(result.timeStamp - System.currentTimeMillis()/1000);
		SoftApplication.softApplication.setAlias(result.MD5_token);
	}

}
