/*
 * Adapter for city search results that shows each entry's city name in the city-list row layout
 * with the letter header hidden. changeData swaps in a new list, with null turned into an empty
 * one, and refreshes the view.
 */
package com.cm2.yunyin.ui_musician.city.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_index.bean.AuthCityCountrytList;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索结果列表
 */
public class ResultListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AuthCityCountrytList> mCities;

    public ResultListAdapter(Context context, List<AuthCityCountrytList> cities) {
        this.inflater = LayoutInflater.from(context);
        // The given list is kept by reference, so later changes to it appear after
        // notifyDataSetChanged.
        this.mCities = cities == null ? new ArrayList<AuthCityCountrytList>() : cities;
    }

    public void changeData(List<AuthCityCountrytList> list) {
        this.mCities = list == null ? new ArrayList<AuthCityCountrytList>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities.size();
    }

    @Override
    public AuthCityCountrytList getItem(int position) {
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.m_item_city_list, parent, false);
            holder = new ResultViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_city_name);
            // The header is hidden only when the row is created. Every row here is built by this
            // adapter, so recycled rows keep it hidden.
            convertView.findViewById(R.id.tv_letter).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        // Only the name is rebound on recycle, using the TextView cached in the holder.
        holder.name.setText(getItem(position).getCity());
        return convertView;
    }

    static class ResultViewHolder {
        TextView name;
    }
}
