/*
 * Shows a banner above a paged list of live items in a pull-to-refresh scroll view, along with a
 * card that opens the live application screen. getLiveListData asks for 20 live-type items after a
 * given id. A null id replaces the adapter's list, and a non-null id appends to it. Pull-down
 * resets paging and reloads from null, while pull-up sends the id of the last loaded item. A page
 * shorter than 20 turns off pull-up and shows the "no more" footer, an empty first page hides the
 * list, and the banner's auto play is tied to onStart and onStop.
 */
package com.cm2.yunyin.ui_musician.circlegroup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveApplyActivity;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CloudMusicChildOneAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.LiveListBean;
import com.cm2.yunyin.ui_musician.circlegroup.bean.TLive;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EBannerModule;
import com.cm2.yunyin.ui_musician.circlegroup.enums.ELiveType;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.circlegroup.view.CloudMusicBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CloudMusicChildOneFragment extends BaseFragment {
    private CloudMusicBanner mBanner;
    private RecyclerView mRecycler;
    private CloudMusicChildOneAdapter mLiveListAdapter;
    private PullToRefreshScrollView mRefresh;
    private LinearLayout mFootLayout;

    public static Fragment newInstance() {
        return new CloudMusicChildOneFragment();
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_cloud_music_child_one);
        // Starts with a first-page request; the null id makes the response replace the adapter's
        // data.
        getLiveListData(null);
    }

    @Override
    public void initView(View layout) {
        mBanner = (CloudMusicBanner) layout.findViewById(R.id.cloud_music_banner);
        mBanner.loadBanner(null, EBannerModule.Review);
        mRecycler = (RecyclerView) layout.findViewById(R.id.recycler_live_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(layoutManager);
        // The adapter takes the host cast to BaseActivity, so this fragment needs a BaseActivity
        // host or the cast throws ClassCastException.
        mRecycler.setAdapter(mLiveListAdapter = new CloudMusicChildOneAdapter((BaseActivity) getActivity()));
        RecyclerViewDivider divider = new RecyclerViewDivider(0, dpToPx(16));
        mRecycler.addItemDecoration(divider);
        mRecycler.setNestedScrollingEnabled(false);
        //下拉刷新组件
        mRefresh = (PullToRefreshScrollView) layout.findViewById(R.id.review_refresh);
        // BOTH allows pull-down reload and pull-up paging until a short page narrows it to
        // PULL_FROM_START.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mRefresh.setOnRefreshListener(onRefreshListener);

        mFootLayout = (LinearLayout) layout.findViewById(R.id.ll_fot_noMore_pub_layout);
        layout.findViewById(R.id.card_apply_live).setOnClickListener(onApplyLive);
    }

    private View.OnClickListener onApplyLive = v -> getActivity().startActivity(new Intent(getActivity(), LiveApplyActivity.class));

    @Override
    public void onStart() {
        super.onStart();
        mBanner.startAutoPlay();
    }

    // banner停止轮播
    @Override
    public void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    @Override
    public void onNetChanged(boolean isNetworkAvailable, boolean isWifi) {

    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            mBanner.loadBanner(null, EBannerModule.Review);
            // Re-enables pull-up and hides the footer, undoing what an earlier short page set,
            // before reloading the first page.
            mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            mFootLayout.setVisibility(View.GONE);
            getLiveListData(null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // The last item's id is the paging cursor; an empty adapter sends null, which reloads
            // the first page instead of appending.
            String id = null;
            if (mLiveListAdapter.getmDataList().size() > 0) {
                TLive tLive = mLiveListAdapter.getmDataList().get(mLiveListAdapter.getmDataList().size() - 1);
                id = tLive.getId();
            }
            getLiveListData(id);
        }
    };

    private void getLiveListData(final String id) {
        showProgressDialog();
        // The ordinal of ELiveType.Live is sent as the list type, and 20 is the page size that the
        // short-page check below compares against.
        getNetWorkDate(RequestMaker.getInstance().getMomentLiveList(ELiveType.Live.ordinal(), id, 20, "", ""),
                new OnGsonCompleteListener<LiveListBean>(getContext()) {
                    @Override
                    public void onSuccessed(LiveListBean bean, String msg) {
                        if (bean.getList().size() > 0) {
                            if (id != null) {
                                mLiveListAdapter.addLiveData(bean.getList());
                            } else {
                                mLiveListAdapter.setLiveData(bean.getList());
                            }
                        }
                        // Makes the list visible before the checks, so a non-empty result shows it
                        // again after an earlier empty first page hid it.
                        mRecycler.setVisibility(View.VISIBLE);
                        // Only an empty first page hides the list; an empty later page reaches the
                        // else branch, where 0 is below 20 and paging ends.
                        if (id == null && bean.getList().size() == 0) {
                            mFootLayout.setVisibility(View.GONE);
                            mRecycler.setVisibility(View.GONE);
                        } else {
                            // For example, a 7-item response means no further pages, so pull-up is
                            // turned off and the footer is shown; a full 20-item page keeps paging
                            // on.
                            if (20 > bean.getList().size()) {//当list列表的大小小于每页固定值后，列表底部显示“没有更多了”字样，并且禁止上拉加载
                                mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                mFootLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        dismissProgressDialog();
                        mRefresh.onRefreshComplete();
                    }

                    @Override
                    public void onCodeError(LiveListBean bean) {
                        // On an error code the list and views stay as they were; only the progress
                        // dialog and the pulling state are cleared.
                        super.onCodeError(bean);
                        dismissProgressDialog();
                        mRefresh.onRefreshComplete();
                    }
                });
    }


}
