/*
 * Shows where a musician's manual identity and education review stands, using the status codes
 * listed on authStatus. On each resume the code comes from the "authStatus" intent extra. A
 * pull-to-refresh fetches the user record from the server, stores it in the application and
 * applies its code. setUpView turns a code into message text and the look of the resubmit button.
 * The activity is registered with EventBus from setContentLayout until onDestroy, and an
 * M_MyAuthStatusEvent can replace or close it.
 */
package com.cm2.yunyin.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.JpushTurnEvent;
import com.cm2.yunyin.event.M_MyAuthStatusEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 身份验证---人工审核status
 */
public class M_AuthCenter_statusActivity extends BaseActivity {

    private Button l_bt_toComplete;//重新提交
    private Button l_bt_toBack;//返回
    private TextView l_tv_authStatus;

    /**
     * Starts at 0, which matches no branch in setUpView, so the layout's default text and button
     * stay until an extra or a server reply supplies a code.
     */
    private int authStatus=0;//身份验证状态（2.待审核，3.身份认证失败，4.学历待填写 5.学历待审核,6,学历认证失败,7.总审核成功）

    private TitleBar mTitleBar;
    PullToRefreshScrollView pullToRefreshScrollView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_auth_center_status_activity);
        // Pairs with the unregister in onDestroy; without this registration onEventMainThread
        // never receives status events.
        EventBus.getDefault().register(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(M_MyAuthStatusEvent event){
        refreshView(event.status);
    }

    /**
     * For codes 3 to 6, starts a new instance of this activity with the code as its "authStatus"
     * extra and finishes this one, so the new screen renders the code on resume. For example, code
     * 5 gives a screen with waiting text and a hidden button. Code 7 only closes the screen, and
     * any other code, including 2, is ignored.
     */
    private void refreshView(int sta) {
        switch (sta){
            case 3://身份认证失败
            case 4://学历待填写
            case 5://学历待审核
            case 6://学历认证失败

                Bundle b=new Bundle();
                b.putInt("authStatus",sta);//将author状态传过去
                UIManager.turnToAct(this, M_AuthCenter_statusActivity.class,b);
                finish();
                break;
            case 7://学历认证成功
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        bindViews();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so every return to the screen re-applies the code from the
        // launching intent rather than the field.
        getPerformStatus();
        super.onResume();
    }

    private void bindViews() {
        mTitleBar=(TitleBar)findViewById(R.id.mTitleBar);
        l_bt_toComplete= (Button) findViewById(R.id.l_bt_toComplete);
        l_bt_toBack= (Button) findViewById(R.id.l_bt_toBack);
        l_tv_authStatus= (TextView) findViewById(R.id.l_tv_authStatus);
        l_bt_toComplete.setOnClickListener(this);
        l_bt_toBack.setOnClickListener(this);

        mTitleBar.setTitle("认证中心");
        mTitleBar.setBack(false);
        pullToRefreshScrollView= (PullToRefreshScrollView) findViewById(R.id.pull_refresh_list);
        // Only pull-down is enabled, but both callbacks call getData so either gesture triggers
        // the same reload.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                getData();
            }
        });
    }

    private void getPerformStatus() {
            // Without extras nothing is applied. Bundle.getInt returns 0 when the key is absent,
            // and 0 matches no case in setUpView.
            Bundle extras=getIntent().getExtras();
            if(extras!=null){
                authStatus=extras.getInt("authStatus");
                setUpView(authStatus);
            }
    }

     /**
      * Exactly one branch runs per code. Pending codes 2 and 5 show waiting text and make the
      * button pressed-looking, unclickable and INVISIBLE, which keeps its space in the layout.
      * Codes 3, 4 and 6 make it visible and clickable with the normal background, and only code 3
      * also relabels it. Code 7 finishes, and other values leave the views untouched.
      */
     void setUpView(int auth){
        if(auth==7){//学历认证成功，总认证成功
            finish();
        }else if(auth==6){//学历 认证失败
            l_tv_authStatus.setText("很遗憾！您提交的学历证明资料未能通过审核，您可以随时点击下面按钮重新提交认证资料。");
            l_bt_toComplete.setBackgroundResource(R.mipmap.m_next);
            l_bt_toComplete.setPressed(false);
            l_bt_toComplete.setClickable(true);
            l_bt_toComplete.setVisibility(View.VISIBLE);
        }else if(auth==5){//学历待审核
            l_tv_authStatus.setText("您提交的身份认证资源已进入到人工审核阶段，审核结果将通过APP及短信通知到您，请耐心等待");
            l_bt_toComplete.setBackgroundResource(R.mipmap.m_next_pressed);
            l_bt_toComplete.setPressed(true);
            l_bt_toComplete.setClickable(false);
            l_bt_toComplete.setVisibility(View.INVISIBLE);
        }else if(auth==4){//学历待填写
            l_tv_authStatus.setText("在您提交学历证明，经过真实音乐人身份验证后即可开启教学课程发布、音乐人圈等功能。");
            l_bt_toComplete.setBackgroundResource(R.mipmap.m_next);
            l_bt_toComplete.setPressed(false);
            l_bt_toComplete.setClickable(true);
            l_bt_toComplete.setVisibility(View.VISIBLE);
        }else if(auth==2){//身份认证待审核
            l_tv_authStatus.setText("您提交的身份认证资源已进入到人工审核阶段，审核结果将通过APP及短信通知到您，请耐心等待");
            l_bt_toComplete.setPressed(true);
            l_bt_toComplete.setBackgroundResource(R.mipmap.m_next_pressed);
            l_bt_toComplete.setClickable(false);
            l_bt_toComplete.setVisibility(View.INVISIBLE);
        }else if(auth==3){//身份认证失败
            l_tv_authStatus.setText("很遗憾,您提交的身份认证未能通过，您可以随时点击下面按钮重新提交认证资料。");
            l_bt_toComplete.setBackgroundResource(R.mipmap.m_next);
            l_bt_toComplete.setText("继续提交");
            l_bt_toComplete.setPressed(false);
            l_bt_toComplete.setClickable(true);
            l_bt_toComplete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // With login type 1, the musician main screen is opened before the default back handling
        // closes this activity.
        if(softApplication.getLoginType()==1){

            UIManager.turnToAct(this, MainActivity_Musician.class);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.l_bt_toBack:
                if(softApplication.getLoginType()==1){

                    UIManager.turnToAct(this, MainActivity_Musician.class);
                    // Posted after starting the main screen, carrying 34 to any subscriber of
                    // JpushTurnEvent.
                    EventBus.getDefault().post(new JpushTurnEvent(34));
                }
                finish();
                break;
            case R.id.l_bt_toComplete:
                Bundle b=new Bundle();
                // The registration info screen receives "from" set to 1088, and this screen closes
                // so it is not left behind.
                b.putInt("from",1088);

                UIManager.turnToAct(getActivity(), M_Regist3_FirstinfoActivity.class,b);
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    void getData() {
        // When isLoginOK_M is false, no request or progress dialog is started.
        if(isLoginOK_M()){
            showProgressDialog();
            UserInfo u=softApplication.getUserInfo();
            Request request= RequestMaker.getInstance().getLoginRequest_RefreshUserInfo(u.id);
            getNetWorkDate(request, new SubBaseParser<>(UserResponse.class), new OnCompleteListener<UserResponse>(this){
                @Override
                public void onSuccessed(UserResponse result, String resultString) {
                    dismissProgressDialog();
                    // Every outcome, whether success, code error or post failure, dismisses the
                    // dialog and ends the pull indicator, so the spinner never stays visible.
                    pullToRefreshScrollView.onRefreshComplete();
                    if(result!=null){
                        saveInfo(result,resultString);
                        // The response's info field is the status code; it is kept in the field
                        // and immediately rendered.
                        authStatus=result.info;
                        setUpView(result.info);
                    }
                }
                @Override
                public void onCodeError(UserResponse result) {
                    dismissProgressDialog();
                    pullToRefreshScrollView.onRefreshComplete();
                    super.onCodeError(result);
                }

                @Override
                public void onPostFail() {
                    super.onPostFail();
                    dismissProgressDialog();
                    pullToRefreshScrollView.onRefreshComplete();
                }
            });
        }
    }

    private void saveInfo(UserResponse result,String resultString) {

        // Stores the raw response string, then the in-memory user, token and auth status in the
        // shared application object, so other screens read the refreshed state.
        SoftApplication.softApplication.saveUserInfo(resultString);
        SoftApplication.softApplication.setUserInfo(result.user);
        SoftApplication.softApplication.setToken(result.token);
        SoftApplication.softApplication.setAuthStatus(result.info);

    }
}
