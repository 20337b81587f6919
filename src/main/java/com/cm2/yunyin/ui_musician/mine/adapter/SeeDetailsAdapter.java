/*
 * Reuses DealDetailsAdapter unchanged, so rows, layout and data handling are identical.
 */
package com.cm2.yunyin.ui_musician.mine.adapter;

import android.content.Context;

/**
 * 账户明细列表：交易说明、时间、金额(页面尚未加载数据时为空)
 */
public class SeeDetailsAdapter extends DealDetailsAdapter {

    public SeeDetailsAdapter(Context context) {
        super(context);
    }
}
