package com.cm2.yunyin.ui_musician.serchresult.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.serchresult.activity.bean.HotWordsBean;

import java.util.List;

/**
 * 热门搜索词
 */
public class HotWordsAdapter extends BaseAdapter {

    Context context;
    List<HotWordsBean.HotWords> list;

    public HotWordsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<HotWordsBean.HotWords> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_hot_word;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.m_item_hot_words, null);
            tv_hot_word = (TextView) convertView.findViewById(R.id.tv_hot_word);
            convertView.setTag(tv_hot_word);
        } else {
            tv_hot_word = (TextView) convertView.getTag();
        }
        String keywords = list.get(position).getKeywords();
        tv_hot_word.setText(keywords == null ? "" : keywords);
        return convertView;
    }
}
