/*
 * Screen for applying for a refund on a paid order. setContentLayout reads the order bean from the
 * intent, and initView binds the fields and sets up the title bar. The title bar's right-hand
 * "submit" text passes the order id and the trimmed reason to applyRefundRequest.
 */
package com.cm2.yunyin.ui_refundment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.pay.bean.UserOrderPayBean;
import com.cm2.yunyin.widget.TitleBar;

/**
 * Description:申请退款
 */

public class RefundActivity extends BaseActivity {

    private UserOrderPayBean userOrderPayBean;

    private TitleBar titleBar;
    private TextView className;
    private TextView teacherName;
    private TextView classNumber;
    private TextView priceTotal;
    private TextView classInfo;
    private EditText refundDesc;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_refund);
        // Read once here under the key "userOrderPay". The submit handler dereferences it later,
        // so the intent must carry this extra.
        userOrderPayBean = (UserOrderPayBean) getIntent().getSerializableExtra("userOrderPay");

    }

    @Override
    public void initView() {

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        className = (TextView) findViewById(R.id.className);
        teacherName = (TextView) findViewById(R.id.teacherName);
        classNumber = (TextView) findViewById(R.id.classNumber);
        priceTotal = (TextView) findViewById(R.id.priceTotal);
        classInfo = (TextView) findViewById(R.id.classInfo);
        refundDesc = (EditText) findViewById(R.id.refundDesc);

        initTitleBar();
    }

    private void initTitleBar() {

        // 设置文字
        titleBar.setTitle("申请退款");
        titleBar.setTitleRight("提交");

        // 设置背景颜色
        titleBar.setBackgroundColor(0xffffffff);

        titleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {
                // Trimming drops leading and trailing spaces, so a reason typed as " late " is
                // sent as "late".
                applyRefundRequest(userOrderPayBean.getOrder().getId(), refundDesc.getText().toString().trim());
            }
        });
    }

    private void applyRefundRequest(String orderId, String refundDesc) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }
}
