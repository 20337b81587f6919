/*
 * Shows a student's profile page. It reads the target user and the starting tab from the launch
 * intent, fetches the profile over the network and fills the header views when the response
 * arrives. Three tabs swap lazily created fragments into one container, and the chosen fragment
 * becomes the refresh listener of the shared pull-to-refresh view it was built with. Scroll
 * offsets from that view decide where the tab strip sits, which name label shows and whether the
 * write-mood button appears. Results from child screens either restart the page with the same
 * extras or make the mood fragment reload.
 */
package com.cm2.yunyin.ui_user.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_user.main.bean.StudentHomePageResponse;
import com.cm2.yunyin.ui_user.main.draggridview.PullToRefreshView;
import com.cm2.yunyin.ui_user.main.fragment.LearnMoodFrg;
import com.cm2.yunyin.ui_user.main.fragment.LearnProgressFrg;
import com.cm2.yunyin.ui_user.main.fragment.MyTeacherFrg;
import com.cm2.yunyin.ui_user.main.fragment.StudentFragment;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 学生主页
 */

public class StudentHomepageAct extends BaseActivity {
    private static final String SHARE_URL = "/wechar/toStudentSingle?studentId=";
    private M_SharePopup mSharePopup;
    /**
     * Built in setContentLayout from the server address; the share action falls back to it when
     * the student has no head icon.
     */
    private String mDefaultIco;

    /**
     * Two hosts for the single TabLayout, which the scroll listener moves between them; the
     * visibility of mLayoutStatic also records which host holds it now.
     */
    private FrameLayout mLayoutStatic, mLayoutMove;

    //学生个人信息
    private ImageView mStudentHead;
    private ImageView mStudentSex;
    private TextView mStudentName;
    /**
     * Stays null until the profile request succeeds, so the share button does nothing before then.
     */
    private StudentHomePageResponse.StudentIndexBean mStudentData;
    private TextView mTitleName;
    private TextView mLearnedTime;
    private TextView mLearnedAmount;
    private TextView mMusicalAmount;
    private Button mWriteMode;
    private String mUserId;
    /**
     * 0 marks the user's own page; it picks the requested id, the third tab's label and whether
     * the write-mood button may show.
     */
    private int mHomeType;

    private PullToRefreshView mRefresh;

    private LearnMoodFrg mMoodFragment;
    private LearnProgressFrg mProgressFragment;
    private MyTeacherFrg mTeacherFragment;
    private FragmentManager mFragmentManager;
    /**
     * Kept as a string: "1" opens the second tab, "2" the third, and any other value, null
     * included, opens the first.
     */
    private String mPage;
    private TabLayout mTablayout;
    /**
     * The fragment now shown, compared by identity with mMoodFragment to decide the write-mood
     * button.
     */
    private StudentFragment mFragment = null;
    public boolean mWriteModeVisibility = false;

    @Override
    public void setContentLayout() {
        // A missing "isMyHome" extra defaults to 0, so the page is then treated as the user's own.
        mDefaultIco = softApplication.getAppInfo().serverAddress + "/upload/deficon.png";
        mUserId = getIntent().getStringExtra("userId");
        mHomeType = getIntent().getIntExtra("isMyHome", 0);//0:我的主页

        mPage = getIntent().getStringExtra("page");
        setContentView(R.layout.act_student_homepage);
    }

    /**
     * The page number is turned into a string so it matches the string compares in setupViewPager;
     * for example page 2 becomes "2" and opens the teacher tab.
     */
    public static Intent createIntent(Context context, String userId, int isMyHome, int page) {
        Intent intent = new Intent(context, StudentHomepageAct.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isMyHome", isMyHome);
        intent.putExtra("page", page + "");
        return intent;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        findViewById(R.id.iv_student_home_share).setOnClickListener(this);
        findViewById(R.id.iv_student_home_back).setOnClickListener(this);
        mWriteMode = (Button) findViewById(R.id.rl_student_home_circle_write_mood);
        mWriteMode.setOnClickListener(this);
        mStudentHead = (ImageView) findViewById(R.id.civ_student_home_avatar);
        mStudentSex = (ImageView) findViewById(R.id.civ_student_home_avatar_sex);
        mStudentName = (TextView) findViewById(R.id.tv_student_home_name);
        mTitleName = (TextView) findViewById(R.id.tv_student_head_username);
        mLearnedTime = (TextView) findViewById(R.id.tv_student_home_learnedTime);
        mLearnedAmount = (TextView) findViewById(R.id.tv_student_home_learnedAmount);
        mMusicalAmount = (TextView) findViewById(R.id.tv_student_home_musicalAmount);
        mLayoutStatic = (FrameLayout) findViewById(R.id.layout_tablayout_static);
        mLayoutMove = (FrameLayout) findViewById(R.id.layout_tablayout_move);
        mTablayout = (TabLayout) findViewById(R.id.tablayout_student_home);
        mRefresh = (PullToRefreshView) findViewById(R.id.review_refresh);
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.setOnScrollChangeListener(onScrollChangeListener);

        mFragmentManager = getSupportFragmentManager();

        // The request is started before the tabs are built; the header is filled later, when the
        // response comes back.
        getData();

        setupViewPager();
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The activity handles the event first, then the mood fragment sees every event once it
        // exists, whether or not the event was consumed; the activity's own result is returned.
        boolean b = super.dispatchTouchEvent(ev);
        if (null != mMoodFragment) {
            mMoodFragment.onTouchEvent(ev);
        }
        return b;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts this screen with the same three extras and finishes the current one. mPage is
        // already a string here, so the new instance reads it back with getStringExtra unchanged.
        if (20010 == requestCode) {
            // 重新打开本页面以刷新
            Intent intent = new Intent(getActivity(), StudentHomepageAct.class);
            intent.putExtra("userId", mUserId);
            intent.putExtra("isMyHome", mHomeType);
            intent.putExtra("page", mPage);
            startActivity(intent);
            finish();
        } else if (30030 == requestCode) {//发表心情
            //刷新心情界面
            mMoodFragment.onPullDownToRefresh(null);
        }
    }

    /**
     * 初始化标签页
     */
    private void setupViewPager() {
        // Tabs are added in this order so that positions 0, 1 and 2 match the cases in
        // tabLayoutSelected.
        TabLayout.Tab tab0 = mTablayout.newTab().setText("\u5b66\u4e60\u5fc3\u60c5");
        TabLayout.Tab tab1 = mTablayout.newTab().setText("\u5b66\u4e60\u5386\u7a0b");
        TabLayout.Tab tab2 = mTablayout.newTab().setText(mHomeType == 0 ? "\u6211\u7684\u8001\u5e08" : "TA\u7684\u8001\u5e08");

        mTablayout.addTab(tab0);
        mTablayout.addTab(tab1);
        mTablayout.addTab(tab2);

        // The explicit tabLayoutSelected calls below make sure content is shown even when select()
        // fires no onTabSelected. This happens for the first tab, which addTab already selected.
        mTablayout.addOnTabSelectedListener(onTabSelectedListener);
        if ("1".equals(mPage)) {//学习历程
            tab1.select();
            tabLayoutSelected(tab1.getPosition());
        } else if ("2".equals(mPage)) {//老师
            tab2.select();
            tabLayoutSelected(tab2.getPosition());
        } else {//默认第一个
            tab0.select();
            tabLayoutSelected(tab0.getPosition());
        }

    }

    public int dpToPx(int dp) {
        // Converts using the screen density, and the cast truncates; for example 160 dp at density
        // 2.0 gives 320 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Fragments are created once per tab and then reused, so switching back keeps the same
     * instance. An unknown position returns before anything is replaced.
     */
    public void tabLayoutSelected(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        switch (position) {
            case 0:
                if (mMoodFragment == null) {
                    mMoodFragment = new LearnMoodFrg(mHomeType, mUserId, mRefresh);
                }
                mFragment = mMoodFragment;
                break;
            case 1:
                if (mProgressFragment == null) {
                    mProgressFragment = new LearnProgressFrg(mUserId, mRefresh);
                }
                mFragment = mProgressFragment;
                break;
            case 2:
                if (mTeacherFragment == null) {
                    mTeacherFragment = new MyTeacherFrg(mHomeType, mUserId, mRefresh);
                }
                mFragment = mTeacherFragment;
                break;
            default:
                return;
        }
        // The new fragment takes over pull-to-refresh callbacks from the previous one.
        mRefresh.setOnRefreshListener(mFragment);
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        transaction.replace(R.id.frame_student_home, mFragment);
        transaction.commit();
        // 更新界面
        onScrollChangeListener.scrollTo(0, mRefresh.getRefreshableView().getScrollY());
        showMWriteMode();
    }

    private void showMWriteMode() {
        // Requires all three: scrolled past the 270 dp mark, the user's own page, and the mood tab
        // showing.
        if (mWriteModeVisibility && mHomeType == 0 && mFragment == mMoodFragment) {
            mWriteMode.setVisibility(View.VISIBLE);
        } else {
            mWriteMode.setVisibility(View.GONE);
        }
    }

    PullToRefreshView.ScrollChangeListener onScrollChangeListener = new PullToRefreshView.ScrollChangeListener() {
        @Override
        public void scrollTo(int l, int t) {
            // Past 160 dp the tab strip is pinned in the static host. At density 3.0 the mark is
            // 480 px, so t = 500 pins it and t = 400 returns it to the moving host. The visibility
            // checks keep it from being added twice, and it is removed first because a view that
            // already has a parent cannot be added to another.
            if (0 > dpToPx(160) - t) {
                if (View.GONE == mLayoutStatic.getVisibility()) {
                    mLayoutMove.removeView(mTablayout);
                    mLayoutStatic.addView(mTablayout);
                    mLayoutStatic.setVisibility(View.VISIBLE);
                }
            } else {
                if (mLayoutStatic.getVisibility() == View.VISIBLE) {
                    mLayoutStatic.removeView(mTablayout);
                    mLayoutMove.addView(mTablayout);
                    mLayoutStatic.setVisibility(View.GONE);
                }
            }

            // Past 94 dp the compact title name shows. The large name becomes INVISIBLE rather
            // than GONE, so it keeps its space in the layout.
            if (dpToPx(94) - t < 0) {
                if (View.GONE == mTitleName.getVisibility()) {
                    mTitleName.setVisibility(View.VISIBLE);
                    mStudentName.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mTitleName.getVisibility() == View.VISIBLE) {
                    mTitleName.setVisibility(View.GONE);
                    mStudentName.setVisibility(View.VISIBLE);
                }
            }

            // The flag changes only when the 270 dp mark is crossed, and showMWriteMode runs only
            // on that change.
            if (dpToPx(270) - t < 0) {
                if (!mWriteModeVisibility) {
                    mWriteModeVisibility = true;
                    showMWriteMode();
                }
            } else {
                if (mWriteModeVisibility) {
                    mWriteModeVisibility = false;
                    showMWriteMode();
                }
            }
        }
    };

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tabLayoutSelected(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_student_home_back:
                finish();
                break;
            case R.id.iv_student_home_share://分享
                // Sharing is possible only after the profile has loaded. It sends the name, the
                // student's id in the link, the learned days and the head icon or the default one.
                if (mStudentData != null) {
                    showsharePop(
                            "\u4e91\u97f3\u5b66\u5458:" + mStudentData.getName(),
                            "https://www.share-host.example/yunyinbm/wechar/toStudentSingle?studentId=" + mStudentData.getId(),
                            "\u5df2\u8fde\u7eed\u5728\u4e91\u97f3\u5b66\u4e60" + (mStudentData.getlearnedDay()) + "\u5929",
                            (mStudentData.getHeadIco() != null ? mStudentData.getHeadIco() : mDefaultIco)
                    );
                }
                break;

            case R.id.rl_student_home_circle_write_mood://发表心情
                Intent intent = new Intent(getActivity(), IssueMoodAct.class);
                // Request code 30030 makes onActivityResult refresh the mood tab when the mood
                // screen returns.
                getActivity().startActivityForResult(intent, 30030);
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void getData() {
        showProgressDialog();
        // On the user's own page the id comes from the logged-in user and mUserId is ignored.
        String userId = mHomeType == 0 ? softApplication.getUserInfo().id : mUserId;
        getNetWorkDate(RequestMaker.getInstance().obtainStudentHome(userId),
                new OnGsonCompleteListener<StudentHomePageResponse>(this) {
                    @Override
                    public void onSuccessed(StudentHomePageResponse response, String toastMessage) {
                        // The header is filled and the progress dialog closed only when the
                        // response carries the student index.
                        if (null != response.getStudentIndex()) {
                            showStudentInfo(response.getStudentIndex());
                            dismissProgressDialog();
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void showStudentInfo(StudentHomePageResponse.StudentIndexBean studentIndex) {
        mStudentData = studentIndex;
        mStudentName.setText(studentIndex.getName()); // 学生姓名
        mTitleName.setText(studentIndex.getName());
        mLearnedAmount.setText("\u5b8c\u6210\u8bfe\u65f6" + studentIndex.getLearnedAmount() + "\u8282"); // 学习课时
        // Shows the month count, except that a count below 1 with at least one lesson done shows
        // 1. For example, 0 months and 3 lessons shows 1; 0 months and 0 lessons shows 0.
        mLearnedTime.setText("\u8fde\u7eed\u5b66\u4e60" + ((1 <= studentIndex.getLearnedTime() || studentIndex.getLearnedAmount() <= 0) ? studentIndex.getLearnedTime() : 1) + "\u4e2a\u6708"); // 学习时间
        mMusicalAmount.setText("\u5b66\u4e60\u79d1\u76ee" + studentIndex.getMusicalAmount() + "\u95e8");
        GlideUtil.loadAvatorImage(getActivity(), studentIndex.getHeadIco(), mStudentHead);

        String sex = studentIndex.getSex();
        // "1" and "2" pick the male and female drawables; any other value, null included, takes
        // the else branch.
        if ("1".equals(sex)) {
            mStudentSex.setImageResource(R.drawable.male_selected);
        } else if ("2".equals(sex)) {
            mStudentSex.setImageResource(R.drawable.female_selected);
        } else {
            mStudentSex.setImageResource(-1);
        }
    }

    /**
     * 弹出分享框
     */
    private void showsharePop(final String title, final String url, final String content, final String imageUrl) {
        // The popup is created on the first share and reused after that. Choosing a platform
        // closes it and passes the platform id to ShareManager_Utils along with the share fields.
        if (mSharePopup == null) {
            mSharePopup = new M_SharePopup(this, new M_SharePopup.onOperatioListener() {
                @Override
                public void onOperation(int PlatformID) {
                    mSharePopup.dismiss();
                    ShareManager_Utils share = new ShareManager_Utils(StudentHomepageAct.this, title, url, content, imageUrl, "");
                    share.doShare(PlatformID);
                }
            });
        }
        mSharePopup.showView();
    }
}
