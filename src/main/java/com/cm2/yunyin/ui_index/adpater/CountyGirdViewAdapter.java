/*
 * Feeds a grid of county names. A caller hands over a list of AuthCityCountrytListBean through
 * setCityListData, getCount reports its size, and getView inflates or reuses a cell to show each
 * bean's county text. The list reference is kept as given, so later changes to it appear in the
 * grid only after the next notifyDataSetChanged.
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

public class CountyGirdViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Null until setCityListData is first called. Until then getCount reports 0, so getView is
     * never asked for a cell.
     */
    private List<AuthCityCountrytListBean> mCities;

    public CountyGirdViewAdapter(Context context) {
        mContext = context;
    }

    public void setCityListData(List<AuthCityCountrytListBean> cities) {
        mCities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the county string of the bean at that position, not the bean itself.
        return mCities == null ? null : mCities.get(position).getCounty();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountViewHoler holder;
        View contentView;
        if (convertView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.m_item_hot_city_gridview, parent, false);
            holder = new CountViewHoler();
            holder.name = (TextView) contentView.findViewById(R.id.tv_hot_city_name);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (CountViewHoler) contentView.getTag();
        }
        holder.name.setText(mCities.get(position).getCounty());
        return contentView;
    }
    public static class CountViewHoler {
        TextView name;
    }
}
