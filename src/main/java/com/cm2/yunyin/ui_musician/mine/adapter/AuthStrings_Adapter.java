/*
 * Supplies the text for each row of a simple text list from an AuthStringsBean, letting
 * TextListAdapter inflate m_item_auth_strings and put that text into tv_title_name.
 */
package com.cm2.yunyin.ui_musician.mine.adapter;

import android.content.Context;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.TextListAdapter;
import com.cm2.yunyin.ui_musician.mine.bean.AuthStringsBean;

/**
 * 认证信息中的文字列表(学院、学历、专业)
 */
public class AuthStrings_Adapter extends TextListAdapter<AuthStringsBean> {

    public AuthStrings_Adapter(Context context) {
        super(context, R.layout.m_item_auth_strings, R.id.tv_title_name);
    }

    @Override
    protected String getText(AuthStringsBean bean) {
        return bean.titleName;
    }
}
