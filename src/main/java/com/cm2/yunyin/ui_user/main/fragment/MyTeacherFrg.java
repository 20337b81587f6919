/*
 * Loads the teachers list for one user a page at a time and shows it in a RecyclerView inside a
 * pull-to-refresh scroll view that the caller supplies. A pull down reloads from the start, and a
 * pull up asks for the page after the id of the last shown row; both go through obtainNetData.
 * That method's callback decides whether to replace or append rows, and it switches the shared
 * refresh view's mode and the footer and empty views. A page shorter than 20 rows is taken as the
 * last one, which turns pull-up off until the next pull down.
 */
package com.cm2.yunyin.ui_user.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.baidu.location.BDLocation;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.ui_musician.circlegroup.recordutils.RecyclerViewDivider;
import com.cm2.yunyin.ui_user.main.adapter.MyTeacherAdapter;
import com.cm2.yunyin.ui_user.main.bean.MyTeacherResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 主页我的老师
 */
@SuppressLint("ValidFragment")
public class MyTeacherFrg extends StudentFragment {

    private int homeType = -1;


    private String userId;
    /**
     * Owned by the host, not created here; this fragment changes its mode and ends its refresh
     * animation after each response.
     */
    private PullToRefreshScrollView mRefresh;
    private MyTeacherAdapter mAdapter;
    private LinearLayout mNotData;
    private RecyclerView mTeacherList;
    private LinearLayout mFootLayout;


    public MyTeacherFrg(int homeType, String userId, PullToRefreshScrollView mRefresh) {
        this.homeType = homeType;
        this.userId = userId;
        this.mRefresh = mRefresh;
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_teacher_frg);
    }

    @Override
    public void initView(View view) {
        mNotData = (LinearLayout) view.findViewById(R.id.layonut_not_data);
        mFootLayout = (LinearLayout) view.findViewById(R.id.ll_fot_noMore_pub_layout);
        mTeacherList = (RecyclerView) view.findViewById(R.id.nlv_my_teacher_list);
        mTeacherList.addItemDecoration(new RecyclerViewDivider(0,dpToPx(1)));
        // The list never scrolls vertically on its own, so vertical movement is left to the
        // surrounding view.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mTeacherList.setLayoutManager(manager);

        mAdapter = new MyTeacherAdapter(getActivity(), homeType);
        mTeacherList.setAdapter(mAdapter);

        // The first page is requested as soon as the views exist; a null lastID marks it as a
        // fresh load.
        obtainNetData(userId, null);
    }

    /**
     * Truncates toward zero, e.g. 1dp at density 2.75 gives 2px, and at density 0.75 gives 0.
     */
    public int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * lastID is the paging cursor: null replaces the adapter's rows, otherwise the response is
     * appended after them.
     */
    private void obtainNetData(String userId, String lastID) {

        // When no location is cached, null is sent for both latitude and longitude.
        BDLocation mLocation = SoftApplication.mLocation;
        showProgressDialog();
        getNetWorkDate(
                RequestMaker.getInstance().obtainMyTeacherList(userId, lastID, (mLocation == null) ? null : mLocation.getLatitude(), (mLocation == null) ? null : mLocation.getLongitude()),
                new SubBaseParser(MyTeacherResponse.class),
                new OnCompleteListener<MyTeacherResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(MyTeacherResponse myTeacherResponse, String otherValue) {
                        // An empty page leaves the adapter untouched, so an empty later page keeps
                        // the rows already shown.
                        if (myTeacherResponse.getList().size() > 0) {
                            if (lastID == null) {
                                mAdapter.setDataList(myTeacherResponse.getList());
                            } else {
                                mAdapter.addDataList(myTeacherResponse.getList());
                            }
                            //列表刷新
                            mAdapter.notifyDataSetChanged();
                        }
                        mTeacherList.setVisibility(View.VISIBLE);

                        //首次加载且无数据时隐藏列表，显示空布局；不足一页时显示“没有更多”
                        if (lastID == null && myTeacherResponse.getList().size() == 0) {

                            mTeacherList.setVisibility(View.GONE);
                            mFootLayout.setVisibility(View.GONE);
                            mNotData.setVisibility(View.VISIBLE);
                        } else if (20 > myTeacherResponse.getList().size()) {

                            // Also reached when a later page comes back empty, since 0 < 20. With
                            // pages of 20 and then 7 rows, the first leaves the mode and the
                            // hidden footer as they were. The second appends its 7 rows, disables
                            // pull-up and shows the footer.
                            mRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mFootLayout.setVisibility(View.VISIBLE);
                            mNotData.setVisibility(View.GONE);

                        }

                        // Runs on every success so the shared view's pull indicator stops; the
                        // dialog is closed last.
                        mRefresh.onRefreshComplete();
                        dismissProgressDialog();

                    }

                    @Override
                    public void onCodeError(MyTeacherResponse myTeacherResponse) {
                        // On an error code the rows and views stay as they were; only the refresh
                        // and the dialog are ended.
                        super.onCodeError(myTeacherResponse);
                        mRefresh.onRefreshComplete();
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Restores the pull-up that a short page disabled, and hides the footer before the first
        // page is fetched again.
        mRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        mFootLayout.setVisibility(View.GONE);
        obtainNetData(userId, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        String lastID = null;
        // With no rows yet, lastID stays null and the request acts as a fresh first load.
        if (mAdapter.getDataList().size() > 0) {
            lastID = ((MyTeacherResponse.ListBean) mAdapter.getDataList().get(mAdapter.getDataList().size() - 1)).getId();
        }
        obtainNetData(userId, lastID);
    }
}
