/*
 * Builds the user home screen: a pull-to-refresh page with a carousel, a fixed grid of eight
 * instrument categories, a grid of up to four activities, a recommended-teacher pager and a city
 * label. initView installs placeholder content so each section has something to show, and initData
 * requests the home data. Its success callback swaps in the server lists and settles the displayed
 * city. That city is stored through SharedPrefHelper and shared with the category clicks and the
 * city picker result. EventBus registration in setContentLayout is paired with unregistration in
 * onDestroy, and an event with info 0 hides the unread dot.
 */
package com.cm2.yunyin.ui_user.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_user_unread_dot;
import com.cm2.yunyin.framework.util.ActivitySkipUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.activity.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailResponse;
import com.cm2.yunyin.ui_musician.m_webview.M_MyWebViewActivity;
import com.cm2.yunyin.ui_user.home.activity.ArticleActAct;
import com.cm2.yunyin.ui_user.home.activity.CategaryListAct;
import com.cm2.yunyin.ui_user.home.activity.CitySelectActivity;
import com.cm2.yunyin.ui_user.home.activity.U_SearchActivity;
import com.cm2.yunyin.ui_user.home.activity.U_WebViewTeacherActivity;
import com.cm2.yunyin.ui_user.home.adapter.HomeActAdapter;
import com.cm2.yunyin.ui_user.home.adapter.HomeCategaryAdapter;
import com.cm2.yunyin.ui_user.home.adapter.HomeRecomendAdapter;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.ui_user.home.bean.HomeActBean;
import com.cm2.yunyin.ui_user.home.bean.HomeCategaryBean;
import com.cm2.yunyin.ui_user.home.bean.HomeRecomendBean;
import com.cm2.yunyin.ui_user.main.bean.HomeJxActivityDao;
import com.cm2.yunyin.ui_user.main.bean.HomeResponse;
import com.cm2.yunyin.ui_user.mine.activity.MsgListAct;
import com.cm2.yunyin.widget.NoSlidingGridView;
import com.cm2.yunyin.widget.spanner.PhotoBean;
import com.cm2.yunyin.widget.spanner.SpannerViewPager;
import com.cm2.yunyin.widget.spanner.SpannerViewPager_tu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.letv.sdk.player.utils.PlayerControllerHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页内容
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshScrollView pull_refresh_sv;
    private TextView h_tv_name, tv_recommend_more, tv_act_more, h_tv_city, h_tv_musician;
    private ImageView h_iv_msg;
    private RelativeLayout h_search;
    private EditText h_et_search;
    private SpannerViewPager h_spannerView;
    private SpannerViewPager_tu h_recomend;
    private NoSlidingGridView h_categary, h_action;
    private HomeCategaryAdapter categaryAdapter;
    private HomeActAdapter actAdapter;
    private HomeRecomendAdapter recomendAdapter;
    /**
     * These lists hold what each section currently shows. Click listeners read these fields when a
     * click happens, so reassigning a field changes what a later click resolves to.
     */
    private ArrayList<HomeCategaryBean> categaryList;
    private ArrayList<HomeActBean> actList;
    private ArrayList<HomeRecomendBean> recomendList;
    private ArrayList<PhotoBean> spannerList;
    private LinearLayout mv, mTitleBar;
    /**
     * Request code for the city picker. onClick passes the literal 1000, which must stay equal to
     * this value for onActivityResult to accept the result.
     */
    private static final int REQUEST_SELECT_CITY = 1000;
    private LinearLayout ll_msg;
    /**
     * Unread marker on the activity section. It is hidden by checDot and when the activity "more"
     * link is tapped.
     */
    TextView title_dot_0;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.u_home);
        // Paired with the unregister call in onDestroy; without it the bus would keep a reference
        // to this fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(U_CheckDotDataAndShowDotEvent event) {
        // Only info 0 is handled; any other value is ignored.
        switch (event.info) {
            case 0:
                // 接收消息
                checDot();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View v) {
        // The pull-to-refresh view is wired first because the completion callback in initData
        // calls onRefreshComplete on it.
        initPullSV(v);
        {
            mv = (LinearLayout) v.findViewById(R.id.mv);
            mTitleBar = (LinearLayout) v.findViewById(R.id.mTitleBar);
            h_tv_city = (TextView) v.findViewById(R.id.h_tv_city);
            h_tv_name = (TextView) v.findViewById(R.id.h_tv_name);
            tv_recommend_more = (TextView) v.findViewById(R.id.tv_recommend_more);
            tv_act_more = (TextView) v.findViewById(R.id.tv_act_more);
            h_tv_musician = (TextView) v.findViewById(R.id.h_tv_musician);
            h_iv_msg = (ImageView) v.findViewById(R.id.h_iv_msg);
            h_spannerView = (SpannerViewPager) v.findViewById(R.id.h_spannerView);
            h_categary = (NoSlidingGridView) v.findViewById(R.id.h_categary);
            h_action = (NoSlidingGridView) v.findViewById(R.id.h_action);
            h_recomend = (SpannerViewPager_tu) v.findViewById(R.id.h_recomend);
            h_search = (RelativeLayout) v.findViewById(R.id.h_search);
            ll_msg = (LinearLayout) v.findViewById(R.id.ll_msg);
            title_dot_0 = (TextView) v.findViewById(R.id.title_dot_0);
            ll_msg.setOnClickListener(this);
            h_tv_city.setOnClickListener(this);
            h_search.setOnClickListener(this);
            tv_recommend_more.setOnClickListener(this);
            tv_act_more.setOnClickListener(this);
            // The category grid is static and needs no server data. The request in initData is
            // issued before the activity, recommendation and carousel sections get placeholders,
            // and its success callback replaces those placeholders with the server lists.
            initCategary();
            initData();
            initActivity(null);
            initRecomend(null);
            // Pager heights are resized before initSpanner gives the carousel its first data.
            DynamicCalc();
            initSpanner(null);

        }

        // Hides the unread dot each time the view is created.
        checDot();

    }

    private void initPullSV(View v) {
        pull_refresh_sv = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_sv);
        pull_refresh_sv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // A pull resends the whole home request, and onCompleted below ends the refresh
                // animation.
                initData();
            }
        });
    }


    private void initData() {
        // A guest has no user info, so the request is sent with a null user id.
        String user_id = softApplication.getUserInfo() == null ? null : softApplication.getUserInfo().id;
        Request request = RequestMaker.getInstance().getHomeRequest(user_id);
        getNetWorkDate(request, new SubBaseParser<HomeResponse>(HomeResponse.class), new OnCompleteListener<HomeResponse>(getActivity()) {
            @Override
            public void onSuccessed(HomeResponse result, String resultString) {
                // The server's default city is applied only when no city id is saved, so a city
                // the user picked is not overwritten here. On a first launch with nothing saved
                // and defaultCity present, it is stored and shown. On later loads the saved name
                // is shown even if defaultCity is sent again.
                if (result.defaultCity != null && StringUtil.isNullOrEmpty(SharedPrefHelper.getInstance().getUserCityId())) {
                    SharedPrefHelper.getInstance().setUserCityInfo(result.defaultCity.city_name, result.defaultCity.id);
                    h_tv_city.setText(result.defaultCity.city_name);
                    LogUtil.log("11111111111 //sp中没有城市信息就说明 定位城市不在城市列表中=====result.defaultCity.city_name==" + result.defaultCity.city_name + "---" + result.defaultCity.id);
                } else {
                    h_tv_city.setText(SharedPrefHelper.getInstance().getUserCityName());
                    LogUtil.log("11111111111 =====SharedPrefHelper.getInstance().getUserCityName()==" + SharedPrefHelper.getInstance().getUserCityName() + "---" + SharedPrefHelper.getInstance().getUserCityId());
                }
                // Any of these lists may be null; that section then falls back to its placeholder
                // content.
                initActivity(result.jxActivityList);
                initRecomend(result.grActivityList);
                initSpanner(result.carouselList);
            }

            @Override
            public void onCompleted(HomeResponse result, String resultString) {
                // Ending the refresh here keeps the pull header from staying open after a manual
                // refresh.
                dismissProgressDialog();
                pull_refresh_sv.onRefreshComplete();
            }
        });
    }

    private void initCategary() {
        categaryList = new ArrayList<HomeCategaryBean>();
        // Ids are not in display order: position 1 maps to id 3 and position 3 maps to id 2.
        // Clicks must therefore look the id up through the list rather than use the position.
        categaryList.add(new HomeCategaryBean(1, "弦乐", R.mipmap.u_xiaotiqin));
        categaryList.add(new HomeCategaryBean(3, "铜管", R.mipmap.u_yuanhao));
        categaryList.add(new HomeCategaryBean(4, "钢琴", R.mipmap.u_gangqing));
        categaryList.add(new HomeCategaryBean(2, "木管", R.mipmap.u_duandi));
        categaryList.add(new HomeCategaryBean(5, "打击乐器", R.mipmap.u_dingyingu));
        categaryList.add(new HomeCategaryBean(6, "视唱练耳", R.mipmap.u_shichang));
        categaryList.add(new HomeCategaryBean(7, "乐理", R.mipmap.u_yueli));
        categaryList.add(new HomeCategaryBean(8, "其他", R.mipmap.u_other));

        categaryAdapter = new HomeCategaryAdapter(softApplication);
        categaryAdapter.setItemList(categaryList);
        h_categary.setAdapter(categaryAdapter);
        h_categary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Browsing a category needs a saved city id, which comes from the server default
                // or from the picker.
                if (StringUtil.isNullOrEmpty(SharedPrefHelper.getInstance().getUserCityId())) {
                    showToast("请选择城市");
                } else {
                    Bundle bundle = new Bundle();
                    // The integer id is sent as a string; position 0, for example, gives typeId
                    // "1".
                    bundle.putString("typeId", categaryList.get(position).id+"");
                    bundle.putString("title", categaryList.get(position).name);
                    bundle.putString("cityId", SharedPrefHelper.getInstance().getUserCityId());

                    UIManager.turnToAct(getActivity(), CategaryListAct.class, bundle);
                }
            }
        });
    }

    private void initActivity(ArrayList<HomeActBean> jxLessonList) {
        // Fetched activities are saved to the local store only while the first-open flag is set.
        // The full list is saved, because the truncation below happens afterwards.
        if (jxLessonList != null && SharedPrefHelper_user_unread_dot.getInstance().getIsFirtOpen()) {
            HomeJxActivityDao dao = new HomeJxActivityDao(getActivity());
            dao.saveAll(jxLessonList);
        }

        // Four empty beans fill the grid until server data arrives.
        if (jxLessonList == null) {
            actList = new ArrayList<HomeActBean>();
            actList.add(new HomeActBean());
            actList.add(new HomeActBean());
            actList.add(new HomeActBean());
            actList.add(new HomeActBean());
        } else {
            actList = jxLessonList;
        }
        /**
         * 获取前四个课程
         */
        if (actList.size() > 4) {
            // Keeps the first four in order; six items, for example, become items 0 to 3. A list
            // of four or fewer is shown as it is.
            ArrayList<HomeActBean> listTemp = new ArrayList<HomeActBean>();
            for (int i = 0; i < 4; i++) {
                listTemp.add(actList.get(i));
            }
            actList = listTemp;
        }

        actAdapter = new HomeActAdapter(softApplication);
        actAdapter.setItemList(actList);
        h_action.setAdapter(actAdapter);
        h_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean comes from the adapter, which holds the possibly truncated list.
                HomeActBean bean = (HomeActBean) parent.getAdapter().getItem(position);
                Bundle b = new Bundle();
                // The activity id is added to the constant URL prefix, followed by a userId
                // parameter with no value.
                b.putString("url", Constants.Huodongtuijian_jiazhangd + bean.activity_id + "&userId=");
                b.putInt("from", 0);
                // A name or picture that StringUtil.isNotNull rejects is replaced by an empty
                // string, so the web page always receives both keys.
                if (StringUtil.isNotNull(bean.activity_name)) {
                    b.putString("activity_name", bean.activity_name);
                } else {
                    b.putString("activity_name", "");
                }
                if (StringUtil.isNotNull(bean.activity_pic)) {
                    b.putString("activity_pic", bean.activity_pic);
                } else {
                    b.putString("activity_pic", "");
                }
                ActivitySkipUtil.skip(getActivity(), M_MyWebViewActivity.class, b);

                // After navigating, the clicked activity is recorded in the local store and the
                // grid is redrawn, so the adapter can reflect the stored record.
                HomeJxActivityDao dao = new HomeJxActivityDao(getActivity());
                dao.saveOne(bean);
                actAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initSpanner(ArrayList<PhotoBean> list) {
        // A null or empty list becomes one empty PhotoBean, so the pager and the get(0) title
        // lookups below still have an item.
        if (list == null || list.isEmpty()) {//默认初始页面
            spannerList = new ArrayList<PhotoBean>();
            spannerList.add(new PhotoBean());
        } else {
            spannerList = list;

            // Listeners are attached only when real data arrives. They read the spannerList field
            // when fired, so if a later call installs the placeholder, an existing listener will
            // index into that one-item list.
            h_spannerView.setOnSpannerChangeListener(new SpannerViewPager.OnSpannerChangeListener() {
                @Override
                public void onChange(int index) {
                    // Both title views follow the title of the slide now showing.
                    h_tv_musician.setText(spannerList.get(index).carousel_title);//轮播
                    h_tv_name.setText(spannerList.get(index).carousel_title);//轮播
                }
            });
            h_spannerView.setOnClickItemListener(new SpannerViewPager.OnClickItemListener() {
                @Override
                public void onClickItem(final int i) {
                    // With no network, a toast is shown and nothing opens.
                    if (!NetUtil.isNetAvailable(getActivity())) {
                        ToastUtils.showToast(getActivity(), "网络异常");
                    } else {
                        PhotoBean bean = spannerList.get(i);
                        Bundle bundle = new Bundle();
                        // Position "7" opens the carousel detail web page by its id, and "8" looks
                        // up a concert. Any other value does nothing.
                        if ("7".equals(bean.position)) {
                            bundle.putString("url", Constants.LunBoTuDetail_Path + spannerList.get(i).id);
                            bundle.putInt("from", 0);
                            if (StringUtil.isNotNull(bean.carousel_title)) {
                                bundle.putString("activity_name", bean.carousel_title);
                            } else {
                                bundle.putString("activity_name", "");
                            }
                            if (StringUtil.isNotNull(bean.carousel_image)) {
                                bundle.putString("activity_pic", bean.carousel_image);
                            } else {
                                bundle.putString("activity_pic", "");
                            }
                            UIManager.turnToAct(getActivity(), M_MyWebViewActivity.class, bundle);
                        } else if ("8".equals(bean.position)) {//音乐会详情
                            getData_posiotion1(bean.concert_id);
                        }
                    }

                }
            });
        }
        // The titles start from slide 0, which exists because the list holds at least one item at
        // this point.
        h_spannerView.setPostData(spannerList);
        h_tv_musician.setText(spannerList.get(0).carousel_title);//轮播
        h_tv_name.setText(spannerList.get(0).carousel_title);//轮播
    }

    private void initRecomend(ArrayList<HomeRecomendBean> tjLessonList) {
        // Only null becomes a one-item placeholder. Unlike the carousel, an empty server list is
        // passed through unchanged.
        if (tjLessonList == null) {
            recomendList = new ArrayList<HomeRecomendBean>();
            recomendList.add(new HomeRecomendBean());
        } else {
            recomendList = tjLessonList;
        }

        h_recomend.setOnClickItemListener(new SpannerViewPager_tu.OnClickItemListener() {
            @Override
            public void onClickItem(int i) {
                HomeRecomendBean bean = recomendList.get(i);
                Bundle b = new Bundle();
                b.putString("teacher_id", bean.teacher_id);
                b.putString("teacher_pic", bean.teacher_pic);
                b.putString("teacher_name", bean.teacher_name);
                // The detail URL joins the configured server address, the teacher page path and
                // the recommendation's own id, not teacher_id.
                b.putString("url", softApplication.getAppInfo().serverAddress + "/ClassicalMusic/activity/teacherDescDetail.home?activity_id=" + bean.id);
                ActivitySkipUtil.skip(getActivity(), U_WebViewTeacherActivity.class, b);
            }
        });
        h_recomend.setPostData(recomendList);
    }


    /**
     * Fetches a concert's details and opens the live player according to its status. Status "0" or
     * "1" opens the preview with only the pre-concert link, "2" opens the live stream with the
     * concert link, and any other status opens nothing. The progress dialog shown before the
     * request is dismissed in each of onSuccessed, onCodeError and onPostFail.
     */
    void getData_posiotion1(final String concertId) {
        // A null or empty id stops here with a toast, and no request is sent.
        if (null == concertId || concertId.equals("")) {
            showToast("参数异常，请返回重试");
            return;
        }

        if (!NetUtil.isNetAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), "网络异常");
        } else {
            showProgressDialog();
            UserInfo u = SoftApplication.softApplication.getUserInfo();
            // A guest sends the request without a user id.
            Request request = RequestMaker_M.getInstance().getConcertListDetail((u == null ? null : u.id), concertId, false);
            getNetWorkDate(request, new SubBaseParser<ConcertListDetailResponse>(ConcertListDetailResponse.class), new OnCompleteListener<ConcertListDetailResponse>(getActivity()) {
                @Override
                public void onSuccessed(ConcertListDetailResponse result, String resultString) {
                    dismissProgressDialog();
                    // A null result or a null concertDetail shows a load-failure toast. A null
                    // status shows nothing at all.
                    if (result != null) {
                        if (result.concertDetail == null) {
                            showToast("加载失败");
                        } else {
                            if (null != result.concertDetail.concert_status) {
                                Bundle b = new Bundle();
                                b.putString("concertId", result.concertDetail.id);

                                b.putString("user_id", result.concertDetail.user_id);

                                if (result.concertDetail.concert_status.equals("1") || result.concertDetail.concert_status.equals("0")) {//预告未直播
                                    // A preview needs both a title and an activity id; if either
                                    // is missing, a toast reports the missing id.
                                    if (StringUtil.isNotNull(result.concertDetail.concert_title) && StringUtil.isNotNull(result.concertDetail.activity_id)) {
                                        try {
                                            // A landscape_portrait value of 2 selects vertical
                                            // playback. The preview call passes false for the live
                                            // flag and null for the concert link.
                                            UIManager.startLeCloudMobileLive(getActivity(),concertId, result.concertDetail.concert_title, result.concertDetail.activity_id, result.concertDetail.landscape_portrait == 2 ? true : false, false, result.concertDetail.pre_concert_link, null);
                                            PlayerControllerHelper.setPlayerLive(true);
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "直播id为空", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (result.concertDetail.concert_status.equals("2")) {//直播中
                                    b.putBoolean("isVertical", result.concertDetail.landscape_portrait == 2 ? true : false);
                                    try {
                                        // The live call passes true along with the concert link,
                                        // in addition to the pre-concert link.
                                        UIManager.startLeCloudMobileLive(getActivity(),concertId, result.concertDetail.concert_title, result.concertDetail.activity_id, result.concertDetail.landscape_portrait == 2 ? true : false, true, result.concertDetail.pre_concert_link, result.concertDetail.concert_link);
                                        PlayerControllerHelper.setPlayerLive(false);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    } else {
                        showToast("加载失败");
                    }
                }

                @Override
                public void onCodeError(ConcertListDetailResponse result) {
                    // Each failure path must dismiss the dialog itself before handing over to the
                    // default handling.
                    dismissProgressDialog();
                    super.onCodeError(result);
                }

                @Override
                public void onPostFail() {
                    dismissProgressDialog();
                    super.onPostFail();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("1111", "homeResult");
        // Only an OK result with data and the city request code is handled, so a cancelled picker
        // leaves the city unchanged.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_SELECT_CITY) {
            CityBean mCityBean = (CityBean) data.getSerializableExtra("cityBean");
            setCity(mCityBean);
        }
    }

    private void setCity(CityBean mCityBean) {
        // A missing cityBean extra is ignored. Otherwise the city is saved, which also lets
        // category browsing proceed.
        if (mCityBean != null) {
            SharedPrefHelper.getInstance().setUserCityInfo(mCityBean.city_name, mCityBean.id);
            h_tv_city.setText(mCityBean.city_name);
        }
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h_tv_city:
                // The literal 1000 equals REQUEST_SELECT_CITY.
                UIManager.turnToActForresult(getActivity(), CitySelectActivity.class, 1000, null);
                break;
            case R.id.h_search:
                UIManager.turnToAct(getActivity(), U_SearchActivity.class);
                break;
            case R.id.ll_msg:
                // A guest is sent to login instead of to the message list.
                if (softApplication.getUserInfo() == null) {
                    UIManager.turnToAct(getActivity(), LoginActivity.class);
                } else {
                    UIManager.turnToAct(getActivity(), MsgListAct.class);
                }
                break;
            case R.id.tv_act_more:
                // Opening the full activity list clears the unread dot.
                title_dot_0.setVisibility(View.GONE);
                UIManager.turnToAct(getActivity(), ArticleActAct.class);

                break;
        }
    }

    /**
     * Sizes both pagers to a 16:9 ratio of the available width. The division happens before the
     * multiplication, so the height is truncated: a 1080px screen gives 1080/16 = 67, times 9 =
     * 603, rather than 607.5. The recommendation pager first subtracts 20dp; if 20dp is 60px,
     * 1020/16 = 63, times 9 = 567. It also centres that pager's indicator dots and hides its
     * title.
     */
    public void DynamicCalc() {
        try {//动态改变高

            ViewGroup.LayoutParams parger_lp = h_spannerView.getSubViewPager().getLayoutParams();
            int parger_h = DensityUtil.getScreenWidth(getActivity()) / 16 * 9;
            parger_lp.height = parger_h;
            h_spannerView.getSubViewPager().setLayoutParams(parger_lp);

            ViewGroup.LayoutParams parger_lp_recomend = h_recomend.getSubViewPager().getLayoutParams();
            int parger_recomend = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 20)) / 16 * 9;
            parger_lp_recomend.height = parger_recomend;
            h_recomend.getSubViewPager().setLayoutParams(parger_lp_recomend);

            h_recomend.setPointLocation(Gravity.CENTER);
            h_recomend.setTitleVisible(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Hides the dot unconditionally, without checking any saved unread state; both the bus event
     * and view creation end up here.
     */
    void checDot() {
        title_dot_0.setVisibility(View.GONE);
    }

}
