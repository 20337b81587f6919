/*
 * Shows the signed-in user's concert list under the title 我的分享 in a pull-to-refresh list. initView
 * hands resultList to the adapter, allows only pull-down, and starts the first load; each
 * pull-down calls getDate_info again. getDate_info asks RequestMaker_M.getTeacherInfo for the
 * user's details and parses them as ConcertPlayDetailsResponse. On success it refills resultList
 * from concertList and notifies the adapter, while onCompleted hides the progress dialog and ends
 * the refresh animation.
 */
package com.cm2.yunyin.ui_musician.concert.activity;

import android.view.View;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_musician.concert.adapter.ConcertFragmentListAdapter;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListBean;
import com.cm2.yunyin.ui_musician.concert.response.ConcertPlayDetailsResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * M中——我的分享
 * */
public class MineMusicaleActivity extends BaseActivity {

    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView pull_refresh_list;                    //列表

    ConcertFragmentListAdapter adapter;
    /**
     * Handed to the adapter once in initView; later loads only clear and refill this list in place
     * and then notify the adapter.
     */
    List<ConcertListBean> resultList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_minemusicale);
        // Injection has to follow setContentView, because the @ViewInject fields are looked up in
        // the layout that call has just set.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        mTitleBar.setTitle("我的分享");
        mTitleBar.setBack(true);
        adapter = new ConcertFragmentListAdapter(this);
        adapter.setList(resultList);
        pull_refresh_list.setAdapter(adapter);
        //初始化下拉刷新监听器
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDate_info();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // With PULL_FROM_START only, the pull-up callback above is never triggered, so leaving it
        // empty has no effect.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);       //初始化刷新模式为：下拉刷新
        getDate_info();
    }


    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取页面信息
     */
    public void getDate_info() {
        UserInfo u = softApplication.getUserInfo();
        // Without a signed-in user or user id no request is sent, and the list keeps whatever rows
        // it already showed.
        if (u != null && u.id != null) {
            // The current user's id is passed as both arguments.
            Request request = RequestMaker_M.getInstance().getTeacherInfo(u == null ? null : u.id, u.id);
            showProgressDialog();
            getNetWorkDate(request, new SubBaseParser(ConcertPlayDetailsResponse.class), new OnCompleteListener<ConcertPlayDetailsResponse>(this) {
                @Override
                public void onSuccessed(ConcertPlayDetailsResponse result, String resultString) {
                    dismissProgressDialog();
                    if (result != null) {
                        if (result.concertList != null) {
                            resultList.clear();
                            // A null concertList leaves the old rows in place, but the adapter is
                            // still notified.
                            resultList.addAll(result.concertList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCompleted(ConcertPlayDetailsResponse result, String resultString) {
                    super.onCompleted(result, resultString);
                    dismissProgressDialog();
                    // Ending the refresh here, next to dismissing the dialog, stops the pull-down
                    // animation that onPullDownToRefresh started.
                    pull_refresh_list.onRefreshComplete();
                }
            });
        }
    }
}
