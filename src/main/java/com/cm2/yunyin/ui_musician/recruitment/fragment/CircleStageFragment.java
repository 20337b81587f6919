/*
 * Shows a pull-to-refresh feed of news items grouped under top-level tags fetched from the server,
 * with a banner pager above the grid. Startup runs getMark, which fetches unread counts for a
 * logged-in user and then calls getDataTab; getDataTab builds the tab bar, places red dots and
 * loads the first tab. onResume and the pull gestures reload pages through getData, which turns
 * the current type and optional sub-tag ids into a tag_id array, replaces or extends newslist, and
 * picks the adapter and pull mode from the response. Selecting a tab switches between no filter, a
 * single row of sub-tags, or an area/position bar with two rows, all sharing cTaglist and one tag
 * adapter. Page, filter and selection state live in fields that these callbacks share, so each
 * fresh load resets page to 0 before fetching.
 */
package com.cm2.yunyin.ui_musician.recruitment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newservice.APIWrapper;
import com.cm2.yunyin.newservice.Bean.MarkData;
import com.cm2.yunyin.newservice.Bean.SimplelistData;
import com.cm2.yunyin.newservice.Bean.TagData;
import com.cm2.yunyin.ui_musician.recruitment.activity.RecruitmentMoreListActivity;
import com.cm2.yunyin.ui_musician.recruitment.adapter.CircleStageFragmentListAdapter;
import com.cm2.yunyin.ui_musician.recruitment.adapter.CircleStageTagFragmentListAdapter;
import com.cm2.yunyin.ui_musician.recruitment.adapter.CircleStageZPFragmentListAdapter;
import com.cm2.yunyin.ui_musician.recruitment.bean.RecruitmentListResponse;
import com.cm2.yunyin.ui_musician.recruitment.bean.WenzhengtuijianDao;
import com.cm2.yunyin.ui_musician.view.HorizontalListView;
import com.cm2.yunyin.ui_musician.view.TabLayout;
import com.cm2.yunyin.ui_user.home.activity.ArticleActAct;
import com.cm2.yunyin.widget.NoSlidingGridView;
import com.cm2.yunyin.widget.popup.SelectZPPopup;
import com.cm2.yunyin.widget.spanner.PhotoBean;
import com.cm2.yunyin.widget.spanner.SpannerClickListenerNew;
import com.cm2.yunyin.widget.spanner.SpannerViewPagerNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.reactivestreams.Subscription;

import retrofit2.adapter.rxjava2.Result;

/**
 * Hosts the network callbacks and tab listeners described above, and is also the click listener
 * for the two "more" buttons.
 */
public class CircleStageFragment extends BaseFragment implements View.OnClickListener {
    PullToRefreshScrollView pull_refresh_list;
    NoSlidingGridView pull_refresh_gridview;
    CircleStageFragmentListAdapter circleStageFragmentListAdapter;
    CircleStageZPFragmentListAdapter circleStageZPFragmentListAdapter;
    CircleStageTagFragmentListAdapter circleStageTagFragmentListAdapter;
    /**
     * Items shown in the grid. Page 0 replaces the contents and later pages append, and this same
     * list object is handed to whichever list adapter is active.
     */
    List<SimplelistData.NewslistBean> newslist = new ArrayList<>();
    /**
     * Sub-tags shown in the horizontal rows. Both rows read it through one adapter, so it is
     * cleared and refilled each time a row opens or a tab is selected.
     */
    List<TagData.TagsBean.ChildrenListBean> cTaglist = new ArrayList<>();
   HorizontalListView horizontallistView;
    HorizontalListView horizontallistView2;
    LinearLayout ll_zhaopin;
    LinearLayout ll_all_area;
    LinearLayout ll_all_position;
    TextView tv_area;
    TextView tv_position;
    ImageView iv_icon_1;
    ImageView iv_icon_2;
    /**
     * Area and position choices, taken from the first and second child of a tab whose children
     * have their own children.
     */
    List<TagData.TagsBean.ChildrenListBean> cityEntity = new ArrayList<>();
    List<TagData.TagsBean.ChildrenListBean> PositionEntity = new ArrayList<>();
    SelectZPPopup popup1;
    SelectZPPopup popup2;
    /**
     * Zero-based page requested from the server. It is reset to 0 on every fresh load and
     * incremented only by pull-up.
     */
    int page = 0;
    /**
     * Id of the selected top-level tag, sent as the request type. It stays 0 until the tag list
     * has loaded.
     */
    int type;
    /**
     * Built once when the fragment object is created, then reused for every list and tag request.
     */
    final String auth = SoftApplication.softApplication.getAuthJsonObject("");
    private String TAG = "CircleStageFragment";
    SpannerViewPagerNew pager;
    /**
     * Selected area and position ids for the area/position mode. Both start at 0, keep their
     * values across tab switches, and are sent as they are.
     */
    int cityID = 0;
    int PositionId = 0;
    /**
     * Index, not id, of the selected child in the single-row mode. It is clamped to 0 when the
     * next tab has fewer children.
     */
    int xiaoyuanID = 0;
    /**
     * Id of the last selected tab found to have children with their own children. getData compares
     * it with the request type to choose the recruitment adapter.
     */
    int zhaopinID;
    /**
     * Holds the unread counts from getMark. It starts as an empty object so that getDataTab can
     * run without a logged-in user.
     */
    MarkData markData = new MarkData();
    TabLayout mTabLayout;
    /**
     * Lets getData show the progress dialog on its first call even when the caller does not ask
     * for it.
     */
    boolean isFirst = true;
    /**
     * Filter ids from the last getData call. Pull-up reuses them so that the next page stays
     * within the same filter.
     */
    String curOneTag;
    String curTwoTag;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.m_fragment_recruitment_new);
        // The subscriber is registered here and unregistered in onDestroy, so it stays attached
        // for the fragment's whole lifetime, including while paused.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(M_CheckDotDataAndShowDotEvent event) {
        int info = event.info;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView(View v) {
        // The pull-to-refresh scroll view drives refreshing and paging, while the items themselves
        // are shown in the grid inside it.
        pull_refresh_list = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_gridview = (NoSlidingGridView) v.findViewById(R.id.pull_refresh_list);

        horizontallistView = (HorizontalListView) v.findViewById(R.id.horizontallistView);
        horizontallistView2 = (HorizontalListView) v.findViewById(R.id.horizontallistView2);
        // The sub-tag rows and the area/position bar stay hidden until a tab with children is
        // selected.
        horizontallistView.setVisibility(View.GONE);
        horizontallistView2.setVisibility(View.GONE);
        //查找更多职位专用
        ll_zhaopin = (LinearLayout) v.findViewById(R.id.ll_zhaopin);
        ll_zhaopin.setVisibility(View.GONE);
        ll_all_area = (LinearLayout) v.findViewById(R.id.ll_all_area);
        ll_all_position = (LinearLayout) v.findViewById(R.id.ll_all_position);
        tv_area = (TextView) v.findViewById(R.id.tv_area);
        tv_position = (TextView) v.findViewById(R.id.tv_position);
        iv_icon_1 = (ImageView) v.findViewById(R.id.iv_icon_1);
        iv_icon_2 = (ImageView) v.findViewById(R.id.iv_icon_2);


        //广告数据
        pager = (SpannerViewPagerNew) v.findViewById(R.id.pager);
        // The click listener takes the host activity as a BaseActivity, so the cast throws if the
        // fragment is attached to any other activity type.
        pager.setOnClickItemListener(
                new SpannerClickListenerNew((BaseActivity) getActivity(), pager));
        //标签
        mTabLayout = (TabLayout) v.findViewById(R.id.tab_layout);

        // Starts with pull-down only. getData switches to BOTH once a full page of 10 items
        // arrives.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        pull_refresh_list.requestChildFocus(pager, null);
        circleStageFragmentListAdapter = new CircleStageFragmentListAdapter(getActivity());
        circleStageZPFragmentListAdapter = new CircleStageZPFragmentListAdapter(getActivity());
        circleStageTagFragmentListAdapter = new CircleStageTagFragmentListAdapter(getActivity());
        // Both rows share one adapter, so whichever row is open shows the current contents of
        // cTaglist.
        horizontallistView.setAdapter(circleStageTagFragmentListAdapter);
        horizontallistView2.setAdapter(circleStageTagFragmentListAdapter);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads page 0 of the current tab without sub-tag filters and
                // refreshes the unread counts. getMark rebuilds the tabs only when none exist yet.
                page = 0;
                getData(page, type + "", null, null, false);
                getMark();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Pull-up keeps the last filter ids so that the appended page matches the list
                // already shown.
                page++;
                getData(page, type + "", curOneTag, curTwoTag, false);
            }
        });
        // Starts the startup chain: unread counts, then tabs, then the first tab's list.
        getMark();
        //动态计算高度

        DynamicCalc();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0 of the current type with no sub-tag filter. On the first
        // resume the tabs have not loaded yet, so the request goes out with type "0" and shows the
        // progress dialog, because isFirst is still true.
        page = 0;
        getData(page, "" + type, null, null, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View v) {
        // Opens the recruitment list or the activity list for the two "more" ids. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.recruitment_more:// 更多招聘
                UIManager.turnToAct(getActivity(), RecruitmentMoreListActivity.class);
                break;
            case R.id.huodong_more:// 更多活动
                UIManager.turnToAct(getActivity(), ArticleActAct.class);
                break;

            default:
                break;
        }
    }

    /**
     * Sizes the banner at a 32:21 ratio of the screen width minus 40dp of margin, dividing before
     * multiplying. For example, on a 1080px screen where dip2px returns 120, (1080 - 120) / 32 =
     * 30, and 30 * 21 = 630px. Any exception is swallowed, and the height stays as laid out.
     */
    public void DynamicCalc() {
        try {
            ViewGroup.LayoutParams parger_lp = pager.getSubViewPager().getLayoutParams();
            int parger_h = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 40.0F)) / 32 * 21;
            parger_lp.height = parger_h;
            pager.getSubViewPager().setLayoutParams(parger_lp);
        } catch (Exception e) {

        }
    }


    /**
     * Fetches unread news counts for the logged-in user, then builds the tabs if they do not exist
     * yet. Without a user id it skips the request and goes straight to getDataTab, leaving
     * markData empty so that no red dots appear.
     */
    private void getMark() {
        UserInfo userInfo = softApplication.getUserInfo();
        if (userInfo != null && userInfo.id != null) {
            // This auth carries only the user id. It shadows the auth field that the other
            // requests use.
            final JSONObject authjson = new JSONObject();
            authjson.put("user_id", userInfo.id);
            final String auth = authjson.toJSONString();
            final JSONObject object = new JSONObject();
            // from_time and to_time both hold the current time in milliseconds, read by two
            // separate calls.
            object.put("from_time", System.currentTimeMillis());
            object.put("to_time", System.currentTimeMillis());
            final String info = object.toJSONString();
            APIWrapper.getInstance().getNewsCount(auth, info)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FlowableSubscriber<Result<MarkData>>() {
                        @Override
                        public void onSubscribe(@NonNull Subscription s) {
                            // Requests unbounded demand so that the response is delivered without
                            // any further request calls.
                            s.request(Long.MAX_VALUE);
                        }

                        @Override
                        public void onNext(Result<MarkData> tokenDataResult) {
                            if (tokenDataResult != null && tokenDataResult.response() != null) {
                                // markData is stored before getDataTab runs because the tab
                                // builder reads it to place red dots. A null body is stored as
                                // null, which getDataTab treats the same as having no counts.
                                markData = tokenDataResult.response().body();
                                if (titles == null || titles.size() == 0) {
                                    getDataTab();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // An error does not build the tabs, so the tab bar stays empty until a
                            // later pull-down gets a successful count response.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                        }

                    });
        } else {
            if (titles == null || titles.size() == 0) {
                getDataTab();
            }
        }

    }

    /**
     * Requests one page of 10 items for a type, optionally narrowed by one or two sub-tag ids
     * given as numeric strings, and refreshes the grid and banner from the response. The filter
     * ids are saved for pull-up before the request is sent.
     */
    private void getData(final int index, final String type, String oneTag, String twoTag, boolean mustShowPro) {
        //仅首次加载或强制要求时显示进度框
        if (isFirst || mustShowPro) {
            isFirst = false;
            showProgressDialog();
        }
        curOneTag = oneTag;
        curTwoTag = twoTag;
        int[] tag;
        // Worked cases: type "5" with no tags gives [5]; oneTag "12" alone gives [12], leaving
        // type out of tag_id; "3" and "7" give [3, 7]. twoTag must come with oneTag, because a
        // null oneTag in the last branch reaches Integer.parseInt.
        if (twoTag == null && oneTag == null) {
            tag = new int[1];
            tag[0] = Integer.parseInt(type);
        } else if (oneTag != null && twoTag == null) {
            tag = new int[1];
            tag[0] = Integer.parseInt(oneTag);
        } else {
            tag = new int[2];
            tag[0] = Integer.parseInt(oneTag);
            tag[1] = Integer.parseInt(twoTag);
        }


        UserInfo userInfo = softApplication.getUserInfo();
        final JSONObject object = new JSONObject();
        object.put("myNewsList", false);
        object.put("currentPage", index);
        object.put("pageSize", 10);
        object.put("tag_id", tag);
        final String info = object.toJSONString();
        // The request type travels separately from tag_id, so the server receives both the tab and
        // the filter ids.
        APIWrapper.getInstance().queryPublicSimplelist(type, auth, info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<SimplelistData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result<SimplelistData> tokenDataResult) {
                        // Progress and refresh state are cleared on every response, even one whose
                        // body turns out to be empty.
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                        LogUtil.log("-============" + tokenDataResult);
                        if (tokenDataResult != null && tokenDataResult.response() != null) {
                            SimplelistData temp = tokenDataResult.response().body();
                            if (temp == null) {
                                return;
                            }
                            // Page 0 replaces the list and later pages append. A page with no
                            // newslist leaves the current items untouched.
                            if (index == 0) {
                                if (temp.getNewslist() != null) {
                                    newslist.clear();
                                    newslist.addAll(temp.getNewslist());
                                }
                            } else {
                                if (temp.getNewslist() != null) {
                                    newslist.addAll(temp.getNewslist());
                                }
                            }
                            // The recruitment adapter is used only when the requested type equals
                            // zhaopinID. Whichever adapter is chosen gets the whole newslist again
                            // and is set on the grid again on each response.
                            if (!TextUtils.isEmpty(zhaopinID + "") && zhaopinID == Integer.parseInt(type)) {
                                circleStageZPFragmentListAdapter.setList(newslist);
                                pull_refresh_gridview.setAdapter(circleStageZPFragmentListAdapter);
                            } else {
                                circleStageFragmentListAdapter.setList(newslist);
                                pull_refresh_gridview.setAdapter(circleStageFragmentListAdapter);
                            }

                            // A page shorter than 10 items turns pull-up off. For example, 7 items
                            // gives PULL_FROM_START, while exactly 10 gives BOTH.
                            if (temp.getNewslist() == null || temp.getNewslist().size() < 10) {
                                pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            // Only carousel entries whose position string equals "32" go into the
                            // banner. If the carousel is non-empty but nothing matches, the pager
                            // is shown with an empty list.
                            if (temp.carouselList == null || temp.carouselList.size() < 1) {
                                pager.setVisibility(View.INVISIBLE);
                            } else {
                                List<PhotoBean> bannerlist = new ArrayList<>();
                                for (int i = 0; i < temp.carouselList.size(); i++) {
                                    if (temp.carouselList.get(i).position.equals("32")) {
                                        bannerlist.add(temp.carouselList.get(i));
                                    }
                                }
                                pager.setVisibility(View.VISIBLE);
                                pager.setPostData(bannerlist);
                                LogUtil.log("1111", "ooooooooooooo+" + temp.carouselList.size());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // On error only the dialog and the refresh spinner are cleared; the grid
                        // keeps its previous items.
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                    }
                });
    }

    /**
     * Top-level tags from the server. The list stays empty until getDataTab succeeds, and getMark
     * checks that to decide whether the tabs still need building.
     */
    List<TagData.TagsBean> titles = new ArrayList<>();

    /**
     * Loads the top-level tags, fills the tab bar, sets red dots from markData, selects the first
     * tab and loads its list. It then installs the listener that drives every later tab switch.
     */
    private void getDataTab() {
        showProgressDialog();
        APIWrapper.getInstance().queryPublicTag("0", auth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<TagData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Result<TagData> tokenDataResult) {
                        dismissProgressDialog();
                        if (tokenDataResult != null && tokenDataResult.response() != null) {
                            final TagData temp = tokenDataResult.response().body();
                            if (temp == null || temp.getTags() == null) {
                                return;
                            }
                            titles = temp.getTags();
                            // The first tag's id becomes the current type, so the response must
                            // contain at least one tag.
                            type = temp.getTags().get(0).getId();
                            mTabLayout.setData(titles);
                            // A dot shows on tab i when a markData entry of type 1 has the same id
                            // and a positive newsCount, except on tab 0. For example, counts of 3
                            // for the tabs at index 0 and 2 light only index 2. Tabs with no
                            // matching entry are left unchanged here, and tab 0 is cleared at the
                            // end either way.
                            if (markData != null && markData.tagList != null) {
                                for (int i = 0; i < temp.getTags().size(); i++) {
                                    for (int i1 = 0; i1 < markData.tagList.size(); i1++) {
                                        if (markData.tagList.get(i1).type == 1) {
                                            if (markData.tagList.get(i1).id == temp.getTags().get(i).getId()) {
                                                if (markData.tagList.get(i1).newsCount > 0 && i != 0) {
                                                    mTabLayout.setRedPointVisible(i);
                                                } else {
                                                    mTabLayout.setRedPointGone(i);
                                                }
                                            }
                                        }
                                    }
                                }
                                mTabLayout.setRedPointGone(0);
                            } else {
                                // Without counts, every dot is cleared.
                                for (int i = 0; i < temp.getTags().size(); i++) {
                                    mTabLayout.setRedPointGone(i);
                                }
                            }
                            mTabLayout.setTabSelect(type, 0);

                            page = 0;
                            // Resets the grid to the general adapter. getData may swap in the
                            // recruitment adapter when the response arrives.
                            pull_refresh_gridview.setAdapter(circleStageFragmentListAdapter);
                            // Passes true for mustShowPro so the dialog shows regardless of
                            // isFirst.
                            getData(page, temp.getTags().get(0).getId() + "", null, null, true);
                            mTabLayout.setTabSelectListener(new TabLayout.OnTabSelectListener() {
                                @Override
                                public void onTabSelect(final int position, int i) {
                                    mTabLayout.setRedPointGone(i);
                                    // cTaglist is cleared first so that children from the previous
                                    // tab never carry into the rows.
                                    cTaglist.clear();
                                    type = position;
                                    page = 0;
                                    pull_refresh_gridview.setAdapter(circleStageFragmentListAdapter);
                                    // A tab without children hides all filter UI and loads by type
                                    // alone.
                                    if (temp.getTags().get(i).getChildrenList() == null || temp.getTags().get(i).getChildrenList().size() <= 0) {
                                        cTaglist.clear();
                                        ll_zhaopin.setVisibility(View.GONE);
                                        horizontallistView.setVisibility(View.GONE);
                                        horizontallistView2.setVisibility(View.GONE);
                                        getData(page, type + "", null, null, true);
                                    } else {
                                        int j;
                                        // The tab uses the area/position mode when any child has
                                        // its own children; zhaopinID then takes this tab's id. If
                                        // no child does, zhaopinID keeps the id from an earlier
                                        // tab.
                                        for (j = 0; j < temp.getTags().get(i).getChildrenList().size(); j++) {
                                            if (temp.getTags().get(i).getChildrenList().get(j).getChildrenList() != null) {
                                                zhaopinID = temp.getTags().get(i).getId();
                                                break;
                                            }

                                        }
                                        // Area/position mode: the first child is marked checked
                                        // and the rest unchecked, both arrows point down, and the
                                        // bar is shown with both rows closed.
                                        if (temp.getTags().get(i).getId() == zhaopinID) {
                                            for (int k = 0; k < temp.getTags().get(i).getChildrenList().size(); k++) {
                                                if (k == 0) {
                                                    temp.getTags().get(i).getChildrenList().get(0).setIschecked(true);
                                                } else {
                                                    temp.getTags().get(i).getChildrenList().get(k).setIschecked(false);
                                                }

                                            }
                                            iv_icon_1.setImageResource(R.drawable.triangledown);
                                            iv_icon_2.setImageResource(R.drawable.triangledown);
                                            ll_zhaopin.setVisibility(View.VISIBLE);
                                            horizontallistView.setVisibility(View.GONE);
                                            horizontallistView2.setVisibility(View.GONE);
                                            // Child 0 supplies the areas and child 1 the
                                            // positions, so this mode needs at least two children.
                                            cityEntity = temp.getTags().get(i).getChildrenList().get(0).getChildrenList();
                                            PositionEntity = temp.getTags().get(i).getChildrenList().get(1).getChildrenList();
                                            // The first load uses the remembered cityID and
                                            // PositionId. On a fresh start both are 0 and are sent
                                            // as "0".
                                            getData(page, type + "", cityID + "", PositionId + "", true);
                                            // Tapping the area bar toggles the area row and always
                                            // closes the position row. Opening it refills cTaglist
                                            // with the areas and points the position arrow down.
                                            ll_all_area.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    horizontallistView2.setVisibility(View.GONE);
                                                    if (horizontallistView.getVisibility() == View.VISIBLE) {
                                                        horizontallistView.setVisibility(View.GONE);
                                                        iv_icon_1.setImageResource(R.drawable.triangledown);
                                                    } else {
                                                        cTaglist.clear();
                                                        cTaglist.addAll(cityEntity);
                                                        circleStageTagFragmentListAdapter.setList(cTaglist);
                                                        circleStageTagFragmentListAdapter.notifyDataSetChanged();
                                                        horizontallistView.setVisibility(View.VISIBLE);
                                                        iv_icon_1.setImageResource(R.drawable.triangleup);
                                                        iv_icon_2.setImageResource(R.drawable.triangledown);
                                                        // The item listener is reinstalled each time the row
                                                        // opens. It reads cTaglist, which holds the areas
                                                        // only while this row is open.
                                                        horizontallistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                                                                // Choosing an area checks only that item, stores its
                                                                // id in cityID and reloads page 0 with the
                                                                // remembered position id, using the tab's position
                                                                // as the type.
                                                                tv_area.setText(cTaglist.get(itemIndex).getName());
                                                                for (int k = 0; k < cTaglist.size(); k++) {
                                                                    if (itemIndex == k) {
                                                                        cTaglist.get(itemIndex).setIschecked(true);
                                                                    } else {
                                                                        cTaglist.get(k).setIschecked(false);
                                                                    }
                                                                }
                                                                circleStageTagFragmentListAdapter.notifyDataSetChanged();
                                                                cityID = cTaglist.get(itemIndex).getId();
                                                                page = 0;
                                                                getData(page, position + "", cTaglist.get(itemIndex).getId() + "", PositionId + "", true);
                                                            }
                                                        });
                                                    }

                                                }
                                            });
                                            // Works like the area bar, but for positions: it
                                            // closes the area row, and a chosen item updates
                                            // PositionId and reloads with the remembered cityID.
                                            ll_all_position.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    horizontallistView.setVisibility(View.GONE);
                                                    if (horizontallistView2.getVisibility() == View.VISIBLE) {
                                                        horizontallistView2.setVisibility(View.GONE);
                                                        iv_icon_2.setImageResource(R.drawable.triangledown);
                                                    } else {
                                                        cTaglist.clear();
                                                        cTaglist.addAll(PositionEntity);
                                                        circleStageTagFragmentListAdapter.setList(cTaglist);
                                                        circleStageTagFragmentListAdapter.notifyDataSetChanged();
                                                        horizontallistView2.setVisibility(View.VISIBLE);
                                                        iv_icon_2.setImageResource(R.drawable.triangleup);
                                                        iv_icon_1.setImageResource(R.drawable.triangledown);
                                                        horizontallistView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                                                                tv_position.setText(cTaglist.get(itemIndex).getName());
                                                                for (int k = 0; k < cTaglist.size(); k++) {
                                                                    if (itemIndex == k) {
                                                                        cTaglist.get(itemIndex).setIschecked(true);
                                                                    } else {
                                                                        cTaglist.get(k).setIschecked(false);
                                                                    }
                                                                }
                                                                circleStageTagFragmentListAdapter.notifyDataSetChanged();
                                                                PositionId = cTaglist.get(itemIndex).getId();
                                                                page = 0;
                                                                getData(page, position + "", cityID + "", cTaglist.get(itemIndex).getId() + "", true);
                                                            }
                                                        });

                                                    }
                                                }
                                            });
                                        } else {
                                            if (temp.getTags().get(i).getChildrenList() == null || temp.getTags().get(i).getChildrenList().size() <= 0) {
                                                horizontallistView.setVisibility(View.GONE);
                                                horizontallistView2.setVisibility(View.GONE);
                                                ll_zhaopin.setVisibility(View.GONE);
                                            } else {
                                                // Single-row mode: the area/position bar and the
                                                // second row are hidden, and the tab's children fill
                                                // cTaglist and the first row.
                                                ll_zhaopin.setVisibility(View.GONE);
                                                iv_icon_1.setImageResource(R.drawable.triangledown);
                                                iv_icon_2.setImageResource(R.drawable.triangledown);
                                                horizontallistView2.setVisibility(View.GONE);
                                                cTaglist.addAll(temp.getTags().get(i).getChildrenList());
                                                // xiaoyuanID carries over from the last tab. For
                                                // example, a saved index of 4 on a tab with 3
                                                // children resets to 0 before it is used.
                                                if (xiaoyuanID >= cTaglist.size()) {
                                                    xiaoyuanID = 0;
                                                }
                                                // Loads the list with the selected child's id as the
                                                // only filter. The response is handled on the main
                                                // thread, so it is processed only after this block
                                                // has set up the adapter.
                                                getData(page, position + "", cTaglist.get(xiaoyuanID).getId() + "", null, true);
                                                circleStageTagFragmentListAdapter.setList(cTaglist);
                                                circleStageTagFragmentListAdapter.notifyDataSetChanged();
                                                horizontallistView.setVisibility(View.VISIBLE);
                                                horizontallistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        xiaoyuanID = position;
                                                        for (int k = 0; k < cTaglist.size(); k++) {
                                                            if (position == k) {
                                                                cTaglist.get(position).setIschecked(true);
                                                            } else {
                                                                cTaglist.get(k).setIschecked(false);
                                                            }
                                                        }
                                                        circleStageTagFragmentListAdapter.notifyDataSetChanged();
                                                        page = 0;
                                                        // Reloads page 0 with the current type and the
                                                        // chosen child's id, without forcing the progress
                                                        // dialog.
                                                        getData(page, type + "", cTaglist.get(position).getId() + "", null, false);
                                                    }
                                                });

                                            }

                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                        LogUtil.log(TAG, "---- onComplete");
                    }
                });


    }

    /**
     * Shows the area popup under the area bar. The popup is created only on the first call, so its
     * callback keeps the type and oneTag from that call, and a choice reloads the current page
     * with the chosen id as the second tag.
     */
    private void showCityPop(final String type, final String oneTag) {
        if (popup1 == null) {
            popup1 = new SelectZPPopup(getActivity(), cityEntity, new SelectZPPopup.SelectCallBack() {
                @Override
                public void onSelected(String name, String id) {
                    tv_area.setText(name);
                    popup1.dismiss();
                    getData(page, type, oneTag, id, true);
                }
            });
        }
        popup1.closeLight();
        popup1.showShadow();
        popup1.showAsDropDown(ll_all_area);
    }

    /**
     * Same as showCityPop, but for positions; the popup is built from PositionEntity on the first
     * call and reused afterwards.
     */
    private void showPositionPop(final String type, final String oneTag) {
        if (popup2 == null) {
            popup2 = new SelectZPPopup(getActivity(), PositionEntity, new SelectZPPopup.SelectCallBack() {
                @Override
                public void onSelected(String name, String id) {
                    tv_position.setText(name);
                    popup2.dismiss();
                    getData(page, type, oneTag, id, true);
                }
            });
        }
        popup2.closeLight();
        popup2.showShadow();
        popup2.showAsDropDown(ll_all_position);
    }

    // 网络请求
    void getData(final int index) {
        showProgressDialog();
        UserInfo u = softApplication.getUserInfo();
        Request request = RequestMaker_M.getInstance().getRecruitList(u == null ? null : u.id, index, 4);

        getNetWorkDate(request, new SubBaseParser<>(RecruitmentListResponse.class),
                new OnCompleteListener<RecruitmentListResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(RecruitmentListResponse result, String resultString) {
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                        if (result != null) {
                            if (index == 1) {
                                // When the stored first-open flag is set, the recruitment and
                                // activity lists from page 1 are saved through WenzhengtuijianDao,
                                // each only if present.
                                if (SharedPrefHelper_musican_unread_dot.getInstance().getIsFirtOpen()) {
                                    //是第一次打开APP，存储通知数据
                                    if (result.recruitList != null) {
                                        WenzhengtuijianDao dao = new WenzhengtuijianDao(getActivity());
                                        dao.saveAll_RecruitmentListBean(result.recruitList);
                                    }
                                    if (result.jxActivityList != null) {
                                        WenzhengtuijianDao dao = new WenzhengtuijianDao(getActivity());
                                        dao.saveAllRecruitmentActivityListBean(result.jxActivityList);
                                    }
                                }
                                // Unlike the other getData, this path passes the carousel list to
                                // the banner without filtering it.
                                if (result.carouselList == null || result.carouselList.size() < 1) {
                                    pager.setVisibility(View.INVISIBLE);
                                } else {
                                    pager.setVisibility(View.VISIBLE);
                                    pager.setPostData(result.carouselList);
                                    LogUtil.log("1111", "ooooooooooooo+" + result.carouselList.size());
                                }
                            }
                        } else {
                            // A null result shows a load-failure toast.
                            showToast("加载失败");
                        }
                    }

                    @Override
                    public void onCodeError(RecruitmentListResponse result) {
                        // Both failure paths dismiss the progress dialog before handing the error
                        // to the base listener.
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
