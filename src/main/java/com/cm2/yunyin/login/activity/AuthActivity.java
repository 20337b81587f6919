/*
 * Shows the identity-authentication entry screen and sends the user onward from it. initView binds
 * the buttons and title bar, then reads an incoming "authStatus" extra and shows a red failure
 * message when it is 3. The screen registers with the default EventBus when its layout is set and
 * unregisters in onDestroy. While registered, an M_MyAuthStatusEvent with status 3 or 4 replaces
 * this screen with AuthCenterActivity. Leaving by the title-bar back icon, the system back key or
 * the return button also opens MainActivity_Musician when the application's login type is 1.
 */
package com.cm2.yunyin.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_MyAuthStatusEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthActivity extends BaseActivity {

    private TitleBar mTitleBar;//顶部布局
    private int authStatus=0;//认证状态  认证失败:3
    private Button l_bt_toAuth;//去认证
    private Button l_bt_toBack;//返回
    private TextView l_tv_authStatus;//状态

    @Override
    public void setContentLayout() {
        setContentView(R.layout.l_auth);
        //注册订阅事件
        EventBus.getDefault().register(this);
    }

    //注意取消订阅
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setContentLayout, so the bus stops delivering events to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //订阅方法,用来接收事件
    @Subscribe
    public void onEventMainThread(M_MyAuthStatusEvent event) {
        refreshView(event.status);
    }

    private void refreshView(int sta) {
        // Only statuses 3 and 4 act, and 3 falls through into 4's branch. The status is forwarded
        // under "authStatus", and this screen is finished so it does not stay under
        // AuthCenterActivity. Any other status is ignored.
        switch (sta){
            case 3://3	审核失败
            case 4:
                Bundle b=new Bundle();
                b.putInt("authStatus",sta);
                UIManager.turnToAct(this,AuthCenterActivity.class,b);
                finish();
                break;
        }

    }

    @Override
    public void initView() {
        bindViews();
        // bindViews must run first, because getPerformStatus writes into l_tv_authStatus.
        getPerformStatus();
    }
    //接受数据   3	审核失败
    private void getPerformStatus() {
        Bundle b=getIntent().getExtras();
        if(b!=null){
            // getInt returns 0 when the key is absent, so the layout's default status text stays
            // unless the caller passed 3.
            authStatus=b.getInt("authStatus");
            if(authStatus==3){
                l_tv_authStatus.setText("身份证认证失败,请重新上传");
                l_tv_authStatus.setTextColor(getResources().getColor(R.color.red));
            }

        }
    }

    private void bindViews() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        l_bt_toAuth = (Button) findViewById(R.id.l_bt_toAuth);
        l_bt_toBack = (Button) findViewById(R.id.l_bt_toBack);
        l_tv_authStatus = (TextView) findViewById(R.id.l_tv_authStatus);
        //设置监听
        l_bt_toAuth.setOnClickListener(this);
        l_bt_toBack.setOnClickListener(this);

        mTitleBar.setTitle("身份认证");
        mTitleBar.setBack(true);
        ImageView iv_back=(ImageView)mTitleBar.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthActivity.this.finish();
                // This closes the screen in every case; only login type 1 also reopens
                // MainActivity_Musician.
                if(softApplication.getLoginType()==1){
                    UIManager.turnToAct(AuthActivity.this, MainActivity_Musician.class);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The main screen is started before the default back handling finishes this activity.
        if(softApplication.getLoginType()==1){
            UIManager.turnToAct(this, MainActivity_Musician.class);
        }
        super.onBackPressed();
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }


    //点击事件

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l_bt_toAuth://去认证
                // Finishing after starting step one means back from the authentication steps does
                // not return here.
                UIManager.turnToAct(this, AuthStep1Activity.class);
                finish();
                break;
            case R.id.l_bt_toBack://返回
                finish();
                if(softApplication.getLoginType()==1){
                    UIManager.turnToAct(this, MainActivity_Musician.class);
                }
                break;
        }
    }

}
