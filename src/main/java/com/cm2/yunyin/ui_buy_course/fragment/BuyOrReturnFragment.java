/*
 * Lists a student's course purchase records (type 0) or refund records (any other type) in a
 * pull-to-refresh, load-more list, with a status filter popup and a banner above it. onCreateView
 * picks the adapter, banner module and filter options from type, then loads the first page. The
 * field isRefash is shared between callers and the network callbacks: 0 means a first or filtered
 * load, 1 means pull-to-refresh and 2 means load-more. The callbacks use it to decide between
 * replacing the list and appending to it. The current filter is kept in status and reused by
 * refresh and paging. Paging sends the id of the last shown item as the cursor. An EventBus event
 * can force a reload of the first page.
 */
package com.cm2.yunyin.ui_buy_course.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_ReOrderListEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.RefundActivity;
import com.cm2.yunyin.pay.UserOrderPayActivity;
import com.cm2.yunyin.pay.UserOrderPayInfoActivity;
import com.cm2.yunyin.pay.bean.UserOrderPayBean;
import com.cm2.yunyin.ui_buy_course.adapter.BuyRecordListAdapter;
import com.cm2.yunyin.ui_buy_course.adapter.ReturnRecordListAdapter;
import com.cm2.yunyin.ui_buy_course.bean.BuyRecordBean;
import com.cm2.yunyin.ui_buy_course.bean.OrderListEntry;
import com.cm2.yunyin.ui_buy_course.bean.ReturnListEntry;
import com.cm2.yunyin.ui_buy_course.bean.ReturnRecordBean;
import com.cm2.yunyin.ui_buy_course.ui.XListView;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EBannerModule;
import com.cm2.yunyin.ui_musician.circlegroup.view.CloudMusicBanner;
import com.cm2.yunyin.ui_refundment.RefundDetailActivity;
import com.cm2.yunyin.widget.popup.U_PopupSortBeanNew;
import com.cm2.yunyin.widget.popup.U_ScreenPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyOrReturnFragment extends BaseFragment implements View.OnClickListener,
        XListView.IXListViewListener, AdapterView.OnItemClickListener,BuyRecordListAdapter.OnClickLitener {

    /**
     * Empty-state view. setViewType shows it in place of the list when a replacing load returns
     * nothing.
     */
    private View header_empty;
    private XListView list_buy_records;

    private TextView text_buy_record_select_1;
    private LinearLayout layout_buy_record_select_2;
    private TextView text_buy_record_select_2;
    private CloudMusicBanner b_banner;

    /**
     * Backing data for the filter popups. select_list_2 feeds the status popup, and entries hold a
     * label, a status value and a selected flag.
     */
    private ArrayList<U_PopupSortBeanNew> select_list_1 = new ArrayList<>();
    private ArrayList<U_PopupSortBeanNew> select_list_2 = new ArrayList<>();

    private U_ScreenPopup rightSortPopup;
    private U_ScreenPopup leftSortPopup;
    private BuyRecordListAdapter buyRecordAdapter;

    /**
     * Load mode read by the response handlers: 0 for an initial, filtered or event reload, 1 for
     * pull-to-refresh, 2 for load-more.
     */
    private int isRefash;
    /**
     * Current status filter. It is sent with every request, and null is the "全部" option, meaning
     * no filter.
     */
    private String status = null;
    private String cityNo = null;
    private EBannerModule module = null;
    /**
     * Page size sent with each request. The filter popup passes the literal 10, which matches this
     * value.
     */
    private int pageSize = 10;
    private List<BuyRecordBean> buyRecordList = new ArrayList<>();
    private ReturnRecordListAdapter returnRecordAdapter;
    private List<ReturnRecordBean> returnRecordList = new ArrayList<>();

    private int type; //0 购课记录  1退款记录
    private LinearLayout layout_buy_record_select_1;



    /**
     * With this constructor, type stays 0, so the fragment shows purchase records.
     */
    public BuyOrReturnFragment() {
    }


    /**
     * Any value other than 0 puts the fragment in refund-record mode.
     */
    @SuppressLint("ValidFragment")
    public BuyOrReturnFragment(int type) {
        this.type = type;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_buy_or_return,
                container, false);
        // Registered here and unregistered in onDestroy, so event delivery follows the fragment's
        // lifetime.
        EventBus.getDefault().register(this);
        initView(view);
        if (SoftApplication.mLocation != null) {
            cityNo = SoftApplication.mLocation.getCity();
        } else {
            cityNo = null;
        }
        // Purchase mode: its adapter also reports refund button clicks back to onRefundClick.
        if (type == 0) {
            buyRecordAdapter = new BuyRecordListAdapter(getActivity(), buyRecordList);
            list_buy_records.setAdapter(buyRecordAdapter);
            buyRecordAdapter.setOnItemClickLitener(this);
            module = EBannerModule.BuyerForStudent;
            setData();
            // The first page is requested with a null cursor. isRefash is still 0 here, so the
            // result replaces the list.
            getBuyRecord(status, null, pageSize);
        } else {
            returnRecordAdapter = new ReturnRecordListAdapter(getActivity(), returnRecordList);
            list_buy_records.setAdapter(returnRecordAdapter);
            module = EBannerModule.Refund;
            text_buy_record_select_1.setText("申请时间");
            setData2();
            getReturnRecord(status, null, pageSize);
        }
        // The banner content is chosen by the module set in the branch above.
        b_banner.loadBanner(null, module);
        return view;
    }

    /**
     * Filter options for purchase mode. Each value is the status code sent to the server, and the
     * first entry ("全部", null) starts selected.
     */
    private void setData() {
        select_list_1.add(new U_PopupSortBeanNew("购买时间", "", true));

        select_list_2.add(new U_PopupSortBeanNew("全部", null, true));
        select_list_2.add(new U_PopupSortBeanNew("待支付", "0", false));
        select_list_2.add(new U_PopupSortBeanNew("已结束", "7", false));
        select_list_2.add(new U_PopupSortBeanNew("已确认", "6", false));
        select_list_2.add(new U_PopupSortBeanNew("确认中", "5", false));
        select_list_2.add(new U_PopupSortBeanNew("退款中", "8", false));
        select_list_2.add(new U_PopupSortBeanNew("已退款", "9", false));
        select_list_2.add(new U_PopupSortBeanNew("已取消", "10", false));
    }

    /**
     * Filter options for refund mode. These use a different status code set from purchase mode.
     */
    private void setData2() {
        select_list_1.add(new U_PopupSortBeanNew("申请时间", "", true));

        select_list_2.add(new U_PopupSortBeanNew("全部", null, true));
        select_list_2.add(new U_PopupSortBeanNew("待确认", "0", false));
        select_list_2.add(new U_PopupSortBeanNew("退款中", "1", false));
        select_list_2.add(new U_PopupSortBeanNew("已退款", "2", false));
        select_list_2.add(new U_PopupSortBeanNew("未通过", "3", false));
    }

    /**
     * When the event's isR flag is set, this switches to mode 0 and reloads the first page with
     * the current filter, replacing whatever pages were loaded.
     */
    @Subscribe
    public void onEventMainThread(U_ReOrderListEvent event) {
        if (event != null) {
            if (event.isR) {
                isRefash = 0;
                if (type == 0) {
                    getBuyRecord(status, null, pageSize);
                } else {
                    getReturnRecord(status, null, pageSize);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onNetChanged(boolean is_net_connected, boolean isWifiOn) {

    }


    @Override
    public void setContentLayout(Bundle savedInstanceState) {

    }


    @Override
    public void initView(final View view) {
        list_buy_records = (XListView) view
                .findViewById(R.id.list_buy_course_records);
        list_buy_records.setOnItemClickListener(this);
        header_empty = view.findViewById(R.id.empty_layout);

        // Enables the list's load-more footer, which triggers onLoadMore.
        list_buy_records.setPullLoadEnable(true);
        list_buy_records.setXListViewListener(this);
        text_buy_record_select_1 = (TextView) view.findViewById(R.id.text_buy_record_select_1);
        layout_buy_record_select_2 = (LinearLayout) view.findViewById(R.id.layout_buy_record_select_2);
        text_buy_record_select_2 = (TextView) view.findViewById(R.id.text_buy_record_select_2);
        b_banner = (CloudMusicBanner) view.findViewById(R.id.image_temp);
        layout_buy_record_select_2.setOnClickListener(this);
    }

    /**
     * 查询购课记录数据
     */
    private void getBuyRecord(String status, String lastOrderId,
                              int pageSize) {
        showProgressDialog();

        getNetWorkDate(RequestMaker.getInstance().getClassOrderList(status,
                lastOrderId, pageSize), new SubBaseParser(OrderListEntry.class),
                new OnCompleteListener<OrderListEntry>(getActivity()) {

                    @Override
                    public void onSuccessed(OrderListEntry response, String msg) {
                        if (response != null) {
                            List<BuyRecordBean> mRankClass = response.list;
                            if (isRefash == 0) {
                                if (mRankClass == null
                                        || mRankClass.size() == 0) {
                                    setViewType(0);
                                } else {
                                    setViewType(1);
                                    buyRecordAdapter.refashList(mRankClass);
                                }
                            } else if (isRefash == 1) {
                                if (mRankClass == null
                                        || mRankClass.size() == 0) {
                                    setViewType(0);
                                } else {
                                    setViewType(1);
                                    buyRecordAdapter.refashList(mRankClass);
                                    onLoad();
                                }
                            } else {
                                onLoad();
                                if (mRankClass != null && mRankClass.size() > 0) {
                                    buyRecordAdapter.loadMoreList(mRankClass);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted(OrderListEntry response, String msg) {
                        super.onCompleted(response, msg);
                        // Hides the progress dialog that was shown before the request.
                        dismissProgressDialog();
                    }

                });
    }

    /**
     * 根据获取数据设置显示类
     *
     * @param type 0无数据 1 有数据
     */
    private void setViewType(int type) {
        if (type == 0) {
            header_empty.setVisibility(View.VISIBLE);
            list_buy_records.setVisibility(View.GONE);
        } else {
            header_empty.setVisibility(View.GONE);
            list_buy_records.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查询退课记录数据
     */
    private void getReturnRecord(String status, String lastOrderId, int pageSize) {
        showProgressDialog();

        getNetWorkDate(RequestMaker.getInstance().getStuReturnList(status,
                lastOrderId, pageSize), new SubBaseParser(ReturnListEntry.class),
                new OnCompleteListener<ReturnListEntry>(getActivity()) {

                    @Override
                    public void onSuccessed(ReturnListEntry response, String msg) {
                        if (response != null) {
                            List<ReturnRecordBean> mRankClass = response.list;
                            if (isRefash == 0) {
                                if (mRankClass == null
                                        || mRankClass.size() == 0) {
                                    setViewType(0);
                                } else {
                                    setViewType(1);
                                    returnRecordAdapter.refashList(mRankClass);
                                }
                            } else if (isRefash == 1) {
                                if (mRankClass == null
                                        || mRankClass.size() == 0) {
                                    setViewType(0);
                                } else {
                                    setViewType(1);
                                    returnRecordAdapter.refashList(mRankClass);
                                    onLoad();
                                }
                            } else {
                                if (mRankClass != null && mRankClass.size() > 0) {
                                    returnRecordAdapter.loadMoreList(mRankClass);
                                }
                                onLoad();
                            }
                        }
                    }

                    @Override
                    public void onCompleted(ReturnListEntry response, String msg) {
                        super.onCompleted(response, msg);
                        dismissProgressDialog();
                    }

                });
    }

    /**
     * Loads full order details before a refund. Only when the order's refundType is "0" does it
     * open the refund screen, passing the order id, teacher, course name, the order itself and,
     * when a course is present, the remaining count and unit price. Any other refundType shows the
     * "超出退款时效" toast instead.
     */
    private void getNetData(String orderId) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getClassOrderInfo(orderId), new SubBaseParser(UserOrderPayBean.class),
                new OnCompleteListener<UserOrderPayBean>(getActivity()) {
                    @Override
                    public void onSuccessed(UserOrderPayBean result, String msg) {
                        UserOrderPayBean.OrderBean order = result.getOrder();
                        if ("0".equals(order.getRefundType())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", order.getId());
                            if (order.getCourse() != null) {
                                bundle.putInt("CourseCount", order.getResidueCount());
                                bundle.putDouble("UnitPrice", order.getCourse().getUnitPrice());
                            }
                            bundle.putString("Teacher", order.getTeacher());
                            bundle.putSerializable("userOrder", order);
                            bundle.putString("name", order.getCourseName());
                            UIManager.turnToAct(BuyOrReturnFragment.this.getActivity(), RefundActivity.class, bundle);
                        } else {
                            ToastUtils.showToast("超出退款时效");
                        }
                    }

                    @Override
                    public void onCompleted(UserOrderPayBean result,
                                            String msg) {
                        super.onCompleted(result, msg);
                    }
                });
    }


    /**
     * Sets the selected flag on the entry at index and clears it on all others, so only one option
     * is marked. For example, index 2 marks only the third entry.
     */
    private void changeSelectBtnState(ArrayList<U_PopupSortBeanNew> list,
                                      int index) {
        for (int i = 0; i < list.size(); i++) {
            if (i == index) {
                list.get(i).setImgState(true);
            } else {
                list.get(i).setImgState(false);
            }
        }
    }


    @Override
    public void onClick(View v) {

        // The popup is built once and reused. Its callback updates the label and the selection
        // mark, stores the new filter in status, switches to mode 0 and reloads the first page.
        if (v.getId() == R.id.layout_buy_record_select_2) {
            if (rightSortPopup == null) {
                rightSortPopup = new U_ScreenPopup(getActivity(), select_list_2, (text, data, position) -> {
                    text_buy_record_select_2.setText(text);
                    changeSelectBtnState(select_list_2, position);
                    rightSortPopup.dismiss();
                    status = data;
                    isRefash = 0;
                    if (type == 0) {
                        getBuyRecord(data, null, 10);
                    } else {
                        getReturnRecord(data, null, 10);
                    }
                });
            }
            rightSortPopup.closeLight();
            // The popup is shown as a drop-down anchored below the banner.
            rightSortPopup.showAsDropDown(b_banner);

        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page with the current filter. The handler then
        // replaces the list and stops the indicator.
        isRefash = 1;
        if (type == 0) {
            getBuyRecord(status, null, pageSize);
        } else {
            getReturnRecord(status, null, pageSize);
        }
    }


    @Override
    public void onLoadMore() {
        // Load-more uses the id of the last item in the adapter as the cursor. If the adapter has
        // no items, no request is made and the indicators are just stopped.
        isRefash = 2;
        if (type == 0) {
            List<BuyRecordBean> bannerList = buyRecordAdapter.getList();
            if (bannerList != null && bannerList.size() > 0) {
                String lastId = bannerList.get(bannerList.size() - 1).id;
                getBuyRecord(status, lastId, pageSize);
            } else {
                onLoad();
            }
        } else {
            List<ReturnRecordBean> bannerList = returnRecordAdapter.getList();
            if (bannerList != null && bannerList.size() > 0) {
                String lastID = bannerList.get(bannerList.size() - 1).id;
                getReturnRecord(status, lastID, pageSize);
            } else {
                onLoad();
            }
        }
    }

    /**
     * Stops both the refresh and the load-more indicators and stamps the refresh time as HH:mm:ss,
     * for example "14:05:09".
     */
    private void onLoad() {
        list_buy_records.stopRefresh();
        list_buy_records.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currDate = sdf.format(System.currentTimeMillis());
        list_buy_records.setRefreshTime(currDate);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Purchase mode routes by the record's studentStatus, always passing the order id. Status
        // 0 opens the payment screen, and 1, 2 and 5 open the order info screen. Status 3 opens
        // the order info screen when refundStatus is -1 and the refund detail screen otherwise.
        // Status 4 opens the refund detail screen. Any other status does nothing.
        if (type == 0) {
            BuyRecordBean recordBean = (BuyRecordBean) parent.getItemAtPosition(position);
            Bundle bundle = new Bundle();
            bundle.putString("orderId", recordBean.id);
            switch (recordBean.studentStatus) {
                case 0:
                    UIManager.turnToActForresult(getActivity(), UserOrderPayActivity.class, 404, bundle);
                    break;
                case 1:
                case 2:
                case 5:
                    UIManager.turnToActForresult(getActivity(), UserOrderPayInfoActivity.class, 404, bundle);
                    break;
                case 3:
                    //根据退款状态判断跳转页面
                    if (-1 == recordBean.refundStatus) {
                        UIManager.turnToActForresult(getActivity(), UserOrderPayInfoActivity.class, 404, bundle);
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("refundId", recordBean.id);
                        UIManager.turnToAct(getActivity(), RefundDetailActivity.class, bundle1);
                    }
                    break;
                case 4:
                    // The refund detail screen receives the order id under the "refundId" key.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("refundId", recordBean.id);
                    UIManager.turnToAct(getActivity(), RefundDetailActivity.class, bundle1);
                    break;
            }
        } else {
            //跳转详情页
            ReturnRecordBean recordBean = (ReturnRecordBean) parent.getItemAtPosition(position);
            Bundle bundle = new Bundle();
            bundle.putString("refundId", recordBean.id);
            UIManager.turnToAct(getActivity(), RefundDetailActivity.class, bundle);
        }
    }

    @Override
    public void onRefundClick(View view, int position) {
        if (buyRecordList != null && buyRecordList.size() > position) {
            getNetData(buyRecordList.get(position).id);
        }
    }

}
