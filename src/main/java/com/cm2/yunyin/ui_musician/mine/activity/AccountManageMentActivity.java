/*
 * Shows the logged-in account and lets the user change the password or bind a QQ or WeChat login
 * to the current account. Tapping QQ or WeChat runs a third-party login through LoginApi. Its
 * onLogin callback hands the platform's user id to doBindThird, which sends the bind request. On
 * success that request flips the matching label to bound and saves the updated user into the
 * cached login response. The progress dialog opened before the platform login is closed by the
 * login error callback, by the missing-user check, or in the request's onCompleted. The code "qq"
 * or "wx" travels with the calls so the success handler knows which label to update.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.login.activity.RegistOneActivity;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.sharesdk.login.LoginApi;
import com.cm2.yunyin.sharesdk.login.OnLoginListener;
import com.cm2.yunyin.widget.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * 账号管理
 */
public class AccountManageMentActivity extends BaseActivity {
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.mobile_tv)
    private TextView mobile_tv;
    @ViewInject(R.id.weixi_tv)
    private TextView weixi_tv;
    @ViewInject(R.id.qq_tv)
    private TextView qq_tv;
    @ViewInject(R.id.update_pwd_rl)
    private RelativeLayout update_pwd_rl;


    @Override
    public void setContentLayout() {
        // ViewUtils.inject must run after setContentView, because it resolves each @ViewInject
        // field by looking up its id in the inflated layout, and initView dereferences those
        // fields.
        setContentView(R.layout.m_activity_accountmanagement);
        ViewUtils.inject(this);

    }

    @Override
    public void initView() {
        mTitleBar.setTitle("账号管理");
        mTitleBar.setBack(true);
        update_pwd_rl.setOnClickListener(this);
        qq_tv.setOnClickListener(this);
        weixi_tv.setOnClickListener(this);
        // The account shown is the login account saved for the current login type, the same lookup
        // doBindThird sends as mobile.
        mobile_tv.setText(SharedPrefHelper.getInstance().getLoginAccount(SharedPrefHelper.getInstance().getLoginType()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_pwd_rl:
                Bundle budle = new Bundle();
                budle.putInt("from", 103);
                UIManager.turnToAct(this, RegistOneActivity.class, budle);

                break;
            case R.id.qq_tv:
                doLoginPlatForm("qq", QQ.NAME);
                break;
            case R.id.weixi_tv:
                doLoginPlatForm("wx", Wechat.NAME);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no user info both labels are reset to unbound; when a user is present nothing here
        // changes them, so they keep the text they last had.
        if (softApplication.getUserInfo() == null) {
            showBindQQ(false);
            showBindWX(false);
        }

    }

    /**
     * Renders the QQ label as bound (gray text, gray outline) or unbound (blue text, blue
     * outline); showBindWX does the same for the WeChat label.
     */
    private void showBindQQ(boolean isBind) {
        if (isBind) {
            qq_tv.setText("已绑定");
            qq_tv.setTextColor(getResources().getColor(R.color.m_all_tv_color_gray1));
            qq_tv.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1_line_circle);
        } else {
            qq_tv.setText("未绑定");
            qq_tv.setTextColor(getResources().getColor(R.color.m_all_blue_tv_color));
            qq_tv.setBackgroundResource(R.drawable.m_bt_bg_shape_tvblue_line_circle);
        }
    }

    private void showBindWX(boolean isBind) {
        if (isBind) {
            weixi_tv.setText("已绑定");
            weixi_tv.setTextColor(getResources().getColor(R.color.m_all_tv_color_gray1));
            weixi_tv.setBackgroundResource(R.drawable.m_bt_bg_shape_gray1_line_circle);
        } else {
            weixi_tv.setText("未绑定");
            weixi_tv.setTextColor(getResources().getColor(R.color.m_all_blue_tv_color));
            weixi_tv.setBackgroundResource(R.drawable.m_bt_bg_shape_tvblue_line_circle);
        }
    }

    private void doLoginPlatForm(final String thirdType, String PlatForm) {
        showProgressDialog("绑定中");
        LoginApi loginApi = new LoginApi();
        loginApi.setPlatform(PlatForm);
        loginApi.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                // The platform's user id is read from the "id" entry of the login result and bound
                // to the current account; the dialog stays open until the bind request ends.
                String tId = res.get("id").toString();
                LogUtil.log("1111", "tId====" + tId);
                doBindThird(tId, thirdType);
                return true;
            }

            @Override
            public boolean onRegister(UserResponse arg0) {
                return true;
            }

            // Of the three callbacks, only this one closes the dialog directly; after onLogin the
            // bind request closes it.
            @Override
            public boolean onError() {
                dismissProgressDialog();
                return false;
            }
        });
        loginApi.login(this);

    }

    private void doBindThird(String tId, final String thirdType) {

        String mobile = SharedPrefHelper.getInstance().getLoginAccount(SharedPrefHelper.getInstance().getLoginType());
        // Binding needs the logged-in user's id, so without user info the dialog is closed and the
        // user is asked to log in first.
        if (softApplication.getUserInfo() == null) {
            dismissProgressDialog();
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        String uId = softApplication.getUserInfo().id;

        getNetWorkDate(RequestMaker.getInstance().getBindThirdRequest(tId, thirdType, uId, mobile), new SubBaseParser(UserResponse.class), new OnCompleteListener<UserResponse>(AccountManageMentActivity.this) {

            @Override
            public void onSuccessed(UserResponse result, String msg) {
                // thirdType is the code passed from onClick, so "qq" updates the QQ label and "wx"
                // the WeChat label.
                switch (thirdType) {
                    case "qq":
                        showBindQQ(true);
                        break;
                    case "wx":
                        showBindWX(true);
                        break;

                }
                // Only the user part of the cached login response is replaced with the server's
                // copy, then the whole response is saved as JSON so the new binding persists; if
                // no response is cached, nothing is saved.
                UserResponse mUserResonse = SoftApplication.softApplication.getUserResponse();
                if (mUserResonse != null) {
                    mUserResonse.user = result.user;
                    softApplication.saveUserInfo(JSONObject.toJSONString(mUserResonse));
                }
            }

            @Override
            public void onCompleted(UserResponse result, String msg) {
                dismissProgressDialog();

            }
        });
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }
}
