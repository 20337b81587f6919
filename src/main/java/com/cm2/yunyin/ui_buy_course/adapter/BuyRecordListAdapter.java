/*
 * Binds purchase-order records to list rows. Each BuyRecordBean becomes one row showing name,
 * price, teacher, order id, lesson counts and a status label, plus a refund button when the order
 * qualifies. The adapter keeps a reference to the caller's list and changes that list in place
 * when pages are appended or replaced, then asks the list view to redraw. Refund taps go to the
 * listener set through setOnItemClickLitener; while none is set, taps do nothing.
 */
package com.cm2.yunyin.ui_buy_course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_buy_course.bean.BuyRecordBean;

import java.text.DecimalFormat;
import java.util.List;

public class BuyRecordListAdapter extends BaseAdapter {

    private Context context;
    private List<BuyRecordBean> list;
    /**
     * Labels indexed by studentStatus 0 to 4. They are used only when none of the more specific
     * status combinations in getView match.
     */
    private String studentStatus[] = {"待支付", "已支付", "已使用", "已结束", "退款中"};

    public BuyRecordListAdapter(Context context, List<BuyRecordBean> list) {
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
        // The id is the row position, not anything taken from the record, so it changes when rows
        // are added or replaced.
        return position;
    }

    /**
     * Appends a further page to the same list object the caller handed in. An empty page still
     * triggers a redraw.
     */
    public void loadMoreList(List<BuyRecordBean> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place rather than swapping the reference, so getList and the
     * caller's original list keep seeing the current rows.
     */
    public void refashList(List<BuyRecordBean> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
    public List<BuyRecordBean> getList() {
        return list;
    }

    //定义我们自己的监听器
    public interface OnClickLitener {
        void onRefundClick(View view, int position);
    }

    ////定义监听器对象
    private OnClickLitener mOnClickLitener;

    //公开方法用以设置监听器
    public void setOnItemClickLitener(OnClickLitener mOnClickLitener) {
        // The click handler reads this field at tap time, so the listener may be set after rows
        // are already bound.
        this.mOnClickLitener = mOnClickLitener;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        final BuyRecordBean bean;
        // Only a fresh row is inflated and gets a new Holder; a recycled row reuses the Holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_course_records, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bean = list.get(position);
        holder.itme_buy_name.setText(bean.name);
        DecimalFormat df = new DecimalFormat("0.00");//设置保留位数
        // A null money shows as 0.00. The pattern always gives two decimals, so 12.5 becomes
        // 12.50.
        holder.item_buy_money.setText(df.format(bean.money == null ? 0 : bean.money));
        holder.item_buy_time.setText("授课教师：" + bean.teacher);
        holder.item_buy_ord_num.setText("订单编号：" + bean.id);
        // Pending and paid orders (0 and 1) get the highlight colour; every other status is grey.
        switch (bean.studentStatus) {
            case 0:
            case 1:
                holder.item_buy_status.setTextColor(Color.parseColor("#7132FF"));
                break;
            default:
                holder.item_buy_status.setTextColor(Color.parseColor("#aaaaaa"));
                break;
        }

        // Branches are checked in order and the first match wins. For example, studentStatus 1
        // with teacherStatus 1 reads 已确认 whatever the refund fields hold, while studentStatus 1,
        // teacherStatus 0 and refundType "2" skips every early branch and gets 已支付 from the array.
        if(1 == bean.studentStatus && 1 == bean.teacherStatus) {//累计支付 教师确认 显示“已确认”
            holder.item_buy_status.setText("已确认");
        } else if (!"2".equals(bean.refundType)&&1 == bean.studentStatus && bean.teacherStatus == 0 ){
            holder.item_buy_status.setText("确认中");
        } else if (1 == bean.refundStatus && 4 == bean.studentStatus) {
            holder.item_buy_status.setText("退款中");
        } else if (1 == bean.refundStatus && 3 == bean.studentStatus) {
            holder.item_buy_status.setText("已结束");
        } else if (2 == bean.refundStatus && 3 == bean.studentStatus) {
            holder.item_buy_status.setText("已退款");
        } else if (5 == bean.studentStatus) {
            holder.item_buy_status.setText("已取消");
        }else if (bean.studentStatus > -1 && bean.studentStatus < studentStatus.length) {
            holder.item_buy_status.setText(studentStatus[bean.studentStatus]);
        }

        holder.item_buy_instr.setText("购买课时：" + bean.totalTime + "节|剩余课时：" + bean.surplusTime + "节");

        // The refund button appears only for refundType "0", studentStatus 1 and teacherStatus 0.
        // The listener is reattached on every bind, so the captured position matches the record
        // now in the recycled row.
        if ("0".equals(bean.refundType)&&1 == bean.studentStatus && bean.teacherStatus == 0) {
            holder.btn_refund.setVisibility(View.VISIBLE);
            holder.btn_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickLitener != null) {
                        mOnClickLitener.onRefundClick(v, position);
                    }
                }
            });
        } else {
            // Hiding the button here matters because a recycled row may still show it from an
            // earlier record.
            holder.btn_refund.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views, so findViewById runs once per inflated row instead of on every
     * bind.
     */
    class Holder {
        private TextView itme_buy_name;
        private TextView item_buy_money;
        private TextView item_buy_time;
        private TextView item_buy_status;
        private TextView item_buy_instr;
        private TextView item_buy_ord_num;
        private Button btn_refund;

        public Holder(View convertView) {
            itme_buy_name = (TextView) convertView.findViewById(R.id.item_buy_name);
            item_buy_money = (TextView) convertView.findViewById(R.id.item_buy_money);
            item_buy_time = (TextView) convertView.findViewById(R.id.item_buy_time);
            item_buy_status = (TextView) convertView.findViewById(R.id.item_buy_status);
            item_buy_instr = (TextView) convertView.findViewById(R.id.item_buy_instr);
            item_buy_ord_num = (TextView) convertView.findViewById(R.id.item_buy_ord_num);
            btn_refund = (Button) convertView.findViewById(R.id.btn_refund);
        }
    }
}
