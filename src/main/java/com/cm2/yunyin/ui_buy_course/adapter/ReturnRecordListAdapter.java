/*
 * Binds refund records to list rows, reusing the purchase-record row layout to show course name,
 * amount, teacher, refund id, refunded lesson count and a status label. As in the purchase
 * adapter, loadMoreList and refashList change the caller's list in place and then ask the view to
 * redraw.
 */
package com.cm2.yunyin.ui_buy_course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_buy_course.bean.ReturnRecordBean;

import java.util.List;

public class ReturnRecordListAdapter extends BaseAdapter {

    private Context context;
    private List<ReturnRecordBean> list;
    /**
     * Refund status labels indexed by ReturnRecordBean.status 0 to 4.
     */
    private String studentStatus[] = {"待确认", "退款中", "已退款", "未通过", "已取消"};

    public ReturnRecordListAdapter(Context context, List<ReturnRecordBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void loadMoreList(List<ReturnRecordBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }
    public List<ReturnRecordBean> getList() {
        return list;
    }

    /**
     * Clears and refills the same list object, so the reference returned by getList stays current.
     */
    public void refashList(List<ReturnRecordBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        ReturnRecordBean bean;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_course_records, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bean = list.get(position);
        holder.itme_buy_name.setText(bean.courseName);
        // money is already a string, so it is shown as received, without the two-decimal
        // formatting the purchase list applies.
        holder.item_buy_money.setText(bean.money);
        holder.item_buy_time.setText("授课教师：" + bean.teacher);
        holder.item_buy_ord_num.setText("退款编号：" + bean.id);

        // Statuses 0 and 1 are shown red; all others are grey.
        switch (bean.status) {
            case 0:
            case 1:
                holder.item_buy_status.setTextColor(Color.parseColor("#DE1C1C"));
                break;
            default:
                holder.item_buy_status.setTextColor(Color.parseColor("#aaaaaa"));
                break;
        }

        // The bounds check skips statuses such as -1 or 5, which set no new text here.
        if (bean.status > -1 && bean.status < studentStatus.length) {
            holder.item_buy_status.setText(studentStatus[bean.status]);
        }

        holder.item_buy_instr.setText("退课节数：" + bean.payCount + "节");

        return convertView;
    }

    /**
     * Looks up the same ids as the purchase holder except the refund button, so getView never
     * changes that button's visibility.
     */
    class Holder {
        private TextView itme_buy_name;
        private TextView item_buy_money;
        private TextView item_buy_time;
        private TextView item_buy_status;
        private TextView item_buy_instr;
        private TextView item_buy_ord_num;

        public Holder(View convertView) {
            itme_buy_name = (TextView) convertView.findViewById(R.id.item_buy_name);
            item_buy_money = (TextView) convertView.findViewById(R.id.item_buy_money);
            item_buy_time = (TextView) convertView.findViewById(R.id.item_buy_time);
            item_buy_status = (TextView) convertView.findViewById(R.id.item_buy_status);
            item_buy_instr = (TextView) convertView.findViewById(R.id.item_buy_instr);
            item_buy_ord_num = (TextView) convertView.findViewById(R.id.item_buy_ord_num);
        }
    }
}
