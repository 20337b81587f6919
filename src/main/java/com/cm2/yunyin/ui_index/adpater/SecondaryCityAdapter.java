/*
 * Shows a list of counties from AuthCityCountrytListBean, one TextView per row, inflated from
 * list_secondary_item. The list passed to the constructor is kept by reference and there is no
 * setter, so updates must be made to that same list object and followed by notifyDataSetChanged.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.cm2.yunyin.ui_index.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_index.bean.AuthCityCountrytListBean;

import java.util.List;

/**
 * @describe 第二地址adapter
 */
public class SecondaryCityAdapter extends BaseAdapter {


    private List<AuthCityCountrytListBean> authCityCountrytLists;
    private Context mContext;

    public SecondaryCityAdapter(Context mContext, List<AuthCityCountrytListBean> authCityCountrytLists) {
        this.mContext = mContext;
        this.authCityCountrytLists = authCityCountrytLists;
    }

    @Override
    public int getCount() {
        // The list must not be null, because the constructor stores it without a check and its
        // size is read directly here.
        return authCityCountrytLists.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return authCityCountrytLists.size() > 0 ? authCityCountrytLists.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View contentView;
        if (convertView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.list_secondary_item, parent, false);
            holder = new ViewHolder();
            holder.iv_countyNo_textView = (TextView) contentView.findViewById(R.id.iv_countyNo_textView);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ViewHolder) contentView.getTag();
        }
        // A row is only filled while the list has entries. Because getCount returns the list's
        // size, an empty list means no row is requested at all.
        if (authCityCountrytLists.size() > 0) {
            holder.iv_countyNo_textView.setText(authCityCountrytLists.get(position).getCounty());
        }
        return contentView;
    }

    public static class ViewHolder {

        TextView iv_countyNo_textView;

    }

}
