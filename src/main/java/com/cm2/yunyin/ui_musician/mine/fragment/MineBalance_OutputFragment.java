/*
 * Formats one withdrawal record for the shared balance list, with the amount prefixed by a minus
 * sign.
 */
package com.cm2.yunyin.ui_musician.mine.fragment;

import android.widget.TextView;

import com.cm2.yunyin.ui_musician.mine.bean.MineBalanceOutputBean;

/**
 * 我的账户：转账(提现)记录
 */
public class MineBalance_OutputFragment extends MineBalance_RecordFragment<MineBalanceOutputBean> {

    @Override
    protected void setRecord(MineBalanceOutputBean bean, TextView tv_title, TextView tv_time, TextView tv_money) {
        // Falls back to a fixed "提现" label when no message is present; a missing amount likewise
        // shows as "-0".
        tv_title.setText(bean.withdraw_message == null ? "提现" : bean.withdraw_message);
        tv_time.setText(bean.withdraw_time == null ? "" : bean.withdraw_time);
        tv_money.setText("-" + (bean.withdraw_money == null ? "0" : bean.withdraw_money));
    }
}
