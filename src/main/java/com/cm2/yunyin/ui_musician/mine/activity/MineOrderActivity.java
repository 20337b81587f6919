/*
 * Lists the current user's concert appointments fetched from the server, with an edit mode for
 * deleting several at once and item taps that open a concert's details. setContentLayout picks one
 * of two layouts by login type, and initView wires the title bar, list, refresh and delete
 * handlers before the first load. state_index and the adapter's showhind field together track edit
 * mode. In edit mode taps toggle entries in select_list; otherwise a tap fetches the concert
 * detail and routes by its status. Deleting sends the selected concert ids as one comma-joined
 * string, then reloads through getDate, which also clears select_list.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.concert.activity.ConcertOrderDetails;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailResponse;
import com.cm2.yunyin.ui_musician.mine.adapter.MineOrderAdapter;
import com.cm2.yunyin.ui_musician.mine.bean.MineOrderBean;
import com.cm2.yunyin.ui_musician.mine.response.MineOrderResponse;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MineOrderActivity extends BaseActivity {

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView pull_listview;
    @ViewInject(R.id.delete_btn)
    private Button delete_btn;
    @ViewInject(R.id.delete_btn_ll)
    private LinearLayout delete_btn_ll;
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    /**
     * Replaced wholesale by each successful load; item clicks index it with position - 1, because
     * the pull-to-refresh list counts its header as position 0.
     */
    public List<MineOrderBean> list = new ArrayList<>();
    /**
     * Holds entries chosen in edit mode and is matched with contains and remove against objects
     * taken from list. It is cleared on every reload and every edit toggle, so it never keeps
     * objects from a replaced list.
     */
    public List<MineOrderBean> select_list = new ArrayList<>();
    UserInfo userInfo;

    MineOrderAdapter adapter;

    /**
     * 0 while browsing and 1 in edit mode, flipped by the title bar's right button.
     */
    public int state_index = 0;

    @Override
    public void setContentLayout() {
        // Login type 1 gets its own layout and every other value uses the user layout; both must
        // provide the ids injected into the fields above.
        if (softApplication.getLoginType() == 1) {
            setContentView(R.layout.m_activity_mineorder);
        } else {
            setContentView(R.layout.m_activity_mineorder_user);
        }


        ViewUtils.inject(this);
    }

    @Override
    public void initView() {

        userInfo = softApplication.getUserInfo();

        mTitleBar.setTitle("我的预约");
        mTitleBar.setBack(true);

        mTitleBar.setTitleRight("编辑");
        mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {

                // Clearing on every toggle means that leaving and re-entering edit mode starts
                // with no selection.
                select_list.clear();



                if (state_index == 0) {

                    mTitleBar.setTitleRight("取消");
                    state_index = 1;
                    delete_btn_ll.setVisibility(View.VISIBLE);

                    // The delete button's colours follow the same login-type split as the layout
                    // choice.
                    if (softApplication.getLoginType() == 1) {
                        delete_btn.setBackgroundColor(getResources().getColor(R.color.m_student_headview_tv_bg));
                        delete_btn.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
                    } else {

                        delete_btn.setBackgroundColor(getResources().getColor(R.color.white));
                        delete_btn.setTextColor(getResources().getColor(R.color.black));
                    }

                    // showhind is the adapter-side edit flag; the item click handler reads it, not
                    // state_index, to choose between selecting and opening.
                    adapter.showhind = 1;
                    adapter.notifyDataSetChanged();


                } else if (state_index == 1) {

                    mTitleBar.setTitleRight("编辑");
                    state_index = 0;
                    delete_btn_ll.setVisibility(View.GONE);
                    adapter.showhind = 0;
                    adapter.notifyDataSetChanged();
                } else {
                    mTitleBar.setTitleRight("编辑");
                    delete_btn_ll.setVisibility(View.GONE);

                }



            }
        });

        adapter = new MineOrderAdapter(this);
        pull_listview.setAdapter(adapter);
        // The first load runs here; pull-down reruns the same request and pull-up does nothing.
        getDate();
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getDate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {


            }
        });

        pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The network check comes before both branches, so with no connection even
                // selection toggling in edit mode is blocked.
                if (!NetUtil.isNetAvailable(getActivity())) {
                    ToastUtils.showToast("网络异常");
                    return;
                }

                // Example: tapping the first order arrives as position 1 and maps to list index 0.
                // The surrounding try swallows any exception, including an out-of-range index.
                MineOrderBean bean = list.get(position - 1);
                try {
                    if (adapter.showhind == 0) {
                        getData_posiotion1(bean.concert_id);
                    } else {
                        if (select_list.contains(list.get(position - 1))) {
                            select_list.remove(list.get(position - 1));

                        } else {
                            select_list.add(list.get(position - 1));

                        }

                        adapter.notifyDataSetChanged();

                    }

                } catch (Exception e) {

                }


            }
        });

        delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog method rejects an empty selection itself, so no check is needed here.
                UnSuccessClickDialog();


            }
        });

    }

    /**
     * Needs userInfo from initView, because the request reads userInfo.id. A non-null response
     * replaces list and feeds the adapter. Both onSuccessed and onCompleted hide the progress
     * dialog and end the refresh animation.
     */
    private void getDate() {
        select_list.clear();
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().GetMineOrder(userInfo.id), new SubBaseParser(MineOrderResponse.class), new OnCompleteListener<MineOrderResponse>(this) {

            @Override
            public void onSuccessed(MineOrderResponse responseInfo, String msg) {
                dismissProgressDialog();
                pull_listview.onRefreshComplete();
                if (responseInfo != null) {

                    list = responseInfo.dataList;
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast("加载失败");
                }

            }

            @Override
            public void onCompleted(MineOrderResponse responseInfo, String msg) {
                super.onCompleted(responseInfo, msg);
                dismissProgressDialog();
                pull_listview.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isNetAvaliable, boolean isWifiNet) {

    }

    private void UnSuccessClickDialog() {

        // With nothing selected only a toast appears and no dialog is built.
        if (select_list.size() < 1) {

            ToastUtils.showToast("请至少选择一条");
            return;
        }

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
        customBuilder.setMessage("确定删除？");
        customBuilder.setTitle("");
        customBuilder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        getDeleteDate();


                        dialog.dismiss();
                    }
                });
        customBuilder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        Dialog dialog = customBuilder.create(true);
        dialog.show();
    }

    /**
     * Appends a comma after every selected id, so ids a and b become "a,b,". All ids go in one
     * delete request, and a non-null response calls getDate, which reloads the list and clears the
     * selection.
     */
    public void getDeleteDate() {
        StringBuffer sb = new StringBuffer();


        for (MineOrderBean item : select_list) {


            sb.append(item.concert_id + ",");
        }

        String complete_id = sb.toString();
        showProgressDialog();
        getNetWorkDate(RequestMaker_M.getInstance().getConcertAppointmentDelete(userInfo.id, complete_id), new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {

            @Override
            public void onSuccessed(SubBaseResponse responseInfo, String msg) {
                dismissProgressDialog();
                if (responseInfo != null) {
                    getDate();
                } else {
                    ToastUtils.showToast("删除失败");
                }

            }

            @Override
            public void onCompleted(SubBaseResponse responseInfo, String msg) {
                super.onCompleted(responseInfo, msg);
                dismissProgressDialog();
            }
        });
    }


    /**
     * An empty or null id, or no network, stops with a toast before any request is made. When the
     * returned detail has concert_status "0", ConcertOrderDetails opens with the concert id and
     * its user_id in the bundle.
     */
    void getData_posiotion1(String concert_id) {
        if (concert_id == null || concert_id.equals("")) {
            ToastUtils.showToast("参数异常，请返回重试");
            return;
        }

        if (!NetUtil.isNetAvailable(getActivity())) {
            ToastUtils.showToast("网络异常");
            return;
        }

        showProgressDialog();
        // A missing UserInfo sends null as the user id instead of throwing.
        UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
        getNetWorkDate(RequestMaker_M.getInstance().getConcertListDetail(userInfo == null ? null : userInfo.id, concert_id, false),
                new SubBaseParser(ConcertListDetailResponse.class),
                new OnCompleteListener<ConcertListDetailResponse>(getActivity()) {

                    @Override
                    public void onSuccessed(ConcertListDetailResponse responseInfo, String msg) {
                        dismissProgressDialog();
                        if (responseInfo != null) {
                            // A response without concertDetail is treated as a load failure.
                            if (responseInfo.concertDetail == null) {

                                ToastUtils.showToast("加载失败");
                                return;
                            }
                            if (responseInfo.concertDetail.concert_status != null ) {
                                Bundle bundle = new Bundle();
                                bundle.putString("concertId", responseInfo.concertDetail.id);
                                bundle.putString("user_id", responseInfo.concertDetail.user_id);
                                if (responseInfo.concertDetail.concert_status.equals("0")){
                                    UIManager.turnToAct(MineOrderActivity.this.getActivity(), ConcertOrderDetails.class, bundle);
                                }else if (responseInfo.concertDetail.concert_status.equals("1")){
                                    if ( StringUtil.isNotNull(responseInfo.concertDetail.concert_title) && StringUtil.isNotNull(responseInfo.concertDetail.activity_id) ){

                                    } else {
                                        Toast.makeText(MineOrderActivity.this.getActivity(), "直播id为空", Toast.LENGTH_SHORT).show();

                                    }
                                }else if (responseInfo.concertDetail.concert_status.equals("2")){

                                    bundle.putBoolean("isVertical", responseInfo.concertDetail.landscape_portrait == 2);

                                }


                            }

                        } else {
                            ToastUtils.showToast("加载失败");
                        }
                    }

                    @Override
                    public void onCodeError(ConcertListDetailResponse responseInfo) {

                        // The error and failure callbacks hide the progress dialog before the base
                        // class handling runs.
                        dismissProgressDialog();
                        super.onCodeError(responseInfo);
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }
                });


    }
}
