/*
 * Settings screen: shows the account phone, whether QQ, WeChat and Weibo are bound, and the app
 * version. It also links to change-phone, change-password and protocol screens, and offers logout.
 * A null user info means no one is logged in; in that case the account box and logout button are
 * hidden, and tapping the phone row goes to login. Account fields are refreshed in onResume, so
 * edits made on the change-phone screen show on return.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.login.activity.AgreeActivity;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.UpdatePWDActivity;
import com.cm2.yunyin.pay.UpdatePhoneActivity;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 设置
 */
public class SettingAct extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView tv_mobileCode, tv_mobile, tv_hasBind_weibo, tv_hasBind_wx, tv_hasBind_qq;
    private TextView tv_version, tv_logout;
    private LinearLayout ll_mobile, ll_modify_pwd, ll_version, ll_protocol;
    private View ll_box;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_setting);
        initTitle();
        bindView();
        // Visibility is set once at creation, so logging in from this screen does not reveal the
        // hidden views until the activity is recreated.
        if (softApplication.getUserInfo() == null) {
            ll_box.setVisibility(View.GONE);
            tv_logout.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("设置");
        mTitleBar.setBack(true);
    }

    private void bindView() {
        ll_box = findViewById(R.id.ll_box);
        tv_mobileCode = (TextView) findViewById(R.id.tv_mobileCode);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_hasBind_wx = (TextView) findViewById(R.id.tv_hasBind_wx);
        tv_hasBind_qq = (TextView) findViewById(R.id.tv_hasBind_qq);
        tv_hasBind_weibo = (TextView) findViewById(R.id.tv_hasBind_weibo);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
        ll_modify_pwd = (LinearLayout) findViewById(R.id.ll_modify_pwd);
        ll_version = (LinearLayout) findViewById(R.id.ll_version);
        ll_protocol = (LinearLayout) findViewById(R.id.ll_protocol);
        tv_logout.setOnClickListener(this);
        ll_modify_pwd.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        ll_protocol.setOnClickListener(this);
        ll_mobile.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when logged out, leaving the layout's default texts in place.
        if (softApplication.getUserInfo() != null) {
            String phone = softApplication.getUserInfo().phone;
            tv_mobile.setText(phone);
            tv_mobileCode.setText(phone);
            // An account counts as bound whenever its id is non-null, so an empty id still reads
            // as bound.
            showBindQQ(softApplication.getUserInfo().qqId != null ? true : false);
            showBindWX(softApplication.getUserInfo().wechatId != null ? true : false);
            showBindWB(softApplication.getUserInfo().weiboId != null ? true : false);
        }
    }

    @Override
    public void initView() {
        tv_version.setText("V" + getAppVersionName());
    }

    private void showBindWX(boolean isBind) {
        if (isBind) {
            tv_hasBind_wx.setText("已绑定");
        } else {
            tv_hasBind_wx.setText("未绑定");
        }
    }

    private void showBindWB(boolean isBind) {
        if (isBind) {
            tv_hasBind_weibo.setText("已绑定");
        } else {
            tv_hasBind_weibo.setText("未绑定");
        }
    }

    private void showBindQQ(boolean isBind) {
        if (isBind) {
            tv_hasBind_qq.setText("已绑定");
        } else {
            tv_hasBind_qq.setText("未绑定");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mobile:
                // The phone row opens login when no user is logged in, and the change-phone screen
                // otherwise.
                if (softApplication.getUserInfo() == null) {
                    UIManager.turnToAct(getActivity(), LoginActivity.class);
                } else {
                    UIManager.turnToAct(getActivity(), UpdatePhoneActivity.class);
                }
                break;
            case R.id.ll_modify_pwd:
                // Opens the password screen without checking login state.
                UIManager.turnToAct(SettingAct.this, UpdatePWDActivity.class);
                break;

            case R.id.ll_protocol:
                UIManager.turnToAct(SettingAct.this, AgreeActivity.class);
                break;

            case R.id.tv_logout://退出登录
                doQuit();
                break;
        }
    }

    /**
     * Clears the session through the application object, then closes the settings screen.
     */
    public void doQuit() {
        softApplication.logout();
        finish();
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getAppVersionName() {
        // Returns versionName from the package info, or "" when the package lookup fails. initView
        // adds a "V" prefix, so a version of 1.2 is shown as "V1.2".
        PackageManager manager = this.getPackageManager();
        String name = "";
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }
}
