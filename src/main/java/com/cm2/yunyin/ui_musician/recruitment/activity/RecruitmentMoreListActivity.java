/*
 * Lists recruitments page by page in a pull-to-refresh list and opens the detail web page for a
 * tapped row. mPage holds the page being fetched: pull-down resets it to 1 and replaces the list,
 * pull-up increments it and appends, and a failed request steps it back. Loading page 1 also
 * clears the recruitment unread dot, posts an event about it and stores the first item's id.
 * resultList backs the adapter, and its indexes serve the click handler.
 */
package com.cm2.yunyin.ui_musician.recruitment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.util.ActivitySkipUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.ui_musician.recruitment.adapter.RecruitmentMoreListAdapter;
import com.cm2.yunyin.ui_musician.recruitment.bean.RecruitmentListBean;
import com.cm2.yunyin.ui_musician.recruitment.bean.RecruitmentListResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecruitmentMoreListActivity extends BaseActivity {


    private RecruitmentMoreListAdapter adapter;
    TitleBar mTitleBar;

    private ListView listView;
    private PullToRefreshListView refreshListView;
    /**
     * One-based page number of the latest request; pages hold 10 items.
     */
    private int mPage = 1;

    /**
     * Same list object handed to the adapter, so clearing or appending here changes what the
     * adapter shows.
     */
    List<RecruitmentListBean> resultList=new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_recruitment_more_list_activity);
        // listView is assigned here, and initView sets its adapter and click listener, so this has
        // to run when the layout is set.
        initPullToRefreshView();
        initTitle();
    }

    @Override
    public void initView() {
        adapter = new RecruitmentMoreListAdapter(this);
        listView.setAdapter(adapter);
        mPage = 1;
        getData(mPage);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    Bundle b=new Bundle();
                    // Row positions are one ahead of resultList, so position 1 maps to index 0; an
                    // index out of range lands in the catch and shows a toast instead of opening
                    // the detail.
                    b.putString("id",resultList.get(position-1).id);
                    b.putString("name",resultList.get(position-1).name);
                    b.putString("image",resultList.get(position-1).image);
                    ActivitySkipUtil.skip(getActivity(), RecruitmentDetail_WebviewActivity.class, b);
                }catch (Exception e){
                    showToast("招募数据有误");
                }
            }
        });
    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("热门征集");
        mTitleBar.setBack(true);
    }

    private void initPullToRefreshView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Starts with pull-down only; pull-up is enabled after a full page arrives.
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
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mPage is raised before the request, and the failure callbacks step it back.
                mPage++;
                getData(mPage);
            }
        });
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    @Override
    public void onClick(View view) {
    }


    void getData(final int index){
        //如果是首页刷新
        if (index == 1) {
            // Refreshing the first page counts as having seen new recruitments, so the dot flag is
            // cleared and an event posted; any exception here is swallowed so the list still
            // loads.
            try {
            SharedPrefHelper_musican_unread_dot.getInstance().setShowZMDot(false);

            EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, 2));
            } catch (Exception e) {

            }
        }

        showProgressDialog();

        UserInfo u = softApplication.getUserInfo();
        // A null user id is passed through when nobody is signed in; page size is fixed at 10.
        Request request = RequestMaker_M.getInstance().getRecruitList((u == null ? null : u.id), index, 10);
        getNetWorkDate(request, new SubBaseParser<>(RecruitmentListResponse.class), new OnCompleteListener<RecruitmentListResponse>(getActivity()) {

            @Override
            public void onSuccessed(RecruitmentListResponse result, String resultString) {
                dismissProgressDialog();
                refreshListView.onRefreshComplete();
                if (result != null) {
                    if (index == 1) {
                        // The first item's id is parsed as an int and stored as the highest
                        // recruitment id; an empty or null list or a non-numeric id only logs.
                        try {
                            //保存 招募详情中最大值
                            int maxId=Integer.parseInt(result.recruitList.get(0).id);
                            SharedPrefHelper_musican_unread_dot.getInstance().set_recruit_max_dot(maxId);
                        }catch (Exception e){
                            LogUtil.log("111111111111Exception=== Integer.parseInt(result.recruitList.get(0).id);");
                        }
                        if (result.recruitList != null) {
                            // Page 1 replaces the whole list, so a pull-down refresh does not
                            // duplicate rows.
                            resultList.clear();
                            resultList.addAll(result.recruitList);
                            adapter.setList(resultList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (result.recruitList != null) {
                            // Later pages append in arrival order.
                            resultList.addAll(result.recruitList);
                            adapter.setList(resultList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // A full page of 10 or more may have a next page, so pull-up is turned on; for
                    // example 10 items give BOTH, 7 give pull-down only.
                    if (result.recruitList != null && (result.recruitList.size() >= 10)) {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                } else {
                    showToast("加载失败");
                }
            }
            @Override
            public void onCodeError(RecruitmentListResponse result) {
                dismissProgressDialog();
                refreshListView.onRefreshComplete();
                // Undoes the increment from pull-up, clamped at 1: a failed page 3 leaves mPage at
                // 2, and a failed page 1 goes to 0 and is reset to 1.
                mPage--;
                if (mPage <= 1) {
                    mPage = 1;
                }
                super.onCodeError(result);
            }

            @Override
            public void onPostFail() {
                dismissProgressDialog();
                refreshListView.onRefreshComplete();
                // Same rollback and clamp as a code error, for a request that failed to complete.
                mPage--;
                if (mPage <= 1) {
                    mPage = 1;
                }
                super.onPostFail();
            }
        });
    }

}
