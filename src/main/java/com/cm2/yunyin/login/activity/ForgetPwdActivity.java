/*
 * Resets a forgotten password using a phone number, an SMS code and a new password typed twice.
 * The code button validates the phone and requests a code; on success, a Handler re-posts
 * MyRunnable every second to run a 60-second countdown on the button. The next button validates
 * every field, MD5-hashes the password and sends the reset, closing the screen on success. Two eye
 * icons toggle plain-text display of each password field. A separate bind path (checkBindData,
 * doBindRequest, saveInfo) stores the returned session in SoftApplication and SharedPrefHelper,
 * then logs in to the chat server.
 */
package com.cm2.yunyin.login.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.cm2.yunyin.login_regist.CheckPhoneResponse;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.widget.BigTitleBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends BaseActivity {
    private BigTitleBar mTitleBar;

    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.et_repassword)
    EditText et_repassword;
    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.btn_getcode)
    Button btn_getcode;
    @ViewInject(R.id.iv_login_unvisual_1)
    ImageView iv_login_unvisual_1;
    @ViewInject(R.id.iv_login_unvisual_2)
    ImageView iv_login_unvisual_2;
    private EditText et_phone;
    private Button bt_next;
    /**
     * mbDisplayFlg is true while the first password field shows plain text; mbDisplayFlg2 tracks
     * the confirm field the same way.
     */
    private boolean mbDisplayFlg;
    private boolean mbDisplayFlg2;
    /**
     * Counts down once per MyRunnable tick; stopTimmer resets it to MAX_TIME so the next countdown
     * starts again from 60.
     */
    private int totalSecond = MAX_TIME;
    public static final int MAX_TIME = 60;
    private Handler handler = new Handler();
    /**
     * A null value means no countdown is running. doTimer creates it and stopTimmer clears it.
     */
    public MyRunnable runnable;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.regist_two);
        // ViewUtils.inject fills the @ViewInject fields from the layout, so it must follow
        // setContentView; initView then relies on those fields being non-null.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        bindViews();

        iv_login_unvisual_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When the flag is false, the field switches to plain text and the icon changes;
                // the flag is flipped afterwards, so the next tap reverses the change.
                if (!mbDisplayFlg) {
                    et_password
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    iv_login_unvisual_1
                            .setImageResource(R.mipmap.login_visual);
                } else {
                    et_password
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    iv_login_unvisual_1
                            .setImageResource(R.mipmap.login_unvisual);
                }
                mbDisplayFlg = !mbDisplayFlg;
                et_password.postInvalidate();
                // Changing the transformation method can move the cursor, so it is put back at the
                // trimmed text length. For example, with "abc  " the cursor lands at 3, before the
                // trailing spaces.
                String pwd = et_password.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd)) {
                    et_password.setSelection(pwd.length());
                }
            }
        });

        iv_login_unvisual_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mbDisplayFlg2) {
                    et_repassword
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    iv_login_unvisual_2
                            .setImageResource(R.mipmap.login_visual);

                } else {
                    et_repassword
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    iv_login_unvisual_2
                            .setImageResource(R.mipmap.login_unvisual);
                }
                mbDisplayFlg2 = !mbDisplayFlg2;
                et_repassword.postInvalidate();
                String pwd = et_repassword.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd)) {
                    et_repassword.setSelection(pwd.length());
                }
            }
        });

    }

    private void doCheckPhone(String phone) {
        getNetWorkDate(RequestMaker.getInstance().getCheckPhone(phone),
                new SubBaseParser(CheckPhoneResponse.class),
                new OnCompleteListener<CheckPhoneResponse>(this) {
                    @Override
                    public void onSuccessed(CheckPhoneResponse result,
                                            String tag) {
                        try {
                            // A missing or empty exist value does nothing. "1" continues into
                            // updataRegist, and any other value shows the unregistered toast.
                            // Exceptions thrown in this block are swallowed without feedback.
                            if (!TextUtils.isEmpty(result.exist)) {
                                if (result.exist.equals("1")) { // 是否已注册 0：未注册 1：已注册
                                    updataRegist();
                                } else {
                                    ToastUtils.showToast("该手机号码未注册");
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onCodeError(CheckPhoneResponse result) {
                        // The error and post-failure paths close the progress dialog; onSuccessed
                        // here does not touch it.
                        dismissProgressDialog();
                        super.onCodeError(result);
                    }

                    @Override
                    public void onPostFail() {
                        super.onPostFail();
                        dismissProgressDialog();
                    }
                });
    }

    private void bindViews() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        bt_next = (Button) findViewById(R.id.bt_next);
        mTitleBar = (BigTitleBar) findViewById(R.id.mTitleBar);
        bt_next.setOnClickListener(this);
        // The title bar shows both a back control and a right-side close text, and the close text
        // finishes the screen.
        mTitleBar.setBack(true);
        mTitleBar.setRightBack(true);
        mTitleBar.setTitle("重置密码");
        mTitleBar.setTitleRight("关闭");
        mTitleBar.setOnRightclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_getcode.setOnClickListener(this);

    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    public void doBack() {
        finish();
    }

    public void doGetCode() {
        String phone = et_phone.getText().toString();
        if (!isPhoneChecked(phone)) {
            return;
        }
        doGetCodeRequest(phone);
    }

    private boolean isPhoneChecked(String phone) {
        // The phone number must be non-empty and pass VerifyCheck's mobile-number format. The
        // first failing check shows its toast and returns false.
        if (StringUtil.isNullOrEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        if (!VerifyCheck.isMobilePhoneVerify(phone)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                updataRegist();
                break;
            case R.id.btn_getcode:
                // 获取验证码流程
                doGetCode();
                break;
        }
    }

    /**
     * The password is checked after trimming and must be 6 to 20 characters inclusive: 5
     * characters is rejected and 20 is accepted. The confirmation must then be non-empty and
     * exactly equal. Checks run in order, so only the first failure is reported.
     */
    private boolean isOtherChecked(String pwd, String repwd) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast("请输入密码");
            return false;
        }

        if (pwd.length() < 6) {
            ToastUtils.showToast("请输入6-20位密码");
            return false;
        }

        if (pwd.length() > 20) {
            ToastUtils.showToast("请输入6-20位密码");
            return false;
        }

        if (TextUtils.isEmpty(repwd)) {
            ToastUtils.showToast("请再次输入密码");
            return false;
        }

        if (!pwd.equals(repwd)) {
            ToastUtils.showToast("密码输入不一致");
            return false;
        }

        return true;
    }

    private void turnToAgreen() {
        UIManager.turnToAct(this, AgreeActivity.class);
    }

    private void doGetCodeRequest(String phone) {

        showProgressDialog();
        // The button is made unclickable while the request is in flight to stop repeated taps;
        // onCompleted makes it clickable again.
        btn_getcode.setClickable(false);
        // Passes 3 as the code type argument, together with whether SoftApplication already holds
        // user info.
        getNetWorkDate(RequestMaker.getInstance().getCodeRequest(phone, 3,
                (((SoftApplication) getApplication()).getUserInfo() != null)),
                new SubBaseParser(SubBaseResponse.class),
                new OnCompleteListener<SubBaseResponse>(this) {
                    @Override
                    public void onSuccessed(SubBaseResponse result, String tag) {

                        LogUtil.log("zkwwwww", tag + "=======================10000000000=");
                        doTimer();
                    }

                    @Override
                    public void onCompleted(SubBaseResponse result, String tag) {
                        btn_getcode.setClickable(true);
                        dismissProgressDialog();
                    }
                });
    }

    private void doTimer() {
        // An existing runnable is reused. post runs the first tick immediately rather than after
        // one second.
        if (runnable == null) {
            runnable = new MyRunnable();
        }
        handler.post(runnable);

        btn_getcode.setClickable(false);
    }

    void stopTimmer() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }

        // Restores the counter and re-enables the button with the resend text, so another code can
        // be requested.
        totalSecond = MAX_TIME;
        btn_getcode.setEnabled(true);
        btn_getcode.setClickable(true);
        btn_getcode.setText("重新获取验证码");
    }

    /**
     * Validation runs in the order phone, code, passwords; the reset request is sent only when all
     * of them pass.
     */
    void updataRegist() {
        String phone = et_phone.getText().toString();
        if (!isPhoneChecked(phone)) {
            return;
        }

        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请填写验证码");
            return;
        }

        String pwd = et_password.getText().toString().trim();
        String repwd = et_repassword.getText().toString().trim();
        if (isOtherChecked(pwd, repwd)) {
            updateUserPassword(phone, code, pwd);
        }
    }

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

        doBindRequest(phone, code);
    }

    private void doBindRequest(String phone, String code) {
        showProgressDialog();
        // The starting intent must carry a serializable UserResponse under "userResponse" with a
        // non-null user. Its id is the account being bound.
        UserResponse userResponse = (UserResponse) getIntent()
                .getSerializableExtra("userResponse");

        String userId = userResponse.user.id;
        getNetWorkDate(RequestMaker.getInstance().doBindRequest(userId, phone,
                code), new SubBaseParser(UserResponse.class),
                new OnCompleteListener<UserResponse>(this) {
                    @Override
                    public void onSuccessed(UserResponse result, String tag) {
                        // For login type 1, an auth status of 0 from the server is raised to 1
                        // before saveInfo stores it.
                        if ((ForgetPwdActivity.this.softApplication.getLoginType() == 1) && (result.info == 0)) {
                            result.info = 1;
                        }

                        // The returned phone becomes the saved account for the current login type,
                        // and the saved password for that type is cleared.
                        SharedPrefHelper.getInstance().setLoginAccount(
                                SharedPrefHelper.getInstance().getLoginType(),
                                result.user.phone);
                        SharedPrefHelper.getInstance().setLoginPwd(
                                SharedPrefHelper.getInstance().getLoginType(), "");
                        saveInfo(result, tag, false);
                        // Runs after the session is saved: closes activities above LoginActivity,
                        // then runs the auth check, then starts the chat login.
                        finishActivityAboveIt(LoginActivity.class.getName());
                        isLoginAndAuthOk();
                        loginHuanxinServer(result.user.HuanXinName, "YOUR_HX_PASSWORD");
                    }

                    @Override
                    public void onCompleted(UserResponse result, String tag) {
                        ForgetPwdActivity.this.dismissProgressDialog();
                    }
                });
    }

    private void updateUserPassword(String phone, String code, String password) {

        // If hashing throws, sendPassword stays null and the request still goes out with that null
        // value.
        String sendPassword = null;
        try {
            sendPassword = CrcUtil.MD5(password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().setForgetRequest(phone, code,
                sendPassword, (((SoftApplication) getApplication()).getUserInfo() != null)), new SubBaseParser(UserResponse.class),
                new OnCompleteListener<UserResponse>(this) {
                    @Override
                    public void onSuccessed(UserResponse result, String tag) {
                        ForgetPwdActivity.this.dismissProgressDialog();

                        ToastUtils.showToast("密码修改成功");
                        ForgetPwdActivity.this.finish();
                    }

                    @Override
                    public void onCodeError(UserResponse result) {
                        super.onCodeError(result);
                        // The server's message is shown to the user in addition to the base
                        // class's handling.
                        ToastUtils.showToast(result.msg);
                        ForgetPwdActivity.this.dismissProgressDialog();
                    }

                    @Override
                    public void onPostFail() {
                        ForgetPwdActivity.this.dismissProgressDialog();
                        super.onPostFail();
                    }
                });
    }

    /**
     * 保存用户信息
     */
    private void saveInfo(UserResponse result, String tag,
                          boolean useLocalTimeStamp) {

        // Stores the raw response, user, token and auth status on the application object;
        // useLocalTimeStamp false also records the clock offset.
        SoftApplication.softApplication.saveUserInfo(tag);
        SoftApplication.softApplication.setUserInfo(result.user);
        SoftApplication.softApplication.setToken(result.token);
        SoftApplication.softApplication.setAuthStatus(result.info);
        if (!useLocalTimeStamp) {
            // The offset is server seconds minus local seconds. For example, a server timestamp of
            // 1000 against a local 990 stores 10, in both the preferences and the application
            // object.
            SharedPrefHelper.getInstance().setTimeDiff(
                    result.timeStamp - System.currentTimeMillis() / 1000);
            SoftApplication.softApplication.setTimeDiff(result.timeStamp
                    - System.currentTimeMillis() / 1000);
        }
        // The alias is the MD5 of the user id rather than the raw id.
        SoftApplication.softApplication.setAlias(CrcUtil.MD5(result.user.id));
        SharedPrefHelper.getInstance().setLoginToken(result.token);
    }

    public class MyRunnable implements Runnable {
        @SuppressLint("NewApi")
        @Override
        public void run() {

            // Each tick first re-schedules itself through the runnable field, then shows the count
            // and decrements it. Starting at 60, the button shows 60s down to 0s; the count then
            // becomes -1 and stopTimmer removes the pending post. That makes 61 ticks, about one
            // minute.
            handler.postDelayed(runnable, 1000);
            btn_getcode.setText(totalSecond + "s后重新发送");

            totalSecond--;
            if (totalSecond < 0) {
                stopTimmer();
            }
        }
    }

    /**
     * On success, stores the mobile and password only when they are non-null, loads the saved
     * conversations, posts an M_MyHXUserInfoEvent and enables automatic chat login. Errors and
     * progress reports are ignored.
     */
    public void loginHuanxinServer(String huanxinName, String hxPassword, final String mobile,
                                   final String pwd) {
        EMClient.getInstance().login(huanxinName, hxPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (mobile != null) {
                    SharedPrefHelper.getInstance().setLoginAccount(
                            SharedPrefHelper.getInstance().getLoginType(), mobile);
                }

                if (pwd != null) {
                    SharedPrefHelper.getInstance().setLoginPwd(
                            SharedPrefHelper.getInstance().getLoginType(), pwd);
                }

                try {
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EventBus.getDefault().post(new M_MyHXUserInfoEvent(0, null));

                softApplication.setHXAutoLogin(true);
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }


}
