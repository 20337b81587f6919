/*
 * Shows the musician recruitment screen: a photo carousel over two grids, one for recruitment
 * entries and one for activity notices, all filled from one paged network request. initView wires
 * the views, adapters, click and pull-to-refresh listeners, sizes the carousel and then calls
 * getData for page 1. getData's callbacks fill resultList and resultActList, which back the
 * adapters, and roll page back on failure. Clicking an item opens its detail screen and saves that
 * item through WenzhengtuijianDao. EventBus, registered in setContentLayout and unregistered in
 * onDestroy, only re-runs checkDot.
 */
package com.cm2.yunyin.ui_musician.recruitment.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.util.ActivitySkipUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.m_webview.M_MyWebViewActivity;
import com.cm2.yunyin.ui_musician.recruitment.activity.RecruitmentDetail_WebviewActivity;
import com.cm2.yunyin.ui_musician.recruitment.activity.RecruitmentMoreListActivity;
import com.cm2.yunyin.ui_musician.recruitment.adapter.RecruitmentFragmentListAdapter;
import com.cm2.yunyin.ui_musician.recruitment.adapter.RecruitmentJxActivityFragmentListAdapter;
import com.cm2.yunyin.ui_musician.recruitment.bean.RecruitmentActivityListBean;
import com.cm2.yunyin.ui_musician.recruitment.bean.RecruitmentListBean;
import com.cm2.yunyin.ui_musician.recruitment.bean.RecruitmentListResponse;
import com.cm2.yunyin.ui_musician.recruitment.bean.WenzhengtuijianDao;
import com.cm2.yunyin.ui_user.home.activity.ArticleActAct;
import com.cm2.yunyin.widget.spanner.SpannerClickListener;
import com.cm2.yunyin.widget.spanner.SpannerViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 招募
 */
public class RecruitmentFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Page number of the latest request: reset to 1 on pull-down, raised by onPullUpToRefresh, and
     * lowered again by the failure callbacks.
     */
    int page = 1;

    SpannerViewPager pager;
    PullToRefreshScrollView pull_refresh_list;
    GridView mylistview;
    GridView mylistview_huodong;

    TextView zhaomu_more, huodong_more;

    RecruitmentFragmentListAdapter adapter;
    RecruitmentJxActivityFragmentListAdapter activityAdapter;

    /**
     * Backing list for the recruitment grid. Item clicks index it by grid position, so it must
     * stay in step with what the adapter shows.
     */
    List<RecruitmentListBean> resultList = new ArrayList<>();//招募
    List<RecruitmentActivityListBean> resultActList = new ArrayList<>();//活动通告


    /**
     * Title dot views. checkDot hides both, and nothing in this class shows them.
     */
    TextView title_dot_0, title_dot_1;


    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.m_fragment_recruitment);
        // Registered here and unregistered in onDestroy, so the subscription lasts for the
        // fragment's whole life. Without the unregister, EventBus would keep the fragment
        // reachable after destruction.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(M_CheckDotDataAndShowDotEvent event) {
        // Only info value 0 is handled, and it re-runs checkDot. Other values are ignored.
        switch (event.info) {
            case 0:
                checkDot();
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
    public void initView(View outwrap) {
        pager = (SpannerViewPager) outwrap.findViewById(R.id.pager);
        title_dot_0 = (TextView) outwrap.findViewById(R.id.title_dot_0);
        title_dot_1 = (TextView) outwrap.findViewById(R.id.title_dot_1);


        // The host activity is cast to BaseActivity, so hosting this fragment in any other
        // activity type makes this line throw.
        pager.setOnClickItemListener(new SpannerClickListener((BaseActivity) getActivity(), pager));


        pull_refresh_list = (PullToRefreshScrollView) outwrap.findViewById(R.id.pull_refresh_list);
        mylistview = (GridView) outwrap.findViewById(R.id.zhaomu_gridview);
        mylistview_huodong = (GridView) outwrap.findViewById(R.id.huodong_gridview);
        zhaomu_more = (TextView) outwrap.findViewById(R.id.recruitment_more);
        huodong_more = (TextView) outwrap.findViewById(R.id.huodong_more);
        zhaomu_more.setOnClickListener(this);
        huodong_more.setOnClickListener(this);
        adapter = new RecruitmentFragmentListAdapter(getActivity());
        mylistview.setAdapter(adapter);

        activityAdapter = new RecruitmentJxActivityFragmentListAdapter(getActivity());
        mylistview_huodong.setAdapter(activityAdapter);

        // The pull-down gesture drives onPullDownToRefresh below, which reloads page 1.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.requestChildFocus(pager, null);

        /**
         * 招募
         */
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle b = new Bundle();
                // position indexes resultList, the same list handed to the adapter in getData, so
                // grid order and list order match.
                b.putString("id", resultList.get(position).id);
                b.putString("image", resultList.get(position).image);
                b.putString("name", resultList.get(position).name);//title


                ActivitySkipUtil.skip(getActivity(), RecruitmentDetail_WebviewActivity.class, b);

                // Stores the clicked entry locally after the detail screen is launched, then asks
                // the grid to redraw.
                WenzhengtuijianDao dao = new WenzhengtuijianDao(getActivity());
                dao.saveOneRecruitmentListBean(resultList.get(position));
                adapter.notifyDataSetChanged();

            }
        });

        /**
         * 活动
         */
        mylistview_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                RecruitmentActivityListBean bean = resultActList.get(position);
                Bundle b = new Bundle();
                b.putString("id", resultActList.get(position).activity_id);
                // The detail URL is Constants.Wenzhangtuijian_yinyueren, then the activity_id,
                // then a userId parameter with no value; for example, id 42 ends in 42&userId=.
                b.putString("url", Constants.Wenzhangtuijian_yinyueren + bean.activity_id + "&userId=");
                b.putInt("from", 0);
                // Name and picture fall back to an empty string whenever StringUtil.isNotNull
                // rejects them, so the web view always receives both keys.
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

                WenzhengtuijianDao dao = new WenzhengtuijianDao(getActivity());
                dao.saveOneRecruitmentActivityListBean(bean);
                activityAdapter.notifyDataSetChanged();

            }
        });


        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes getData replace both lists instead of appending to them.
                page = 1;
                getData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Raises page before the request. The failure callbacks in getData step it back if
                // the request fails.
                page++;
                getData(page);
            }

        });

        // Sizes the carousel before the first load. checkDot then hides the title dots, and
        // getData fetches page 1.
        DynamicCalc();//动态设置PagerView的高
        checkDot();

        getData(page);

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {
    }


    /**
     * Each more link opens its own full list screen. Other view ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recruitment_more:
                UIManager.turnToAct(getActivity(), RecruitmentMoreListActivity.class);
                break;
            case R.id.huodong_more:
                UIManager.turnToAct(getActivity(), ArticleActAct.class);
                break;
        }
    }

    /**
     * Loads one page of the recruitment screen; the carousel, activity notices and recruitment
     * entries arrive in one response. Page 1 replaces the two lists and may save them locally,
     * while any later page appends to them.
     */
    void getData(final int index) {
        showProgressDialog();
        UserInfo u = softApplication.getUserInfo();
        // Sends the user id, or null when getUserInfo returns null, together with the page index
        // and 4.
        Request request = RequestMaker_M.getInstance().getRecruitList(u == null ? null : u.id, index, 4);
        getNetWorkDate(request, new SubBaseParser<RecruitmentListResponse>(RecruitmentListResponse.class),
                new OnCompleteListener<RecruitmentListResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(RecruitmentListResponse result, String resultString) {
                        // The progress dialog and the pull-to-refresh spinner are closed first, on
                        // success and on each failure path, so neither stays on screen.
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();

                        if (result != null) {

                            if (index == 1) {//只保存第一页
                                // The first page is saved locally only while getIsFirtOpen reports
                                // true. Later pages are never saved here.
                                if (SharedPrefHelper_musican_unread_dot.getInstance().getIsFirtOpen()) {
                                    if (result.recruitList != null) {
                                        WenzhengtuijianDao dao = new WenzhengtuijianDao(getActivity());
                                        dao.saveAll_RecruitmentListBean(result.recruitList);
                                    }
                                    if (result.jxActivityList != null) {
                                        WenzhengtuijianDao dao = new WenzhengtuijianDao(getActivity());
                                        dao.saveAllRecruitmentActivityListBean(result.jxActivityList);
                                    }
                                }
                                // A missing or empty carousel list hides the pager entirely.
                                if (result.carouselList != null && result.carouselList.size() >= 1) {
                                    pager.setVisibility(View.VISIBLE);
                                    pager.setPostData(result.carouselList);
                                    LogUtil.log("1111", "ooooooooooooo+" + result.carouselList.size());
                                } else {
                                    pager.setVisibility(View.GONE);
                                }


                                if (result.recruitList != null) {
                                    // Clearing before addAll makes a pull-down refresh replace the
                                    // old entries rather than stack page 1 on top of them. A null
                                    // list leaves the previous entries in place.
                                    resultList.clear();
                                    resultList.addAll(result.recruitList);
                                    adapter.setList(resultList);
                                    adapter.notifyDataSetChanged();
                                }

                                if (result.jxActivityList != null) {
                                    resultActList.clear();
                                    resultActList.addAll(result.jxActivityList);
                                    activityAdapter.setList(resultActList);
                                    activityAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Later pages append, so entries accumulate across pages until the
                                // next page-1 load clears them.
                                if (result.recruitList != null) {
                                    resultList.addAll(result.recruitList);
                                    adapter.setList(resultList);
                                    adapter.notifyDataSetChanged();
                                }

                                if (result.jxActivityList != null) {
                                    resultActList.addAll(result.jxActivityList);
                                    activityAdapter.setList(resultActList);
                                    activityAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A null parsed result counts as a load failure but, unlike the error
                            // callbacks, leaves page unchanged.
                            showToast("加载失败");
                        }


                    }


                    @Override
                    public void onCodeError(RecruitmentListResponse result) {
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                        // Undoes the increment from onPullUpToRefresh, clamped to 1. A failure on
                        // page 3 leaves page at 2, and a failure on page 1 goes to 0 and is reset
                        // to 1.
                        page--;
                        if (page <= 1) {
                            page = 1;
                        }
                        super.onCodeError(result);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        pull_refresh_list.onRefreshComplete();
                        // Same rollback as onCodeError, for a request that failed to post, before
                        // the base class handles the failure.
                        page--;
                        if (page <= 1) {
                            page = 1;
                        }
                        super.onPostFail();
                    }
                });
    }


    //动态设置
    public void DynamicCalc() {
        try {
            //设置PagerView的宽高16:9
            ViewGroup.LayoutParams parger_lp = pager.getSubViewPager().getLayoutParams();
            // The integer division happens before the multiply. A 1080-pixel-wide screen gives
            // 1080 / 16 = 67, then 67 * 9 = 603 pixels, slightly under an exact 16:9.
            int parger_h = DensityUtil.getScreenWidth(getActivity()) / 16 * 9;
            parger_lp.height = parger_h;
            pager.getSubViewPager().setLayoutParams(parger_lp);
        } catch (Exception e) {

        }
    }


    //隐藏标题红点
    void checkDot() {
        // Hides both title dots unconditionally; initView and the event handler both call this.
        title_dot_0.setVisibility(View.GONE);
        title_dot_1.setVisibility(View.GONE);

    }


}
