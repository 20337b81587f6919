/*
 * Shows the result of a submitted refund request, read from a serialized ApplyRefundModel under
 * the intent key "courseRefundOrder". setContentLayout loads the layout and the model, and
 * initView binds the text views and fills them from the model's refund record. initView also turns
 * the status and payment-mode codes into labels and computes the total. The title bar's right
 * button opens RefundDetailActivity for the same refund id, then closes this screen.
 */
package com.cm2.yunyin.ui_refundment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_refundment.model.ApplyRefundModel;
import com.cm2.yunyin.widget.TitleBar;

import java.text.DecimalFormat;

public class RefundSuccessActivity extends BaseActivity {
    private TitleBar titleBar;             //标题
    private TextView priceView;            //金额
    private TextView refundIdView;         //退款编号
    private TextView payerView;            //付款方
    private TextView payeeView;            //收款方
    private TextView timeView;             //申请时间
    private TextView modeView;             //付款方式
    private TextView accountView;          //账号
    private TextView descView;             //课程名称
    private TextView hintView;             //提示
    private TextView statusView;           //退款状态
    private TextView orderId;              //订单编号
    private TextView singlePrice;          //单价
    private TextView classNumber;          //课时数量
    private TextView teacherName;          //老师
    private ApplyRefundModel applyRefundModel;
    /**
     * Always renders two decimal places, so 5 becomes "5.00" and 361.5 becomes "361.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_refund_success);
        // initView fills every view from this field; the cast assumes the extra holds an
        // ApplyRefundModel.
        applyRefundModel = (ApplyRefundModel) getIntent().getSerializableExtra("courseRefundOrder");
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        priceView = (TextView) findViewById(R.id.priceView);
        refundIdView = (TextView) findViewById(R.id.refundId);
        timeView = (TextView) findViewById(R.id.timeView);
        payerView = (TextView) findViewById(R.id.payerView);
        payeeView = (TextView) findViewById(R.id.payeeView);
        modeView = (TextView) findViewById(R.id.modeView);
        accountView = (TextView) findViewById(R.id.accountView);
        descView = (TextView) findViewById(R.id.descView);
        teacherName = (TextView) findViewById(R.id.teacherName);
        classNumber = (TextView) findViewById(R.id.classNumber);
        singlePrice = (TextView) findViewById(R.id.singlePrice);
        orderId = (TextView) findViewById(R.id.orderId);
        statusView = (TextView) findViewById(R.id.statusView);
        hintView = (TextView) findViewById(R.id.hintView);

        // With no model in the intent, the text views keep whatever the layout defines, but the
        // title bar is still set up below.
        if (null != applyRefundModel){
            // Status "0" maps to awaiting teacher confirmation, "1" to refund in progress and "2"
            // to refunded; any other value clears the label.
            if (applyRefundModel.refund.status.equals("0")){
                statusView.setText("待教师确认");
            }else if (applyRefundModel.refund.status.equals("1")){
                statusView.setText("退款中");
            }else if (applyRefundModel.refund.status.equals("2")){
                statusView.setText("已退款");
            }else {
                statusView.setText("");
            }
            orderId.setText(applyRefundModel.refund.orderId);
            singlePrice.setText(applyRefundModel.refund.unitPrice+"元");
            classNumber.setText(applyRefundModel.refund.payCount);
            teacherName.setText(applyRefundModel.refund.teacher);
            descView.setText(applyRefundModel.refund.courseName);
            accountView.setText(applyRefundModel.refund.account);
            // Mode "1" and "0" select the two payment service labels; anything else leaves the
            // field empty.
            if (applyRefundModel.refund.mode.equals("1")){
                modeView.setText("微信");
            }else if (applyRefundModel.refund.mode.equals("0")){
                modeView.setText("支付宝");
            }else {
                modeView.setText("");
            }
            // The payee is the teacher, so this shows the same name as teacherName, while the
            // payer comes from the refund's name field.
            payeeView.setText(applyRefundModel.refund.teacher);
            payerView.setText(applyRefundModel.refund.name);
            // The amount is derived rather than read: payCount times unitPrice, both parsed as
            // floats, then formatted with df. For example, payCount "3" and unitPrice "120.5" give
            // 361.5, shown as "361.50". Both fields must be numeric strings for this line to
            // succeed.
            priceView.setText(df.format((Float.parseFloat(applyRefundModel.refund.payCount)*Float.parseFloat(applyRefundModel.refund.unitPrice))));
            refundIdView.setText(applyRefundModel.refund.id);
            timeView.setText(applyRefundModel.refund.applyTime);
            hintView.setText(getText(R.string.refund_confirm_student));


        }

        initTitleBar();
    }

    private void initTitleBar() {
        titleBar.setTitle("提交成功");
        titleBar.setTitleRight("完成");
        titleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {
                // Hands the refund id to the detail screen under "refundId", and finish() removes
                // this screen so going back from the details does not return here.
                Bundle bundle = new Bundle();
                bundle.putString("refundId",applyRefundModel.refund.id);
                UIManager.turnToAct(RefundSuccessActivity.this,RefundDetailActivity.class,bundle);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean netAvailable, boolean isWifi) {

    }
}
