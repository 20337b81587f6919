/*
 * Collects a refund reason for a paid course order and submits it. Order details arrive as intent
 * extras and are shown in initView. The title bar's "提交" action sends the order id and reason. A
 * successful reply opens RefundApplyActivity with the returned refund record, closes this screen
 * and posts an event so order lists can reload.
 */
package com.cm2.yunyin.pay;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_ReOrderListEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.pay.bean.RefunBeanRoot;
import com.cm2.yunyin.pay.bean.UserOrderPayBean;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请退款
 */
public class RefundActivity extends BaseActivity {
    private String orderId;
    private double UnitPrice;
    private String name;
    /**
     * Set to 0 when the launcher leaves out the extra.
     */
    private Integer CourseCount  ;
    private String Teacher  ;
    private UserOrderPayBean.OrderBean userOrder;

    private TitleBar mTitleBar;
    private TextView tv_name;
    private TextView tv_teacher_name;
    private TextView tv_classtime;
    private TextView tv_tuikaun;
    private EditText et_liyou;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_refund2);

        initTitle();
        orderId = getIntent().getStringExtra("orderId");
        CourseCount = getIntent().getIntExtra("CourseCount", 0);
        UnitPrice = getIntent().getDoubleExtra("UnitPrice",0);
        Teacher = getIntent().getStringExtra("Teacher");
        name = getIntent().getStringExtra("name");
        userOrder = (UserOrderPayBean.OrderBean) getIntent().getSerializableExtra("userOrder");


        // Looked up here, but its text is read only when the request is sent.
        et_liyou = (EditText) findViewById(R.id.et_liyou);

    }

    @Override
    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(name);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_teacher_name.setText(Teacher);
        tv_classtime = (TextView) findViewById(R.id.tv_classtime);
        // The unit price is cast to int, so 150.9 is shown as 150.
        tv_classtime.setText(CourseCount + "节*"+ (int)UnitPrice +"节/元");
        tv_tuikaun = (TextView) findViewById(R.id.tv_tuikaun);
        // The refund amount is course count times unit price, for example 3 × 150.0 = 450.0, which
        // doubleToString then formats.
        tv_tuikaun.setText( UserInfoUtil.doubleToString(CourseCount * UnitPrice) +"元");
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setText(CourseCount  + "节");

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean connected, boolean noWifiNoMobile) {

    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("申请退款");
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight("提交");
        // Submitting is wired to the right-hand title action; onClick handles nothing.
        mTitleBar.setRightBack(v -> RefundRequest());
    }

    private void RefundRequest() {
        // Both callbacks below dismiss this progress dialog.
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().applyRefundRequest(orderId,et_liyou.getText().toString()), new SubBaseParser(RefunBeanRoot.class), new OnCompleteListener<RefunBeanRoot>(this){

            @Override
            public void onSuccessed(RefunBeanRoot dataObject, String msg) {
                Intent intent = new Intent(getBaseContext(), RefundApplyActivity.class);
                // The refund record is sent under "userOrder", the key RefundApplyActivity reads.
                intent.putExtra("userOrder",dataObject.getRefund());
                startActivity(intent);
                finish();
                // Tells listeners of this event to refresh their order lists.
                EventBus.getDefault().post(new U_ReOrderListEvent(true));
                dismissProgressDialog();
            }
            @Override
            public void onCodeError(RefunBeanRoot dataObject) {
                super.onCodeError(dataObject);
                dismissProgressDialog();
                // Shows the server's message from the error response.
                Toast.makeText(RefundActivity.this.getActivity(), dataObject.msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
