package com.cm2.yunyin.ui_musician.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.mine.bean.MineBalanceOutputBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细列表：交易说明、时间、金额(页面尚未加载数据时为空)
 */
public class SeeDetailsAdapter extends BaseAdapter {
    Context context;
    List<MineBalanceOutputBean> dataList = new ArrayList<MineBalanceOutputBean>();

    public SeeDetailsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.m_item_deal_details, null);
            holder.tv_deal_title = (TextView) convertView.findViewById(R.id.tv_deal_title);
            holder.tv_deal_time = (TextView) convertView.findViewById(R.id.tv_deal_time);
            holder.tv_deal_money = (TextView) convertView.findViewById(R.id.tv_deal_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MineBalanceOutputBean bean = dataList.get(position);
        holder.tv_deal_title.setText(bean.withdraw_message == null ? "" : bean.withdraw_message);
        holder.tv_deal_time.setText(bean.withdraw_time == null ? "" : bean.withdraw_time);
        holder.tv_deal_money.setText(bean.withdraw_money == null ? "" : bean.withdraw_money);
        return convertView;
    }

    class ViewHolder {
        TextView tv_deal_title;// 说明
        TextView tv_deal_time;// 时间
        TextView tv_deal_money;// 金额
    }
}
