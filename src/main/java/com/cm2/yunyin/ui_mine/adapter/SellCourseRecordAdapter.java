/*
 * Shows a teacher's sold-course orders in a ListView, one item_sell_course row per
 * SellCourseRecord. The adapter holds the list it was given, grows it with addDataAndNotify and
 * empties it with clearData. getView binds each record into a recycled row through a ViewHolder.
 * The status label, its colour and the confirm/decline buttons are chosen from the string codes in
 * courseStatus and teacherStatus. Button clicks go back by position to the OnClickLitener set with
 * setOnClickLitener.
 */
package com.cm2.yunyin.ui_mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_mine.entity.SellCourseRecord;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class SellCourseRecordAdapter extends BaseAdapter {

    private List<SellCourseRecord> data;
    private Context mContext;
    /**
     * Optional; while it is null, taps on the row buttons do nothing.
     */
    private OnClickLitener onClickLitener;

    public void setOnClickLitener(OnClickLitener onClickLitener) {
        this.onClickLitener = onClickLitener;
    }

    public SellCourseRecordAdapter(Context context, List<SellCourseRecord> data) {
        this.mContext = context;
        // A null list is replaced by an empty one, so getCount and getView never see null. A
        // non-null list is kept by reference, so additions made here also change the caller's
        // list.
        if (data == null) {
            this.data = new ArrayList<>();
        } else{
            this.data = data;
        }
    }



    /**
     * 往集合中添加数据，并刷新
     */
    public void addDataAndNotify(List<SellCourseRecord> data) {
        // Appends in place and then redraws. A null argument is ignored, and no refresh happens.
        if (data != null && this.data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 清除数据源
     */
    public void clearData() {
        // Does not call notifyDataSetChanged, so the ListView keeps showing the old rows until the
        // next addDataAndNotify or an explicit notify.
        if (data != null) {
            data.clear();
        }
    }

    /**
     * 获取数据集合中最后一条数据的id
     */
    public String getLastDataId() {
        // Returns the id of the last record, or null when the list is empty.
        if (data != null && data.size() > 0) {
            SellCourseRecord bean = data.get(data.size() - 1);
            return bean.getId();
        }

        return null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when rows are inserted before them.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row inflates the layout and looks up its views. A recycled row reuses the
        // ViewHolder stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_sell_course, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.courseNameTv = (TextView) convertView
                    .findViewById(R.id.tv_course_name);
            viewHolder.totalTv = (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.statusTv = (TextView) convertView.findViewById(R.id.tv_teacher_status);
            viewHolder.studentNameTv = (TextView) convertView.findViewById(R.id.tv_student_name);
            viewHolder.courseCountTv = (TextView) convertView.findViewById(R.id.tv_course_count);
            viewHolder.orderIdTv = (TextView) convertView.findViewById(R.id.tv_order_id);
            viewHolder.btn_no = (Button) convertView.findViewById(R.id.btn_no);
            viewHolder.btn_yes = (Button) convertView.findViewById(R.id.btn_yes);
            viewHolder.ll_btn = (LinearLayout) convertView.findViewById(R.id.ll_btn);
            viewHolder.tv_pay_time = (TextView) convertView.findViewById(R.id.tv_pay_time);

            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();

        if (data != null) {
            SellCourseRecord courseEntity = data.get(position);
            if (courseEntity != null) {
                viewHolder.tv_pay_time.setText("下单时间："+courseEntity.getPayTime());
                viewHolder.orderIdTv.setText("订单编号   " + courseEntity.getId());
                viewHolder.courseNameTv.setText(courseEntity.getCourseName());
                // A null student name is overwritten with "" on the record itself, so the label
                // never reads "null", and the change stays in the list.
                if (courseEntity.getStudentName() == null){
                    courseEntity.setStudentName("");
                }
                viewHolder.studentNameTv.setText("购课学员   " + courseEntity.getStudentName());
                // courseCount falls back to 1 when it is null. For example, courseCount null and
                // residueCount "3" give "总学时数   1节 | 剩余3节".
                viewHolder.courseCountTv.setText("总学时数   " + (courseEntity.getCourseCount()==null?1:courseEntity.getCourseCount()) + "节 | 剩余" + courseEntity.getResidueCount() + "节");

                // Order matters: courseStatus "2" is checked before the cancel check, so a
                // finished order shows 已结束 even when teacherStatus is "4" or "5". Only otherwise
                // do "0" and "1" give 待确认 and 进行中 in red.
                if ("2".equals(courseEntity.getCourseStatus())){
                    //购买完成
                    viewHolder.statusTv.setText("已结束");
                    viewHolder.statusTv.setTextColor(Color.parseColor("#666666"));
                }else if ("4".equals(courseEntity.getTeacherStatus())||"5".equals(courseEntity.getTeacherStatus())){
                    //取消订单
                    viewHolder.statusTv.setText("已取消");
                    viewHolder.statusTv.setTextColor(Color.parseColor("#666666"));
                }else {
                    if ("0".equals(courseEntity.getCourseStatus())){
                        viewHolder.statusTv.setText("待确认");
                        viewHolder.statusTv.setTextColor(Color.parseColor("#f23456"));
                    }else if ("1".equals(courseEntity.getCourseStatus())){
                        viewHolder.statusTv.setText("进行中");
                        viewHolder.statusTv.setTextColor(Color.parseColor("#f23456"));
                    }else {
                        // Other codes, such as "3", clear the text but set no colour, so the row
                        // keeps the colour from its last bind.
                        viewHolder.statusTv.setText("");
                    }
                }
                // A null or empty total shows ¥0.00; any other value is passed through
                // UserInfoUtil.formatIncomeInfo.
                if (TextUtils.isEmpty(courseEntity.getTotal())){
                    viewHolder.totalTv.setText("¥" + "0.00");
                }else {
                    viewHolder.totalTv.setText("¥" + UserInfoUtil.formatIncomeInfo(courseEntity.getTotal()));
                }

                // Button visibility depends on courseStatus alone, not on teacherStatus. The
                // listeners are set again on every bind, so a recycled row reports its current
                // position rather than the one it was created for.
                if ("0".equals(courseEntity.getCourseStatus())) {//待确认
                    viewHolder.ll_btn.setVisibility(View.VISIBLE);
                    viewHolder.btn_yes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onClickLitener != null) {
                                onClickLitener.onYesClick(position);
                            }

                        }
                    });
                    viewHolder.btn_no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onClickLitener != null) {
                                onClickLitener.onNoClick(position);
                            }

                        }
                    });
                } else {
                    // A recycled row may still have the bar visible from a pending order, so the
                    // bar is hidden explicitly here.
                    viewHolder.ll_btn.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }


    /**
     * Callback for the confirm and decline buttons. The position is an index into this adapter's
     * list, so getItem(position) returns the order.
     */
    public  interface OnClickLitener{
        void onYesClick(int position);
        void onNoClick(int position);
    }
    /**
     * Caches a row's views so findViewById runs once per inflated row rather than on every bind.
     */
    public class ViewHolder {
        TextView courseNameTv;
        TextView totalTv;
        TextView statusTv;
        TextView studentNameTv;
        TextView courseCountTv;
        TextView orderIdTv;
        Button btn_no;
        Button btn_yes;
        LinearLayout ll_btn;
        TextView tv_pay_time;
    }

}
