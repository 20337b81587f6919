/*
 * Shows the fresh-news list for the user's city with pull-down refresh. The list is first filled
 * from a JSON response cached in shared preferences, and then a network request is made. Each
 * non-empty response is written back to that cache and replaces the adapter's list, while an empty
 * response leaves both the shown list and the cache as they were. The refresh indicator and
 * progress dialog are cleared in onCompleted.
 */
package com.cm2.yunyin.ui_user.find.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.find.adapter.FreshAdapter;
import com.cm2.yunyin.ui_user.find.bean.FindFreshResponse;
import com.cm2.yunyin.ui_user.find.bean.FreshBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 发现-新鲜
 */

public class FreshFrag extends BaseFragment {


    private PullToRefreshListView refreshListView;
    private View view;
    private ArrayList<FreshBean> list;
    private FreshAdapter adapter;
    private ListView listView;
    /**
     * Page counter: pull-down resets it to 1 and pull-up increments it before each request.
     */
    private int mPage = 1;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.u_find_pulltorefresh);
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }

    @Override
    public void initView(View view) {
        initPullToRefreshView(view);
        list = new ArrayList<>();
        adapter = new FreshAdapter(getActivity());
        adapter.setItemList(list);
        listView.setAdapter(adapter);
        // The cache is loaded before the network request so the list has content while the request
        // runs.
        mPage = 1;
        //        获取缓存数据
        initCache();
        getData(mPage);
    }

    private void initCache() {
        // Parsing runs only when a cached string is stored; a parse failure is printed.
        if (StringUtil.isNotNull(SharedPrefHelper.getInstance().getUserFreshList())) {
            FindFreshResponse mFindFreshResponse = null;
            String userFreshList = SharedPrefHelper.getInstance().getUserFreshList();
            try {
                mFindFreshResponse = JSONObject.parseObject(userFreshList, FindFreshResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //            缓存列表数据
            list = mFindFreshResponse.newsList;
            adapter.setItemList(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void initPullToRefreshView(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Only pull-down is enabled in this mode, so the pull-up callback below does not fire
        // while the mode stays this way.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                getData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
                mPage++;
                getData(mPage);
            }
        });


    }

    /**
     * 获取发现数据
     */
    private void getData(int mPage) {
        // The request is keyed by the city id stored in shared preferences.
        String userCityId = SharedPrefHelper.getInstance().getUserCityId();
        getNetWorkDate(RequestMaker.getInstance().getFindFreshRequest(userCityId), new SubBaseParser(FindFreshResponse.class), new OnCompleteListener<FindFreshResponse>(getActivity()) {
            @Override
            public void onSuccessed(FindFreshResponse bean, String data) {
                if (!CommonUtil.isListEmpty(bean.newsList)) {
                    // Stores the raw response string so the next initCache restores exactly this
                    // list.
                    SharedPrefHelper.getInstance().setUserFreshList(data);
                    list = bean.newsList;
                    adapter.setItemList(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCompleted(FindFreshResponse bean, String data) {
                // Cleanup happens here rather than in onSuccessed, which does nothing for an empty
                // list.
                refreshListView.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }

}
