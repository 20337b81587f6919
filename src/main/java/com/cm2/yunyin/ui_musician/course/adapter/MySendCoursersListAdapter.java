/*
 * Builds the rows of a musician's published course list from a list of beans. Each row shows name,
 * type, duration, lesson count, price, teaching mode and a collapsible description, plus an edit
 * button. setDataList only swaps the list, so the caller has to call notifyDataSetChanged
 * afterwards for the change to appear. Each getView creates a fresh CollapsibleTextView and writes
 * its expanded state back into the bean, so the state survives view recycling while scrolling.
 */
package com.cm2.yunyin.ui_musician.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.course.bean.MySendCoursersListBean;
import com.cm2.yunyin.widget.CollapsibleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布的课程的显示的适配器
 * 1.继承与BaseAdapter
 */

public class MySendCoursersListAdapter extends BaseAdapter {
    List<ViewTreeObserver.OnPreDrawListener> listeners = new ArrayList<>();
    Context context;
    List<MySendCoursersListBean> dataList;
    OnEditClickListener onEditClickListener;

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public List<MySendCoursersListBean> getDataList() {
        return dataList;
    }

    /**
     * Keeps the given list by reference and does not refresh the view; a null list gives a count
     * of zero.
     */
    public void setDataList(List<MySendCoursersListBean> dataList) {
        this.dataList = dataList;
    }

    public MySendCoursersListAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds dataList at position into a recycled or newly inflated row. Because rows are recycled
     * through the cached ViewHolder, each field below is set again on every call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.m_adapter_mysend_coursers, null);
            holder.ll_item_mysendcourser_edit = (LinearLayout) view.findViewById(R.id.ll_item_mysendcourser_edit);
            holder.item_mysendcourser_name = (TextView) view.findViewById(R.id.item_mysendcourser_name);
            holder.item_mysendcourser_lesstype = (TextView) view.findViewById(R.id.item_mysendcourser_lesstype);
            holder.item_mysendcourser_singtimes = (TextView) view.findViewById(R.id.item_mysendcourser_singtimes);
            holder.item_mysendcourser_lesscount = (TextView) view.findViewById(R.id.item_mysendcourser_lesscount);
            holder.item_mysendcourser_teachtype = (TextView) view.findViewById(R.id.item_mysendcourser_teachtype);
            holder.item_mysendcourser_teachAddress = (TextView) view.findViewById(R.id.item_mysendcourser_teachAddress);
            holder.item_mysendcourser_totalPrice = (TextView) view.findViewById(R.id.item_mysendcourser_totalPrice);
            holder.ll_item_mysendcourser_lessdes_ct = (LinearLayout) view.findViewById(R.id.ll_item_mysendcourser_lessdes_ct);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Missing fields below keep their label prefix, so each row keeps the same text layout.
        // The teaching address is the studio name followed directly by its address, with no
        // separator.
        final MySendCoursersListBean sendCoursersListBean = dataList.get(position);
        //课程的名称
        holder.item_mysendcourser_name.setText(sendCoursersListBean.lesson_name == null ? "" : sendCoursersListBean.lesson_name);
        //课程的类别
        holder.item_mysendcourser_lesstype.setText(sendCoursersListBean.type_name == null ? "课程类型：" : ("课程类型：" + sendCoursersListBean.type_name));
        //课程的时长
        holder.item_mysendcourser_singtimes.setText(sendCoursersListBean.single_time == null ? "课程时长：" : ("课程时长：" + sendCoursersListBean.single_time + "分钟"));
        //lesson_workstudio - 授课工作室名称,lesson_workstudio_d - 授课工作室地址
        holder.item_mysendcourser_teachAddress.setText(
                (sendCoursersListBean.lesson_workstudio == null ? "教学地址：" : ("教学地址：" + sendCoursersListBean.lesson_workstudio))
                        + (sendCoursersListBean.lesson_workstudio_d == null ? "" : sendCoursersListBean.lesson_workstudio_d));
        //总的价格
        //如果时间是1 则课程是单节课，总时间改为单节课
        if (sendCoursersListBean.total_time != null && sendCoursersListBean.total_time.equals("1")) {
            // A total_time of exactly "1" is shown as a single lesson with a per-lesson price, so
            // total_price "200" becomes ￥200 with the per-lesson suffix. Any other value, such as
            // total_time "3" with price "600", shows ￥600 and a count of 3. A null price leaves
            // only the total-price label.
            holder.item_mysendcourser_totalPrice.setText(sendCoursersListBean.total_price == null ? "总价：" : "￥" + sendCoursersListBean.total_price + "/节");
            holder.item_mysendcourser_lesscount.setText("课程节数：单节");
        } else {
            holder.item_mysendcourser_totalPrice.setText(sendCoursersListBean.total_price == null ? "总价：" : "￥" + sendCoursersListBean.total_price);
            holder.item_mysendcourser_lesscount.setText(sendCoursersListBean.total_time == null ? "课程节数：" : ("课程节数：" + sendCoursersListBean.total_time));
        }


        //点击进行编辑，重新添加课程
        holder.ll_item_mysendcourser_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the row position, which is also the index into getDataList().
                if (onEditClickListener != null) {
                    onEditClickListener.onEditClick(position);
                }
            }
        });
        //判断点击课程是老师还是学生上门
        //1 教师上门  2 学生上门
        if (sendCoursersListBean.lesson_place != null) {
            // Here "1" hides the teaching address and "2" shows it, while any other non-null value
            // clears the mode text and hides the address.
            if (sendCoursersListBean.lesson_place.equals("1")) {
                holder.item_mysendcourser_teachtype.setText("教师上门");
                holder.item_mysendcourser_teachAddress.setVisibility(View.GONE);

            } else if (sendCoursersListBean.lesson_place.equals("2")) {
                holder.item_mysendcourser_teachtype.setText("学生上门");
                holder.item_mysendcourser_teachAddress.setVisibility(View.VISIBLE);

            } else {
                holder.item_mysendcourser_teachtype.setText("");
                holder.item_mysendcourser_teachAddress.setVisibility(View.GONE);

            }
        }
        //可折叠的课程描述
        holder.ll_item_mysendcourser_lessdes_ct.removeAllViews();
        // Old description views are removed first, so a recycled row holds only this row's
        // CollapsibleTextView; a new one is built on every call.
        CollapsibleTextView cb_ctv = new CollapsibleTextView(context);
        cb_ctv.setTv_close_color_resouseid(R.color.m_student_orderclass_phone_tv_color);
        cb_ctv.setTv_close_color_resouseid(R.color.m_student_orderclass_phone_tv_color);
        cb_ctv.setOnStatusClickListener(new CollapsibleTextView.OnStatusClickListener() {
            @Override
            public void onStatusClick(boolean isShowMatch) {
                // Stores the toggled state in the bean, so the next getView for this position
                // restores it.
                dataList.get(position).isShowMatch = isShowMatch;
            }
        });
        // isShowMatch true is passed as 1 and false as 2, so the saved state selects the display
        // mode.
        cb_ctv.setDesc(sendCoursersListBean.lesson_desc == null ? "课程描述：" : "课程描述：" + sendCoursersListBean.lesson_desc, sendCoursersListBean.isShowMatch ? 1 : 2
                , R.style.m_sourser_op_close_tv_m_gray_small);
        holder.ll_item_mysendcourser_lessdes_ct.addView(cb_ctv);
        return view;
    }

    /**
     * Cached child views of one row, kept on the row's tag.
     */
    class ViewHolder {
        TextView item_mysendcourser_name;
        TextView item_mysendcourser_lesstype;
        TextView item_mysendcourser_singtimes;
        TextView item_mysendcourser_lesscount;
        TextView item_mysendcourser_teachtype;
        TextView item_mysendcourser_teachAddress;
        TextView item_mysendcourser_totalPrice;
        LinearLayout ll_item_mysendcourser_lessdes_ct;
        LinearLayout ll_item_mysendcourser_edit;
    }

    /**
     * 测量textView的方法
     */
    private boolean mesureDescription(final TextView shortTv, final TextView longTv) {
        // Compares the laid-out heights of the two views. When the long one is taller, only the
        // short one is shown and true is returned; otherwise only the long one is shown and false
        // is returned. Before layout both heights are zero, so they count as equal and the long
        // view is kept.
        int shortHeight = shortTv.getHeight();
        int longHeight = longTv.getHeight();
        if (longHeight > shortHeight) {
            shortTv.setVisibility(View.VISIBLE);
            longTv.setVisibility(View.GONE);
            return true;
        } else {
            shortTv.setVisibility(View.GONE);
            longTv.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Receives the position of the row whose edit area was tapped.
     */
    public interface OnEditClickListener {
        void onEditClick(int position);
    }
}
