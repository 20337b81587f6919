/*
 * Drives the SMS-login screen, links to password login, registration and password recovery, and
 * offers QQ and WeChat sign-in through ShareSDK. Third-party sign-in chains three steps:
 * doLoginPlatForm asks the platform for its user id, doLoginByThirdPlatformRequest sends that id
 * to the server, and the reply either starts account binding or saves the session and logs into
 * the Hyphenate chat server. If the user has no mobile number, the server clock offset is stored
 * and RegistOneActivity is opened to bind one. Otherwise saveInfo stores the session, the screen
 * finishes, and loginHuanxinServer runs. A Handler and MyRunnable share totalSecond to count down
 * the get-code button once per second.
 */
package com.cm2.yunyin.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_MyHXUserInfoEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.sharesdk.login.LoginApi;
import com.cm2.yunyin.sharesdk.login.OnLoginListener;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信登录界面
 */

public class LoginMsgActivity extends BaseActivity {
    private EditText et_uname, et_psw;
    private Button bt_login, btn_getcode;
    private TextView l_tv_findPsw, l_tv_register, tv_toregist, l_tv_pwd_login, tv_look;
    private ImageView l_iv_qq, l_iv_wecat;
    private ImageView iv_back;

    //    倒计时
    public static final int MAX_TIME = 60;
    /**
     * Seconds left on the code countdown. MyRunnable lowers it by one each tick, and stopTimmer
     * sets it back to 60.
     */
    private int totalSecond = MAX_TIME;
    private Handler handler = new Handler();
    public MyRunnable runnable;

    /**
     * Taken from the "FromWhere" extra, defaulting to 0. The value 1234 with login type 1 enables
     * tv_look and sends a successful third-party login on to MainActivity_Musician.
     */
    int FromWhere = 0;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.msg_login);
        FromWhere = getIntent().getIntExtra("FromWhere", 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Turns the QQ and WeChat icons back on, since onClick turns them off when a sign-in
        // starts; coming back from the platform's screen lets the user try again.
        setThirdClick(true);
    }

    @Override
    public void initView() {
        bindViews();
        ShareSDK.initSDK(this);
        // Fills in the account and password saved under the current login type; the password is
        // saved as empty after a third-party login.
        et_uname.setText(SharedPrefHelper.getInstance().getLoginAccount(SharedPrefHelper.getInstance().getLoginType()));
        et_psw.setText(SharedPrefHelper.getInstance().getLoginPwd(SharedPrefHelper.getInstance().getLoginType()));
    }

    private void bindViews() {
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        et_uname = (EditText) findViewById(R.id.et_uname);
        et_psw = (EditText) findViewById(R.id.et_psw);
        bt_login = (Button) findViewById(R.id.bt_login);
        l_tv_findPsw = (TextView) findViewById(R.id.l_tv_findPsw);
        l_tv_register = (TextView) findViewById(R.id.l_tv_register);
        tv_toregist = (TextView) findViewById(R.id.tv_toregist);
        l_tv_pwd_login = (TextView) findViewById(R.id.l_tv_pwd_login);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        l_iv_qq = (ImageView) findViewById(R.id.l_iv_qq);
        l_iv_wecat = (ImageView) findViewById(R.id.l_iv_wecat);
        iv_back.setOnClickListener(this);
        l_iv_qq.setOnClickListener(this);
        l_iv_wecat.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        l_tv_findPsw.setOnClickListener(this);
        l_tv_register.setOnClickListener(this);
        tv_toregist.setOnClickListener(this);
        l_tv_pwd_login.setOnClickListener(this);
        // tv_look is looked up only in this case and stays null otherwise; it gets a click handler
        // but is then hidden.
        if (softApplication.getLoginType() == 1 && FromWhere == 1234) {
            tv_look = (TextView) findViewById(R.id.tv_look);
            tv_look.setOnClickListener(v -> {
                UIManager.turnToAct(LoginMsgActivity.this, MainActivity_Musician.class);
                finish();
            });
            tv_look.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        }
    }


    public void doBack() {
        finish();
    }


    public void turnToFindPwd() {
        Bundle bundle = new Bundle();
        // RegistOneActivity reads the "from" code: 3 here for password recovery, 0 for
        // registration.
        bundle.putInt("from", 3);
        UIManager.turnToAct(this, RegistOneActivity.class, bundle);

    }

    public void turnToRegist() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 0);
        UIManager.turnToAct(this, RegistOneActivity.class, bundle);
    }

    public void turnToPwdLogin() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 0);
        UIManager.turnToAct(this, LoginActivity.class, bundle);

    }

    public void turnToBind(UserResponse userResponse) {
        Bundle bundle = new Bundle();

        // Both branches pass the server reply for binding; login type 1 sends the code 1087 and
        // any other type sends 102.
        if (softApplication.getLoginType() == 1) {
            bundle.putInt("from", 1087);
            bundle.putSerializable("userResponse", userResponse);
            UIManager.turnToAct(LoginMsgActivity.this, RegistOneActivity.class, bundle);
        } else {
            bundle.putInt("from", 102);
            bundle.putSerializable("userResponse", userResponse);
            UIManager.turnToAct(LoginMsgActivity.this, RegistOneActivity.class, bundle);
        }

    }


    /**
     * 第三方平台登录
     */
    private void doLoginByThirdPlatformRequest(final String thirdId, final String thirdType) {
        getNetWorkDate(RequestMaker.getInstance().getLoginByThirdPlatformRequest(thirdId, thirdType), new SubBaseParser(UserResponse.class), new OnCompleteListener<UserResponse>(this) {
            @Override
            public void onSuccessed(UserResponse userResponse, String json) {
                dismissProgressDialog();
                try {
                    // Any exception from the analytics sign-in is swallowed, so tracking cannot
                    // stop the login.
                    MobclickAgent.onProfileSignIn(thirdType,userResponse.user.id+"");
                }catch (Exception e){

                }
                // For login type 1, a missing mobile number starts binding at once. The offset is
                // server seconds minus device seconds, for example a timeStamp of 1000 against 990
                // on the device gives 10.
                if (SoftApplication.softApplication.getLoginType() == 1) {
                    if (StringUtil.isNullOrEmpty(userResponse.user.mobile)) {
                        SharedPrefHelper.getInstance().setTimeDiff(userResponse.timeStamp - (System.currentTimeMillis() / 1000));
                        SoftApplication.softApplication.setTimeDiff(userResponse.timeStamp - (System.currentTimeMillis() / 1000));
                        turnToBind(userResponse);
                        return;
                    }
                }
                // Opens the musician main screen before saveInfo runs, but only when a mobile
                // number exists, because otherwise the user goes to binding below.
                if (FromWhere == 1234 && !StringUtil.isNullOrEmpty(userResponse.user.mobile)) {
                    UIManager.turnToAct(LoginMsgActivity.this, MainActivity_Musician.class);
                }
                // A mobile number means the account is already bound: save the session, remember
                // the number as the account, and close. Without one, the user goes to binding and
                // returns early.
                if (!StringUtil.isNullOrEmpty(userResponse.user.mobile)) {
                    saveInfo(userResponse, json);
                    SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), userResponse.user.mobile);
                    // A third-party login has no password, so the saved password is blanked to
                    // keep the old one from being filled in later.
                    SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), "");
                    finish();
                } else {
                    SoftApplication.softApplication.setTimeDiff(userResponse.timeStamp - (System.currentTimeMillis() / 1000));
                    SharedPrefHelper.getInstance().setTimeDiff(userResponse.timeStamp - (System.currentTimeMillis() / 1000));
                    turnToBind(userResponse);
                    return;
                }
                // This runs after finish(), because finish only schedules the close. The mobile,
                // name and password arguments are null, so onSuccess saves no account or password
                // here.
                loginHuanxinServer(userResponse.user.HuanXinName, "a1b2c3d4ef", userResponse, json, null, null, null, thirdId, thirdType);
            }

            @Override
            public void onCodeError(UserResponse response) {
                dismissProgressDialog();
                super.onCodeError(response);
            }

            @Override
            public void onPostFail() {
                super.onPostFail();
                dismissProgressDialog();
            }
        });
    }

    private void saveInfo(UserResponse userResponse, String json) {
        // Saves the raw JSON and then each part: user, token, auth status, clock offset in both
        // preferences and the application, a push alias made from the MD5 of the user id, and the
        // token again in preferences.
        SoftApplication.softApplication.saveUserInfo(json);
        //保存用户信息
        SoftApplication.softApplication.setUserInfo(userResponse.user);
        //保存token
        SoftApplication.softApplication.setToken(userResponse.token);
        SoftApplication.softApplication.setAuthStatus(userResponse.info);
        //记录时间差
        SharedPrefHelper.getInstance().setTimeDiff(userResponse.timeStamp - (System.currentTimeMillis() / 1000));
        SoftApplication.softApplication.setTimeDiff(userResponse.timeStamp - (System.currentTimeMillis() / 1000));
        SoftApplication.softApplication.setAlias(CrcUtil.MD5(userResponse.user.id));
        SharedPrefHelper.getInstance().setLoginToken(userResponse.token);
    }

    private void doLoginPlatForm(final String thirdType, String platformName) {
        showProgressDialog("登录中");
        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onRegister(UserResponse userResponse) {
                return true;
            }

            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                // The platform's user id is the "id" entry of the returned map; it becomes the
                // thirdId sent to the server.
                String tId = res.get("id").toString();
                LogUtil.log("1111", "tId====" + tId);

                //tId是登录第三方平台后获得的用户标示
                doLoginByThirdPlatformRequest(tId, thirdType);
                return true;
            }

            @Override
            public boolean onError() {
                // On failure only the progress dialog is closed. On success the request callbacks
                // close it.
                dismissProgressDialog();
                return false;
            }
        });

        // Starts the platform's authorization; the outcome arrives later through the listener
        // above.
        api.login(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started for a result that returns RESULT_OK supplies "mobile" and "pwd" to
        // pre-fill the form; other result codes are ignored.
        if (resultCode == RESULT_OK) {
            String mobile = data.getStringExtra("mobile");
            String pwd = data.getStringExtra("pwd");
            et_uname.setText(mobile);
            et_psw.setText(pwd);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                hideSoftKeyboard();
                doBack();
                break;
            case R.id.l_iv_qq:
                doLoginPlatForm("qq", QQ.NAME);
                // Turns both icons off after starting a sign-in so a second tap cannot start
                // another one; onResume turns them back on.
                setThirdClick(false);
                break;
            case R.id.l_iv_wecat:
                doLoginPlatForm("wx", Wechat.NAME);
                setThirdClick(false);
                break;
            case R.id.l_tv_findPsw:
                turnToFindPwd();
                break;
            case R.id.l_tv_pwd_login:
                turnToPwdLogin();
                break;
            case R.id.l_tv_register:
            case R.id.tv_toregist:
                turnToRegist();
                break;
        }
    }

    private void setThirdClick(boolean isEnabled) {
        l_iv_qq.setEnabled(isEnabled);
        l_iv_wecat.setEnabled(isEnabled);
    }

    @Override
    public void onNetChanged(boolean isNetConnected, boolean isWifi) {

    }


    public void loginHuanxinServer(String HXname, String HXpwd, UserResponse userResponse, String json, String mobile, String name, String psw, String thirdId, String thirdType) {

        // Logs into the Hyphenate chat server. On success it saves whichever of mobile and psw are
        // non-null under the current login type. On error it only logs, and posts that logging to
        // the UI thread.
        EMClient.getInstance().login(HXname, HXpwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                if (mobile != null) {
                    SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mobile);
                }
                if (psw != null) {
                    SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), psw);
                }

                try {
                    // A failure to load stored conversations is printed and does not block the
                    // event and auto-login flag below.
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tells subscribers the chat user info changed, then marks the chat login for
                // automatic reuse.
                EventBus.getDefault().post(new M_MyHXUserInfoEvent(0, null));
                softApplication.setHXAutoLogin(true);
            }

            @Override
            public void onError(int i, final String s) {
                runOnUiThread(() -> {
                    LogUtil.log("1111", "环信登录失败");
                    LogUtil.log("1111", "环信登录失败" + s);
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }


    //获取验证码倒计时部分
    void stopTimmer() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
        // Resets to 60, which equals MAX_TIME, and re-enables the button with retry text.
        totalSecond = 60;
        btn_getcode.setEnabled(true);
        btn_getcode.setClickable(true);
        btn_getcode.setText("重新获取验证码");
    }

    public class MyRunnable implements Runnable {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            // Schedules the next tick before updating, so every tick reschedules itself. Starting
            // at 60, the label shows 60 down to 0. After 0 the count drops to -1, and stopTimmer
            // removes the pending tick and resets the count.
            handler.postDelayed(runnable, 1000);
            btn_getcode.setText(totalSecond + "s后重新发送");
            totalSecond--;
            if (0 > totalSecond) {
                stopTimmer();
            }
        }

    }


}
