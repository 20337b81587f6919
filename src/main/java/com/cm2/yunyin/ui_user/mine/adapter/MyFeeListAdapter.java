/*
 * Fills one row per MyFeeBean for a money record list whose display mode is the type passed to
 * setItemList. With type 0 a row is a charge or a refund, chosen by the bean's TYPE, and is dated
 * by assign_time. With any other type a row is an incoming transfer labelled by pay_type and dated
 * by pay_time. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.cm2.yunyin.ui_user.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.mine.bean.MyFeeBean;

import java.util.List;

public class MyFeeListAdapter extends MyBaseAdapter<MyFeeBean> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the display mode for every row, not for each item. It stays 0 unless the
     * two-argument setItemList is used, so the inherited single-argument setter keeps the
     * charge/refund layout.
     */
    private int type;

    /**
     * Stores the list through the base adapter together with the mode that applies to it.
     */
    public void setItemList(List<MyFeeBean> itemList, int type) {
        super.setItemList(itemList);
        this.type = type;
    }

    public MyFeeListAdapter(Context context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.u_item_my_fee, null);
            holder.tv_info = convertView.findViewById(R.id.tv_info);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyFeeBean bean = getItemList().get(position);
        if (type == 0){
            // TYPE 0 shows a deduction: a full-width minus before the value
            // CommonUtil.getTwoStrShang derives from total_price and total_time, shown only when
            // both are present. Any other TYPE shows order_money with a full-width plus, as a
            // refund.
            if (bean.TYPE == 0){
                if (StringUtil.isNotNull(bean.total_price) && StringUtil.isNotNull(bean.total_time)){
                    holder.tv_money.setText("－" + CommonUtil.getTwoStrShang(bean.total_price,bean.total_time));
                }else {
                    holder.tv_money.setText("");
                }

                if (StringUtil.isNotNull(bean.teacher_name)){
                    holder.tv_info.setText("学费支付" + "(" + bean.teacher_name + ")");
                }else {
                    holder.tv_info.setText("学费支付");
                }
            }else {
                if (StringUtil.isNotNull(bean.order_money)){
                    holder.tv_money.setText("＋" + CommonUtil.castDouble(bean.order_money));
                }else {
                    holder.tv_money.setText("");
                }
                if (StringUtil.isNotNull(bean.teacher_name)){
                    holder.tv_info.setText("退费" + "(" + bean.teacher_name + ")");
                }else {
                    holder.tv_info.setText("退费");
                }
            }

            if (StringUtil.isNotNull(bean.assign_time)){
                holder.tv_time.setText(bean.assign_time);
            }else {
                holder.tv_time.setText("");
            }
        }else {
            // In the non-zero mode the amount is always shown as a credit. pay_type values other
            // than 1 and 2 fall back to the generic transfer-in label.
            if (StringUtil.isNotNull(bean.order_money)){
                holder.tv_money.setText("＋" + CommonUtil.castDouble(bean.order_money));
            }else {
                holder.tv_money.setText("");
            }
            if (bean.pay_type == 1){
                holder.tv_info.setText("支付宝转入");
            }else if (bean.pay_type == 2){
                holder.tv_info.setText("微信转入");
            }else {
                holder.tv_info.setText("转入");
            }
            if (StringUtil.isNotNull(bean.pay_time)){
                holder.tv_time.setText(bean.pay_time);
            }else {
                holder.tv_time.setText("");
            }
        }




        return convertView;
    }

    static class ViewHolder {
        private TextView tv_info, tv_time, tv_money;
    }

}
