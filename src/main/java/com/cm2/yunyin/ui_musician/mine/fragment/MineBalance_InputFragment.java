/*
 * Formats one income record for the shared balance list: a title naming the student, the lesson
 * time range, and the price with a plus sign.
 */
package com.cm2.yunyin.ui_musician.mine.fragment;

import android.widget.TextView;

import com.cm2.yunyin.ui_musician.mine.bean.MineBalanceInputBean;

/**
 * 我的账户：收入记录
 */
public class MineBalance_InputFragment extends MineBalance_RecordFragment<MineBalanceInputBean> {

    @Override
    protected void setRecord(MineBalanceInputBean bean, TextView tv_title, TextView tv_time, TextView tv_money) {
        tv_title.setText("学员" + (bean.student_name == null ? "" : bean.student_name) + "上课收入");
        tv_time.setText((bean.date == null ? "" : bean.date) + " " + (bean.bgn_time == null ? "" : bean.bgn_time)
                + (bean.end_time == null ? "" : "-" + bean.end_time));
        // A missing price shows as "+0" rather than "+null".
        tv_money.setText("+" + (bean.per_price == null ? "0" : bean.per_price));
    }
}
