/*
 * Runs the login screen for phone-and-password and QQ/WeChat logins. setContentLayout picks one of
 * two layouts by the application's login type and reads a "FromWhere" extra; initView prefills the
 * saved account and password and starts a version check. A phone login validates the input, hashes
 * the password and posts the login request. On success it stores the session in SoftApplication,
 * saves the credentials and then signs into the EMClient chat server. A third-party login gets the
 * platform id through LoginApi and posts it. It then either sends the user to the phone-binding
 * flow or finishes the same way a phone login does.
 */
package com.cm2.yunyin.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.loading.UpdateVersionUtils;
import com.cm2.yunyin.login.bean.UserResponse;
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
 * 登录界面
 *
 */

public class LoginActivity extends BaseActivity {
    private EditText et_uname;
    private ImageView iv2;
    private EditText et_psw;
    private Button bt_login;
    private TextView l_tv_findPsw;
    private TextView l_tv_register;
    private ImageView iv_back;
    private ImageView l_iv_qq;
    private ImageView l_iv_wecat;
    private TextView tv_look;
    private TextView tv_title;
    /**
     * Read from the intent in setContentLayout and 0 when absent. The value 1234 makes successful
     * logins open MainActivity_Musician, and for login type 1 it also switches the header views in
     * bindViews.
     */
    int FromWhere = 0;

    @Override
    public void setContentLayout() {
        if (softApplication.getLoginType() == 1) {
            setContentView(R.layout.login);
        } else {
            setContentView(R.layout.u_login);
        }

        // Read here so that bindViews, called later from initView, can already test it.
        FromWhere = getIntent().getIntExtra("FromWhere", 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tapping QQ or WeChat disables both icons, so they stay off until this screen resumes,
        // for example when the third-party flow returns. This keeps a second platform login from
        // starting while one is running.
        setThirdClick(true);
    }

    @Override
    public void initView() {
        bindViews();
        ShareSDK.initSDK(this);
        // Account and password are stored per login type, so each type prefills its own last
        // credentials.
        et_uname.setText(SharedPrefHelper.getInstance().getLoginAccount(SharedPrefHelper.getInstance().getLoginType()));
        et_psw.setText(SharedPrefHelper.getInstance().getLoginPwd(SharedPrefHelper.getInstance().getLoginType()));
        updateAppVersion();//检查版本
    }


    private void bindViews() {
        et_uname = (EditText) findViewById(R.id.et_uname);
        iv2 = (ImageView) findViewById(R.id.iv2);
        et_psw = (EditText) findViewById(R.id.et_psw);
        bt_login = (Button) findViewById(R.id.bt_login);
        l_tv_findPsw = (TextView) findViewById(R.id.l_tv_findPsw);
        l_tv_register = (TextView) findViewById(R.id.l_tv_register);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        l_iv_qq = (ImageView) findViewById(R.id.l_iv_qq);
        l_iv_wecat = (ImageView) findViewById(R.id.l_iv_wecat);
        tv_title = (TextView) findViewById(R.id.tv_title);
        //注册监听
        iv_back.setOnClickListener(this);
        l_iv_qq.setOnClickListener(this);
        l_iv_wecat.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        l_tv_findPsw.setOnClickListener(this);
        l_tv_register.setOnClickListener(this);

        // tv_look is looked up and wired only for login type 1 opened with FromWhere 1234; in that
        // case it is hidden and the back icon is shown.
        if (softApplication.getLoginType() == 1 && FromWhere == 1234) {
            tv_look = (TextView) findViewById(R.id.tv_look);
            tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIManager.turnToAct(LoginActivity.this, MainActivity_Musician.class);
                    finish();
                }
            });
            tv_look.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
        }
    }

    //返回
    public void doBack() {
        finish();
    }

    //找回密码
    public void turnToFindPwd() {
        Bundle b = new Bundle();
        // RegistOneActivity takes its mode from the "from" extra; 101 is the value this screen
        // uses for password recovery.
        b.putInt("from", 101);
        UIManager.turnToAct(this, RegistOneActivity.class, b);
    }

    //注册
    public void turnToRegist() {
        Bundle b = new Bundle();
        // Registration uses 1086 for login type 1 and 100 otherwise.
        if (softApplication.getLoginType() == 1) {
            b.putInt("from", 1086);
            UIManager.turnToAct(this, RegistOneActivity.class, b);
        } else {
            b.putInt("from", 100);
            UIManager.turnToAct(this, RegistOneActivity.class, b);
        }
    }

    //第三方验证手机验证
    public void turnToBind(UserResponse userResponse) {
        Bundle b = new Bundle();
        // Binding a phone uses 1087 for login type 1 and 102 otherwise. Both also pass the whole
        // login response under "userResponse".
        if (softApplication.getLoginType() == 1) {
            b.putInt("from", 1087);
            b.putSerializable("userResponse", userResponse);
            UIManager.turnToAct(this, RegistOneActivity.class, b);
        } else {
            b.putInt("from", 102);
            b.putSerializable("userResponse", userResponse);
            UIManager.turnToAct(this, RegistOneActivity.class, b);
        }
    }

    //手机登录
    public void doLogin() {
        String mobile = et_uname.getText().toString().trim();
        String pwd = et_psw.getText().toString().trim();
        // Checks run in order and stop at the first failure. Both fields are trimmed first, so "
        // abcdef " counts as 6 characters and passes, while "12345" shows the 6-20 message.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
        } else if (pwd.length() < 6) {
            showToast("请输入6-20位密码");
        } else if (pwd.length() > 20) {
            showToast("请输入6-20位密码");
        } else {
            // The request carries the MD5 hash; the plain trimmed pwd is passed along only to be
            // saved for prefill.
            String md5Pwd = null;
            try {
                md5Pwd = CrcUtil.MD5(pwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //收起键盘
            CommonUtil.closeSoftKeyboard(this, et_uname);
            doLoginRequest(mobile, md5Pwd, pwd);
        }
    }


    //手机登录请求
    private void doLoginRequest(final String mobile, final String md5Pwd, final String pwd) {
        showProgressDialog();//请求接口进度条出现
        int _type = softApplication.getLoginType();
        Request request = RequestMaker.getInstance().getLoginRequest(mobile, md5Pwd, "");
        getNetWorkDate(request, new SubBaseParser(UserResponse.class), new OnCompleteListener<UserResponse>(this) {
            @Override
            public void onSuccessed(UserResponse result, String resultString) {
                dismissProgressDialog();//接口请求进度条消失
                // The session is stored before any navigation, so screens opened below already see
                // the user, token and time offset.
                saveInfo(result, resultString);
                //友盟账号统计
                try {
                    // Any exception from the analytics sign-in is swallowed so it cannot stop the
                    // rest of the login.
                    MobclickAgent.onProfileSignIn(result.user.id + "");
                } catch (Exception e) {
                }
                // With FromWhere 1234 the main screen opens first. This screen then closes only
                // when the user has a phone; otherwise the bind screen opens on top and this one
                // stays.
                if (FromWhere == 1234) {
                    UIManager.turnToAct(LoginActivity.this, MainActivity_Musician.class);
                }
                if (!StringUtil.isNullOrEmpty(result.user.user_phone)) {
                    finish();
                } else {
                    turnToBind(result);

                }
                if (mobile != null) {
                    //不为空，就保存到共享参数
                    SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mobile);
                }
                if (pwd != null) {
                    SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), pwd);
                }
                //环信登录
                loginHuanxinServer(result.HuanXinName, "a1b2c3d4ef", result, resultString, mobile, md5Pwd, pwd, null, null);
            }

            @Override
            public void onCodeError(UserResponse result) {
                // The progress dialog is dismissed on every outcome, success, code error or post
                // failure, so it never stays on screen.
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

    //第三方登录请求
    private void doLoginByThirdPlatformRequest(final String thirdId, final String thirdType) {
        int _type = softApplication.getLoginType();
        Request request = RequestMaker.getInstance().getLoginByThirdPlatformRequest(thirdId, thirdType);
        getNetWorkDate(request, new SubBaseParser(UserResponse.class), new OnCompleteListener<UserResponse>(this) {
            @Override
            public void onSuccessed(UserResponse result, String resultString) {
                // This dismisses the dialog shown by doLoginPlatForm before the platform login
                // started.
                dismissProgressDialog();
                //友盟账号统计
                try {
                    MobclickAgent.onProfileSignIn(thirdType, result.user.id + "");
                } catch (Exception e) {
                }
                if (SoftApplication.softApplication.getLoginType() == 1) {
                    // For login type 1, a user with no phone or with user_status 2 must bind
                    // first. saveInfo is skipped on this path, so the server time offset is stored
                    // here; the early return skips both saving and the chat login.
                    if (StringUtil.isNullOrEmpty(result.user.user_phone) || result.user.user_status == 2) {
                        SharedPrefHelper.getInstance().setTimeDiff(result.timeStamp - System.currentTimeMillis() / 1000);
                        SoftApplication.softApplication.setTimeDiff(result.timeStamp - System.currentTimeMillis() / 1000);
                        turnToBind(result);
                        return;
                    }
                }
                // The main screen opens only for a user who already has a phone, matching the
                // branch below that finishes this screen.
                if (FromWhere == 1234 && !StringUtil.isNullOrEmpty(result.user.user_phone)) {
                    UIManager.turnToAct(LoginActivity.this, MainActivity_Musician.class);
                }
                if (!StringUtil.isNullOrEmpty(result.user.user_phone)) {
                    saveInfo(result, resultString);
                    //如果已经绑定了手机号，就保存到共享参数
                    SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), result.user.user_phone);
                    // The phone becomes the remembered account. The saved password is cleared
                    // because a third-party login has no password to prefill.
                    SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), "");
                    finish();
                } else {
                    // Other login types without a phone also go to binding, storing only the time
                    // offset and skipping the chat login.
                    SoftApplication.softApplication.setTimeDiff(result.timeStamp - System.currentTimeMillis() / 1000);
                    SharedPrefHelper.getInstance().setTimeDiff(result.timeStamp - System.currentTimeMillis() / 1000);
                    turnToBind(result);
                    return;
                }
                //环信登录
                loginHuanxinServer(result.HuanXinName, "a1b2c3d4ef", result, resultString, null, null, null, thirdId, thirdType);

            }

            @Override
            public void onCodeError(UserResponse result) {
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

    //保存信息
    private void saveInfo(UserResponse result, String resultString) {
        // Both the raw JSON and the parsed fields are kept. The time offset is server seconds
        // minus device seconds: server timeStamp 1000 with a device clock of 990000 ms gives 1000
        // - 990 = 10.
        SoftApplication.softApplication.saveUserInfo(resultString);
        SoftApplication.softApplication.setUserInfo(result.user);
        SoftApplication.softApplication.setToken(result.token);
        SoftApplication.softApplication.setAuthStatus(result.info);
        SharedPrefHelper.getInstance().setTimeDiff(result.timeStamp - System.currentTimeMillis() / 1000);
        SoftApplication.softApplication.setTimeDiff(result.timeStamp - System.currentTimeMillis() / 1000);
        SoftApplication.softApplication.setAlias(result.MD5_token);//推送
    }

    //第三方登录
    private void doLoginPlatForm(final String thirdType, final String platformName) {
        showProgressDialog("登录中");
        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
                                   @Override
                                   public boolean onLogin(String platform, HashMap<String, Object> res) {
                                       // The platform's user id is sent together with thirdType
                                       // ("qq" or "wx"), which tells the server which platform it
                                       // came from.
                                       String thirdId = res.get("id").toString();
                                       LogUtil.log("1111", "tId====" + thirdId);
                                       doLoginByThirdPlatformRequest(thirdId, thirdType);
                                       return true;
                                   }

                                   @Override
                                   public boolean onRegister(UserResponse info) {
                                       return true;
                                   }

                                   @Override
                                   public boolean onError() {
                                       // Only the dialog is cleared here; the QQ and WeChat icons
                                       // stay disabled until onResume.
                                       dismissProgressDialog();
                                       return false;
                                   }
                               }
        );
        api.login(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        super.onActivityResult(requestCode, resultCode, it);
        // Only a RESULT_OK result refills the form from its "mobile" and "pwd" extras; other
        // results leave the fields as they were.
        if (resultCode == RESULT_OK) {
            String mobile = it.getStringExtra("mobile");
            String pwd = it.getStringExtra("pwd");
            et_uname.setText(mobile);
            et_psw.setText(pwd);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                hideSoftKeyboard();//点击返回  关闭键盘
                doBack();
                break;
            case R.id.bt_login://手机登录
                doLogin();
                break;
            case R.id.l_tv_register://去注册
                turnToRegist();
                break;
            case R.id.l_tv_findPsw:
                turnToFindPwd();//找回密码
                break;
            case R.id.l_iv_qq://qq登录
                doLoginPlatForm("qq", QQ.NAME);
                // Both icons are disabled after the login starts; onResume enables them again.
                setThirdClick(false);
                break;
            case R.id.l_iv_wecat://微信登录
                doLoginPlatForm("wx", Wechat.NAME);
                setThirdClick(false);
                break;
        }
    }

    private void setThirdClick(boolean isClick) {
        l_iv_qq.setEnabled(isClick);
        l_iv_wecat.setEnabled(isClick);
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    //环信登录 --
    public void loginHuanxinServer(String uname, String upwd,
                                   final UserResponse result,
                                   final String resultString, final String mobile,
                                   final String md5Pwd, final String pwd, final String thirdId, final String thirdType) {
        // The callbacks may arrive off the main thread. On success the saved credentials are
        // written again, local conversations are loaded, an M_MyHXUserInfoEvent is posted and
        // auto-login is switched on. On failure the error is only logged.
        EMClient.getInstance().login(uname, upwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (mobile != null) {
                    //不为空，就保存到共享参数
                    SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mobile);
                }
                if (pwd != null) {
                    SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), pwd);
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
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // Logging runs on the UI thread; the login state and the screen are left
                // unchanged.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.log("1111", "环信登录失败");
                        LogUtil.log("1111", "环信登录失败" + message);
                    }
                });
            }
        });
    }


    //版本更新
    private void updateAppVersion() {
        UpdateVersionUtils updateVersionUtils=new UpdateVersionUtils(this);
        // Started from initView, so a version check runs each time this screen is created.
        updateVersionUtils.updateAppVersion(false, false);
    }
}
