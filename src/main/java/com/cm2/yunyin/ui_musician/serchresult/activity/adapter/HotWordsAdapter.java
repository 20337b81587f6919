/*
 * Shows hot search keywords as a text list. The base adapter gets the row layout and the text view
 * id, and getText supplies each item's keyword string.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.adapter;

import android.content.Context;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.TextListAdapter;
import com.cm2.yunyin.ui_musician.serchresult.activity.bean.HotWordsBean;

/**
 * 热门搜索词
 */
public class HotWordsAdapter extends TextListAdapter<HotWordsBean.HotWords> {

    public HotWordsAdapter(Context context) {
        super(context, R.layout.m_item_hot_words, R.id.tv_hot_word);
    }

    @Override
    protected String getText(HotWordsBean.HotWords bean) {
        return bean.getKeywords();
    }
}
