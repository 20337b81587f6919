/*
 * Adapter for a city list: row 0 is a grid of hot cities, and rows 1..n map to mCities at index
 * position-1. The first city of each initial letter shows a letter header. getLetterPosition turns
 * a SideLetterBar letter into a row to scroll to, assuming mCities is sorted by pinyin. A click
 * normally sends the city name to OnCityClickListener. In change mode (selOrChange 1), a city
 * whose hasChild is truthy sends its city number to OnCityMoreClickListener instead.
 */
package com.cm2.yunyin.ui_musician.city.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_index.bean.AuthCityAndPinYinListBean;
import com.cm2.yunyin.ui_index.bean.MusicCityListBean;
import com.cm2.yunyin.ui_musician.city.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表：第一项为热门城市网格，其后为按拼音排序的认证城市(首字母分组)
 */
public class CityListAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_COUNT = 2;
    private static final int TYPE_HOT = 0;
    private static final int TYPE_CITY = 1;
    /** 字母栏上热门城市对应的标记 */
    private static final String HOT_LETTER = "热门";

    private Context mContext;
    private LayoutInflater inflater;
    private List<AuthCityAndPinYinListBean> mCities;
    private List<MusicCityListBean> mHotCities;
    /** 0 选择城市，1 切换城市(有下级区县的城市进入区县选择) */
    private int selOrChange;
    private OnCityClickListener onCityClickListener;
    private OnCityMoreClickListener onCityMoreClickListener;

    public CityListAdapter(Context context, List<AuthCityAndPinYinListBean> cities, List<MusicCityListBean> hotCities, int selOrChange) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        // Null lists become empty so getCount and the grid adapter need no null checks. Non-null
        // lists are stored by reference.
        this.mCities = cities == null ? new ArrayList<AuthCityAndPinYinListBean>() : cities;
        this.mHotCities = hotCities == null ? new ArrayList<MusicCityListBean>() : hotCities;
        this.selOrChange = selOrChange;
    }

    /**
     * 字母对应的列表位置
     */
    public int getLetterPosition(String letter) {
        // The hot marker and empty input both map to row 0, the hot-city grid.
        if (HOT_LETTER.equals(letter) || TextUtils.isEmpty(letter)) {
            return 0;
        }
        char target = Character.toUpperCase(letter.charAt(0));
        for (int i = 0; i < mCities.size(); i++) {
            // Returns the row of the first city whose initial is at or after the target, plus one
            // for the hot row. With initials [A, B, D], the letter C gives 2 + 1 = 3, the first D
            // city. A letter past every city returns mCities.size(), the last row.
            if (getFirstLetter(mCities.get(i)) >= target) {
                return i + 1;
            }
        }
        return mCities.size();
    }

    private char getFirstLetter(AuthCityAndPinYinListBean bean) {
        String pinYin = bean.getPinYin();
        if (TextUtils.isEmpty(pinYin)) {
            // Cities without pinyin are grouped under '#', which sorts below 'A' when
            // getLetterPosition compares initials.
            return '#';
        }
        return Character.toUpperCase(pinYin.charAt(0));
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep the hot-grid row and the city rows from being recycled into each
        // other.
        return position == 0 ? TYPE_HOT : TYPE_CITY;
    }

    @Override
    public int getCount() {
        return mCities.size() + 1;
    }

    @Override
    public AuthCityAndPinYinListBean getItem(int position) {
        // Row 0 has no bean, so this returns null there.
        return position == 0 ? null : mCities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HOT) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.m_item_city_hot, parent, false);
                WrapHeightGridView gridView = (WrapHeightGridView) convertView.findViewById(R.id.gridview_hot_city);
                // The grid adapter and click listener are attached only when the row is first
                // inflated. The grid adapter reads the mHotCities field each time it draws.
                gridView.setAdapter(new HotCityGridAdapter());
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (onCityClickListener != null) {
                            // This position is the grid cell, not the list row it shadows, and it
                            // indexes mHotCities.
                            onCityClickListener.onCityClick(mHotCities.get(position).getCity());
                        }
                    }
                });
            }
            // 没有热门城市时整项收起
            ViewGroup hotLayout = (ViewGroup) convertView;
            for (int i = 0; i < hotLayout.getChildCount(); i++) {
                // Each child is hidden rather than the row itself, so the row stays in the list
                // but shows nothing when mHotCities is empty.
                hotLayout.getChildAt(i).setVisibility(mHotCities.size() > 0 ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }

        CityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.m_item_city_list, parent, false);
            holder = new CityViewHolder();
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.tv_city_name = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        final AuthCityAndPinYinListBean bean = getItem(position);
        holder.tv_city_name.setText(bean.getCity());
        char letter = getFirstLetter(bean);
        // 每组第一个城市显示字母
        if (position == 1 || getFirstLetter(mCities.get(position - 2)) != letter) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(String.valueOf(letter));
        } else {
            holder.tv_letter.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a recycled view clicks through to this row's
        // bean.
        holder.tv_city_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city number goes out only in change mode, for a city with children, when the
                // more-listener is set. In every other case the city name goes to onCityClick, if
                // that listener is set.
                if (selOrChange == 1 && isTrue(bean.getHasChild()) && onCityMoreClickListener != null) {
                    onCityMoreClickListener.onCityMoreClick(bean.getCityNo());
                } else if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(bean.getCity());
                }
            }
        });
        return convertView;
    }

    /** 是否有下级区县 */
    private boolean isTrue(Object hasChild) {
        if (hasChild == null) {
            return false;
        }
        // hasChild is compared by its string form, so 1, "1", true and "TRUE" count as having
        // children and anything else does not.
        String value = String.valueOf(hasChild);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    public void setOnCityMoreClickListener(OnCityMoreClickListener listener) {
        this.onCityMoreClickListener = listener;
    }

    static class CityViewHolder {
        TextView tv_letter;
        TextView tv_city_name;
    }

    /**
     * 热门城市网格
     */
    private class HotCityGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHotCities.size();
        }

        @Override
        public MusicCityListBean getItem(int position) {
            return mHotCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView name;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.m_item_hot_city_gridview, parent, false);
                name = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
                convertView.setTag(name);
            } else {
                name = (TextView) convertView.getTag();
            }
            name.setText(getItem(position).getCity());
            return convertView;
        }
    }

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }

    public interface OnCityMoreClickListener {
        /**
         * Called with the city's getCityNo value.
         */
        void onCityMoreClick(String name);
    }
}
