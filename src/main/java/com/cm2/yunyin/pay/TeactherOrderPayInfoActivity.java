/*
 * Shows an order's details together with the student's name, phone and avatar, and lets the
 * teacher send a close request for the order or dial the student. setContentLayout sets the layout
 * and title bar, reads the order id from the "id" extra and fetches the order. The fetch callback
 * fills the views found in initView and keeps the order in orderBean. The phone icon opens a
 * full-screen dialog showing the student's number, and confirming it hands the number to the
 * system dialer. The close button sends a close request, and a reply whose msg is "ok" brings up a
 * success dialog whose button sets RESULT_OK for the caller.
 */
package com.cm2.yunyin.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.bean.TeactherClassInfoBean;
import com.cm2.yunyin.widget.TitleBar;
import com.easemob.chatuis.activity.Chat_ServiceActivity;

public class TeactherOrderPayInfoActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_user_name;
    private TextView tv_classtime;
    private TextView tv_order_id;
    private TextView tv_state;
    /**
     * Tapping it sends the close request for orderId through getCloseClass.
     */
    private View tv_close;
    /**
     * Phone confirmation dialog, built anew each time the phone icon is tapped.
     */
    private Dialog dialog;
    private String orderId;
    private ImageView civ_img;
    private TextView tv_user_phone;
    /**
     * Null until the detail fetch succeeds; the phone actions read the student's number from it.
     */
    private TeactherClassInfoBean.OrderBean orderBean;
    private TextView tv_user_name2;
    private View iv_phone;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_teacther_pay_order_info);
        initTitle();
        orderId = getIntent().getStringExtra("id");
        getNetData();
    }

    @Override
    public void onNetChanged(boolean hasNet, boolean isWifi) {

    }

    @Override
    public void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_money = findViewById(R.id.tv_money);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_classtime = findViewById(R.id.tv_classtime);
        tv_order_id = findViewById(R.id.tv_order_id);
        tv_state = findViewById(R.id.tv_state);
        tv_close = findViewById(R.id.tv_close);
        civ_img = findViewById(R.id.civ_img);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_user_name2 = findViewById(R.id.tv_user_name2);
        iv_phone = findViewById(R.id.iv_phone);
        // Both are routed to this activity's onClick, together with the dialog's tv_cancel and
        // tv_ok.
        tv_close.setOnClickListener(this);
        iv_phone.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                // The progress dialog is hidden in the close request's callbacks.
                showProgressDialog();
                getCloseClass(orderId);
                break;
            case R.id.iv_phone:
                // Before the fetch succeeds there is no number to show, so a tap does nothing;
                // this also means tv_ok is reached only with orderBean set.
                if (orderBean == null) {
                    break;
                }
                dialog = new Dialog(this, R.style.MyDialog);
                dialog.setContentView(R.layout.order_dialog_ok_no2);
                TextView textView = dialog.findViewById(R.id.tv_text);
                // The dialog shows the number so the teacher can check it before dialing.
                textView.setText(orderBean.getStudentPhone());

                dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
                dialog.findViewById(R.id.tv_ok).setOnClickListener(this);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
                dialog.show();
                break;
            // Reachable only from the dialog, so dialog has already been built when these cases
            // run.
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_ok:
                dialog.dismiss();
                // The dialog is dismissed first, so it is not left open behind the dialer.
                call(orderBean.getStudentPhone());

                break;
        }
    }


    /**
     * Fetches the order detail for orderId, stores it in orderBean and fills every detail view,
     * including the student's phone and avatar.
     */
    private void getNetData() {
        getNetWorkDate(RequestMaker.getInstance().getTeactherClassOrderInfo(orderId), new SubBaseParser<>(TeactherClassInfoBean.class), new OnCompleteListener<TeactherClassInfoBean>(this) {

            @Override
            public void onSuccessed(TeactherClassInfoBean response, String servertime) {
                orderBean = response.getOrder();
                tv_name.setText(orderBean.getCourseName());
                tv_money.setText("￥" + orderBean.getMoney());
                tv_user_name.setText(orderBean.getStudentName());
                tv_user_name2.setText(orderBean.getStudentName());
                tv_user_phone.setText(orderBean.getStudentPhone());
                tv_classtime.setText(orderBean.getCourseCount() + "节 | 剩余时间: " + orderBean.getResidueCount() + "节");
                tv_order_id.setText(orderBean.getId());
                // The avatar is loaded only when a URL is present; otherwise civ_img keeps
                // whatever image the layout gives it.
                if (!TextUtils.isEmpty(orderBean.getStudentHeadIco())) {
                    Glide.with(getActivity()).load(orderBean.getStudentHeadIco()).into(civ_img);
                }


                // The first test reads the teacher status, so a teacher status of "0" shows "待处理"
                // whatever the course status is. Otherwise course statuses "1" to "3" map to
                // labels, and any other combination leaves tv_state unchanged.
                if ("0".equals(orderBean.getTeacherStatus())) {
                    tv_state.setText("待处理");
                } else if ("1".equals(orderBean.getCourseStatus())) {
                    tv_state.setText("有效");
                } else if ("2".equals(orderBean.getCourseStatus())) {
                    tv_state.setText("已冻结");
                } else if ("3".equals(orderBean.getCourseStatus())) {
                    tv_state.setText("已结束");
                }

            }

            @Override
            public void onCompleted(TeactherClassInfoBean response, String servertime) {
                super.onCompleted(response, servertime);
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starts the dialer in its own task instead of stacking it on this screen's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Asks the server to close order id and reports the result; success is recognised by the
     * response's msg text, not by which callback fires.
     */
    private void getCloseClass(String id) {
        getNetWorkDate(RequestMaker.getInstance().getTeactherClose(id), new SubBaseParser<>(TeactherClassInfoBean.class), new OnCompleteListener<TeactherClassInfoBean>(this) {

            @Override
            public void onSuccessed(TeactherClassInfoBean response, String servertime) {
                dismissProgressDialog();
            }

            @Override
            public void onCompleted(TeactherClassInfoBean response, String servertime) {
                super.onCompleted(response, servertime);
                dismissProgressDialog();
                // A null response produces no dialog and no toast.
                if (response != null) {
                    // Only a msg of exactly "ok" counts as success; any other msg is shown to the
                    // user as a toast.
                    if (TextUtils.equals("ok", response.msg)) {
                        new AlertDialog.Builder(getActivity())
                                .setNegativeButton("确认", (dialog, which) -> {
                                    // Marks success for whoever started this screen for a result;
                                    // the activity itself stays open until the user leaves it.
                                    setResult(Activity.RESULT_OK);
                                    dialog.dismiss();
                                })
                                .setMessage("结束成功").create().show();
                    } else {
                        ToastUtils.showToast(response.msg);
                    }
                }
            }
        });
    }

    /**
     * Needs the layout to be set already, because it looks mTitleBar up by id; the right icon
     * opens the customer-service chat with a fixed user id and nickname.
     */
    private void initTitle() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("订单详情");
        mTitleBar.setBack(true);
        mTitleBar.setRight0Bg(R.mipmap.order_msg);
        mTitleBar.setOnClickRight0Img(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", "yunyin_service");
            bundle.putString("user_title_Nick", "在线客服");
            UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class, bundle);
        });
    }
}
