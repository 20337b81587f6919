/*
 * Collects a password, and on some paths a nickname, after the phone code is checked. It sends
 * them to the server with the mobile and captcha carried in the intent, hashing the password with
 * MD5 first. The "from" value read from the extras decides the title, whether the nickname field
 * shows, the last argument of setPwdRequest and where the flow goes on success. Every successful
 * response except on the 1086 path ends with a chat login through Hyphenate's EMClient. Its
 * success handler saves the login account and password and posts a login event on EventBus.
 */
package com.cm2.yunyin.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_MyHXUserInfoEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.widget.TitleBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

public class M_Regist2Activity extends BaseActivity {
	private TitleBar mTitleBar;
	private String mMobile;
	private String mCptcha;
	private EditText et_password;
	private EditText et_repassword;
	private EditText et_nickName;
	private RadioGroup rg_type;
	private Button bt_next;
	/**
	 * Entry code from the intent's extras. It stays 0 if no extras were passed.
	 */
	private int from;
	@Override
	public void setContentLayout() {
		// Login type 1 uses regist_2 and any other type uses u_regist_2.
		if (softApplication.getLoginType()==1) {
			setContentView(R.layout.regist_2);
		}else {
			setContentView(R.layout.u_regist_2);
		}
	}

	@Override
	public void initView() {
		bindViews();
		getPerformData();
		initLayout();
	}

	private void initLayout() {
		mTitleBar.setBack(true);
		mTitleBar.setRightBack(true);
		// 100 and 1086 show the profile title. 101 and 103 show the password title and hide the
		// nickname field. Other values set no title here.
		if (from == 100) {
			mTitleBar.setTitle("设置资料");
		} else if (from == 1086) {
			mTitleBar.setTitle("设置资料");
		} else if (from == 101 || from == 103) {
			mTitleBar.setTitle("设置密码");
			et_nickName.setVisibility(View.GONE);
		}
		mTitleBar.setTitleRight("关闭");
		mTitleBar.setOnRightclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getPerformData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mMobile = bundle.getString("mobile");
			mCptcha = bundle.getString("captcha");
			from = bundle.getInt("from");
		}
	}

	private void bindViews() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		et_nickName = (EditText) findViewById(R.id.et_nickName);
		et_password = (EditText) findViewById(R.id.et_password);
		et_repassword = (EditText) findViewById(R.id.et_repassword);
		rg_type = (RadioGroup) findViewById(R.id.rg_type);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(this);
	}

	public void doBack() {
		finish();
	}

	public void doRegist() {
		String pwd1 = et_password.getText().toString().trim();
		String pwd2 = et_repassword.getText().toString().trim();
		String nickName = et_nickName.getText().toString().trim();
		// Read once here, then passed to the request and, through the callback, used to choose the
		// next screen on the 100 path.
		final int type = softApplication.getLoginType();
		CommonUtil.closeSoftKeyboard(this, et_nickName);
		if (isOtherChecked(nickName, pwd1, pwd2)) {
			doResistRequest(mMobile, mCptcha, nickName, pwd1, type);
		}
	}

	/**
	 * Checks in order and shows a toast only for the first failure: empty password, length outside
	 * 6 to 20, empty confirmation, then mismatch. Lengths are measured after trimming, so a
	 * 7-character entry with one leading space counts as 6.
	 */
	private boolean isOtherChecked(String nickName, String pwd1, String pwd2) {
		boolean flag = false;
		if (TextUtils.isEmpty(pwd1)) {
			showToast("请输入密码");
		} else if (pwd1.length() < 6) {
			showToast("请输入6-20位密码");
		} else if (pwd1.length() > 20) {
			showToast("请输入6-20位密码");
		} else if (TextUtils.isEmpty(pwd2)) {
			showToast("再次输入确认密码");
		} else if (!pwd1.equals(pwd2)) {
			showToast("密码输入不一致");
		} else {
			flag = true;
		}
		return flag;
	}

	private void doResistRequest(final String mobile, final String captcha, String nickName, String pwd, final int type) {
		String token = null;
		try {
			// If hashing throws, the stack trace is printed and token stays null, and the request
			// is still built with that value.
			token = CrcUtil.MD5(pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showProgressDialog();
		final String t = token;
		// The last argument is 0 only when from is 100, and 3 for every other value, including
		// 1086, 101 and 103.
		final Request request = RequestMaker.getInstance().setPwdRequest(mobile, captcha, token, String.valueOf(type), nickName, from == 100 ? 0 : 3);

		getNetWorkDate(request, new SubBaseParser<UserResponse>(UserResponse.class),
				new OnCompleteListener<UserResponse>(this) {

					@Override
					public void onSuccessed(final UserResponse result, final String resultString) {
						dismissProgressDialog();

					// Login type 1 forces the auth status to 1 whatever the server returned.
					if (softApplication.getLoginType()==1) {
						result.info = 1;
					}
						// Code 1086 stores the server time offset, closes the screens above each
						// of the three sign-up steps and opens the first-info screen with the
						// response and the plain password. This path skips saveInfo and the chat
						// login.
						if (from == 1086) {
							SharedPrefHelper.getInstance().setTimeDiff(result.timeStamp - System.currentTimeMillis()/1000);
							SoftApplication.softApplication.setTimeDiff(result.timeStamp - System.currentTimeMillis()/1000);
							Bundle b = new Bundle();
							b.putInt("from", from);
							b.putString("mobile", mobile);
							b.putString("pwd", pwd);
							b.putSerializable("userResponse", result);
							finishActivityAboveIt(M_Regist0Activity.class.getName());
							finishActivityAboveIt(M_Regist1Activity.class.getName());
							finishActivityAboveIt(M_Regist2Activity.class.getName());
							UIManager.turnToAct(M_Regist2Activity.this, M_Regist3_FirstinfoActivity.class, b);
						} else {

							// Code 100 picks the next screen by login type, then saves the session
							// and stores the mobile and plain password as login credentials. Codes
							// 101 and 103 only close the screens above Regist0Activity.
							if (from == 100) {
								if (type==1) {
									finishActivityAboveIt(LoginActivity.class.getName());
									UIManager.turnToAct(M_Regist2Activity.this, AuthActivity.class);
								}else {
									finishActivityAboveIt(LoginActivity.class.getName());
									UIManager.turnToAct(M_Regist2Activity.this, CompleteInfoForUserActivity.class);
								}
								saveInfo(result, resultString);
								if (mobile != null) {
									SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mobile);
								}
								if (pwd != null) {
									SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), pwd);
								}
							}else if (from == 101 || from == 103) {
								finishActivityAboveIt(Regist0Activity.class.getName());
							}
							loginHuanxinServer(result.HuanXinName, "a1b2c3d4ef",result,resultString,mobile,t,pwd,type);
						
						}

					}
					// Both failure callbacks close the progress dialog, which the success path
					// closes as its first step.
					@Override
					public void onCodeError(UserResponse result) {
						super.onCodeError(result);
						dismissProgressDialog();
					}
					@Override
					public void onPostFail() {
						dismissProgressDialog();
						super.onPostFail();
					}
				});
	}

	/**
	 * Stores the session: the raw response, user, token, auth status, the server-minus-device time
	 * offset in seconds, and the alias.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			doRegist();
			break;
		}

	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}
	/*
	* 登录环信
    */
	public void loginHuanxinServer(final String uname, final String upwd, final UserResponse result, final String resultString, final String mobile, final String t, final String pwd, final int type) {

		EMClient.getInstance().login(uname, upwd, new EMCallBack() {
			@Override
			public void onSuccess() {

				// Writes the account and password again, so on the 101 and 103 paths they are
				// saved only once the chat login succeeds.
				if (mobile != null) {
					SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance()
							.getLoginType(), mobile);
				}
				if (pwd != null) {
					SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), pwd);
				}

				try {
					// A failure while loading conversations is only printed, so the event and the
					// auto-login flag below are still set.
					EMClient.getInstance().chatManager().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
				}
				/*
				 * 登录成功发送事件，
				 * */
				EventBus.getDefault().post(new M_MyHXUserInfoEvent(0,null));
				softApplication.setHXAutoLogin(true);
			}
			@Override
			public void onError(int code, final String message) {
				// Logging on failure goes through runOnUiThread. The success handler runs on
				// whichever thread the SDK calls back on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.log("1111","环信登录失败");
						LogUtil.log("1111","环信登录失败"+message);
					}
				});

			}
			@Override
			public void onProgress(int progress, String status) {

			}
		});
	}

}
