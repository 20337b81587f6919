/*
 * Binds one signed-lesson row: student, phone, course, sign address and time, the guidance
 * controls, a revert-sign button and an image grid. The adapter is itself the click listener for
 * every row, and each button's tag carries its row item. The tip button opens
 * TeacherTipStudentActivity with that item's id. The revert button calls back into
 * TeacherSkListRecordActivity.
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.activity.TeacherSkListRecordActivity;
import com.cm2.yunyin.ui_musician.main.activity.TeacherTipStudentActivity;
import com.cm2.yunyin.ui_musician.main.bean.LearnListByTimeResponse;
import com.cm2.yunyin.ui_user.main.adapter.base.CommonAdapter;
import com.cm2.yunyin.ui_user.main.adapter.base.ViewHolder;

import java.util.List;

public class SkListByTimeAdapter extends CommonAdapter<LearnListByTimeResponse.ClassByTimeBean> implements View.OnClickListener {

    /**
     * "1" marks the list as ended lessons and sets the tip button and label defaults below.
     */
    private String filter;

    public SkListByTimeAdapter(Context context, List<LearnListByTimeResponse.ClassByTimeBean> datas, int layoutId,String filter) {
        super(context, datas, layoutId);
        this.filter =filter;
    }

    @Override
    public void convert(ViewHolder holder, int position, LearnListByTimeResponse.ClassByTimeBean item) {
        holder.setText(R.id.item_sk_list_bt_name_txt,
                String.format("学员           %1$s",item.studentName));
        holder.setText(R.id.item_sk_list_bt_phone_txt,
                String.format("联系方式  %1$s",item.studentPhone));
        holder.setText(R.id.item_sk_list_bt_class_name_txt,
                String.format("课程名称  %1$s",item.name));
        holder.setText(R.id.item_sk_list_bt_sign_where_txt,
                String.format("签到地址  %1$s",item.city+item.county+item.address));
        holder.setText(R.id.item_sk_list_bt_time_txt,item.tSignTime);
        //老师指导按钮
        Button tipBtn = holder.getButton(R.id.item_sk_list_bt_tip_btn);
        //已指导
        TextView tipedTxt = holder.getTextView(R.id.item_sk_list_tiped_txt);
        //老师指导内容
        TextView tipContentTxt = holder.getTextView(R.id.item_sk_list_bt_teacher_tip);
        //已结课区分未结课和结课
        if("1".equalsIgnoreCase(filter)){
            tipBtn.setVisibility(View.GONE);
            tipedTxt.setVisibility(View.VISIBLE);
        }else {
            tipBtn.setVisibility(View.VISIBLE);
            tipedTxt.setVisibility(View.GONE);
        }
        // When guidance exists, the button is hidden and the label shown. The text itself is shown
        // only while teacherSign is 0, for example "教师指导  practice scales".
        if(!TextUtils.isEmpty(item.content)){//老师已经指导
            tipBtn.setVisibility(View.GONE);
            tipedTxt.setVisibility(View.VISIBLE);
            if(item.teacherSign==0) {//有未查看指导
                tipContentTxt.setVisibility(View.VISIBLE);
                tipContentTxt.setText(String.format("教师指导  %1$s",item.content));
            }else {//指导已查看隐藏
                tipContentTxt.setVisibility(View.GONE);
            }
        }else {//老师还没有指导
            tipContentTxt.setVisibility(View.GONE);
            tipedTxt.setVisibility(View.GONE);
            // With no guidance yet, a student sign of 2 hides the tip button; any other value
            // shows it.
            if(item.studentSign !=2) {//学生没有否认签到
                tipBtn.setVisibility(View.VISIBLE);
            }else {
                tipBtn.setVisibility(View.GONE);
            }
        }
        // The tag is the only way onClick knows which row's item was tapped.
        tipBtn.setTag(item);
        tipBtn.setOnClickListener(this);
        Button revertSignBtn = holder.getButton(R.id.item_sk_list_bt_revert_sign_btn);
        // Revert is offered only when neither side has signed and no guidance has been written.
        if(item.studentSign==0&&item.teacherSign==0&&TextUtils.isEmpty(item.content)) {//未签到
            revertSignBtn.setVisibility(View.VISIBLE);
        }else {
            revertSignBtn.setVisibility(View.GONE);
        }
        revertSignBtn.setTag(item);
        revertSignBtn.setOnClickListener(this);
        MNineGridImageView nineGridImageView = (MNineGridImageView) holder.getView(R.id.item_sk_list_t_nine_grid_img);
        // images must be non-null. Setting needRefreshUI makes MNineGridImageView lay out again on
        // a reused row whose bounds did not change.
        if (item.images.size() > 0) {
            nineGridImageView.setVisibility(View.VISIBLE);
            nineGridImageView.setAdapter(new SkStuSpiritNineGridImgAdapter());
            nineGridImageView.setNeedRefreshUI(true);
            nineGridImageView.setImagesData(item.images);
        }else {
            nineGridImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_sk_list_bt_tip_btn://老师指导
                LearnListByTimeResponse.ClassByTimeBean item = (LearnListByTimeResponse.ClassByTimeBean) v.getTag();
                Bundle bundle = new Bundle();
                // "learnId" is the key TeacherTipStudentActivity reads for the lesson id.
                bundle.putString("learnId",item.id);
                UIManager.turnToAct(mContext,TeacherTipStudentActivity.class,bundle);
                break;
            case R.id.item_sk_list_bt_revert_sign_btn://撤销签到状态
                LearnListByTimeResponse.ClassByTimeBean classByTimeBean = (LearnListByTimeResponse.ClassByTimeBean) v.getTag();
                // If the adapter sits in any other context, the revert click does nothing.
                if(mContext instanceof TeacherSkListRecordActivity) {
                    ((TeacherSkListRecordActivity) mContext).toRevertSign(classByTimeBean);
                }
                break;
        }
    }
}
