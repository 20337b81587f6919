/*
 * Shows a banner above a paged list of activity items inside a pull-to-refresh scroll view, and
 * opens an article detail screen when an item is clicked. Data comes in through
 * getActivityListRequest, which asks the server for 20 items after a given last id. A null id
 * means the first page and replaces the adapter's data, while a non-null id appends to it.
 * Pull-down resets paging and reloads from null, and pull-up sends the id of the adapter's last
 * item as the cursor. A short page switches the refresh view to pull-down only and shows the "no
 * more" footer, and the banner's auto play follows onStart and onStop.
 */
package com.cm2.yunyin.ui_musician.circlegroup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.Cloud_Music_ActivityBottomAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.ActivityListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentIndexBean;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EBannerModule;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.circlegroup.view.CloudMusicBanner;
import com.cm2.yunyin.ui_teacher_main.activity.ArticleDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CloudMusicChildFourFragment extends BaseFragment {
    private CloudMusicBanner mBanner;
    private RecyclerView mRecyclerView;
    private PullToRefreshScrollView mRefresh;
    private LinearLayout mNotData;
    private Cloud_Music_ActivityBottomAdapter mActivityAdapter;
    private LinearLayout mFootLayout;
    /**
     * Argument keys that newInstance writes and getInstanceData reads back into title and cityNo.
     */
    private static final String ARG_PARAM1 = "title";
    private static final String ARG_PARAM2 = "cityNo";
    private String title;
    private String cityNo;

    public static CloudMusicChildFourFragment newInstance(String param1, String param2) {
        CloudMusicChildFourFragment fragment = new CloudMusicChildFourFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Leaves title and cityNo as they were when the fragment has no arguments, for example when it
     * was not created through newInstance.
     */
    public void getInstanceData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(ARG_PARAM1);
            cityNo = bundle.getString(ARG_PARAM2);
        }
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_cloud_music_child_four);
        getInstanceData();
        // A null last id requests the first page, so the response replaces the adapter's data
        // rather than appending to it.
        getActivityListRequest(null);
    }


    @Override
    public void initView(View layout) {
        mBanner = (CloudMusicBanner) layout.findViewById(R.id.cloud_music_banner);
        // Loads the banner for the activity module; pull-down repeats this call so the banner
        // refreshes along with the list.
        mBanner.loadBanner(null, EBannerModule.Active);

        mRecyclerView = (RecyclerView) layout.findViewById(R.id.recycler_live_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerViewDivider divider = new RecyclerViewDivider(0, dpToPx(1), 0xffe7e9ea);
        mRecyclerView.addItemDecoration(divider);
        mActivityAdapter = new Cloud_Music_ActivityBottomAdapter(getActivity());
        mActivityAdapter.setAactiveItemClickListener(onAactiveItemClick);
        mRecyclerView.setAdapter(mActivityAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        //下拉刷新组件
        mRefresh = (PullToRefreshScrollView) layout.findViewById(R.id.review_refresh);
        // BOTH lets the user pull down to reload and pull up for the next page; the success
        // handler narrows this to PULL_FROM_START once a page comes back short.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.setOnRefreshListener(onRefreshListener);

        mNotData = (LinearLayout) layout.findViewById(R.id.layonut_not_data);
        mFootLayout = (LinearLayout) layout.findViewById(R.id.ll_fot_noMore_pub_layout);
    }

    @Override
    public void onNetChanged(boolean isNetworkAvailable, boolean isWifi) {

    }

    /**
     * Converts dp to pixels with the display density and truncates the float result: at density
     * 1.5, 1 dp gives 1.5 and returns 1.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            mBanner.loadBanner(null, EBannerModule.Active);
            // Restores pull-up, which an earlier short page may have turned off, and hides the "no
            // more" footer before reloading from the first page.
            mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            mFootLayout.setVisibility(View.GONE);
            getActivityListRequest(null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // The last loaded item's id is the paging cursor; with an empty adapter the id stays
            // null, so the request acts as a first-page load and replaces the data.
            String id = null;
            if (mActivityAdapter.geActivityData().size() > 0) {
                MomentIndexBean.ActiveListBean iBean = mActivityAdapter.geActivityData().get(mActivityAdapter.geActivityData().size() - 1);
                id = iBean.getId();
            }
            getActivityListRequest(id);
        }
    };

    /**
     * 跳转文章详情界面
     */
    private Cloud_Music_ActivityBottomAdapter.ActiveListItemClick onAactiveItemClick = new Cloud_Music_ActivityBottomAdapter.ActiveListItemClick() {
        @Override
        public void onActiveListItemClick(int position, String id) {
            Intent intent = new Intent(getActivity(),
                    ArticleDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Banner auto play runs only between onStart and onStop.
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    /**
     * Requests up to 20 activity items after lastId; the progress dialog shown here is dismissed
     * in both the success and error callbacks.
     */
    private void getActivityListRequest(final String lastId) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getActivaListRequest(lastId, 20), new OnGsonCompleteListener<ActivityListBean>(getActivity()) {
            @Override
            public void onSuccessed(ActivityListBean activityListBean, String msg) {
                // An empty page leaves the adapter untouched, so items loaded earlier stay in
                // place after an empty later page.
                if (activityListBean.getList().size() > 0) {
                    if (lastId != null) {
                        mActivityAdapter.addActivityData(activityListBean.getList());
                    } else {
                        mActivityAdapter.setActivityData(activityListBean.getList());
                    }
                }
                // Only an empty first page counts as no data; an empty later page goes to the else
                // branch, where 0 is below 20 and paging ends.
                if (null == lastId && 0 == activityListBean.getList().size()) {
                    mFootLayout.setVisibility(View.GONE);
                    mNotData.setVisibility(View.VISIBLE);
                } else {
                    // With a page size of 20, a 12-item response means no more pages: pull-up is
                    // disabled, the footer is shown and the empty view hidden. A full 20-item page
                    // leaves both pull directions on.
                    if (20 > activityListBean.getList().size()) {//当list列表的大小小于每页固定值后，列表底部显示“没有更多了”字样，并且禁止上拉加载
                        mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mFootLayout.setVisibility(View.VISIBLE);
                        mNotData.setVisibility(View.GONE);
                    }
                }
                // Ends the refresh view's pulling state on success and on error, so the next pull
                // can start.
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(ActivityListBean bean) {
                super.onCodeError(bean);
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }
}
