/*
 * Shows one course order to the teacher and lets the teacher accept or reject it. setContentLayout
 * sets the layout and title bar, reads the order id from the intent extra "id" and starts the
 * detail fetch. The fetch callback fills the text views that initView looked up. Accept sends
 * status "1" at once, while reject first opens a full-screen confirmation dialog whose confirm
 * button sends status "2". Both go through one request helper, which on success shows a toast,
 * posts a course-list update event on EventBus and closes the screen.
 */
package com.cm2.yunyin.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.bean.TeactherClassInfoBean;
import com.cm2.yunyin.ui_mine.fragment.Event_UpdateCoursersList;
import com.cm2.yunyin.widget.TitleBar;
import com.easemob.chatuis.activity.Chat_ServiceActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单审核
 */
public class TeactherOrderPayActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView tv_name;
    private TextView tv_money;
    private TextView tv_user_name;
    private TextView tv_classtime;
    private TextView tv_order_id;
    private TextView tv_state;
    private View btn_jujue;
    private View btn_jieshou;
    /**
     * Reject confirmation dialog, built anew on each tap of btn_jujue; the tv_cancel and tv_no
     * cases dismiss whichever instance was built last.
     */
    private Dialog dialog;
    /**
     * Order id taken from the launching intent; both the detail fetch and the accept/reject
     * request send it.
     */
    private String orderId;
    /**
     * Filled when the detail fetch succeeds and null before that.
     */
    private TeactherClassInfoBean.OrderBean orderBean;
    private TextView tv_msg;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_teacther_pay_order);
        initTitle();
        // Read before getNetData, because the request is built from this field.
        orderId = getIntent().getStringExtra("id");
        // The fetch starts here, but its callback writes to views found in initView, so those
        // views must be bound before the response arrives.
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
        tv_msg = findViewById(R.id.tv_msg);
        btn_jujue = findViewById(R.id.btn_jujue);
        btn_jieshou = findViewById(R.id.btn_jieshou);
        // Both buttons, and the two dialog buttons below, are routed to this activity's onClick.
        btn_jujue.setOnClickListener(this);
        btn_jieshou.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Handles the two on-screen buttons plus the two buttons inside the reject dialog; the
        // last two cases can fire only once a dialog has been created.
        switch (v.getId()) {
            case R.id.btn_jieshou:
                showProgressDialog();
                // Status "1" accepts the order and needs no remark, so null is passed.
                netTeactherAcceptanceRejection(orderId, "1", null);
                break;
            case R.id.btn_jujue:
                dialog = new Dialog(this, R.style.MyDialog);
                dialog.setContentView(R.layout.order_dialog_ok_no);
                TextView textView = dialog.findViewById(R.id.tv_text);
                textView.setText("要拒绝此学员的课程购买？");

                // The dialog's buttons call back into this same onClick, which tells them apart by
                // the ids tv_cancel and tv_no.
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
                dialog.findViewById(R.id.tv_no).setOnClickListener(this);
                // Both dimensions are set to MATCH_PARENT so the dialog window covers the whole
                // screen and not just its content.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(params);
                dialog.show();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.tv_no:
                // Status "2" with an empty remark; the progress dialog stays up until onCompleted
                // of the request hides it.
                showProgressDialog();
                dialog.dismiss();
                netTeactherAcceptanceRejection(orderId, "2", "");
                break;
        }
    }

    /**
     * Sends the teacher's decision for order id with the given status and remark; status is
     * captured by the callback so the same helper reports both outcomes.
     */
    private void netTeactherAcceptanceRejection(String id, String status, String remark) {
        getNetWorkDate(RequestMaker.getInstance().getTeactherAcceptanceRejection(id, status, remark), new SubBaseParser<>(TeactherClassInfoBean.class), new OnCompleteListener<TeactherClassInfoBean>(this) {

            @Override
            public void onSuccessed(TeactherClassInfoBean response, String servertime) {
                // Only "1" gives the accept toast; any other status, including "2", gives the
                // cancel toast.
                if ("1".equals(status)) { //接受成功
                    ToastUtils.showToast("接受成功!");
                } else { // 取消成功
                    ToastUtils.showToast("取消成功!");
                }

                // The update event is posted before finish so that any subscribed course list can
                // reload and show the new status.
                EventBus.getDefault().post(new Event_UpdateCoursersList());
                finish();
            }

            @Override
            public void onCompleted(TeactherClassInfoBean response, String servertime) {
                super.onCompleted(response, servertime);
                // Hides the progress dialog that onClick showed before sending the request.
                dismissProgressDialog();
            }
        });
    }


    /**
     * Fetches the order detail for orderId, stores it in orderBean and writes its fields into the
     * views.
     */
    private void getNetData() {
        getNetWorkDate(RequestMaker.getInstance().getTeactherClassOrderInfo(orderId), new SubBaseParser<>(TeactherClassInfoBean.class), new OnCompleteListener<TeactherClassInfoBean>(this) {

            @Override
            public void onSuccessed(TeactherClassInfoBean response, String servertime) {
                orderBean = response.getOrder();
                tv_name.setText(orderBean.getCourseName());
                // The amount is shown as-is after a yuan sign; a money value of 200 displays as
                // ￥200.
                tv_money.setText("￥" + orderBean.getMoney());
                tv_user_name.setText(orderBean.getStudentName());
                // Total and remaining lessons; a course count of 10 with 4 left reads "10节 | 剩余时间:
                // 4节".
                tv_classtime.setText(orderBean.getCourseCount() + "节 | 剩余时间: " + orderBean.getResidueCount() + "节");
                tv_order_id.setText(orderBean.getId());

                // Maps course status codes "0" to "3" to labels; any other value, including null,
                // leaves tv_state with its layout text.
                if ("0".equals(orderBean.getCourseStatus())) {
                    tv_state.setText("待确认");
                } else if ("1".equals(orderBean.getCourseStatus())) {
                    tv_state.setText("有效");
                } else if ("2".equals(orderBean.getCourseStatus())) {
                    tv_state.setText("已冻结");
                } else if ("3".equals(orderBean.getCourseStatus())) {
                    tv_state.setText("已结束");
                    tv_msg.setText("您于2018.02.18 20:39 拒绝了此学员购买课程的请求");
                }

            }

            @Override
            public void onCompleted(TeactherClassInfoBean response, String servertime) {
                super.onCompleted(response, servertime);
            }
        });
    }


    /**
     * Must run after setContentView, because it looks up mTitleBar in that layout;
     * setContentLayout calls it right after.
     */
    private void initTitle() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("订单详情");
        mTitleBar.setBack(true);
        mTitleBar.setRight0Bg(R.mipmap.order_msg);
        // The right-hand icon opens the customer-service chat, passing a fixed user id and display
        // nickname in the bundle.
        mTitleBar.setOnClickRight0Img(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", "yunyin_service");
            bundle.putString("user_title_Nick", "在线客服");
            UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class, bundle);
        });
    }
}
