/*
 * Binds a student's lesson records into a view group. Each row shows the lesson number, sign time,
 * sign status (red when the value is "2"), address, guidance controls, images, revert button and
 * divider. With more than two records, only the first two are shown, plus a "show all" bar on the
 * second row; tapping it expands to the full list and keeps it expanded. Guidance and revert
 * clicks are passed to TeacherSKStudentRecordActivity with the row item taken from the button tag.
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSKStudentRecordActivity;
import com.cm2.yunyin.ui_musician.main.viewgroup.VGSingleAdapter;
import com.cm2.yunyin.ui_musician.main.viewgroup.VGViewHolder;
import com.cm2.yunyin.ui_user.main.bean.LearnProgressResponse;

import java.util.List;
import java.util.Locale;

/**
 * 学员详情
 */

public class SkStuLeaningEndAdapter extends VGSingleAdapter<LearnProgressResponse.ListBean.LearnListBean> implements View.OnClickListener {
    /**
     * showAllVis is set by getCount when it collapses the list and cleared on expand. isClick
     * stays true after the first expand, so the list never collapses again.
     */
    private Boolean showAllVis = false;
    private Boolean isClick = false;
    public SkStuLeaningEndAdapter(Context context, List<LearnProgressResponse.ListBean.LearnListBean> datas, int layoutId) {
        super(context, datas, layoutId);

    }

    /**
     * "0", "1" and "2" map to their labels; any other string falls back to the not-signed label.
     */
    private String getStudentSign(String studentSign){
        switch (studentSign){
            case "0" :
               return "未签到";
            case "1" :
                return "上课签到";
            case "2" :
                return "否认签到";
        }
        return "未签到";
    }

    @Override
    public void onBindViewHolder(ViewGroup viewGroup, VGViewHolder holder, LearnProgressResponse.ListBean.LearnListBean listBean,int position) {
        TextView classNumberText = (TextView) holder.getView(R.id.tv_sk_class_number_textView);
        TextView classTimeText = (TextView) holder.getView(R.id.tv_sk_class_time_textView);
        TextView classTimeSignText = (TextView) holder.getView(R.id.tv_sk_class_time_textView_sign);
        TextView skMoodGpsAddress = (TextView) holder.getView(R.id.tv_teacher_sk_mood_gps_address);

        classNumberText.setText(String.format(Locale.getDefault(),"第%1$d节课", listBean.getNumber()));
        classTimeText.setText(String.format("%1$s ", listBean.getTSignTime()));
        classTimeSignText.setText(getStudentSign(listBean.getStudentSign()));
        classTimeSignText.setTextColor(Color.parseColor((listBean.getStudentSign().equals("2") ? "#d71316" : "#999999")));
        skMoodGpsAddress.setText(listBean.getProvince()+listBean.getCity()+listBean.getCounty()+listBean.getAddress());

        TextView teacherTipText = (TextView) holder.getView(R.id.tv_student_sk_record_t_tip_txt);
        Button teacherTipBtn = (Button) holder.getView(R.id.t_stu_learning_tip_btn);
        teacherTipBtn.setOnClickListener(this);
        teacherTipBtn.setTag(listBean);

        // When guidance exists, the button is hidden. The text is shown only while teacherSign is
        // "0".
        if(!TextUtils.isEmpty(listBean.getContent())){
            teacherTipBtn.setVisibility(View.GONE);
            if("0".equalsIgnoreCase(listBean.getTeacherSign())){
                teacherTipText.setText(String.format("教师指导: %1$s",listBean.getContent()));
                teacherTipText.setVisibility(View.VISIBLE);
            }else {
                teacherTipText.setVisibility(View.GONE);
            }
        }else {
            // With no guidance, a student sign of "2" hides the tip button.
            if(!"2".equalsIgnoreCase(listBean.getStudentSign())) {
                teacherTipBtn.setVisibility(View.VISIBLE);
            }else {
                teacherTipBtn.setVisibility(View.GONE);
            }
            teacherTipText.setVisibility(View.GONE);
        }



        MNineGridImageView nineGridImageView = (MNineGridImageView) holder.getView(R.id.tv_student_sk_record_t_tip_nine_grid_img);
        // A null or empty image list skips the grid setup. Forcing a refresh makes the reused grid
        // lay out the new images.
        if (listBean.getImage() != null && listBean.getImage().size() > 0) {
            nineGridImageView.setVisibility(View.VISIBLE);
            nineGridImageView.setNeedRefreshUI(true);
            nineGridImageView.setAdapter(new SkTeacherTipNineGridImgAdapter());
            nineGridImageView.setImagesData(listBean.getImage());
        }

        Button revertSignBtn = (Button) holder.getView(R.id.t_stu_learning_revert_sign_btn);

        revertSignBtn.setTag(listBean);
        revertSignBtn.setOnClickListener(this);
        // Unlike the content check above, this test ignores whether guidance was written; only the
        // two sign values decide.
        if("0".equalsIgnoreCase(listBean.getStudentSign())&&"0".equalsIgnoreCase(listBean.getTeacherSign())) {//未签到
            revertSignBtn.setVisibility(View.VISIBLE);
        }else {
            revertSignBtn.setVisibility(View.GONE);
        }


        View dividerView = (View) holder.getView(R.id.tv_student_sk_record_divider);
        // The divider is hidden under the last data item. In collapsed mode, the bar row also
        // hides its own divider below.
        if(position==getDatas().size()-1){
            dividerView.setVisibility(View.GONE);
        }else {
            dividerView.setVisibility(View.VISIBLE);
        }
        LinearLayout showLayout = (LinearLayout) holder.getView(R.id.show_all_layout);
        TextView txtCount = (TextView) holder.getView(R.id.show_total_course_txt);
        // The bar appears only on position 1, the second and last visible row while collapsed. Its
        // count uses all of mDatas, so 5 records show 2 rows and "总计5节课程记录".
        if(showAllVis && (position==1)){
            showLayout.setVisibility(View.VISIBLE);
            txtCount.setText(String.format(Locale.getDefault(),"总计%1$d节课程记录",mDatas.size()));
            holder.setVisible(R.id.tv_student_sk_record_divider,false);
        }else {
            if(isClick){
                // After expanding, rows force their grid to lay out again, because the row bounds
                // may not have changed.
                nineGridImageView.setNeedRefreshUI(true);
            }
            showLayout.setVisibility(View.GONE);
        }
        holder.setOnClickListener(R.id.show_all_txt,this);
    }

    @Override
    public int getCount() {
        // getCount also sets showAllVis, so it must run before rows are bound for the bar to
        // appear. With 3 records it returns 2 until the bar is tapped, then 3. With 2 or fewer
        // records it returns the full count and the bar never shows.
        if(mDatas!=null&&mDatas.size()>2) {
            if(!isClick){
                showAllVis = true;
                return 2;
            }else {
                return super.getCount();
            }
        }else {
            return super.getCount();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.t_stu_learning_tip_btn://教师留言
                if (mContext instanceof TeacherSKStudentRecordActivity) {
                    LearnProgressResponse.ListBean.LearnListBean item = (LearnProgressResponse.ListBean.LearnListBean) v.getTag();
                    ((TeacherSKStudentRecordActivity) mContext).teacherTip2Stu(item);
                }
                break;
            case R.id.t_stu_learning_revert_sign_btn://撤销签到
                if (mContext instanceof TeacherSKStudentRecordActivity) {
                    LearnProgressResponse.ListBean.LearnListBean item = (LearnProgressResponse.ListBean.LearnListBean) v.getTag();
                    ((TeacherSKStudentRecordActivity) mContext).teacherCancelSign(item);
                }
                break;
            case R.id.show_all_txt:
                // Expanding clears the bar flag and sets isClick, so the next getCount returns the
                // full size and rebinding shows every record.
                showAllVis = false;
                isClick = true;
                this.notifyDataSetChanged();
                break;
        }
    }
}
