/*
 * Builds the home screen for teachers, students and signed-out users: it shows the banner, four
 * rows of recommended teachers, featured document titles and entry tiles, sets which tiles are
 * visible by identity and education status, and sends taps to other screens. A city comes from the
 * cached BDLocation, or else from an IP lookup on a worker thread. That city drives the banner,
 * the recommended-teacher request and the two teacher-count requests. The search object mSearch
 * carries the chosen coordinates and address list. It is rebuilt from location results and from
 * the address picker's result, then cloned into mSearchTearcher and posted through EventBus to the
 * find screen. setContentLayout must run before initView, which reads mLocation and calls
 * initData; onResume then refreshes visibility, banner and teacher rows, gated by the isBanner and
 * isTeacherRes flags.
 */
package com.cm2.yunyin.ui_musician.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cm2.yunyin.R;
import com.cm2.yunyin.bean.TeacherAmount;
import com.cm2.yunyin.event.UpdateFindEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.HomeTeacher;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.GPSTransFormmationUtils;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.activity.RegistOneActivity;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.login_regist.Event_Login;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.GetVipActivity;
import com.cm2.yunyin.service.LocationService;
import com.cm2.yunyin.ui_authentic.AuthenticActivity;
import com.cm2.yunyin.ui_index.activity.SelClassAddressActivity;
import com.cm2.yunyin.ui_index.adpater.MyDocListAdapter;
import com.cm2.yunyin.ui_index.adpater.TeacherHomeAdpater;
import com.cm2.yunyin.ui_index.bean.HomeBannerResponse;
import com.cm2.yunyin.ui_index.bean.HomeDocResponse;
import com.cm2.yunyin.ui_index.interfaces.HomeClickMoreToFindInterface;
import com.cm2.yunyin.ui_index.utils.GpsIsOpenUtils;
import com.cm2.yunyin.ui_index.utils.SharedUtil;
import com.cm2.yunyin.ui_index.view.MyListView;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EBannerModule;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.circlegroup.view.CloudMusicBanner;
import com.cm2.yunyin.ui_musician.main.bean.AutoVerticalViewDataData;
import com.cm2.yunyin.ui_musician.main.bean.YunYinInfoBean;
import com.cm2.yunyin.ui_musician.main.util.IpUtil;
import com.cm2.yunyin.ui_musician.serchresult.activity.SerchActivity;
import com.cm2.yunyin.ui_musician.view.AutoVerticalViewView;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_teacher_main.bean.TeacherDetailBean;
import com.cm2.yunyin.ui_wise_answer.activity.WiseAnswerActivity;
import com.cm2.yunyin.ui_wise_answer.bean.QAddress;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;
import com.cm2.yunyin.widget.popup.M_SharePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The host activity must implement HomeClickMoreToFindInterface, because newInstance casts it and
 * stores it in a static field that every instance of the fragment uses.
 */
public class TeacherHomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TeacherHomeFragment";
    private View v;
    private CloudMusicBanner mBanner;
    private AutoVerticalViewView autoVerticalViewView;
    /**
     * Cleared by onStop and by taps that leave for another screen; onResume reads it to decide
     * whether to reload the banner or the teacher rows, then sets it back to true.
     */
    private boolean isBanner = true;
    /**
     * Companion to isBanner for the recommended-teacher rows; cleared on stop and on teacher-item
     * taps, and restored to true at the end of onResume.
     */
    private boolean isTeacherRes = true;
    /**
     * Starts at 0 and is not reassigned in this class, so the teacherNum >= 0 check in onClick
     * holds.
     */
    private int teacherNum = 0;
    private ImageView iv_home_card_photography_imageView, iv_gif_home_zx_imageView, iv_home_search_ImageView,
            nav_money_img, iv_home_card_plan_imageView, iv_home_card_recommend_imageView,
            iv_home_teacherList_cwTeacher, iv_home_teacherList_rzTeacher, teacher_home_questionnaire, iv_home_teacher_zx;
    /**
     * Trend entries for the vertical scroller; replaced by the server list each time
     * yunyinTrendList succeeds.
     */
    private List<AutoVerticalViewDataData> data = new ArrayList<>();
    private LinearLayout ll_home_my_ts;
    private TextView tv_pub_title_notic_unreadInfoNum;
    /**
     * city is the city name passed to banner and teacher requests; ipCity is filled from the IP
     * lookup on a worker thread.
     */
    String loginType, city, ipCity;
    /**
     * Read from the "type" argument: "1" means student, "0" means signed-in teacher, and anything
     * else is handled as signed out by initView; onResume overwrites it from the stored user's
     * identity.
     */
    public String intentType;
    private RelativeLayout rl_Questionnaire_parentLayout, rl_student_Controls_ShowAndHide_ParentLayout,
            rl_Notice_layout, rl_unreadMsg_layout;
    private View ll_home_getMore_parentLayout;
    private LinearLayout ll_home_parentLayout_blocking;
    private TextView tv_teacher_home_title_name, tv_student_title_address_value, tv_home_questionnaire_teacherCount,
            iv_stu_title_propmt_InfoMsg, tv_home_docTitle_One, tv_home_docTitle_Two, tv_home_docTitle_Three,
            tv_home_docTitle_Four;
    private RecyclerView rc_Featured_List_View1, rc_Featured_List_View2, rc_Featured_List_View3,
            rc_Featured_List_View4;
    private View ll_jszzrz, ll_ssgxdj, ll_xfaqkc, ll_sshptx;
    private ScrollView sl_homeScrollView;
    private MyListView lv_doc_ListView;
    /**
     * The four document title views in display order; index i receives the title of the i-th
     * featured document.
     */
    private List<TextView> tvList;
    private MyDocListAdapter myDocListAdapter;
    public LocationService locationService;
    /**
     * Static so newInstance can set it before the fragment exists; every instance uses the last
     * activity passed to newInstance.
     */
    static HomeClickMoreToFindInterface homeClickMoreToFindInterface;
    /**
     * Sent to the address picker as teacherNum; not assigned in this class, so it stays 0.
     */
    int num;
    /**
     * Snapshot of the application's user info, taken in initView for teachers and again in
     * onResume.
     */
    private UserInfo localUserInfo;
    private M_SharePopup sharePopup;
    /**
     * Last address passed to getProTeacherAmountInCityRequest, which may be null.
     */
    private QAddress mAddress;

    @Override
    public void setContentLayout(Bundle bundle) {
        // The application-wide location is copied here, before initView runs, so the address text
        // in initView and the branch choice in initLocation can see it.
        setContentView(R.layout.layout_pub_home_fragment);
        activity = (BaseActivity) getActivity();
        mLocation = SoftApplication.mLocation;
        city = SoftApplication.mLocation == null ? null : SoftApplication.mLocation.getCity();
        // Balanced by the unregister in onDestroy; without it the Event_Login subscriber below
        // gets no events.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // Replaces the default TeacherInfo with the one the application returns; initLocation
        // below writes coordinates and an address into it.
        mSearch = mApp.getSearchTeacher();
        initLocation();
        getInstanceData();
        getFeaturesDocListRequest();


    }

    public static TeacherHomeFragment newInstance(Activity mContext, String loginType, int type, String report) {
        // Throws ClassCastException if the activity does not implement the find interface.
        homeClickMoreToFindInterface = (HomeClickMoreToFindInterface) mContext;
        Bundle bundle = new Bundle();
        TeacherHomeFragment teacherHomeFragment = new TeacherHomeFragment();
        // The argument named type goes under "index" and report goes under "type"; getInstanceData
        // reads "type" back as intentType.
        bundle.putString("LoginType", loginType);
        bundle.putString("type", report);
        bundle.putInt("index", type);
        teacherHomeFragment.setArguments(bundle);
        return teacherHomeFragment;

    }

    /**
     * Set from the application copy in setContentLayout and overwritten by mListener; read by
     * initLocation, initView, onClick and the login event handler.
     */
    public BDLocation mLocation;
    /**
     * Takes one fix from locationService: caches latitude, longitude and city in shared
     * preferences, then unregisters itself and stops the service so no further fixes arrive.
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            mLocation = location;
            SharedUtil.setString(getActivity(), "lat", String.valueOf(location.getLatitude()));
            SharedUtil.setString(getActivity(), "lon", String.valueOf(location.getLongitude()));
            SharedUtil.setString(getActivity(), "city", location.getCity());

            if (null != locationService) {
                locationService.unregisterListener(mListener); //注销掉监听
                locationService.stop();
            }
        }
    };


    /**
     * Chooses the city source in three cases: a usable fix with a city, a usable fix without a
     * city, or no fix or a server error. Both fallback cases run the IP lookup on a new thread and
     * post back through showIpCity. The title and teacher rows below are set right away, so ipCity
     * may still be empty then and the default "北京市" is shown until showIpCity replaces it.
     */
    public void initLocation() {

        // A TypeServerError result is handled the same as having no location.
        if (null != mLocation && mLocation.getLocType() != BDLocation.TypeServerError) {// 百度定位返回

            // latlon[0] is used as latitude and latlon[1] as longitude for the converted pair.
            double[] latlon = GPSTransFormmationUtils.bd09_To_Gcj02(mLocation.getLatitude(), mLocation.getLongitude());
            if (null != mLocation.getCity()) {// 定位到市
                mBanner.loadBanner(mLocation.getCity(), EBannerModule.Index);
                mSearch.setUserCurrLatitude(latlon[0]);
                mSearch.setUserCurrLongitude(latlon[1]);
                // The search holds a single address: the list is cleared and replaced by a
                // QAddress whose city and city number are both the city name.
                mSearch.getAddress().clear();
                QAddress qad = new QAddress();
                qad.setCity(mLocation.getCity());
                qad.setCityNo(mLocation.getCity());
                // Requests the teacher counts for qad before qad is appended to mSearch's address
                // list.
                getProTeacherAmountInCityRequest(qad);
                mSearch.getAddress().add(qad);
            } else {// 网络
                // No city in the fix: the IP lookup and the follow-up requests run on a new
                // thread, and only showIpCity is posted back to the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String ip = IpUtil.getNetIp();
                        ipCity = IpUtil.Ip2Location(ip);
                        QAddress qad = new QAddress();
                        qad.setCity(ipCity);
                        qad.setCityNo(ipCity);
                        mSearch.getAddress().clear();
                        mSearch.getAddress().add(qad);
                        getProTeacherAmountInCityRequest(qad);
                        mBanner.loadBanner(ipCity, EBannerModule.Index);
                        showIpCity();
                    }
                }).start();
                // Shown at once, while the IP thread may still be running.
                Toast.makeText(mApp, "定位失败!", Toast.LENGTH_SHORT).show();
            }
        } else {// 网络
            // No usable fix: same IP fallback, but city is also set to the IP city so the later
            // banner and teacher requests in onResume use it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String ip = IpUtil.getNetIp();
                    ipCity = IpUtil.Ip2Location(ip);
                    city = ipCity;
                    QAddress qad = new QAddress();
                    qad.setCity(ipCity);
                    qad.setCityNo(ipCity);
                    mSearch.getAddress().clear();
                    mSearch.getAddress().add(qad);
                    getProTeacherAmountInCityRequest(qad);
                    mBanner.loadBanner(ipCity, EBannerModule.Index);
                    showIpCity();
                }
            }).start();
        }
        // Preference order: the fix's street with its city, then "北京市" when no IP city is known
        // yet, then the IP city.
        if (null != mLocation && mLocation.getCity() != null) {
            tv_student_title_address_value.setText(mLocation.getStreet());
            getRecommendTeacher(mLocation.getCity());
        } else if (TextUtils.isEmpty(ipCity)) {
            tv_student_title_address_value.setText("北京市");
            getRecommendTeacher("北京市");
        } else {
            tv_student_title_address_value.setText(ipCity);
            getRecommendTeacher(ipCity);
        }
    }

    private void showIpCity() {
        // Posting runs the view update on the handler's thread. The IP city is applied only when
        // it is non-empty and there is no fix with a city, so a real located city is not
        // overwritten.
        handler.post(() -> {
            if (!TextUtils.isEmpty(ipCity) && (mLocation == null || mLocation.getCity() == null)) {
                tv_student_title_address_value.setText(ipCity);
                getRecommendTeacher(ipCity);
            }
        });
    }

    public void getInstanceData() {

        // Reads back what newInstance stored; with no arguments both fields keep their current
        // values.
        Bundle instance = getArguments();
        if (instance != null) {
            loginType = instance.getString("LoginType");
            intentType = instance.getString("type");
            LogUtil.log("getInstanceData", "type:" + intentType);

        }
    }


    @Override
    public void initView(View v) {

        this.v = v;
        iv_home_search_ImageView = (ImageView) v.findViewById(R.id.iv_home_search_ImageView);
        iv_home_search_ImageView.setOnClickListener(view -> {
            // Leaving through search clears isBanner, so the next onResume skips the flag-gated
            // reloads.
            isBanner = false;
            startActivity(new Intent(getActivity(), SerchActivity.class));
        });
        mBanner = v.findViewById(R.id.cloud_music_banner);
        nav_money_img = (ImageView) v.findViewById(R.id.nav_money_img);
        ll_home_getMore_parentLayout = v.findViewById(R.id.ll_home_getMore_parentLayout);
        nav_money_img.setVisibility(View.GONE);


        iv_home_teacherList_cwTeacher = (ImageView) v.findViewById(R.id.iv_home_teacherList_cwTeacher);
        iv_home_teacherList_cwTeacher.setOnClickListener(this);
        iv_home_teacherList_cwTeacher.setVisibility(View.GONE);
        iv_home_teacherList_rzTeacher = (ImageView) v.findViewById(R.id.iv_home_teacherList_rzTeacher);
        iv_home_teacherList_rzTeacher.setVisibility(View.GONE);
        iv_home_teacherList_rzTeacher.setOnClickListener(this);
        iv_home_teacher_zx = (ImageView) v.findViewById(R.id.iv_home_teacher_zx);
        iv_home_teacher_zx.setVisibility(View.GONE);
        iv_home_teacher_zx.setOnClickListener(this);
        rl_Questionnaire_parentLayout = (RelativeLayout) v.findViewById(R.id.rl_Questionnaire_parentLayout);
        rl_Questionnaire_parentLayout.setOnClickListener(this);
        sl_homeScrollView = (ScrollView) v.findViewById(R.id.sl_homeScrollView);
        tv_teacher_home_title_name = (TextView) v.findViewById(R.id.tv_teacher_home_title_name);
        tv_student_title_address_value = (TextView) v.findViewById(R.id.tv_home_student_title_address_value);
        // With GPS reported on, the street is shown; otherwise only the city. "北京市" is the default
        // when no location was cached.
        if (mLocation != null) {
            if (GpsIsOpenUtils.isOpen(getActivity())) {
                tv_student_title_address_value.setText(mLocation.getStreet());
            } else {
                tv_student_title_address_value.setText(mLocation.getCity());

            }
        } else {
            tv_student_title_address_value.setText("北京市");
        }
        iv_stu_title_propmt_InfoMsg = (TextView) v.findViewById(R.id.iv_stu_title_propmt_InfoMsg);
        iv_stu_title_propmt_InfoMsg.setOnClickListener(this);
        rl_student_Controls_ShowAndHide_ParentLayout = (RelativeLayout) v.findViewById(R.id.rl_student_Controls_ShowAndHide_ParentLayout);
        rl_student_Controls_ShowAndHide_ParentLayout.setOnClickListener(this);

        //区分是学生 老师 以及未登陆状态
        if ("1".equals(intentType)) {
            /** 学生状态**/
            rl_student_Controls_ShowAndHide_ParentLayout.setVisibility(View.VISIBLE);
            // Students see the address selector and the answer entry, and the "get more" block is
            // hidden.
            iv_home_teacher_zx.setVisibility(View.VISIBLE);
            ll_home_getMore_parentLayout.setVisibility(View.GONE);
        } else if ("0".equals(intentType)) {
            //老师已登陆
            tv_teacher_home_title_name.setVisibility(View.VISIBLE);
            ll_home_getMore_parentLayout.setVisibility(View.VISIBLE);
            tv_teacher_home_title_name.setText("首页");


            // Reads the stored user and asks the server for a fresh education status. The
            // visibility below uses the stored status, because the request's result arrives later.
            localUserInfo = mApp.getUserInfo();
            getEducationStatus();
            // Statuses "0" and "2" show the certification entry, and "1" and "3" keep both teacher
            // entries hidden; other values keep the hidden state set earlier in this method.
            if ("0".equals(localUserInfo.educationStatus) || "2".equals(localUserInfo.educationStatus)) {
                //未认证 认证中
                iv_home_teacherList_rzTeacher.setVisibility(View.VISIBLE);
            } else if ("1".equals(localUserInfo.educationStatus) || "3".equals(localUserInfo.educationStatus)) {
                //已认证
                iv_home_teacherList_cwTeacher.setVisibility(View.GONE);
                iv_home_teacherList_rzTeacher.setVisibility(View.GONE);
            }


        } else {
            //未登录
            LogUtil.log("登录失败验证", "data:" + intentType);
            // Signed-out users see the register entry, the address selector and the answer entry.
            iv_home_teacherList_cwTeacher.setVisibility(View.VISIBLE);
            rl_student_Controls_ShowAndHide_ParentLayout.setVisibility(View.VISIBLE);
            tv_teacher_home_title_name.setText("首页");
            iv_home_teacher_zx.setVisibility(View.VISIBLE);

        }
        //消息
        rl_Notice_layout = (RelativeLayout) v.findViewById(R.id.rl_Notice_layout);
        rl_Notice_layout.setOnClickListener(this);
        tv_pub_title_notic_unreadInfoNum = (TextView) v.findViewById(R.id.tv_pub_title_notic_unreadInfoNum);


        //初始化文档数据
        lv_doc_ListView = (MyListView) v.findViewById(R.id.lv_doc_ListView);


        tv_home_docTitle_One = (TextView) v.findViewById(R.id.tv_home_docTitle_One);
        tv_home_docTitle_Two = (TextView) v.findViewById(R.id.tv_home_docTitle_Two);
        tv_home_docTitle_Three = (TextView) v.findViewById(R.id.tv_home_docTitle_Three);
        tv_home_docTitle_Four = (TextView) v.findViewById(R.id.tv_home_docTitle_Four);

        // Order matters: getFeaturesDocListRequest fills these views by index.
        tvList = new ArrayList<>();
        tvList.add(tv_home_docTitle_One);
        tvList.add(tv_home_docTitle_Two);
        tvList.add(tv_home_docTitle_Three);
        tvList.add(tv_home_docTitle_Four);
        //拍照点评
        iv_home_card_photography_imageView = (ImageView) v.findViewById(R.id.iv_home_card_photography_imageView);
        //推荐加入
        iv_home_card_recommend_imageView = (ImageView) v.findViewById(R.id.iv_home_card_recommend_imageView);
        iv_home_card_plan_imageView = (ImageView) v.findViewById(R.id.iv_home_card_plan_imageView);

        iv_home_card_photography_imageView.setOnClickListener(this);
        iv_home_card_recommend_imageView.setOnClickListener(this);
        iv_home_card_plan_imageView.setOnClickListener(this);

        //未读信息
        rl_unreadMsg_layout = (RelativeLayout) v.findViewById(R.id.rl_unreadMsg_layout);

        ll_home_parentLayout_blocking = (LinearLayout) v.findViewById(R.id.ll_home_parentLayout_blocking);

        //在线答疑 导流


        tv_home_questionnaire_teacherCount = (TextView) v.findViewById(R.id.tv_home_questionnaire_teacherCount);
        tv_home_questionnaire_teacherCount.setOnClickListener(this);

        teacher_home_questionnaire = v.findViewById(R.id.teacher_home_questionnaire);
        teacher_home_questionnaire.setOnClickListener(this);


        ll_jszzrz = v.findViewById(R.id.ll_jszzrz);
        ll_ssgxdj = v.findViewById(R.id.ll_ssgxdj);
        ll_xfaqkc = v.findViewById(R.id.ll_xfaqkc);
        ll_sshptx = v.findViewById(R.id.ll_sshptx);
        ll_jszzrz.setOnClickListener(this);
        ll_ssgxdj.setOnClickListener(this);
        ll_xfaqkc.setOnClickListener(this);
        ll_sshptx.setOnClickListener(this);
        ll_home_my_ts = v.findViewById(R.id.ll_home_my_ts);

        iv_gif_home_zx_imageView = (ImageView) v.findViewById(R.id.iv_gif_home_zx_imageView);

        iv_gif_home_zx_imageView.setOnClickListener(this);
        // Glide plays the animated resource into the view and caches it on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(getActivity())
                .load(R.mipmap.icon_home_questionnaire_click_gif)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_gif_home_zx_imageView);


        // Rows must be set up before initData, whose location code calls getRecommendTeacher.
        initTeacherView();
        initData();
        // Bound after initData; its only user, yunyinTrendList, is called from onResume.
        autoVerticalViewView = (AutoVerticalViewView) v.findViewById(R.id.tb);


    }

    private void getEducationStatus() {
        // Fetches the teacher profile by the stored user id. Success needs a non-null response,
        // errCode 0 and a user; other outcomes go to the listener's default error handling.
        getNetWorkDate(RequestMaker.getInstance().getTeacherUserInfo(localUserInfo.id),
                new SubBaseParser<>(TeacherDetailBean.class), new OnCompleteListener<TeacherDetailBean>(getActivity()) {
                    @Override
                    public void onSuccessed(TeacherDetailBean response, String json) {
                        if (response != null && response.errCode == 0 && response.getUser() != null) {
                            ((SoftApplication) TeacherHomeFragment.this.getActivity().getApplication()).saveUserInfo(json);
                            UserInfo userInfo = ((SoftApplication) TeacherHomeFragment.this.getActivity().getApplication()).getUserInfo();
                            userInfo.educationStatus = response.getUser().getEducationStatus();
                            ((SoftApplication) TeacherHomeFragment.this.getActivity().getApplication()).setUserInfo(userInfo);
                        }


                    }

                    @Override
                    public void onCodeError(TeacherDetailBean bean) {
                        super.onCodeError(bean);

                    }

                    @Override
                    public void onPostFail() {
                        super.onPostFail();
                    }
                });


    }


    private void yunyinTrendList() {
        // Requests 30 trend entries with empty string arguments. onResume calls this every time,
        // so the scroller is refreshed on each return to the page.
        getNetWorkDate(RequestMaker.getInstance().yunyinTrendList("", 30, ""),
                new SubBaseParser<>(YunYinInfoBean.class), new OnCompleteListener<YunYinInfoBean>(getActivity()) {
                    @Override
                    public void onSuccessed(YunYinInfoBean response, String json) {
                        if (response != null && response.errCode == 0 && response.getList() != null) {
                            data = response.getList();
                            autoVerticalViewView.setViews(data);
                        }


                    }

                    @Override
                    public void onCodeError(YunYinInfoBean bean) {
                        super.onCodeError(bean);

                    }

                    @Override
                    public void onPostFail() {
                        super.onPostFail();
                    }
                });


    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            //在线答疑
            case R.id.iv_gif_home_zx_imageView:
                //智能问答
                UIManager.turnToAct(getActivity(), WiseAnswerActivity.class);


                break;
            //拍照点评
            case R.id.iv_home_card_photography_imageView:
            // Both card images open the VIP purchase screen.
            case R.id.iv_home_card_plan_imageView:
                UIManager.turnToAct(getActivity(), GetVipActivity.class);
                break;
            //推荐加入
            case R.id.iv_home_card_recommend_imageView:
                showsharePop();
                break;
            case R.id.iv_home_teacherList_cwTeacher:
                isBanner = false;
                // For a signed-in user this tap only clears isBanner; otherwise registration
                // opens.
                if (SoftApplication.isLogin) {

                } else {
                    UIManager.turnToAct(getActivity(), RegistOneActivity.class);
                }
                break;
            //认证
            case R.id.iv_home_teacherList_rzTeacher:

                // Status "2" means certification is already in progress, so a toast is shown; any
                // other status opens AuthenticActivity with an empty "age" extra.
                if (!SoftApplication.softApplication.getUserInfo().educationStatus.equals("2")) {


                    Bundle bundle = new Bundle();
                    bundle.putString("age", "");
                    UIManager.turnToAct(getActivity(), AuthenticActivity.class, bundle);
                } else {
                    ToastUtils.showToast("正在认证中，请耐心等待");
                }
                break;
            case R.id.iv_home_teacher_zx:
                isBanner = false;
                UIManager.turnToAct(getActivity(), WiseAnswerActivity.class);
                break;
            case R.id.iv_stu_title_propmt_InfoMsg:
                // Hands the current search to the find screen. It writes a location to shared
                // preferences (the fragment's fix, else the application's), posts mSearchTearcher,
                // and asks the host to switch to find. mSearchTearcher is set only by
                // getProTeacherAmountInCityRequest, so before that method runs the event carries
                // null.
                if (teacherNum >= 0) {
                    SharedUtil.setString(getActivity(), "toFindSharedData", "2");
                    if (mLocation != null) {
                        SharedUtil.setString(getActivity(), "lat", String.valueOf(mLocation.getLatitude()));
                        SharedUtil.setString(getActivity(), "lon", String.valueOf(mLocation.getLongitude()));
                        SharedUtil.setString(getActivity(), "city", mLocation.getCity());
                    } else {
                        if (SoftApplication.mLocation != null) {
                            SharedUtil.setString(getActivity(), "lat", String.valueOf(SoftApplication.mLocation.getLatitude()));
                            SharedUtil.setString(getActivity(), "lon", String.valueOf(SoftApplication.mLocation.getLongitude()));
                            SharedUtil.setString(getActivity(), "city", SoftApplication.mLocation.getCity());
                        }
                    }
                    EventBus.getDefault().post(new UpdateFindEvent(mSearchTearcher));
                    homeClickMoreToFindInterface.toFind();
                }
                break;
            // All four tiles call lokingLayout to scroll the page to the ll_home_my_ts section.
            case R.id.ll_jszzrz:
                lokingLayout();

            case R.id.ll_ssgxdj:
                lokingLayout();

                break;
            case R.id.ll_sshptx:
                lokingLayout();

                break;
            case R.id.ll_xfaqkc:
                lokingLayout();

                break;
            case R.id.rl_Notice_layout://消息
                isBanner = false;
                // Signed-in users open notifications with the application's login type as
                // "ldentityFlag"; others are sent to login.
                if (SoftApplication.isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ldentityFlag", SoftApplication.softApplication.getLoginType());
                    UIManager.turnToAct(getActivity(), NotificationActivity.class, bundle);
                } else {
                    UIManager.turnToAct(getActivity(), LoginActivity.class);
                }
                break;

            case R.id.rl_Questionnaire_parentLayout://在线答疑

                UIManager.turnToAct(getActivity(), WiseAnswerActivity.class);

                break;
            case R.id.rl_student_Controls_ShowAndHide_ParentLayout:
                // Opens the address picker for a result. The same constant is the request code and
                // selAddressFlag, and onActivityResult accepts only results whose resultCode also
                // equals it.
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("teacherNum", num);
                bundle.putInt("selAddressFlag", Constants.HOME_NTENT_RESULT_CODE);
                bundle.putInt("selOrChange", 0);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), SelClassAddressActivity.class);
                LogUtil.log("显示接收结果数据", Constants.HOME_NTENT_RESULT_CODE + "");
                startActivityForResult(intent, Constants.HOME_NTENT_RESULT_CODE);

                break;
            case R.id.teacher_home_questionnaire:

                UIManager.turnToAct(getActivity(), WiseAnswerActivity.class);

                break;
            case R.id.tv_home_questionnaire_teacherCount:
                UIManager.turnToAct(getActivity(), WiseAnswerActivity.class);


                break;
        }

    }


    /**
     * Overrides the base hook with no action, so network changes do not trigger reloads on this
     * page.
     */
    @Override
    public void onNetChanged(boolean isCennected, boolean isWifi) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because locationService is a public field that may be unset; the EventBus
        // unregister matches the register in setContentLayout.
        if (null != locationService) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop();
        }
        EventBus.getDefault().unregister(this);
    }


    private void showsharePop() {

        // Only certified teachers may share; others get a toast and no popup.
        if (!SoftApplication.getSoftApplication().isTeacheEeducation()) {
            Toast.makeText(getContext(), "请先去认证", Toast.LENGTH_LONG).show();
        } else {
            // The popup is built once and reused for later taps.
            if (null == sharePopup) {
                // The lambda's num is the platform choice from the popup, not the num field; it is
                // passed to doShare with a title built from the user's name and a link that
                // carries the user's id.
                sharePopup = new M_SharePopup(getActivity(), num -> {
                    sharePopup.dismiss();
                    ShareManager_Utils share = new ShareManager_Utils((BaseActivity) getActivity(), "云音认证教师:" + mApp.getUserInfo().name, "https://www.musicapp.example/mobile/wechar/toTeacherSingle?teacherId=" + mApp.getUserInfo().id, "", "", CommonUtil.createShareLogo());
                    share.doShare(num);

                });
            }

            sharePopup.showView();

        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume restarts auto-play. Clearing both flags makes the onResume after a background
        // trip skip the reloads that depend on them.
        mBanner.stopAutoPlay();
        isBanner = false;
        isTeacherRes = false;

    }

    @Subscribe
    public void onEventMainThread(Event_Login event_login) {
        getRecommendTeacher(mLocation == null ? "北京市" : mLocation.getCity() == null ? "北京市" : mLocation.getCity());
    }


    private void getRecommendTeacher(String location) {

        // Fetches the home teacher list for a city (page 0, scene "home") and spreads it over four
        // horizontal rows of four: items 0-3, 4-7, 8-11 and 12-15.
        getNetWorkDateGet(RequestMaker.getInstance().getTeacherListRequest(location, 0, "home"), new SubBaseParser<>(UserResponse.class),
                new OnCompleteListener<UserResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(UserResponse response, String json) {
                        int index;
                        // The adapter mode starts at 0 for a teacher (identity "0") and at 1 for
                        // everyone else, including signed-out users; setTeacherViewAdpater may
                        // lower 1 to 0 for a row.
                        if (mApp.getUserInfo() != null && "0".equals(mApp.getUserInfo().identity)) {
                            index = 0;
                        } else {
                            index = 1;
                        }
                        setTeacherViewAdpater(rc_Featured_List_View1, response.list, 0, 4, index);
                        setTeacherViewAdpater(rc_Featured_List_View2, response.list, 4, 8, index);
                        setTeacherViewAdpater(rc_Featured_List_View3, response.list, 8, 12, index);
                        setTeacherViewAdpater(rc_Featured_List_View4, response.list, 12, 16, index);
                        // Also closes the dialog opened by getFeaturesDocListRequest, so whichever
                        // request finishes first dismisses it.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onCodeError(UserResponse bean) {
                        dismissProgressDialog();
                        super.onCodeError(bean);
                    }

                });
    }


    private void setTeacherViewAdpater(RecyclerView rc, List<HomeTeacher> list, int start, int end, int index) {
        // Copies the items from start up to end, clipped to the list size, into a new list that
        // backs a fresh adapter.
        List<HomeTeacher> nList = new ArrayList<>();
        for (int i = start; i < end && i < list.size(); i++) {
            nList.add(list.get(i));
        }
        // A row is hidden only when start exceeds the size, and 0 != start keeps the first row
        // visible even for an empty list. Example: with exactly 12 items the fourth row (start 12)
        // stays visible but empty, because 12 > 12 is false.
        if (start > list.size() && 0 != start) {
            rc.setVisibility(View.GONE);
        } else {
            rc.setVisibility(View.VISIBLE);
            // For mode 1, a row gets mode 0 when the list reaches its end and it is not the last
            // row. Example: 10 teachers for a student give rows 0-4 and 4-8 mode 0, row 8-12 mode
            // 1 with 2 items, and row 12-16 is hidden since 12 > 10.
            if (1 == index) {
                if (list.size() >= end && 16 != end) {
                    index = 0;
                } else {
                    index = 1;
                }
            }
            TeacherHomeAdpater adpater = new TeacherHomeAdpater(getActivity(), nList, index);
            rc.setAdapter(adpater);
            // Item taps go to onClickItem with the position and teacher id.
            adpater.setRecommendCradViewItemClickListener(this::onClickItem);

        }
    }

    private void onClickItem(int postion, String teacherId) {
        // Both flags are cleared so returning from either destination skips the flag-gated
        // reloads.
        isBanner = false;
        isTeacherRes = false;
        // A null teacher id asks the host to switch to find; otherwise the detail screen opens
        // with the id under "id".
        if (null == teacherId) {
            homeClickMoreToFindInterface.toFind();
        } else {
            Intent intent = new Intent(getContext(), TeacherDetailActivity.class);
            intent.putExtra("id", teacherId);
            startActivity(intent);
        }

    }


    private void initTeacherView() {
        // Binds the four rows in display order and gives each the same horizontal setup.
        rc_Featured_List_View1 = (RecyclerView) v.findViewById(R.id.rc_Featured_List_View1);
        initTeacherView(rc_Featured_List_View1);
        rc_Featured_List_View2 = (RecyclerView) v.findViewById(R.id.rc_Featured_List_View2);
        initTeacherView(rc_Featured_List_View2);
        rc_Featured_List_View3 = (RecyclerView) v.findViewById(R.id.rc_Featured_List_View3);
        initTeacherView(rc_Featured_List_View3);
        rc_Featured_List_View4 = (RecyclerView) v.findViewById(R.id.rc_Featured_List_View4);
        initTeacherView(rc_Featured_List_View4);
    }

    private void initTeacherView(RecyclerView rc) {
        // With focus in touch mode turned off, requestFocus cannot give the row focus while the
        // device is in touch mode.
        rc.setFocusableInTouchMode(false);
        rc.requestFocus();
        rc.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tells RecyclerView that adapter changes do not change the row's own size.
        rc.setHasFixedSize(true);
    }


    private void getFeaturesDocListRequest() {

        // The dialog is dismissed in onCompleted, onSuccessed and onPostFail, so it closes
        // whichever of these the listener calls.
        showProgressDialog();
        getNetWorkDateGet(RequestMaker.getInstance().getFeaturesDocRequest(), new SubBaseParser<>(HomeDocResponse.class), new OnCompleteListener<HomeDocResponse>(getActivity()) {

            @Override
            public void onCompleted(HomeDocResponse response, String json) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccessed(HomeDocResponse response, String json) {
                myDocListAdapter = new MyDocListAdapter(getActivity(), response.list);
                lv_doc_ListView.setAdapter(myDocListAdapter);
                // Titles are copied only when exactly four documents return; otherwise the headers
                // keep their layout text. Example: 3 documents are listed but no header changes,
                // since 3 is not 4.
                if (response.list.size() == tvList.size()) {
                    for (int i = 0; i < response.list.size(); i++) {
                        tvList.get(i).setText(response.list.get(i).getTitle());
                    }
                }
                dismissProgressDialog();
            }

            @Override
            public void onPostFail() {
                dismissProgressDialog();
                super.onPostFail();
            }
        });

    }


    private void getProTeacherAmountInCityRequest(QAddress qa) {
        // Sends two count requests. The first uses a clone of mSearch with a maximum distance of
        // 25000 and fills the nearby-teachers prompt. The second uses another clone whose address
        // list holds only qa and fills the city-wide count.
        TeacherInfo teacher = null;
        try {
            teacher = (TeacherInfo) mSearch.clone();
            teacher.setMaxDistance(25000);
        } catch (CloneNotSupportedException e) {
            Log.e(getClass().getName(), e.toString(), e);
            // If cloning fails, mSearch itself is used and no distance limit is set on it.
            teacher = mSearch;
        }
        // Kept for the UpdateFindEvent posts in onClick and in onActivityResult case "3".
        mSearchTearcher = teacher;
        getNetWorkDate(RequestMaker.getInstance().proTeacherAmountInCity(teacher), new OnGsonCompleteListener<TeacherAmount>(getActivity()) {

            @Override
            public void onSuccessed(TeacherAmount response, String json) {
                iv_stu_title_propmt_InfoMsg.setText("附近有" + response.getTeacherAmount() + "位专业教师");
            }

        });

        this.mAddress = qa;
        try {
            teacher = (TeacherInfo) mSearch.clone();
            // With no qa, the city number comes from mSearch's first address, or "北京市" when it has
            // none. Example: case "3" in onActivityResult empties mSearch's addresses before
            // passing null, so its city count uses "北京市".
            if (qa == null) {
                qa = new QAddress();
                qa.setCityNo(teacher.getAddress().size() == 0 ? null : ((QAddress) teacher.getAddress().get(0)).getCityNo());
                qa.setCityNo(qa.getCityNo() == null ? "北京市" : qa.getCityNo());
                qa.setCity(qa.getCity());
            }
            teacher.getAddress().clear();
            teacher.getAddress().add(qa);
        } catch (CloneNotSupportedException e) {
            Log.e(getClass().getName(), e.toString(), e);
            // A failed second clone skips only the city-wide count; the nearby count has already
            // been sent.
            return;
        }

        getNetWorkDate(RequestMaker.getInstance().proTeacherAmountInCity(teacher), new OnGsonCompleteListener<TeacherAmount>(getActivity()) {
            @Override
            public void onSuccessed(TeacherAmount response, String json) {
                tv_home_questionnaire_teacherCount.setText("您所在的城市已有" + response.getTeacherAmount() + "位云音老师");

            }
        });
    }


    @Override
    public void onPause() {

        // Location updates stop whenever the page pauses; a new fix needs the listener registered
        // again.
        if (null != locationService) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop();
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs; this hint changes nothing else on the page.
        LogUtil.log("setUserVisibleHint", "setUserVisibleHint");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        //当hidden为true时，是隐藏，为false时，是显示
        super.onHiddenChanged(hidden);
        // Only logs which way visibility changed; nothing is reloaded here.
        if (hidden) {
            LogUtil.log("onHiddenChanged", "111111111111111111111");
        } else {
            LogUtil.log("onHiddenChanged", "222222222222222222222222222222");
        }
    }

    /**
     * Search criteria for teacher queries, holding coordinates and an address list. initData
     * replaces it with the application's object, initLocation and onActivityResult change it, and
     * clones of it go to the count requests.
     */
    private TeacherInfo mSearch = new TeacherInfo();
    /**
     * Distance-limited clone set by getProTeacherAmountInCityRequest and posted to the find
     * screen.
     */
    private TeacherInfo mSearchTearcher;

    /**
     * 界面可见时，执行此方法
     */
    @Override
    public void onResume() {
        // Sets visibility for three cases: no user, a teacher (identity "0"), or anyone else
        // handled as a student, and updates intentType to match. Signed-out users reload the
        // banner and the teacher rows only if each one's own flag is set. Teachers always reload
        // the banner and reload teachers if either flag is set; students do the reverse.
        super.onResume();
        mBanner.startAutoPlay();

        if (mApp.getUserInfo() == null) {
            rl_Questionnaire_parentLayout.setVisibility(View.VISIBLE);
            ll_home_getMore_parentLayout.setVisibility(View.GONE);
            iv_home_teacher_zx.setVisibility(View.VISIBLE);
            iv_home_teacherList_cwTeacher.setVisibility(View.VISIBLE);
            rl_student_Controls_ShowAndHide_ParentLayout.setVisibility(View.VISIBLE);
            tv_teacher_home_title_name.setText("首页");
            LogUtil.log("onResume", "未登录");
            if (isBanner) {
                mBanner.loadBanner(city, EBannerModule.Index);
            }
            if (isTeacherRes) {
                getRecommendTeacher(city);
            }


        } else {
            localUserInfo = mApp.getUserInfo();
            if (localUserInfo != null) {
                LogUtil.log("onResume", "" + localUserInfo.identity);
                if ("0".equals(localUserInfo.identity)) {
                    //当身份为老师
                    LogUtil.log("onResume", "if");
                    intentType = "0";
                    ll_home_getMore_parentLayout.setVisibility(View.VISIBLE);
                    rl_student_Controls_ShowAndHide_ParentLayout.setVisibility(View.GONE);
                    rl_Questionnaire_parentLayout.setVisibility(View.GONE);
                    iv_home_teacher_zx.setVisibility(View.GONE);
                    tv_teacher_home_title_name.setVisibility(View.VISIBLE);
                    tv_teacher_home_title_name.setText("首页");
                    // Statuses "0" and "2" show only the certification entry; "1" and "3" hide all
                    // three teacher entries; other values keep the visibility set earlier in the
                    // method.
                    if ("0".equals(localUserInfo.educationStatus) || "2".equals(localUserInfo.educationStatus)) {
                        //未认证 认证中
                        iv_home_teacherList_rzTeacher.setVisibility(View.VISIBLE);
                        iv_home_teacherList_cwTeacher.setVisibility(View.GONE);
                    } else if ("1".equals(localUserInfo.educationStatus) || "3".equals(localUserInfo.educationStatus)) {
                        //已认证 认证失败
                        iv_home_teacherList_rzTeacher.setVisibility(View.GONE);
                        iv_home_teacher_zx.setVisibility(View.GONE);
                        iv_home_teacherList_cwTeacher.setVisibility(View.GONE);
                    }
                    if (isBanner || isTeacherRes) {
                        getRecommendTeacher(city);
                    }

                    mBanner.loadBanner(city, EBannerModule.Index);

                } else {
                    //学生
                    LogUtil.log("onResume", "else");
                    intentType = "1";
                    ll_home_getMore_parentLayout.setVisibility(View.GONE);
                    rl_Questionnaire_parentLayout.setVisibility(View.VISIBLE);
                    iv_home_teacherList_cwTeacher.setVisibility(View.GONE);
                    iv_home_teacherList_rzTeacher.setVisibility(View.GONE);
                    rl_student_Controls_ShowAndHide_ParentLayout.setVisibility(View.VISIBLE);
                    iv_home_teacher_zx.setVisibility(View.VISIBLE);
                    tv_teacher_home_title_name.setVisibility(View.GONE);
                    // Students get a fresh teacher list on every resume, whatever the flags hold.
                    getRecommendTeacher(city);
                    if (isBanner || isTeacherRes) {
                        mBanner.loadBanner(city, EBannerModule.Index);
                    }

                }
            }

        }

        // Unread count and trends refresh on every resume.
        updateUnreadInfo();
        yunyinTrendList();
        // Both flags are reset last, so the next resume reloads unless something clears them
        // again.
        isBanner = true;

        isTeacherRes = true;
    }

    /**
     * 获取未读通知
     */
    public void updateUnreadInfo() {
        // Signed in: asks for message counts and shows the badge with the number when it is above
        // zero. Otherwise, and when signed out (no request is sent), the badge is hidden with
        // INVISIBLE so it keeps its layout space.
        if (SoftApplication.isLogin) {
            getMessageCountRequest(0, new BaseFragment.MessageCountCallBack() {
                @Override
                public void onSuccess(HomeBannerResponse response) {
                    if (response.messageCount > 0) {
                        rl_unreadMsg_layout.setVisibility(View.VISIBLE);
                        tv_pub_title_notic_unreadInfoNum.setText(String.valueOf(response.messageCount));
                    } else {
                        rl_unreadMsg_layout.setVisibility(View.INVISIBLE);
                    }

                }
            });
        } else {
            rl_unreadMsg_layout.setVisibility(View.INVISIBLE);
        }
    }

    //滚动到指定位置
    private Handler handler = new Handler();

    /**
     * The scroll is posted rather than done at once, so it runs after work already queued on the
     * handler's looper, which is the looper of the thread that created the fragment.
     */
    private void scrollToPosition(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                //滚动
                sl_homeScrollView.scrollTo(0, position);
            }
        });
    }


    /**
     * getTop is measured from the view's parent, so this lands on the section only when that
     * parent starts at the top of the scroll content.
     */
    private void lokingLayout() {
        //获取控件的高度
        scrollToPosition(ll_home_my_ts.getTop());
    }

    /**
     * Handles the address picker's result when both requestCode and resultCode equal
     * HOME_NTENT_RESULT_CODE. locationResult picks a mode: "1" map point, "2" district, "3" map
     * point then find, "4" city, "5" city area. Each mode resets mSearch's address and refreshes
     * the counts, teacher rows and banner. Mode "3" and unknown values return before the shared
     * UpdateFindEvent post at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == Constants.HOME_NTENT_RESULT_CODE && resultCode == Constants.HOME_NTENT_RESULT_CODE) {
                Bundle bundle = data.getExtras();
                String locationResult = bundle.getString("locationResult");
                LogUtil.log("onActivityResult", "result:" + locationResult);

                if ("1".equals(locationResult)) {
                    //地图选地址
                    String address = data.getExtras().getString(Constants.BASE_MESSAGE_ADDRESS);
                    String longitude = data.getExtras().getString(Constants.BASE_MESSAGE_LONGITUDE);
                    String latitude = data.getExtras().getString(Constants.BASE_MESSAGE_LATITUDE);
                    city = data.getExtras().getString(Constants.BASE_MESSAGE_CITY);
                    LogUtil.log("首页选择地址回调数据", "city:" + city);
                    // The picker's strings are parsed with Double.parseDouble, which throws on
                    // null or non-numeric text.
                    double[] latlon = GPSTransFormmationUtils.bd09_To_Gcj02(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    String str;
                    // Addresses of 6 characters or fewer are shown whole; longer ones keep the
                    // first 5 and add "...". Example: a 9-character address shows 5 characters
                    // plus the ellipsis.
                    if (address.length() > 6) {
                        str = address.substring(0, 5) + "...";
                    } else {
                        str = address;
                    }
                    // true for the map-point modes and false for the city and district modes.
                    isLocation = true;

                    tv_student_title_address_value.setText(str);
                    mSearch.setUserCurrLatitude(latlon[0]);
                    mSearch.setUserCurrLongitude(latlon[1]);
                    mSearch.getAddress().clear();
                    QAddress qa = new QAddress();
                    qa.setName(city);
                    qa.setCity(city);
                    qa.setCityNo(city);
                    //首页获取老师人数
                    getProTeacherAmountInCityRequest(qa);
                    mSearch.getAddress().add(qa);
                    getRecommendTeacher(city);
                    mBanner.loadBanner(city, EBannerModule.Index);

                } else if ("2".equals(locationResult)) {
                    //选择行政区

                    city = data.getExtras().getString(Constants.BASE_MESSAGE_CITY);
                    String countyID = data.getExtras().getString(Constants.BASE_MESSAGE_COUNTY);
                    // District mode clears the stored coordinates, so readers of these preferences
                    // get only the city.
                    SharedUtil.setString(getContext(), "city", city);
                    SharedUtil.setString(getContext(), "lat", "");
                    SharedUtil.setString(getContext(), "lon", "");
                    QAddress qa = new QAddress();
                    qa.setName(city);
                    qa.setCity(city);
                    qa.setCityNo(city);


                    if (countyID != null) {
                        // The county value "不限区域" keeps the address at city level and shows the
                        // city; any other county is stored as both county number and county name
                        // and shown in the title.
                        if ("不限区域".equals(countyID)) {
                            tv_student_title_address_value.setText(city);
                        } else {
                            qa.setCountyNo(countyID);
                            qa.setCounty(countyID);
                            tv_student_title_address_value.setText(countyID);
                        }
                    }
                    isLocation = false;

                    //首页获取老师人数
                    mSearch.getAddress().clear();
                    mSearch.getAddress().add(qa);
                    // Passing null makes the city-wide count use mSearch's first address, which is
                    // the qa just added.
                    getProTeacherAmountInCityRequest(null);
                    getRecommendTeacher(city);
                    mBanner.loadBanner(city, EBannerModule.Index);


                } else if ("3".equals(locationResult)) {
                    //地图选地址查找老师

                    String address = data.getExtras().getString(Constants.BASE_MESSAGE_ADDRESS);
                    String longitude = data.getExtras().getString(Constants.BASE_MESSAGE_LONGITUDE);
                    String latitude = data.getExtras().getString(Constants.BASE_MESSAGE_LATITUDE);
                    double[] latlon = GPSTransFormmationUtils.bd09_To_Gcj02(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    String str;
                    if (address.length() > 6) {
                        str = address.substring(0, 5) + "...";
                    } else {
                        str = address;
                    }

                    tv_student_title_address_value.setText(str);


                    isLocation = true;
                    mSearch.setUserCurrLatitude(latlon[0]);
                    mSearch.setUserCurrLongitude(latlon[1]);
                    // Only coordinates are kept: with the address list empty, the city-wide count
                    // falls back to "北京市", and the teacher rows and banner reuse the previous
                    // city.
                    mSearch.getAddress().clear();
                    //首页获取老师人数
                    getProTeacherAmountInCityRequest(null);


                    getRecommendTeacher(city);
                    mBanner.loadBanner(city, EBannerModule.Index);
                    SharedUtil.setString(getContext(), "lat", latitude);
                    SharedUtil.setString(getContext(), "lon", longitude);
                    // Stores the shortened title text as "city", unlike the other modes.
                    SharedUtil.setString(getContext(), "city", str);
                    // Posts the distance-limited clone and switches to find here, then returns so
                    // the mSearch post at the end is skipped.
                    EventBus.getDefault().post(new UpdateFindEvent(mSearchTearcher));
                    homeClickMoreToFindInterface.toFind();
                    return;

                } else if ("4".equals(locationResult)) {
                    //城市选择查找老师
                    city = data.getExtras().getString(Constants.BASE_MESSAGE_CITY);
                    tv_student_title_address_value.setText(city);
                    QAddress qa = new QAddress();
                    qa.setName(city);
                    qa.setCity(city);
                    qa.setCityNo(city);
                    isLocation = false;
                    //首页获取老师人数
                    mSearch.getAddress().clear();
                    mSearch.getAddress().add(qa);
                    // Passing null rebuilds the city-wide address from the qa just placed first in
                    // mSearch.
                    getProTeacherAmountInCityRequest(null);
                    getRecommendTeacher(city);
                    mBanner.loadBanner(city, EBannerModule.Index);
                } else if ("5".equals(locationResult)) {
                    //区域选择查找老师
                    city = data.getExtras().getString(Constants.BASE_MESSAGE_CITY);
                    String countyID = data.getExtras().getString(Constants.BASE_MESSAGE_COUNTY);
                    tv_student_title_address_value.setText(city);
                    QAddress qa = new QAddress();
                    qa.setName(city);
                    qa.setCity(city);
                    qa.setCityNo(city);
                    if (countyID != null) {
                        // Unlike mode "2", the title shows the city even when a county is chosen.
                        if (!"不限区域".equals(countyID)) {
                            qa.setCountyNo(countyID);
                            qa.setCounty(countyID);
                        }
                    }
                    isLocation = false;
                    //首页获取老师人数
                    mSearch.getAddress().clear();
                    mSearch.getAddress().add(qa);
                    getProTeacherAmountInCityRequest(null);
                    getRecommendTeacher(city);
                    mBanner.loadBanner(city, EBannerModule.Index);
                } else {
                    return;
                }
                // Modes "1", "2", "4" and "5" reach this line and post the full search object.
                EventBus.getDefault().post(new UpdateFindEvent(mSearch));
            }
        } else {
            // A picker closed without data clears isBanner, so the following onResume skips the
            // flag-gated reloads.
            isBanner = false;
        }
    }

    /**
     * true after a map-point choice and false after a city or district choice in onActivityResult.
     */
    private boolean isLocation = true;
}
