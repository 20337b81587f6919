/*
 * List adapter whose rows all use the same inflated u_item_act_list layout; the ActListBean at
 * each position is not read when building the row.
 */
package com.cm2.yunyin.ui_user.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.ui_user.home.bean.ActListBean;

/**
 * 活动专场列表(条目暂无数据字段，每项显示一行活动老师占位)
 */
public class ActListAdapter extends MyBaseAdapter<ActListBean> {

    private LayoutInflater mInflater;

    public ActListAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is handed back as it is, since nothing in it depends on position.
            convertView = mInflater.inflate(R.layout.u_item_act_list, null);
        }
        return convertView;
    }
}
