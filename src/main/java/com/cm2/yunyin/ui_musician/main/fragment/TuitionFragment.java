/*
 * Runs the musician teaching tab, where a two-item selection bar switches between a course child
 * fragment and a student child fragment. Both are added hidden once, then shown one at a time. An
 * authentication panel sits above them; its text and button are picked from an auth status number,
 * read from the application on resume or fetched over the network on pull-to-refresh. Unread dots
 * on the two tab titles come from shared preferences and are re-checked when an EventBus event
 * with info 0 arrives. The fragment registers with the bus in setContentLayout and unregisters in
 * onDestroy.
 */
package com.cm2.yunyin.ui_musician.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.impl.OnItemChangedListener;
import com.cm2.yunyin.login.activity.M_Regist3_FirstinfoActivity;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.course.fragment.CourseFragment;
import com.cm2.yunyin.ui_musician.message.activity.MessageActivity;
import com.cm2.yunyin.ui_musician.serchresult.activity.SerchActivity;
import com.cm2.yunyin.ui_musician.student.fragment.StudentFragment;
import com.cm2.yunyin.widget.SelectionBar;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 教学fragment
 */
public class TuitionFragment extends BaseFragment implements OnItemChangedListener, View.OnClickListener {

    /**
     * Cast from getActivity() in setContentLayout. It is used for the login checks and as the
     * context of the network listener, so it must be set before any click or refresh.
     */
    BaseActivity activity;

    TextView title_dot_0, title_dot_1;
    ImageView v_title_camara;
    ImageView v_title_msg;
    ImageView v_title_left;

    SelectionBar v_selectionBar;
    /**
     * The order must match the selection bar labels: index 0 is the course fragment and index 1 is
     * the student fragment. Positions from onItemChecked index straight into this list.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private TitleBar mTitleBar;
    private Button l_bt_toComplete;
    private TextView l_tv_authStatus;
    LinearLayout tuition_ll_status;

    PullToRefreshScrollView tuition_scrollview;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.m_tuition);
        activity = (BaseActivity) getActivity();

        // Pairs with the unregister in onDestroy. Without that call, the bus would keep delivering
        // dot events to a destroyed fragment whose views are gone.
        EventBus.getDefault().register(this);

    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(M_CheckDotDataAndShowDotEvent event) {
        switch (event.info) {
            case 0:
                checkDot();
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View v) {
        v_selectionBar = (SelectionBar) v.findViewById(R.id.v_title_selectionBar);
        title_dot_0 = (TextView) v.findViewById(R.id.title_dot_0);
        title_dot_1 = (TextView) v.findViewById(R.id.title_dot_1);

        v_title_camara = (ImageView) v.findViewById(R.id.v_title_camara);
        v_title_msg = (ImageView) v.findViewById(R.id.v_title_msg);
        v_title_left = (ImageView) v.findViewById(R.id.v_title_left);
        v_title_msg.setImageResource(R.mipmap.m_titlebar_message);
        v_title_left.setImageResource(R.mipmap.m_titlebar_search_icon);
        // The labels and the two fragments added next share one order. addFragments must run
        // before any selection, because changeFragment can only show fragments already added to
        // the child manager.
        v_selectionBar.setTvItems(new String[]{"课程", "学生"});
        fragments.add(new CourseFragment());
        fragments.add(new StudentFragment());
        addFragments();
        v_selectionBar.setOnItemChangedListener(this);
        v_selectionBar.setItemChecked(0);
        v_title_camara.setOnClickListener(this);
        v_title_msg.setOnClickListener(this);
        v_title_left.setOnClickListener(this);


        mTitleBar = (TitleBar) v.findViewById(R.id.mTitleBar);
        l_bt_toComplete = (Button) v.findViewById(R.id.l_bt_toComplete);
        l_tv_authStatus = (TextView) v.findViewById(R.id.l_tv_authStatus);

        l_bt_toComplete.setOnClickListener(this);
        mTitleBar.setTitle("认证中心");
        mTitleBar.setBack(false);
        tuition_ll_status = (LinearLayout) v.findViewById(R.id.tuition_ll_status);
        tuition_scrollview = (PullToRefreshScrollView) v.findViewById(R.id.tuition_scrollview);
        // Only pull-down is enabled, yet both refresh callbacks call getStatusData, so either
        // gesture re-fetches the auth status.
        tuition_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        tuition_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                getStatusData();

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                getStatusData();
            }

        });
        // Sets the initial dot state from preferences once the views are bound.
        checkDot();
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    /**
     * Starts at -1 so the first selection of any tab always swaps fragments. Selecting the tab
     * that is already shown only clears its dot; the fragment transaction is skipped.
     */
    int lastposition = -1;

    @Override
    public boolean onItemChecked(int position) {
        switch (position) {
            case 0:
                title_dot_0.setVisibility(View.GONE);
                SharedPrefHelper_musican_unread_dot.getInstance().setShowYYKCDot(false);
                EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 3));

                break;
            case 1:
                title_dot_1.setVisibility(View.GONE);
                SharedPrefHelper_musican_unread_dot.getInstance().setShowXFDot(false);
                EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 3));
                break;

            default:
                break;
        }
        if (lastposition != position) {
            lastposition = position;
            changeFragment(position);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l_bt_toComplete:
                Bundle bundle = new Bundle();
                // The "from" value tells the registration info activity where it was opened from.
                bundle.putInt("from", 1088);
                UIManager.turnToAct(getActivity(), M_Regist3_FirstinfoActivity.class, bundle);
                break;
            case R.id.v_title_left:
                goToSerchActivity();
                break;
            case R.id.v_title_msg:
                goToMessageActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the auth panel on every resume, so a status saved elsewhere, for example by a
        // refresh on another screen, shows up here.
        refreshStatus();
        // The flag is shared through Constants: 0 means no request, 1 selects the course tab, and
        // any other nonzero value selects the student tab. It is reset to 0 so the jump happens
        // only once.
        if (Constants.JpushTurnToStu_Cou != 0) {
            if (Constants.JpushTurnToStu_Cou == 1) {
                v_selectionBar.setItemChecked(0);
            } else {
                v_selectionBar.setItemChecked(1);
            }
            Constants.JpushTurnToStu_Cou = 0;
        }
    }

    /**
     * The child manager may already hold fragments under the same tags, such as "tuition_tab_0",
     * after recreation. Removing them first keeps two copies from stacking in the same container.
     * The new instances are then added hidden and tagged by index.
     */
    void addFragments() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            Fragment restored = fm.findFragmentByTag("tuition_tab_" + i);
            if (restored != null) ft.remove(restored);
            ft.add(R.id.m_frameLayout, fragment, "tuition_tab_" + i).hide(fragment);
        }
        ft.commit();
    }

    /**
     * Hides every tab, then shows the chosen one, so at most one is visible. position must be 0 or
     * 1, or get throws.
     */
    private void changeFragment(int position) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.hide(fragment);
        }
        ft.show(fragments.get(position));
        ft.commit();
    }

    void goToMessageActivity() {
        // When the login check fails, no activity is started here.
        if (activity.isLoginOK_M()) {// 已登陆且登陆成功
            Intent it = new Intent(getActivity(), MessageActivity.class);
            startActivity(it);
        }
    }

    void goToSerchActivity() {
        Intent it = new Intent(getActivity(), SerchActivity.class);
        startActivity(it);
    }

    public void refreshStatus() {
        // A null user info is treated as status 4, the unverified prompt. Otherwise the status
        // comes from the stored user response. Any exception, such as a missing response, is
        // swallowed and leaves the panel as it was.
        if (softApplication != null) {
            if (softApplication.getUserInfo() == null) {
                setUpView(4);
            } else {
                try {
                    int status = softApplication.getUserResponse().info;

                    setUpView(status);
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Shows or hides the authentication status panel for the given auth status.
     */
    void setUpView(int auth) {
        // Status 7 hides the panel. Statuses 6, 4 and 3 show an enabled, visible button; 5 and 2
        // show a waiting message with a pressed, unclickable, invisible button. Any other value
        // shows the panel but leaves its last text and button untouched. Only status 3 sets the
        // button text, and later calls never reset it.
        if (auth == 7) {// 音乐人
            tuition_ll_status.setVisibility(View.GONE);
        } else {
            tuition_ll_status.setVisibility(View.VISIBLE);

            if (auth == 6) {
                l_tv_authStatus.setText("很遗憾！您提交的学历证明资料未能通过审核，您可以随时点击下面按钮"
                        + "重新提交认证资料。");
                l_bt_toComplete.setBackgroundResource(R.mipmap.m_next);
                l_bt_toComplete.setPressed(false);
                l_bt_toComplete.setClickable(true);
                l_bt_toComplete.setVisibility(View.VISIBLE);
            } else if (auth == 5) {
                l_tv_authStatus.setText("您提交的身份认证资源已进入到人工审核阶段，审核结果将通过APP及短信通知到您，请耐心等待");

                l_bt_toComplete.setBackgroundResource(R.mipmap.m_next_pressed);
                l_bt_toComplete.setPressed(true);
                l_bt_toComplete.setClickable(false);
                l_bt_toComplete.setVisibility(View.INVISIBLE);

            } else if (auth == 4) {// 未认证,显示进行中的提示文字

                l_tv_authStatus.setText("在您提交学历证明，经过真实音乐人身份验证后即可开启教学课程发布、音乐人圈等功能。");
                l_bt_toComplete.setBackgroundResource(R.mipmap.m_next);
                l_bt_toComplete.setPressed(false);
                l_bt_toComplete.setClickable(true);
                l_bt_toComplete.setVisibility(View.VISIBLE);

            } else if (auth == 2) {// 审核中
                l_tv_authStatus.setText("您提交的身份认证资源已进入到人工审核阶段，审核结果将通过APP及短信通知到您，请耐心等待");
                l_bt_toComplete.setPressed(true);
                l_bt_toComplete.setBackgroundResource(R.mipmap.m_next_pressed);
                l_bt_toComplete.setClickable(false);
                l_bt_toComplete.setVisibility(View.INVISIBLE);
            } else if (auth == 3) {// 失败
                l_tv_authStatus.setText("很遗憾,您提交的身份认证未能通过，您可以随时点击下面按钮" + "重新提交认证资料。");
                l_bt_toComplete.setBackgroundResource(R.mipmap.m_next);
                l_bt_toComplete.setText("继续提交");
                l_bt_toComplete.setPressed(false);
                l_bt_toComplete.setClickable(true);
                l_bt_toComplete.setVisibility(View.VISIBLE);
            }
        }
    }

    void getStatusData() {
        // If the user is not logged in, only the refresh animation is stopped, so the spinner does
        // not hang. Otherwise the user info is requested by the current user's id.
        if (activity.isLoginOK_M()) {
            showProgressDialog();
            UserInfo userInfo = softApplication.getUserInfo();
            final Request request = RequestMaker.getInstance().getLoginRequest_RefreshUserInfo(userInfo.id);

            getNetWorkDate(request, new SubBaseParser<UserResponse>(UserResponse.class),
                    new OnCompleteListener<UserResponse>(activity) {
                        @Override
                        public void onSuccessed(UserResponse result,
                                                String resultString) {
                            // All three outcomes dismiss the dialog and end the pull-to-refresh,
                            // so none of them leaves the UI waiting.
                            dismissProgressDialog();
                            tuition_scrollview.onRefreshComplete();
                            // A null result leaves the panel and the stored data unchanged. A
                            // non-null result is saved before setUpView, so a later refreshStatus
                            // reads the same status.
                            if (result != null) {
                                saveInfo(result, resultString);
                                setUpView(result.info);
                            }
                        }

                        @Override
                        public void onCodeError(UserResponse result) {
                            dismissProgressDialog();
                            tuition_scrollview.onRefreshComplete();
                            super.onCodeError(result);
                        }

                        @Override
                        public void onPostFail() {
                            super.onPostFail();
                            dismissProgressDialog();
                            tuition_scrollview.onRefreshComplete();
                        }
                    });
        } else {
            tuition_scrollview.onRefreshComplete();
        }
    }

    private void saveInfo(UserResponse result, String resultString) {
        // Keeps the raw response string and the parsed user, token and auth status in the
        // application. getUserInfo, used by refreshStatus and the next refresh, then returns this
        // data.
        SoftApplication.softApplication.saveUserInfo(resultString);

        SoftApplication.softApplication.setUserInfo(result.user);
        SoftApplication.softApplication.setToken(result.token);
        SoftApplication.softApplication.setAuthStatus(result.info);
    }

    void checkDot() {
        // Each dot is visible only when the login-and-auth check passes and its own preference
        // flag is set. Otherwise it is GONE, so logging out or losing authentication hides both
        // dots on the next check.
        if (softApplication.isLoginAndAuthOk_No_turn()
                && SharedPrefHelper_musican_unread_dot.getInstance()
                .getShowYYKCDot()) {
            title_dot_0.setVisibility(View.VISIBLE);
        } else {
            title_dot_0.setVisibility(View.GONE);
        }

        if (softApplication.isLoginAndAuthOk_No_turn()
                && SharedPrefHelper_musican_unread_dot.getInstance()
                .getShowXFDot()) {
            title_dot_1.setVisibility(View.VISIBLE);
        } else {
            title_dot_1.setVisibility(View.GONE);
        }
    }

}
