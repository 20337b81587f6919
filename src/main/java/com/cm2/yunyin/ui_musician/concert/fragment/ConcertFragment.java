/*
 * Fragment that loads the concert list page by page. page holds the last requested page: pull-down
 * resets it to 1 and pull-up increments it. getData replaces the list for page 1 and appends for
 * later pages. After each success, pull-up is enabled only if a full page came back, and an
 * empty-state text is shown when the list is empty. The refresh indicator is cleared in
 * onCompleted.
 */
package com.cm2.yunyin.ui_musician.concert.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_musician.concert.adapter.ConcertFragmentListAdapter;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListBean;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 云音乐厅(旧版)：演奏会列表，下拉刷新、上拉加载更多
 */
public class ConcertFragment extends BaseFragment {

    private static final int PAGE_SIZE = 10;

    private PullToRefreshListView pull_refresh_list;
    private TextView tv_concert_empty;
    private ConcertFragmentListAdapter adapter;
    /**
     * The same list instance is handed to the adapter and changed in place.
     */
    private List<ConcertListBean> list = new ArrayList<>();
    private int page = 1;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_concert_list);
    }

    @Override
    public void initView(View view) {
        pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        tv_concert_empty = (TextView) view.findViewById(R.id.tv_concert_empty);
        // Only pull-down is allowed until a full page suggests more data may exist.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new ConcertFragmentListAdapter(getActivity());
        adapter.setList(list);
        ListView listView = pull_refresh_list.getRefreshableView();
        listView.setAdapter(adapter);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page after the last one requested.
                page++;
                getData(page);
            }
        });
        getData(page);
    }

    private void getData(final int index) {
        UserInfo userInfo = mApp.getUserInfo();
        // A missing user sends an empty id.
        String userId = userInfo == null ? "" : userInfo.id;
        getNetWorkDate(RequestMaker_M.getInstance().getConcertList(userId, index, PAGE_SIZE, mApp.getLoginType()),
                new SubBaseParser<>(ConcertListResponse.class), new OnCompleteListener<ConcertListResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(ConcertListResponse result, String resultString) {
                        // Page 1 clears the old items first, so a refresh does not duplicate them.
                        if (index == 1) {
                            list.clear();
                        }
                        if (result != null && result.pageList != null) {
                            list.addAll(result.pageList);
                        }
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        // A page with fewer than PAGE_SIZE items, such as 7 of 10, counts as the
                        // last one and switches pull-up off. Exactly 10 items leaves pull-up on.
                        boolean hasMore = result != null && result.pageList != null && result.pageList.size() >= PAGE_SIZE;
                        pull_refresh_list.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
                        tv_concert_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onCompleted(ConcertListResponse result, String resultString) {
                        // The refresh indicator is stopped here, not in onSuccessed.
                        pull_refresh_list.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
