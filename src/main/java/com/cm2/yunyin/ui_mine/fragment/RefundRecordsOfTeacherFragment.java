/*
 * Lists the current teacher's refund records under a selectable status filter, with summary totals
 * above the list. A load runs from initView, from a pick in the filter popup, from pull-down, and
 * whenever an Event_UpdateCoursersList is posted on EventBus. Each load sends the current status
 * and replaces the whole list, so there is no paging. Loads run only when the cached user's
 * identity is "0". The EventBus registration made in initView is released in onDestroy.
 */
package com.cm2.yunyin.ui_mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_mine.adapter.RefundRecordAdapter;
import com.cm2.yunyin.ui_mine.entity.RefundRecord;
import com.cm2.yunyin.ui_mine.entity.RefundRecordResponse;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_refundment.RefundDetailActivity;
import com.cm2.yunyin.widget.popup.U_PopupSortBeanNew;
import com.cm2.yunyin.widget.popup.U_ScreenPopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RefundRecordsOfTeacherFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    /**
     * These filter values are sent as the status parameter of the refund request. They are also
     * the ids of the popup entries built in init.
     */
    public static final String STATUS_FILTER_ALL = "";
    public static final String STATUS_FILTER_VALID = "0";
    public static final String STATUS_FILTER_PROCESS = "1";
    public static final String STATUS_FILTER_END = "2";
    public static final String STATUS_FILTER_NO_PASS = "3";

    private LinearLayout selectByTipStatusPop;
    private U_ScreenPopup rightSortPopup;
    private List<RefundRecord> data;
    private ArrayList<U_PopupSortBeanNew> sortByTipStatusList;
    private TextView sellCourseMoneyTv, sellCourseCountTv, totalMoneyTv, teachCourseTv, getSelectByTipStatusModeTxt;
    private LinearLayout skTotalLayout;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private RefundRecordAdapter mAdapter;
    private String lastDataId = null;
    private UserInfo localUserInfo;
    /**
     * The active filter starts as STATUS_FILTER_ALL, which matches the entry preselected in init.
     * Every reload path reuses it, so refreshes keep the chosen filter.
     */
    private String status = STATUS_FILTER_ALL;


    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_refund_records_of_teacher);
    }

    @Override
    public void initView(View contentView) {
        // init must run first because it creates the adapter that findAndSetView attaches, and it
        // reads the user that the load below checks.
        init();
        findAndSetView(contentView);
        getTeachersRefundRecords(status);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(Event_UpdateCoursersList event) {
        getTeachersRefundRecords(status);
    }

    private void init() {
        data = new ArrayList<>();
        sortByTipStatusList = new ArrayList<>();
        sortByTipStatusList.add(new U_PopupSortBeanNew("全部", STATUS_FILTER_ALL, true));
        sortByTipStatusList.add(new U_PopupSortBeanNew("待确认", STATUS_FILTER_VALID, false));
        sortByTipStatusList.add(new U_PopupSortBeanNew("退款中", STATUS_FILTER_PROCESS, false));
        sortByTipStatusList.add(new U_PopupSortBeanNew("已退款", STATUS_FILTER_END, false));
        sortByTipStatusList.add(new U_PopupSortBeanNew("未通过", STATUS_FILTER_NO_PASS, false));
        mAdapter=new RefundRecordAdapter(getActivity(),data);
        // localUserInfo stays null when mApp is missing, which makes every later load return
        // early.
        if (mApp != null) {
            localUserInfo = mApp.getUserInfo();
        }
    }

    private void findAndSetView(View contentView) {

        getSelectByTipStatusModeTxt = (TextView) contentView.findViewById(R.id.t_sk_select_by_tip_status_mode_txt);
        selectByTipStatusPop = (LinearLayout) contentView.findViewById(R.id.t_sk_select_by_tip_status_pop);
        selectByTipStatusPop.setOnClickListener(this);
        skTotalLayout = (LinearLayout) contentView.findViewById(R.id.ll_teacher_sk_data_detail);
        sellCourseMoneyTv = (TextView) contentView.findViewById(R.id.sk_t_total_sell_money);
        sellCourseCountTv = (TextView) contentView.findViewById(R.id.tv_sk_sell_course);
        totalMoneyTv = (TextView) contentView.findViewById(R.id.sk_t_total_money);
        teachCourseTv = (TextView) contentView.findViewById(R.id.tv_sk_teach_count);

        pullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.plv_focus_person_list);
        // Only pull-down is enabled, since each load replaces the whole list and onPullUpToRefresh
        // does nothing.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullToRefreshListView.getRefreshableView();
        View emptyView = View.inflate(getActivity(), R.layout.layout_list_empty_view, null);
        pullToRefreshListView.setEmptyView(emptyView);
        listView.setSelector(R.color.transparent);
        listView.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        listView.setAdapter(mAdapter);

    }

    private void getTeachersRefundRecords(String status) {
        // Returns before opening the progress dialog, so nothing is requested or shown for a
        // missing user or any other identity.
        if (localUserInfo == null || !"0".equals(localUserInfo.identity)) {
            return;
        }
        showProgressDialog();
        getNetWorkDate(RequestMarkUtil.getInstance().getTeacherRefundRecords(localUserInfo.id, status), new SubBaseParser(RefundRecordResponse.class), new OnCompleteListener<RefundRecordResponse>(getActivity()) {


            @Override
            public void onSuccessed(RefundRecordResponse refundRecordResponse, String message) {
                if (refundRecordResponse != null) {
                    updateUI(refundRecordResponse);

                    if (mAdapter != null) {
                        // Clearing before adding makes the list always show only the latest
                        // response for the selected status.
                        mAdapter.clearData();
                        mAdapter.addDataAndNotify(refundRecordResponse.getList());
                    }
                }
            }

            @Override
            public void onCompleted(RefundRecordResponse refundRecordResponse, String message) {
                // Closes the dialog opened above and ends the pull-down animation started by
                // onPullDownToRefresh.
                dismissProgressDialog();
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });

    }

    private void updateUI(RefundRecordResponse r) {

        if (r == null) {
            return;
        }
        // A missing amount is written back into the response as "0" before formatting, so the
        // formatter never receives null.
        if (r.getCourseMoney() == null) {
            r.setCourseMoney("0");
        }
        sellCourseMoneyTv.setText(UserInfoUtil.formatIncomeInfo(r.getCourseMoney()));
        // A count that is null or empty is shown as 0. Otherwise the raw string is placed between
        // the fixed prefix and suffix, so "5" yields the same sentence with 5.
        if (r.getCountCourse() == null || ("".equals(r.getCountCourse()))) {
            sellCourseCountTv.setText("累计售出0节");
        } else {
            sellCourseCountTv.setText("累计售出" + r.getCountCourse() + "节");
        }
        if (r.getTotalMoney() == null) {
            r.setTotalMoney("0");
        }
        totalMoneyTv.setText(UserInfoUtil.formatIncomeInfo(r.getTotalMoney()));
        if (r.getTotalLearned() == null || ("".equals(r.getTotalLearned()))) {
            teachCourseTv.setText("完成授课0节");
        } else {
            teachCourseTv.setText("完成授课" + r.getTotalLearned() + "节");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t_sk_select_by_tip_status_pop:
                // The popup is built once and reused on later taps, so its callback and height are
                // fixed on first use. Its height is the screen height less 60 dp; for example,
                // 1920 px at density 3 gives 1920 − 180 = 1740 px.
                if (rightSortPopup == null) {
                    rightSortPopup = new U_ScreenPopup(getActivity(), sortByTipStatusList,
                            new U_ScreenPopup.SelectCallBack() {
                                @Override
                                public void onSelected(String text, String id, int position) {
                                    // On selection, the code updates the label, moves the check
                                    // mark, closes the popup, and stores the new status before
                                    // reloading. The stored status is what later refreshes and
                                    // events will use.
                                    getSelectByTipStatusModeTxt.setText(text);
                                    changeSelectBtnState(sortByTipStatusList, position);
                                    rightSortPopup.dismiss();
                                    status = id;
                                    getTeachersRefundRecords(status);
                                }
                            });
                    rightSortPopup.setHeight(DensityUtil.getScreenHeight(getActivity()) - DensityUtil.dip2px(getActivity(), 60));
                }
                rightSortPopup.closeLight();
                rightSortPopup.showAsDropDown(skTotalLayout);
                break;

            default:
                break;
        }
    }


    /**
     * Leaves exactly one entry checked, the one at position. A position outside the list clears
     * every check.
     */
    private void changeSelectBtnState(ArrayList<U_PopupSortBeanNew> sortList, int position) {
        for (int i = 0; i < sortList.size(); i++) {
            if (i == position) {
                sortList.get(i).setImgState(true);
            } else {
                sortList.get(i).setImgState(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats row 0 as a header row and maps each later row to adapter index position
        // − 1. For example, a tap on row 3 opens the record at index 2, and a tap on row 0 is
        // ignored.
        if (mAdapter != null && position > 0) {
            RefundRecord obj = (RefundRecord) mAdapter.getItem(position-1);
            if (obj != null) {
                Bundle bundle = new Bundle();
                bundle.putString("refundId",obj.getId());
                UIManager.turnToAct(getActivity(), RefundDetailActivity.class, bundle);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getTeachersRefundRecords(status);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {}

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {}

    @Override
    public void onDestroy() {
        // Matches the register call in initView, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
