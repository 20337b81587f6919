/*
 * Displays the order that was just paid for. The order is read as a Serializable extra named
 * "order" in setContentLayout, before initView fills four text views from it. Of the two buttons,
 * one closes the screen and the other opens the purchase records screen first and then closes.
 */
package com.cm2.yunyin.ui_buy_course.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_buy_course.bean.OrderBean;
import com.cm2.yunyin.widget.TitleBar;

import java.text.DecimalFormat;

/**
 * 购买结果：支付成功后展示订单信息
 */
public class BuyCourseResultActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private TextView tv_result_course_name;
    private TextView tv_result_teacher;
    private TextView tv_result_count;
    private TextView tv_result_money;
    private OrderBean order;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_buy_course_result);
        // Extras may be absent, which leaves order null. initView then skips filling the text
        // views and they keep their layout defaults.
        if (getIntent().getExtras() != null) {
            order = (OrderBean) getIntent().getExtras().getSerializable("order");
        }
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle("购买结果");
        mTitleBar.setBack(true);
        tv_result_course_name = (TextView) findViewById(R.id.tv_result_course_name);
        tv_result_teacher = (TextView) findViewById(R.id.tv_result_teacher);
        tv_result_count = (TextView) findViewById(R.id.tv_result_count);
        tv_result_money = (TextView) findViewById(R.id.tv_result_money);
        findViewById(R.id.tv_result_records).setOnClickListener(this);
        findViewById(R.id.tv_result_finish).setOnClickListener(this);

        if (order != null) {
            // TextUtils.isEmpty is true for both null and "", so a missing name or teacher shows
            // as an empty value after the label.
            tv_result_course_name.setText("课程：" + (TextUtils.isEmpty(order.name) ? "" : order.name));
            tv_result_teacher.setText("老师：" + (TextUtils.isEmpty(order.teacher) ? "" : order.teacher));
            tv_result_count.setText("课时：" + order.payCount + "节");
            // The "0.00" pattern always prints two decimals, so 88.5 shows as 88.50 and 3 shows as
            // 3.00.
            tv_result_money.setText("实付款：￥" + new DecimalFormat("0.00").format(order.money));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_result_records:
                // This screen finishes after starting the records screen, so going back from the
                // records does not return to this result page.
                UIManager.turnToAct(this, BuyCourseRecordsActivity.class);
                finish();
                break;
            case R.id.tv_result_finish:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
