/*
 * Backs a ListView with refund records, inflating each row from item_sell_course and caching its
 * views in a ViewHolder stored as the row's tag. getView fills in the refund id, course name,
 * student name, course count, a colored status label and the amount. The caller supplies the
 * initial list, adds pages with addDataAndNotify, empties it with clearData, and can read the id
 * of the last record with getLastDataId.
 */
package com.cm2.yunyin.ui_mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_mine.entity.RefundRecord;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundRecordAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null after construction, because the constructor substitutes an empty list for null.
     * getCount relies on that.
     */
    private List<RefundRecord> data;

    public RefundRecordAdapter(Context context, List<RefundRecord> data) {
        this.mContext = context;
        // A null argument becomes an empty list; otherwise the caller's list is used directly, so
        // changes on either side are shared.
        if (data == null) {
            this.data = new ArrayList<RefundRecord>();
        } else {
            this.data = data;
        }

    }

    /**
     * @Title: addDataAndNotify
     * @Description: 向集合追加数据，并通知更新视图
     */
    public void addDataAndNotify(List<RefundRecord> datas) {
        // Appends the records and refreshes the ListView. A null argument is ignored.
        if (datas != null && this.data != null) {
            this.data.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    /**
     * @Title: clearData
     * @Description: 清除集合数据
     */
    public void clearData() {
        // Does not call notifyDataSetChanged, so the ListView shows the change only after the next
        // notify, for example from addDataAndNotify.
        if (data != null) {
            data.clear();
        }
    }

    /**
     * @Title: getLastDataId
     * @Description: 获取集合中最后一条数据的id
     */
    public String getLastDataId() {
        // Returns the id of the last record, or "" when the list is empty.
        if (data != null && data.size() > 0) {
            return data.get(data.size() - 1).getId();
        }
        return "";
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Uses the position as the id, so ids shift when records are added or cleared.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views only when no recycled row is offered. Otherwise it reuses
        // the holder that was stored as the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sell_course, parent,
                    false);
            holder.courseNameTv = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.totalTv = (TextView) convertView.findViewById(R.id.tv_total);
            holder.statusTv = (TextView) convertView.findViewById(R.id.tv_teacher_status);
            holder.studentNameTv = (TextView) convertView.findViewById(R.id.tv_student_name);
            holder.courseCountTv = (TextView) convertView.findViewById(R.id.tv_course_count);
            holder.orderIdTv = (TextView) convertView.findViewById(R.id.tv_order_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null record leaves the recycled row's previous texts on screen.
        if (data != null) {
            RefundRecord rr = data.get(position);
            if (rr != null) {
                holder.orderIdTv.setText("退款编号   " + rr.getId());
                holder.courseNameTv.setText(rr.getCourseName());
                holder.studentNameTv.setText("退款学员   " + rr.getStudentName());
                holder.courseCountTv.setText("退课数量   " + rr.getPayCount() + "节");

                // Maps status "0" to pending confirmation, "1" to refunding, "2" to refunded and
                // "3" to not approved, each with its own text color; "0" and "3" share a color.
                // Any other value leaves the status view as it was.
                if ("0".equals(rr.getStatus())) {
                    holder.statusTv.setText("待确认");
                    holder.statusTv.setTextColor(Color.parseColor("#f23456"));
                } else if ("1".equals(rr.getStatus())) {
                    holder.statusTv.setText("退款中");
                    holder.statusTv.setTextColor(Color.parseColor("#5f3aff"));
                } else if ("2".equals(rr.getStatus())) {
                    holder.statusTv.setText("已退款");
                    holder.statusTv.setTextColor(Color.parseColor("#00ff00"));
                } else if ("3".equals(rr.getStatus())) {
                    holder.statusTv.setText("未通过");
                    holder.statusTv.setTextColor(Color.parseColor("#f23456"));
                }

                // A null or empty money value shows ¥0. Otherwise the value is formatted by
                // UserInfoUtil.formatIncomeInfo and prefixed with ¥.
                if (TextUtils.isEmpty(rr.getMoney())) {
                    holder.totalTv.setText("¥0");
                } else {
                    holder.totalTv.setText("¥" + UserInfoUtil.formatIncomeInfo(rr.getMoney()));
                }
            }
        }
        return convertView;
    }

    public class ViewHolder {
        TextView courseNameTv;
        TextView statusTv;
        TextView studentNameTv;
        TextView courseCountTv;
        TextView totalTv;
        TextView orderIdTv;
    }

}
