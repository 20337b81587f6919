/*
 * Lists courses with a title, a buy or trial button, a line joining the lesson length, the lesson
 * count and the visit mode, a description and a per-lesson price. identity and isMe are fixed for
 * the adapter's life. identity "0" hides the button, and isMe adds how many buyers took the
 * course. Button taps report the course id and the row position through onChoiceClickListener.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.CourseBean;

import java.util.List;

/**
 * 我的所有课程适配器
 */

public class CourseAdatper extends BaseQuickAdapter<CourseBean.ListBean, BaseViewHolder> {

    public OnChoiceClickListener onChoiceClickListener;
    private final boolean isMe;
    private String identity;

    public CourseAdatper(int layoutResId, @Nullable List<CourseBean.ListBean> data, String Identity, boolean isMe) {
        super(layoutResId, data);
        this.identity = Identity;
        this.isMe = isMe;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseBean.ListBean item) {
        //     给控件赋值
        helper.setText(R.id.tv_course_have_finish, "");
        helper.setText(R.id.tv_course_title, item.getName());
        String courseType = "";
        // courseMode 1 means the teacher visits (教师上门), 0 means the student visits (学生上门), and 2
        // means either (教师或学生上门). Any other value leaves the mode text empty.
        if (item.getCourseMode() == 1) {
            courseType = "教师上门";
        } else if (item.getCourseMode() == 0) {
            courseType = "学生上门";
        } else if (item.getCourseMode() == 2) {
            courseType = "教师或学生上门";
        }
        // courseType 1 labels the button 购买课程 (buy course) and 0 labels it 试课 (trial lesson). Any
        // other value leaves the text the layout or an earlier bind set.
        if (item.getCourseType() == 1) {
            helper.setText(R.id.tv_buy_course, "购买课程");
        } else if (item.getCourseType() == 0) {
            helper.setText(R.id.tv_buy_course, "试课");
        }

        //身份为"0"时隐藏购买/试课按钮
        if ("0".equals(identity)) {
            helper.getView(R.id.tv_buy_course).setVisibility(View.GONE);
        }

        // Example: unitTime 45, courseCount 10 and courseMode 1 give "45分钟/节 | 总10节 | 教师上门".
        helper.setText(R.id.tv_course_message, new StringBuffer(item.getUnitTime()+"分钟/节").append(" | ").append("总" +item.getCourseCount()  + "节" + " | " + courseType));

        if (isMe) {
            // Only in the owner's view does the row show the buyer count, e.g. 3 gives "3人上过此课程".
            helper.setText(R.id.tv_course_have_finish, new StringBuffer().append(item.getBuyerCount()).append("人上过此课程"));
            helper.setVisible(R.id.tv_course_have_finish, true);
        }
        helper.setText(R.id.tv_course_desc, item.getDescribe());
        helper.setText(R.id.tv_course_price, item.getUnitPrice() + "");
        helper.setText(R.id.tv_course_number, " /节");
        // The position is read when the tap happens, not at bind time. onChoiceClickListener must
        // be set before the first tap.
        helper.getView(R.id.tv_buy_course).setOnClickListener(v ->
                onChoiceClickListener.choiceContent(item.getId(), helper.getPosition()));
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }

    public void setOnChoiceClickListener(OnChoiceClickListener onChoiceClickListener) {
        this.onChoiceClickListener = onChoiceClickListener;
    }

    public interface OnChoiceClickListener {
        void choiceContent(String courseId, int position);
    }
}
