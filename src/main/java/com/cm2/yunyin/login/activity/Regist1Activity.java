/*
 * Second step of the phone flow. It shows the number received from Regist0Activity, takes the
 * verification code, and counts down before another code can be requested. A Handler re-posts
 * MyRunnable once a second and updates btn_getcode until the count passes zero, at which point
 * stopTimmer resets it. The countdown starts in initView because the previous screen has already
 * sent a code. With from 102 the code binds the phone to the user carried in the "userResponse"
 * extra and stores the returned session; other flows check the code on the server and pass the
 * number, code and flow on to Regist2Activity.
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
import com.cm2.yunyin.widget.TitleBar;

/**
 * 验证码
 *
 */
public class Regist1Activity extends BaseActivity {
    private EditText et_code;
    private TextView tv_mobile;
    private Button bt_next;
    private Button btn_getcode;

    private String mMobile; //手机号
    private int from;
    TitleBar mTitleBar;

    /**
     * Created on the main thread with the default constructor, so its posted callbacks run on the
     * UI thread and may update views.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left in the countdown; stopTimmer resets it to MAX_TIME, so every new countdown
     * starts again from 60.
     */
    private int totalSecond = MAX_TIME;
    public static final int MAX_TIME = 60;
    /**
     * Non-null while a countdown is running; doTimer reuses it and stopTimmer clears it.
     */
    public MyRunnable runnable;

    @Override
    public void setContentLayout() {
        if (softApplication.getLoginType() == 1) {
            setContentView(R.layout.regist_1);
        } else {
            setContentView(R.layout.u_regist_1);
        }
    }

    @Override
    public void initView() {
         bindViews();
        getPerfromData();
        // Runs after bindViews and getPerfromData because each tick writes to btn_getcode.
        doTimer();
    }

    private void getPerfromData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mMobile = bundle.getString("mobile");
            from = bundle.getInt("from");
            tv_mobile.setText(mMobile);
            if (from == 102) {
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
        mTitleBar.setOnRightclickListener(v -> finish());
    }

    private void doTimer() {
        // stopTimmer nulls the runnable, so a countdown restarted after a resend creates a new
        // instance.
        if (runnable == null) {
            runnable = new MyRunnable();
        }
        handler.post(runnable);
        // Stays unclickable until stopTimmer enables the button again at the end of the count.
        btn_getcode.setClickable(false);
    }

    void stopTimmer() {
        if (runnable != null) {
            // Removes the tick already posted by the current run, which ends the loop.
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        totalSecond = MAX_TIME;
        btn_getcode.setEnabled(true);
        btn_getcode.setClickable(true);
        btn_getcode.setText("重新获取验证码");
    }

    public void doBack() {
        finish();
    }

    public void doGetCode() {

        // Resends to the number received from the previous screen; this screen only displays that
        // number.
        doGetCodeRequest(mMobile);
    }

    public void doNext() {

        String captcha = et_code.getText().toString().trim();

        if (TextUtils.isEmpty(captcha)) {
            showToast("请填写验证码");
        } else {
            CommonUtil.closeSoftKeyboard(this, et_code);
            // Flow 102 binds directly with the code; every other flow only checks the code here
            // and leaves the password to the next screen.
            if (from == 102) {
                doBindRequest(mMobile, captcha);
            } else {
                doNextRequest(mMobile, captcha);
            }
        }
    }

    private void doGetCodeRequest(final String mobile) {
        // Blocked while the request is in flight; onCompleted makes it clickable again.
        btn_getcode.setClickable(false);
        int type = softApplication.getLoginType();
        String user_id = null;
        if(from==102){
            UserResponse userResponse = (UserResponse) getIntent().getSerializableExtra("userResponse");
            user_id = userResponse.user.id;
        }
        // The last argument is true only in flow 102, the same as on the first screen.
        Request request = RequestMaker.getInstance().getCodeRequest(mobile, type, user_id != null);
        getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                doTimer();
            }

            @Override
            public void onCompleted(SubBaseResponse result, String resultString) {
                btn_getcode.setClickable(true);
            }
        });
    }

    private void doNextRequest(final String mobile, final String captcha) {
        showProgressDialog();
        Request request = RequestMaker.getInstance().getCheckCaptchaRequest(mobile, captcha);
        getNetWorkDate(request, new SubBaseParser<>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {
            @Override
            public void onSuccessed(SubBaseResponse result, String resultString) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mobile);
                // The captcha is passed on so that Regist2Activity can send it with the password
                // request.
                bundle.putString("captcha", captcha);
                bundle.putInt("from", from);
                UIManager.turnToAct(Regist1Activity.this, Regist2Activity.class, bundle);
            }

            @Override
            public void onCompleted(SubBaseResponse result, String resultString) {
                dismissProgressDialog();
            }
        });
    }


    private void doBindRequest(final String mobile, final String captcha) {
        showProgressDialog();
        UserResponse userResponse = (UserResponse) getIntent().getSerializableExtra("userResponse");
        String user_id = userResponse.user.id;
        Request request = RequestMaker.getInstance().doBindRequest(user_id, mobile, captcha);
        getNetWorkDate(request, new SubBaseParser<>(UserResponse.class), new OnCompleteListener<UserResponse>(this) {
            @Override
            public void onSuccessed(UserResponse result, String resultString) {
                // Saves the returned phone as the stored account for the current login type and
                // blanks the stored password, because the bind used a code and no password.
                SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), result.user.user_phone);
                SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), "");
                // Caches the whole response as JSON, then fills the in-memory session with user,
                // auth status, token and alias before the login screens are closed.
                softApplication.saveUserInfo(JSONObject.toJSONString(result));
                SoftApplication.softApplication.setUserInfo(result.user);
                SoftApplication.softApplication.setAuthStatus(result.info);
                SoftApplication.softApplication.setToken(result.token);
                SoftApplication.softApplication.setAlias(result.MD5_token);
                finishActivityAboveIt(LoginActivity.class.getName());
                isLoginAndAuthOk();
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
            case R.id.bt_next:// 下一步按钮
                doNext();
                break;

            case R.id.btn_getcode:// 获取验证码
                doGetCode();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean hasNet, boolean isLastConnected) {

    }

    public class MyRunnable implements Runnable {
        @Override
        @SuppressLint("NewApi")
        public void run() {
            // Posts the next tick first; once the count drops below zero, stopTimmer removes that
            // posted tick. Starting from 60, the text runs from 60s down to 0s; the run that shows
            // 0s takes the count to -1 and stops, so the wait is about 60 seconds over 61 ticks.
            handler.postDelayed(runnable, 1000);
            btn_getcode.setText(totalSecond + "s后重新发送");
            totalSecond--;
            if (totalSecond < 0) {
                stopTimmer();
            }
        }
    }
}
