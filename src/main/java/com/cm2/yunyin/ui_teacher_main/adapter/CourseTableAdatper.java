/*
 * Lays out a timetable as a multi-type grid: left labels for courses, top headings for weekdays,
 * and image cells that mark scheduled slots. Each CourseTableBean's item type chooses one of three
 * layouts registered in the constructor, and convert switches on that type to fill the row.
 */
package com.cm2.yunyin.ui_teacher_main.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.CourseTableBean;

import java.util.List;

/**
 * 课程表适配器
 */

public class CourseTableAdatper extends BaseMultiItemQuickAdapter<CourseTableBean, BaseViewHolder> {

    public OnChoiceClickListener onChoiceClickListener;

    /**
     * Type 1 maps to a left text label, 2 to a top heading and 3 to an image cell. Beans must
     * report one of these numbers.
     */
    public CourseTableAdatper(@Nullable List<CourseTableBean> data) {
        super(data);
        addItemType(1, R.layout.item_text_left);
        addItemType(2, R.layout.item_text_top);
        addItemType(3, R.layout.item_image_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseTableBean item) {
        //     给控件赋值
        switch (helper.getItemViewType()) {
            //左边的课程
            case 1:
                helper.setText(R.id.tv_tag, item.getName());
                TextView tvTag = (TextView) helper.getView(R.id.tv_tag);
                // Only the label at layout position 0 gets the darker Y_333333 color; every other
                // left label uses Y_999999.
                if (helper.getLayoutPosition() == 0) {
                    tvTag.setTextColor(mContext.getResources().getColor(R.color.Y_333333));
                } else {
                    tvTag.setTextColor(mContext.getResources().getColor(R.color.Y_999999));
                }
                break;
            //上边的星期
            case 2:
                helper.setText(R.id.tv_title, item.getName());
                break;
            //课程表
            case 3:
                // A non-empty id marks a scheduled cell and shows rili_checked. Resource 0 clears
                // the image, so a recycled cell does not keep an old mark.
                if (!TextUtils.isEmpty(item.getId())) {
                    helper.setImageResource(R.id.iv_right, R.drawable.rili_checked);
                } else {
                    helper.setImageResource(R.id.iv_right, 0);
                }
                break;

        }

    }

    public void setOnChoiceClickListener(OnChoiceClickListener onChoiceClickListener) {
        this.onChoiceClickListener = onChoiceClickListener;
    }

    public interface OnChoiceClickListener {
        void choiceContent(String courseId, int position);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }
}
