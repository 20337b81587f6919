/*
 * Shows teacher search results, as TeacherListBean items, in a pull-to-refresh list inside
 * SerchActivity. A pull-down calls the host's getSearch to run the search again. setList takes a
 * list, hands it to the adapter, shows the total count and ends the refresh spinner. The fragment
 * keeps the last list it was given in a field, and the adapter receives that same list.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.ui_musician.serchresult.activity.SerchActivity;
import com.cm2.yunyin.ui_musician.serchresult.activity.adapter.MusicialFragAdapter;
import com.cm2.yunyin.ui_musician.serchresult.activity.bean.TeacherListBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MusicianFrag extends BaseFragment {
    List<TeacherListBean> list = new ArrayList<TeacherListBean>();
    SerchActivity activity;
    MusicialFragAdapter adapter;
    ListView mylistview;
    private PullToRefreshListView pull_listview;
    private TextView result_num_tv;

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.m_fragment_musicfrag);
        // The cast assumes the host is SerchActivity; any other host throws ClassCastException.
        activity = (SerchActivity) getActivity();
    }

    @Override
    public void initView(View contentView) {
        adapter = new MusicialFragAdapter(this.getActivity());
        pull_listview = (PullToRefreshListView) contentView.findViewById(R.id.pull_listview);
        result_num_tv = (TextView) contentView.findViewById(R.id.result_num_tv);
        mylistview = pull_listview.getRefreshableView();
        mylistview.setAdapter(adapter);
        // Pull-down only, so onPullUpToRefresh is left empty.
        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                activity.getSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void onNetChanged(boolean netAvailable, boolean isMobile) {

    }

    /**
     * Requires initView to have run first. For example, a list of 5 teachers shows 共5个结果, and null
     * shows 共0个结果 with an empty adapter.
     */
    public void setList(List<TeacherListBean> list) {
        this.list = list == null ? new ArrayList<TeacherListBean>() : list;
        adapter.setList(this.list);
        adapter.setList(this.list);
        result_num_tv.setText("共" + this.list.size() + "个结果");
        adapter.notifyDataSetChanged();
        // Stops the refresh indicator that a pull-down started.
        pull_listview.onRefreshComplete();
    }


}
