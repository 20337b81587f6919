/*
 * Wraps a pull-to-refresh course list and an empty placeholder, both from one inflated layout.
 * Pull gestures become getCourseListData requests through an optional MyCourseListDataListener.
 * The host answers with setListData for a fresh load or addListData for a further page. The
 * adapter is created once in init from the offline and student flags, and every listener and time
 * update passed in here is handed on to it.
 */
package com.cm2.yunyin.ui_my_courses.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_my_courses.adapter.MyCourseListAdapter;
import com.cm2.yunyin.ui_my_courses.entity.MyCourseListResponseEntity;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseListDataListener;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseOperationListener;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseUpdateCanUseTimeListener;
import com.cm2.yunyin.ui_my_courses.interfaces.TurnToOfflineActivityListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MyCourses_View extends FrameLayout {

    private View emptyView;
    private View contentView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private MyCourseListAdapter adapter;
    private MyCourseListDataListener dataListener;
    /**
     * isOffline and isStudent must be set before init runs, because the adapter is built from them
     * there and never rebuilt.
     */
    private boolean isOffline = false;

    private boolean isStudent = false;

    /**
     * Leaves both flags false, so an empty result shows the placeholder.
     */
    public MyCourses_View(@NonNull Context context, List<Integer> myCanUseTime) {
        super(context);
        init(myCanUseTime);
    }

    public MyCourses_View(@NonNull Context context, boolean isOffline) {
        super(context);
        this.isOffline = isOffline;
        init(null);
    }

    public MyCourses_View(@NonNull Context context, List<Integer> myCanUseTime, boolean isStudent,boolean isOffline) {
        super(context);
        this.isStudent = isStudent;
        this.isOffline = isOffline;
        init(myCanUseTime);
    }

    public void init(List<Integer> myCanUseTime) {
        View.inflate(getContext(), R.layout.view_my_courses, this);
        emptyView = findViewById(R.id.empty_view);
        contentView = findViewById(R.id.contentView);
        initPullToRefreshView();

        // Created after initPullToRefreshView, because listView is assigned there.
        adapter = new MyCourseListAdapter(getContext(),isOffline,myCanUseTime,isStudent);
        listView.setAdapter(adapter);
    }

    public void setDataListener(MyCourseListDataListener dataListener) {
        this.dataListener = dataListener;

    }

    public void setOperationListener(MyCourseOperationListener listener) {
        adapter.setOperationListener(listener);
    }

    private void initPullToRefreshView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down refresh and pull-up paging, which the two callbacks below handle.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);


        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.color.transparent);


        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An empty id asks for the list from its start.
                getData("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A further page is requested from the adapter's last item; with no last item it
                // sends null rather than an empty id.
                if (adapter.getLastCourseBean() != null) {
                    getData(adapter.getLastCourseBean().getId());
                } else {
                    getData(null);
                }
            }
        });
    }

    /**
     * Without a listener a pull sends no request.
     */
    private void getData(String courseId) {
        if (dataListener != null) {
            dataListener.getCourseListData(courseId);
        }
    }

    public void setListData(MyCourseListResponseEntity rs) {


        // && binds tighter than ||, so the list shows when it has items, or whenever isOffline or
        // isStudent is true even with null or empty data; a student view with an empty list still
        // hides the placeholder.
        if (rs != null && rs.getList() != null && rs.getList().size() > 0 || isOffline || isStudent) {

            emptyView.setVisibility(View.GONE);


            contentView.setVisibility(View.VISIBLE);
            // Ends the pull indicator started by a refresh.
            refreshListView.onRefreshComplete();
            if (adapter != null) {
                // A null response keeps the adapter's current items and only redraws.
                if (rs != null) {
                    adapter.setItemList(rs.getList());
                }
                adapter.notifyDataSetChanged();
            }

        } else {

            emptyView.setVisibility(View.VISIBLE);

            contentView.setVisibility(View.GONE);

        }
    }

    /**
     * Appends a further page; rs must be non-null, because getList() is called on it directly.
     */
    public void addListData(MyCourseListResponseEntity rs) {
        refreshListView.onRefreshComplete();
        if (adapter != null) {
            adapter.addList(rs.getList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True when the adapter holds no list or an empty one.
     */
    public boolean isNoData() {
        return adapter.getItemList() == null || adapter.getItemList().size() == 0;
    }

    public void setTurnToOfflineActivityListener(TurnToOfflineActivityListener listener) {
        adapter.setTurnToOfflineActivityListener(listener);
    }

    public void setUpdateCourseTimeListener(MyCourseUpdateCanUseTimeListener listener) {
        adapter.setUpdateCourseTimeListener(listener);
    }

    public void updateCourseTime(List<Integer> timeData) {
        adapter.setCourseTimeData(timeData);
    }
}
