/*
 * Shows a banner above a paged list of musicians in a pull-to-refresh scroll view, and opens a
 * musician detail screen with the clicked item's id. getMusicianListRequest asks for 20 musicians
 * after a given id and parses the reply into HomeBannerResponse through SubBaseParser. A null id
 * replaces the adapter's data, and a non-null id appends to it. Pull-down resets paging and
 * reloads from null, and pull-up sends the id of the last loaded musician. An empty first page
 * swaps the refresh view for the empty-data frame, a short page stops pull-up and shows the "no
 * more" footer, and banner auto play follows onStart and onStop.
 */
package com.cm2.yunyin.ui_musician.circlegroup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_index.bean.HomeBannerResponse;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CloudMusicChildThreeAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EBannerModule;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_musician.circlegroup.view.CloudMusicBanner;
import com.cm2.yunyin.ui_musician.mine.bean.HomeBannerListBean;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CloudMusicChildThreeFragment extends BaseFragment {
    private CloudMusicBanner mBanner;
    private RecyclerView mRecyclerView;
    private PullToRefreshScrollView mRefresh;
    private FrameLayout mNotDate;
    private CloudMusicChildThreeAdapter mMusicAdapter;
    private LinearLayout mFootLayout;
    /**
     * Argument keys that newInstance writes and getInstanceData reads back.
     */
    private static final String ARG_PARAM1 = "title";
    private static final String ARG_PARAM2 = "cityNo";
    private String title;
    private String cityNo;

    public static CloudMusicChildThreeFragment newInstance(String param1, String param2) {
        CloudMusicChildThreeFragment fragment = new CloudMusicChildThreeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without an arguments bundle, title and cityNo keep whatever values they already had.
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
        setContentView(R.layout.fragment_cloud_music_child_three);
        getInstanceData();
        // First-page request: the null id means the response replaces the adapter's data instead
        // of appending.
        getMusicianListRequest(null);
    }


    @Override
    public void initView(View layout) {
        mBanner = (CloudMusicBanner) layout.findViewById(R.id.cloud_music_banner);
        // Loads the musician banner module; the pull-down handler repeats this so the banner
        // refreshes with the list.
        mBanner.loadBanner(null, EBannerModule.MusicanPeople);

        mRecyclerView = (RecyclerView) layout.findViewById(R.id.recycler_live_list);
        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(0, dpToPx(16));
        mRecyclerView.addItemDecoration(recyclerViewDivider);
        // A vertical, non-reversed list, so the first item returned sits at the top.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);

        mMusicAdapter = new CloudMusicChildThreeAdapter(getActivity());
        mMusicAdapter.setMusicianListItemClickListener(onMusicianListItemClick);
        mRecyclerView.setAdapter(mMusicAdapter);
        //下拉刷新组件
        mRefresh = (PullToRefreshScrollView) layout.findViewById(R.id.review_refresh);
        // BOTH permits pull-down reload and pull-up paging until a short page narrows it to
        // PULL_FROM_START.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.setOnRefreshListener(onRefreshListener);
        mNotDate = (FrameLayout) layout.findViewById(R.id.layonut_not_data);
        mFootLayout = (LinearLayout) layout.findViewById(R.id.ll_fot_noMore_pub_layout);
    }

    @Override
    public void onNetChanged(boolean isNetworkAvailable, boolean isWifi) {

    }

    /**
     * Scales dp by the display density and truncates: at density 2.0, the 16 dp divider becomes 32
     * pixels.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            mBanner.loadBanner(null, EBannerModule.MusicanPeople);
            // Turns pull-up back on and hides the footer, since an earlier short page may have set
            // both, before reloading the first page.
            mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            mFootLayout.setVisibility(View.GONE);

            getMusicianListRequest(null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Uses the last loaded musician's id as the cursor; with an empty adapter it stays
            // null and the request reloads the first page.
            String id = null;
            if (mMusicAdapter.getMusicData().size() > 0) {
                HomeBannerListBean iBean = mMusicAdapter.getMusicData().get(mMusicAdapter.getMusicData().size() - 1);
                id = iBean.getId();
            }
            getMusicianListRequest(id);
        }
    };

    /**
     * 跳转音乐人详情界面
     */
    private CloudMusicChildThreeAdapter.MusicianListItemClick onMusicianListItemClick = new CloudMusicChildThreeAdapter.MusicianListItemClick() {
        @Override
        public void onMusicianListItemClickListener(int position, String id) {
            // The detail screen receives the clicked musician's id under the "id" extra.
            Intent intent = new Intent(getContext(),
                    MusicianDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    /**
     * Unlike the other two list requests, this one passes an explicit SubBaseParser for
     * HomeBannerResponse together with an OnCompleteListener. It asks for up to 20 musicians after
     * lastId, and both callbacks dismiss the progress dialog.
     */
    private void getMusicianListRequest(final String lastId) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getMusicianListReqeust(lastId, 20), new SubBaseParser(HomeBannerResponse.class), new OnCompleteListener<HomeBannerResponse>(getActivity()) {
            @Override
            public void onSuccessed(HomeBannerResponse homeBannerResponse, String msg) {
                if (homeBannerResponse.getList().size() > 0) {
                    if (lastId != null) {
                        mMusicAdapter.addMusicData(homeBannerResponse.getList());
                    } else {
                        mMusicAdapter.setMusicData(homeBannerResponse.getList());
                    }
                }
                // Shows the refresh view before the checks, so a non-empty result brings it back
                // after an empty first page hid it.
                mRefresh.setVisibility(View.VISIBLE);
                // Only an empty first page switches to the empty-data frame; an empty later page
                // falls to the else branch, where 0 is below 20 and paging ends.
                if (null == lastId && 0 == homeBannerResponse.getList().size()) {
                    mFootLayout.setVisibility(View.GONE);
                    mNotDate.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.GONE);
                } else {
                    // For example, a 15-item response is below the page size of 20, so pull-up is
                    // disabled, the footer is shown and the empty frame hidden; a full page keeps
                    // paging.
                    if (20 > homeBannerResponse.getList().size()) {//当list列表的大小小于每页固定值后，列表底部显示“没有更多了”字样，并且禁止上拉加载
                        mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mFootLayout.setVisibility(View.VISIBLE);
                        mNotDate.setVisibility(View.GONE);
                    }
                }
                // Ends the pulling state on success and on error, so the refresh view accepts the
                // next pull.
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onCodeError(HomeBannerResponse bean) {
                super.onCodeError(bean);
                mRefresh.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }
}
