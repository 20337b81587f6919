/*
 * Shows a pull-to-refresh list of teacher free-time rows, filled at start with five
 * default-constructed TeacherFreeBean items through TeacherFreeAdapter. Pulling down resets the
 * page counter to 1 and pulling up advances it, and both call getData, which only ends the refresh
 * indicator.
 */
package com.cm2.yunyin.ui_user.find.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.ui_user.find.adapter.TeacherFreeAdapter;
import com.cm2.yunyin.ui_user.find.bean.TeacherFreeBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 老师空闲查询
 */
public class TeacherFreeFrag extends BaseFragment {
    private View view;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Page counter starting at 1; pull-down puts it back to 1 and pull-up adds one, so two
     * pull-ups from the start give page 3.
     */
    private int mPage = 1;
    private ArrayList<TeacherFreeBean> list;
    private TeacherFreeAdapter adapter;

    public TeacherFreeFrag() {

    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.u_find_pulltorefresh);
    }

    @Override
    public void initView(View view) {
        // Must run before the adapter is attached, because it is what assigns listView, which is
        // used below.
        initPullToRefreshView(view);
        list = new ArrayList<TeacherFreeBean>();
        // Five empty beans give the adapter five rows to show.
        list.add(new TeacherFreeBean());
        list.add(new TeacherFreeBean());
        list.add(new TeacherFreeBean());
        list.add(new TeacherFreeBean());
        list.add(new TeacherFreeBean());
        adapter = new TeacherFreeAdapter(getActivity());
        adapter.setItemList(list);
        listView.setAdapter(adapter);

    }

    @Override
    public void onNetChanged(boolean isAvailable, boolean isWifi) {

    }

    private void initPullToRefreshView(View view) {

        refreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

        // BOTH enables pull-down and pull-up, so both callbacks of OnRefreshListener2 below can
        // fire.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The inner ListView is the one that takes the adapter and selector; the wrapper only
        // handles the pull gestures.
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.color.transparent);

        // Set a listener to be invoked when the list should be refreshed.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                getData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = mPage + 1;
                getData(mPage);
            }
        });

    }

    /**
     * The parameter shadows the field. onRefreshComplete ends the refresh animation so the list
     * can be pulled again.
     */
    private void getData(int mPage) {
        refreshListView.onRefreshComplete();
    }
}
