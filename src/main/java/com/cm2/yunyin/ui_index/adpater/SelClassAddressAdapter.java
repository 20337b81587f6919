/*
 * Lists place results from a BDPoiAddressBean, and each row shows one result's name and address.
 * The results list comes in through the constructor and is held by reference, so callers refresh
 * the view by changing that list and calling notifyDataSetChanged. Rows are reused through a
 * ViewHolder saved in each view's tag.
 */
package com.cm2.yunyin.ui_index.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_index.bean.BDPoiAddressBean;

import java.util.List;

/**
 * @describe 位置选择
 */
public class SelClassAddressAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Must not be null, since getCount and getView call size on it directly.
     */
    List<BDPoiAddressBean.ResultsBean> resultsBeans;

    public SelClassAddressAdapter(Context mContext, List<BDPoiAddressBean.ResultsBean> resultsBeans) {
        this.mContext = mContext;
        this.resultsBeans = resultsBeans;
    }

    @Override
    public int getCount() {
        return resultsBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return resultsBeans != null ? resultsBeans.size() : 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.sel_detail_address_item,null);
            holder = new ViewHolder(); /**得到各个控件的对象*/
            holder.tv_detail_address_textView = (TextView) view.findViewById(R.id.tv_detail_address_textView);
            holder.tv_cityAndcounty_address_textView = (TextView) view.findViewById(R.id.tv_cityAndcounty_address_textView);
            view.setTag(holder);/**携带holder到view中*/
        } else {
            holder = (ViewHolder) view.getTag();/**拿到viewholder*/
        }
        /**为控件设置数据*/
        if (resultsBeans.size() > 0) {

            // The name fills the detail-address text view and the address fills the
            // city-and-county text view. Both values are read from the same result at index i.
            holder.tv_detail_address_textView.setText(resultsBeans.get(i).getName());
            holder.tv_cityAndcounty_address_textView.setText(resultsBeans.get(i).getAddress());

        }

        return view;
    }

    public final class ViewHolder {
        TextView tv_detail_address_textView;
        TextView tv_cityAndcounty_address_textView;
    }
}
