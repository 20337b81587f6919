/*
 * Shows the user's identity-verification status and routes to the next step. The status arrives as
 * the "authStatus" intent extra and is applied to the message and the continue button on every
 * resume. EventBus status events either reopen this screen with the new status or close it. The
 * continue button leads to AuthStep1Activity after status 3 and to AuthStep2Activity otherwise,
 * while leaving sends users with login type 1 to the musician main screen.
 */
package com.cm2.yunyin.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_MyAuthStatusEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 认证中心 界面
 */
public class AuthCenterActivity extends BaseActivity
{
    private TitleBar mTitleBar;
    private Button l_bt_toComplete;
    private Button l_bt_toBack;
    private TextView l_tv_authStatus;

    /**
     * Last status read from the intent; it stays 0 when no extras arrived, and 0 sends the
     * continue button to step 2.
     */
    private int authStatus = 0;

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.l_auth_center);
        // Registration here is paired with unregister in onDestroy so the bus holds no reference
        // once the screen is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(M_MyAuthStatusEvent event) {
        refreshView(event.status);
    }

    /**
     * Statuses 3 to 6 restart this activity with the new status in its extras, because
     * getPerformStatus reads only the intent; status 7 just closes it, and any other value is
     * ignored.
     */
    private void refreshView(int status) {
        switch(status) {
            case 3:
            case 4:
            case 5:
            case 6:
                Bundle b = new Bundle();
                b.putInt("authStatus", status);
                UIManager.turnToAct(AuthCenterActivity.this,AuthCenterActivity.class, b);
                finish();
                break;
            case 7:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView()
    {
        bindViews();
    }

    @Override
    protected void onResume()
    {
        // Reading the extras on each resume reapplies the status after returning from another
        // screen.
        getPerformStatus();
        super.onResume();
    }

    private void bindViews()
    {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        l_bt_toComplete = (Button) findViewById(R.id.l_bt_toComplete);
        l_bt_toBack = (Button) findViewById(R.id.l_bt_toBack);
        l_tv_authStatus = (TextView) findViewById(R.id.l_tv_authStatus);
        l_bt_toComplete.setOnClickListener(this);
        l_bt_toBack.setOnClickListener(this);
        mTitleBar.setTitle("认证中心");
        mTitleBar.setBack(false);
    }

    /**
     * 获取用户的认证状态
     */
    private void getPerformStatus()
    {
        Bundle b = getIntent().getExtras();
        if(b!=null){
            authStatus = b.getInt("authStatus");
            // Statuses 2 and 5 (under manual review) hide the continue button; 3 and 6 (not
            // approved) show it; any other value leaves the layout as inflated.
            if (authStatus == 2) {
                l_tv_authStatus.setText("您提交的身份认证资源已进入到人工审核阶段，审核结果将通过APP及短信通知到您，请耐心等待");
                l_bt_toComplete.setPressed(true);
                l_bt_toComplete.setBackgroundResource(R.mipmap.m_next_pressed);
                l_bt_toComplete.setClickable(false);
                l_bt_toComplete.setVisibility(View.INVISIBLE);
            } else if (authStatus == 3) {
                l_tv_authStatus.setText("很遗憾,您提交的身份认证未能通过，您可以随时点击下面按钮重新提交认证资料。");
                l_bt_toComplete.setBackgroundResource(R.mipmap.m_next);
                l_bt_toComplete.setText("继续提交");
                l_bt_toComplete.setVisibility(View.VISIBLE);
            } else if (authStatus == 6) {
                l_tv_authStatus.setText("很遗憾,您提交的补充资料未能通过审核，您可以随时点击下面按钮重新提交认证资料。");
                l_bt_toComplete.setBackgroundResource(R.mipmap.m_next);
                l_bt_toComplete.setVisibility(View.VISIBLE);
            } else if (authStatus == 5){
                l_tv_authStatus.setText("您提交的身份认证资源已进入到人工审核阶段，审核结果将通过APP及短信通知到您，请耐心等待");
                l_bt_toComplete.setBackgroundResource(R.mipmap.m_next_pressed);
                l_bt_toComplete.setPressed(true);
                l_bt_toComplete.setClickable(false);
                l_bt_toComplete.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.l_bt_toComplete:
                // Only status 3 restarts from step 1; every other status, including 6, goes to
                // step 2.
                if (authStatus == 3) {
                    UIManager.turnToAct(AuthCenterActivity.this, AuthStep1Activity.class);
                } else {
                    UIManager.turnToAct(AuthCenterActivity.this, AuthStep2Activity.class);
                }
                this.finish();
                break;

            case R.id.l_bt_toBack:
                // With login type 1 the musician main screen is opened before this one closes;
                // with other types the previous screen is shown.
                if(softApplication.getLoginType() == 1){
                    UIManager.turnToAct(AuthCenterActivity.this, MainActivity_Musician.class);
                }
                this.finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // Same rule as the back button: login type 1 gets the musician main screen first.
        if(softApplication.getLoginType() == 1){
            UIManager.turnToAct(AuthCenterActivity.this, MainActivity_Musician.class);
        }
        super.onBackPressed();
    }

    @Override
    public void onNetChanged(boolean isConnectivity, boolean isWifi)
    {

    }
}
