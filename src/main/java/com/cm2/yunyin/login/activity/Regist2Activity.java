/*
 * Last step of the phone flow. It takes a password, plus a nickname when registering, checks it,
 * and sends it MD5-hashed together with the mobile number and captcha from Regist1Activity. The
 * server replies with a UserResponse, which starts a chat login through EMClient. Then, depending
 * on from, it either stores the new session and opens the next setup screen (registration) or
 * returns past Regist0Activity (password recovery or change). The login type read in doRegist
 * decides which setup screen follows registration.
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

/**
 * 第二步注册 设置密码
 *
 */
public class Regist2Activity extends BaseActivity {
    private EditText et_nickName, et_password, et_repassword;
    private RadioGroup rg_type;
    private Button bt_next;
    /**
     * Flow code from the previous screen: 100 registers, while 101 and 103 only set a new
     * password.
     */
    private int from;
    private TitleBar mTitleBar;

    private String mCptcha;//验证吗
    private String mMobile;//手机号

    @Override
    public void setContentLayout() {
        if (softApplication.getLoginType() == 1) {
            setContentView(R.layout.regist_2);
        } else {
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
        if (from == 100) {
            mTitleBar.setTitle("设置资料");
        } else if (from == 101 || from == 103) {
            mTitleBar.setTitle("设置密码");
            et_nickName.setVisibility(View.GONE);
        }

        mTitleBar.setTitleRight("关闭");
        mTitleBar.setOnRightclickListener(v -> finish());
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
        String pwd = et_password.getText().toString().trim();
        String repwd = et_repassword.getText().toString().trim();
        String nickName = et_nickName.getText().toString().trim();
        int type = softApplication.getLoginType();

        CommonUtil.closeSoftKeyboard(this, et_nickName);
        if (isOtherChecked(nickName, pwd, repwd)) {
            doResistRequest(mMobile, mCptcha, nickName, pwd, type);
        }
    }

    /**
     * Returns true only for a password of 6 to 20 characters after trimming whose repetition
     * matches; the first rule that fails shows its toast. The nickname is not checked, so
     * registration accepts an empty one.
     */
    private boolean isOtherChecked(String nickName, String pwd, String repwd) {
        boolean result = false;

        if (from == 100 || from != 101) {}

        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
        } else if (pwd.length() < 6) {
            showToast("请输入6-20位密码");
        } else if (pwd.length() > 20) {
            showToast("请输入6-20位密码");
        } else if (TextUtils.isEmpty(repwd)) {
            showToast("再次输入确认密码");
        } else if (!pwd.equals(repwd)) {
            showToast("密码输入不一致");
        } else {
            result = true;
        }
        return result;
    }

    private void doResistRequest(final String mobile, final String captcha, String nickName, final String pwd, int type) {

        String md5Pwd = null;
        try {
            // If hashing throws, md5Pwd stays null and is passed to the request as it is.
            md5Pwd = CrcUtil.MD5(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        showProgressDialog();

        // The final argument is 0 for registration and 3 for both password flows.
        Request request = RequestMaker.getInstance().setPwdRequest(mobile, captcha, md5Pwd, String.valueOf(type), nickName, from == 100 ? 0 : 3);

        // An effectively final copy, so the anonymous listener can capture it.
        String finalMd5Pwd = md5Pwd;
        getNetWorkDate(request, new SubBaseParser<UserResponse>(UserResponse.class), new OnCompleteListener<UserResponse>(this) {
            @Override
            public void onSuccessed(UserResponse result, String resultString) {


                // The chat login is asynchronous; the steps below run without waiting for it.
                loginHuanxinServer(result.HuanXinName, "a1b2c3d4ef",result,resultString,mobile,finalMd5Pwd,pwd,type);



                dismissProgressDialog();
                // Set before saveInfo, so login type 1 always stores auth status 1 after
                // registration.
                if (softApplication.getLoginType() == 1) {
                    result.info = 1;
                }


                if (from == 100) {
                    // 注册成功，跳转认证或完善资料
                    if (type == 1) {
                        // Both branches pass LoginActivity's name to finishActivityAboveIt before
                        // opening the next screen: login type 1 goes to AuthActivity, other types
                        // go to CompleteInfoForUserActivity.
                        finishActivityAboveIt(LoginActivity.class.getName());
                        UIManager.turnToAct(Regist2Activity.this, AuthActivity.class);
                    } else {
                        finishActivityAboveIt(LoginActivity.class.getName());
                        UIManager.turnToAct(Regist2Activity.this, CompleteInfoForUserActivity.class);
                    }

                    saveInfo(result, resultString);

                    //保存登陆信息
                    if (mobile != null) {
                        SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mobile);
                    }
                    if (pwd != null) {
                        // Stores the plain password, not its hash, as the remembered login
                        // password.
                        SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), pwd);
                    }

                } else if (from == 101||from==103) {
                    // 找回或修改密码
                    finishActivityAboveIt(Regist0Activity.class.getName());
                }
            }

            // This listener has no onCompleted override, so each failure path dismisses the dialog
            // itself.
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

    private void saveInfo(UserResponse result, String resultString) {
        SoftApplication.softApplication.saveUserInfo(resultString);
        SoftApplication.softApplication.setUserInfo(result.user);
        SoftApplication.softApplication.setToken(result.token);
        SoftApplication.softApplication.setAuthStatus(result.info);
        // Offset in seconds between the server and device clocks; a server timeStamp of 1000 with
        // a device time of 990 s gives 10. It is stored both persistently and in memory.
        SharedPrefHelper.getInstance().setTimeDiff((result.timeStamp - (System.currentTimeMillis() / 1000)));
        SoftApplication.softApplication.setTimeDiff((result.timeStamp - (System.currentTimeMillis() / 1000)));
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
    public void onNetChanged(boolean hasNet, boolean isLastConnected) {

    }

    /**
     * Logs into the chat service with the name from the response; only the success callback
     * changes stored data.
     */
    public void loginHuanxinServer(String uname, String upwd,UserResponse result,String resultString,String mobile,String finalMd5Pwd,String pwd,int type) {

        EMClient.getInstance().login(uname, upwd, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                // Runs after every successful chat login, password flows included, so the account
                // and plain password are saved on that path too.
                if (mobile != null) {
                    SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mobile);
                }
                if (pwd != null) {
                    SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), pwd);
                }
                try {
                    // A failure to load conversations is caught, so the event and the auto-login
                    // flag below are still set.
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
                // Errors are only logged, and the registration steps in the caller go on
                // regardless.
                runOnUiThread(new Runnable() {
                    public void run() {
                        LogUtil.log("1111", "环信登录失败");
                        LogUtil.log("1111","环信登录失败"+message);
                    }
                });
            }
        });
    }
}
