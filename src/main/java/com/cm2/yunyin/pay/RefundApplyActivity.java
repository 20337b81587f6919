/*
 * Shows the result of a refund application, using the refund record passed under "userOrder".
 * setContentLayout reads the record, initView binds the views and data fills them. Tapping the box
 * opens MainActivity_Musician with position 1 and closes this screen, while the title's "完成"
 * action only closes it.
 */
package com.cm2.yunyin.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.bean.RefunBeanRoot;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.widget.TitleBar;

/**
 * 申请退款结果
 */
public class RefundApplyActivity extends BaseActivity {
    /**
     * Read in setContentLayout; data dereferences it, so the extra must be present.
     */
    private RefunBeanRoot.RefundBean userOrder;

    private TitleBar mTitleBar;
    private TextView tv_money;
    private TextView tv_code;
    private TextView tv_pay_time;
    private TextView tv_beneficiary;
    private TextView tv_context;
    private TextView tv_teacher;
    private TextView tv_classs;
    private TextView tv_retu_count;
    private TextView tv_shoukuan;
    private TextView tv_zhaungtai;
    private TextView tv_reu_pay_type;
    private TextView tv_guanliandingdan;
    private View ll_box;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_refund_apply);
        initTitle();
        userOrder = (RefunBeanRoot.RefundBean) getIntent().getSerializableExtra("userOrder");
    }

    @Override
    public void initView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_beneficiary = (TextView) findViewById(R.id.tv_beneficiary);
        tv_context = (TextView) findViewById(R.id.tv_context);
        tv_teacher = (TextView) findViewById(R.id.tv_teacher);
        tv_classs = (TextView) findViewById(R.id.tv_classs);
        tv_reu_pay_type = (TextView) findViewById(R.id.tv_reu_pay_type);
        tv_shoukuan = (TextView) findViewById(R.id.tv_shoukuan);
        tv_retu_count = (TextView) findViewById(R.id.tv_retu_count);
        tv_guanliandingdan = (TextView) findViewById(R.id.tv_guanliandingdan);
        tv_zhaungtai = (TextView) findViewById(R.id.tv_zhaungtai);
        ll_box = findViewById(R.id.ll_box);
        ll_box.setOnClickListener(this);
        data();
    }

    /**
     * Called at the end of initView, after every view it writes to has been bound.
     */
    private void data() {
            //          退款金额
            tv_money.setText("￥"+UserInfoUtil.formatIncomeInfo(String.valueOf(userOrder.getMoney())));
            // 退款编号
            tv_code.setText(userOrder.getId());
            //        申请日期
            tv_pay_time.setText(userOrder.getApplyTime());
            //        收款人
            tv_beneficiary.setText(userOrder.getName());
//        支出方式
            if("0".equals(userOrder.getMode())){
                // Mode "0" shows Alipay; any other value, including null, shows WeChat.
                tv_reu_pay_type.setText("支付宝");
            }else {
                tv_reu_pay_type.setText("微信");
            }
//      课程名称
            tv_context.setText(userOrder.getCourseName());
      //老师和单价
            tv_teacher.setText(userOrder.getTeacher());
            // The unit price is cast to int, so 99.5 is shown as "99元".
            tv_classs.setText(String.valueOf((int)userOrder.getUnitPrice())+"元");
            tv_retu_count.setText(userOrder.getPayCount()+"节");
            tv_shoukuan.setText(userOrder.getAccount());
            tv_guanliandingdan.setText(userOrder.getOrderId());


//        退款状态
            if("0".equals(userOrder.getStatus())){
                tv_zhaungtai.setText("待老师确认");
            }else if("1".equals(userOrder.getStatus())){
                tv_zhaungtai.setText("退款中");
            }if("2".equals(userOrder.getStatus())){
                tv_zhaungtai.setText("已退款");
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_box:
                Bundle bundle = new Bundle();
                // Passed to MainActivity_Musician under "mainChoosePosition" with the value 1.
                bundle.putInt("mainChoosePosition", 1);
                UIManager.turnToAct(getActivity(), MainActivity_Musician.class, bundle);
                // Finishing here means back navigation does not return to this result screen.
                RefundApplyActivity.this.finish();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean connected, boolean noWifiNoMobile) {

    }

        private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("提交成功");
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight("完成");
        // Unlike the box, this action only closes the screen and opens nothing else.
        mTitleBar.setRightBack(v -> {
            finish();
        });
    }
}
