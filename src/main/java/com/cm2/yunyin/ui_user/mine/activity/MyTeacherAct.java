/*
 * Lists the logged-in user's teachers in a pull-to-refresh list. Every successful load replaces
 * the whole list. Loads happen in initView, on each onResume and on pull-down. Tapping a row
 * builds a TeacherBean holding only the user id and name, and opens the teacher detail screen with
 * it. A page number is tracked and passed to getData, but the request is built from the user id
 * alone.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.ui_user.mine.adapter.MyTeacherAdapter;
import com.cm2.yunyin.ui_user.mine.bean.MyTeacherBean;
import com.cm2.yunyin.ui_user.mine.bean.MyTeacherResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的教师列表
 */
public class MyTeacherAct extends BaseActivity {
    private TitleBar mTitleBar;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ArrayList<MyTeacherBean> list;
    private MyTeacherAdapter adapter;
    /**
     * Reset to 1 on pull-down and by initView; only the pull-up handler increments it.
     */
    private int mPage = 1;

    @Override
    protected void onResume() {
        super.onResume();
        getData(mPage);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_pulltorefresh);
    }

    @Override
    public void initView() {
        initTitle();
        initPullToRefreshView();
        list = new ArrayList<>();
        adapter = new MyTeacherAdapter(this);
        adapter.setItemList(list);
        listView.setAdapter(adapter);
        mPage = 1;
        getData(mPage);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The offset of one accounts for the header row that the pull-to-refresh list
                // places ahead of the adapter's items, so tapping the first teacher gives position
                // 1 and index 0.
                MyTeacherBean bean = adapter.getItemList().get(position - 1);
                TeacherBean myTeacherBean = new TeacherBean();
                myTeacherBean.user_id = bean.user_id;
                myTeacherBean.teacher_name = bean.teacher_name;
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", myTeacherBean);
                UIManager.turnToAct(MyTeacherAct.this, TeacherDetailAct.class, bundle);
            }
        });
    }

    private void getData(int page) {
        // Requires a logged-in user: getUserInfo() must not be null here.
        String userId = softApplication.getUserInfo().id;
        getNetWorkDate(RequestMaker.getInstance().getMyTeacherRequest(userId), new SubBaseParser(MyTeacherResponse.class), new OnCompleteListener<MyTeacherResponse>(this) {
            @Override
            public void onSuccessed(MyTeacherResponse response, String message) {
                // On an empty result only a toast is shown, and the list already displayed is left
                // unchanged.
                if (CommonUtil.isListEmpty(response.userTeacherList)) {
                    ToastUtils.showToast("教师列表暂无数据");
                } else {
                    list = response.userTeacherList;
                    adapter.setItemList(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCompleted(MyTeacherResponse response, String message) {
                // Ends the pull animation and hides any progress dialog after every request,
                // whether or not it succeeded.
                refreshListView.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("我的教师");
        mTitleBar.setBack(true);
    }

    private void initPullToRefreshView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down is enabled in this mode, so the pull-up handler below is not triggered.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        // The divider is 10dp, converted to pixels for the current screen density.
        listView.setDividerHeight(DensityUtil.dip2px(this, 10));
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                getData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                getData(mPage);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {

    }
}
