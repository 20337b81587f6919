/*
 * Keeps a list of withdrawal records and binds each one into an inflated row that shows the
 * account label, the extraction time and the amount. The list starts empty. setData replaces it
 * and addData appends to it, and both redraw the whole list.
 */
package com.cm2.yunyin.ui_reflect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_reflect.WithdrawalsListResponse;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until data arrives. setData swaps this reference for the
     * caller's list.
     */
    private List<WithdrawalsListResponse.ListBean> list = new ArrayList<>();

    public WithdrawalAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public WithdrawalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawalAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.m_item_minebalance_input_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(WithdrawalAdapter.ViewHolder holder, int position) {
        // Only rows that getItemCount reports are bound, so this guard holds whenever a row is
        // bound.
        if (list.size() > 0) {
            String money = list.get(position).getMoney();
            // A missing number shows a fixed account label. Otherwise the number is wrapped in
            // parentheses, so "1234" becomes "(1234)".
            holder.name.setText(list.get(position).getNumber() == null ? "提现支付宝账户" : "(" + list.get(position).getNumber() + ")");
            // Appending "" turns the extract time into text whatever its type, and a null time
            // shows blank.
            holder.time.setText(list.get(position).getExtractTime() == null ? "" : list.get(position).getExtractTime() + "");
            // the last two characters of the amount are dropped
            holder.money.setText(list.get(position).getMoney() == null ? "+0" : "￥" + money.substring(0, money.length() - 2));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView type;
        private TextView name;
        private TextView time;
        private TextView money;

        public ViewHolder(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.type);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            money = (TextView) view.findViewById(R.id.money);
        }
    }

    /**
     * 在list最后追加数据
     */
    public void addData(List<WithdrawalsListResponse.ListBean> data) {
        // A null argument changes nothing. Otherwise the rows are appended to the current list in
        // place.
        if (data != null) {
            list.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setData(List<WithdrawalsListResponse.ListBean> data) {
        if (data != null) {
            // The caller's list becomes the backing list itself, so a later addData appends into
            // that same object.
            list = data;
            notifyDataSetChanged();
        }
    }

    public List<WithdrawalsListResponse.ListBean> getData() {
        // Returns the live backing list, not a copy.
        return list;
    }
}
