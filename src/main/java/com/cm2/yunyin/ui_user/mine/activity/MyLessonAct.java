/*
 * Lists the signed-in user's lessons in a pull-to-refresh list and, when a row is tapped, packs
 * that lesson's fields into a Bundle and routes by its status to ordering, waiting, detail or a
 * call-the-teacher dialog. Each load through getData first checks the network, clears the
 * unread-dot flag and posts a dot-check event, then replaces the adapter's items with the server's
 * full list. The activity registers with EventBus in setContentLayout and unregisters in
 * onDestroy, so a U_MyLessonRefreshEvent reloads the list while the screen exists.
 * initPullToRefreshView must run before the adapter is attached, because it assigns listView.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.event.U_MyLessonRefreshEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_user_unread_dot;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.home.activity.U_OrderLessonActivity;
import com.cm2.yunyin.ui_user.mine.adapter.MyLessonAdapter;
import com.cm2.yunyin.ui_user.mine.bean.MyLessonBean;
import com.cm2.yunyin.ui_user.mine.bean.MyLessonResponse;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的课程
 */
public class MyLessonAct extends BaseActivity {
    private TitleBar mTitleBar;
    private PullToRefreshListView refreshListView;
    private MyLessonAdapter adapter;
    private ListView listView;
    /**
     * Holds the call-confirmation dialog so its own click handler can dismiss it and drop the
     * reference.
     */
    private Dialog makePhoneDialog;

    private ArrayList<MyLessonBean> list;
    private int mPage = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.u_act_pulltorefresh);
        // Registration here pairs with the unregister in onDestroy; without it the subscriber
        // method below would never receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //清除未读点标记
        SharedPrefHelper_user_unread_dot.getInstance().setShowQDDot(false);
        // Posts the same event that getData posts, so the dot state is rechecked each time the
        // screen returns to the foreground.
        EventBus.getDefault().post(new U_CheckDotDataAndShowDotEvent(0,4));

    }

    @Subscribe
    public void onEventMainThread(U_MyLessonRefreshEvent event) {
        // Reloads using the current mPage; getData does not send the page, so this always fetches
        // the full list.
        getData(mPage);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        initTitle();
        // Must precede setAdapter below, since it assigns listView.
        initPullToRefreshView();
        list = new ArrayList<>();
        adapter = new MyLessonAdapter(this);
        // The adapter is given the empty list at first, so the list starts with no rows until
        // getData's callback replaces it.
        adapter.setItemList(list);
        listView.setAdapter(adapter);
        mPage = 1;
        getData(mPage);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one slot ahead of adapter items, so position 1 is item 0.
                MyLessonBean myLessonBean = (MyLessonBean) adapter.getItemList().get(position - 1);
                Bundle bundle = new Bundle();
                if (StringUtil.isNotNull(myLessonBean.user_avatar)) {
                    bundle.putString("user_avatar", myLessonBean.user_avatar);
                }
                if (StringUtil.isNotNull(myLessonBean.teacher_name)) {
                    bundle.putString("teacher_name", myLessonBean.teacher_name);
                }
                if (StringUtil.isNotNull(myLessonBean.mobile)) {
                    bundle.putString("teacher_phone", myLessonBean.mobile);
                }
                if (StringUtil.isNotNull(myLessonBean.type_name)) {
                    bundle.putString("type_name", myLessonBean.type_name);
                }
                // Codes 1 and 2 map to the two display labels; any other value adds no
                // lesson_place key.
                if (myLessonBean.lesson_place == 1) {
                    bundle.putString("lesson_place", "教师上门");
                } else if (myLessonBean.lesson_place == 2) {
                    bundle.putString("lesson_place", "学生上门");
                }
                if (StringUtil.isNotNull(myLessonBean.study_count)) {
                    bundle.putString("study_count", myLessonBean.study_count);
                }

                // The nested checks require study_id, then teacher_id, then lesson_id. The first
                // one missing shows its own toast and no screen opens.
                if (StringUtil.isNotNull(myLessonBean.study_id)) {
                    bundle.putString("study_id", myLessonBean.study_id);

                    if (StringUtil.isNotNull(myLessonBean.teacher_id)) {
                        bundle.putString("teacher_id", myLessonBean.teacher_id);

                        if (StringUtil.isNotNull(myLessonBean.lesson_id)) {
                            if (StringUtil.isNotNull(myLessonBean.single_time)) {
                                bundle.putString("single_time", myLessonBean.single_time);
                            }

                            // Price fields are added only if time, price and study count are all
                            // present; otherwise the target screen gets no unit_price or has_pay.
                            if (StringUtil.isNotNull(myLessonBean.total_time) && StringUtil.isNotNull(myLessonBean.total_price) && StringUtil.isNotNull(myLessonBean.study_count)) {
                                bundle.putString("total_time", myLessonBean.total_time);
                                bundle.putString("total_price", myLessonBean.total_price);

                                // d is the parsed result of getTwoStrShang on total_price and
                                // total_time, and has_pay is study_count times d. For d = 50.0 and
                                // study_count "3", unit_price is "50.0" and has_pay is "150.0".
                                // study_count must parse as a number, because Double.parseDouble
                                // throws otherwise.
                                double d = Double.parseDouble(CommonUtil.getTwoStrShang(myLessonBean.total_price, myLessonBean.total_time));
                                double hasPay = Double.parseDouble(myLessonBean.study_count) * d;
                                bundle.putString("unit_price", d + "");
                                bundle.putString("has_pay", hasPay + "");
                            }

                            // Status 0 opens the order screen in non-edit mode with lesson_id and
                            // order_no. Status 1 opens the waiting screen without lesson_id.
                            // Statuses 2 to 4 open the detail screen with lesson_id and status.
                            // Status 9 offers a call to the teacher, and any other status does
                            // nothing.
                            if (myLessonBean.status == 0) {
                                bundle.putString("lesson_id", myLessonBean.lesson_id);
                                bundle.putString("order_no", myLessonBean.order_no);
                                bundle.putBoolean("isEdit", false);
                                UIManager.turnToAct(MyLessonAct.this, U_OrderLessonActivity.class, bundle);

                            } else if (myLessonBean.status == 1) {
                                //待老师确认
                                UIManager.turnToAct(MyLessonAct.this, MyLessonWaitTeacherAct.class, bundle);

                            } else if (myLessonBean.status == 2 || myLessonBean.status == 3 || myLessonBean.status == 4) {
                                bundle.putString("lesson_id", myLessonBean.lesson_id);
                                bundle.putInt("status", myLessonBean.status);
                                UIManager.turnToAct(MyLessonAct.this, MyLessonDetailAct.class, bundle);
                            } else if (myLessonBean.status == 9) {
                                if (StringUtil.isNotNull(myLessonBean.mobile)) {
                                    makePhoneDialog(myLessonBean.mobile);
                                } else {
                                    ToastUtils.showToast("该教师未在平台注册手机号");
                                }
                            }

                        } else {
                            ToastUtils.showToast("课程id为空");
                        }
                    } else {
                        ToastUtils.showToast("教师id为空");
                    }
                } else {
                    ToastUtils.showToast("学习课程id为空");
                }

            }
        });
    }

    /**
     * 是否拨打电话提示弹窗
     *
     * @param teacher_phone
     */
    private void makePhoneDialog(final String teacher_phone) {
        // The title is an empty string. Both buttons route through this one listener, and they are
        // told apart by view id.
        makePhoneDialog = DialogUtil.createAlertDialog(getActivity(), "", "确定拨打 " + teacher_phone + " ?", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed and the field cleared before acting, so each tap closes
                // it whichever button was pressed.
                if (makePhoneDialog != null && makePhoneDialog.isShowing()) {
                    makePhoneDialog.dismiss();
                    makePhoneDialog = null;
                }
                switch (view.getId()) {
                    case R.id.tv_left:
                        break;
                    case R.id.tv_right:
                        makePhone(teacher_phone);
                        break;
                }
            }
        });
        // Not cancelable, so back and outside touches do not close it; only the two buttons do.
        makePhoneDialog.setCancelable(false);
    }

    private void makePhone(String teacher_phone) {
        String mobile = teacher_phone;
        // ACTION_CALL dials immediately rather than opening the dialer, which needs the CALL_PHONE
        // permission on Android.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
        // Any failure to start the call, such as a denied permission or no handler, is turned into
        // a toast instead of a crash.
        try {
            startActivity(intent);
        } catch (Exception e) {
            try {
                ToastUtils.showToast("呼叫异常，请检查系统通话设置");
            } catch (Exception exception) {
            }
        }
    }

    private void getData(final int currentPage) {
        // With no network the method returns before any request, so neither the dot flag nor the
        // list is touched.
        if (!NetUtil.isNetAvailable(getActivity())) {
            ToastUtils.showToast("网络异常");

            return;
        }

        //清除未读点标记
        SharedPrefHelper_user_unread_dot.getInstance().setShowQDDot(false);
        EventBus.getDefault().post(new U_CheckDotDataAndShowDotEvent(0,4));

        String userid = softApplication.getUserInfo().id;

        // The request carries only the user id, so each call fetches the whole lesson list
        // regardless of currentPage.
        getNetWorkDate(RequestMaker.getInstance().getMyLessonRequest(userid), new SubBaseParser(MyLessonResponse.class), new OnCompleteListener<MyLessonResponse>(this) {
            @Override
            public void onSuccessed(MyLessonResponse myLessonResponse, String sub) {

                // An empty response only shows a toast; the rows already displayed stay as they
                // were.
                if (CommonUtil.isListEmpty(myLessonResponse.myLessons)) {
                    ToastUtils.showToast("没有查询课程记录");
                } else {
                    // A non-empty response replaces the adapter's items wholesale with the
                    // server's list.
                    list = myLessonResponse.myLessons;
                    adapter.setItemList(list);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCompleted(MyLessonResponse myLessonResponse, String sub) {
                // Ends the refresh spinner and dismisses any progress dialog once the request
                // finishes.
                refreshListView.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("我的课程");
        mTitleBar.setBack(true);
    }

    private void initPullToRefreshView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // PULL_FROM_START enables only the pull-down gesture, so in this mode the pull-up callback
        // below is not triggered.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = refreshListView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        //分割距离
        listView.setDividerHeight(DensityUtil.dip2px(this, 10.0F));
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting mPage has no effect on the request, since getData ignores the page,
                // but it keeps the field consistent with a fresh load.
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
    public void onNetChanged(boolean isNetAvailable, boolean isWifiNet) {

    }
}
