/*
 * A full-screen dimmed overlay for editing course availability: it inflates a layout holding a
 * schedule view seeded with the given time list, then reports the outcome through the listener.
 * Confirming sends true with the schedule view's current data, while cancelling or tapping the
 * dimmed area outside sends false and null.
 */
package com.cm2.yunyin.ui_my_courses.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseUpdateCanUseTimeListener;

import java.util.List;

public class UpdateMyCourseTimeView extends FrameLayout implements View.OnClickListener{
    private MyCourseUpdateCanUseTimeListener listener;
    private MyCurriculumScheduleView curriculumScheduleView;
    public UpdateMyCourseTimeView(@NonNull Context context, MyCourseUpdateCanUseTimeListener listener,List<Integer> canusetime) {
        super(context);
        this.listener = listener;
        init(canusetime);
    }

    private void init(List<Integer> canusetime) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setBackgroundResource(R.color.color_80666666);

        View.inflate(getContext(), R.layout.view_update_mycourse_layout, this);
        curriculumScheduleView = (MyCurriculumScheduleView) findViewById(R.id.can_usetime_view);
        curriculumScheduleView.initDataOfUpdate(canusetime);
        findViewById(R.id.ok_view).setOnClickListener(this);
        findViewById(R.id.cancel_view).setOnClickListener(this);
        // Giving the inner layout a listener makes it clickable, so taps inside the panel are
        // handled there and fall to the default branch instead of reaching the overlay's own
        // listener, which would dismiss it.
        findViewById(R.id.layout).setOnClickListener(this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the translucent background outside the panel is treated the same as
                // cancel.
                if(listener!=null) listener.updateCourseTime(false,null);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ok_view:
                if(listener!=null)
                    listener.updateCourseTime(true,curriculumScheduleView.getCourseTimeData());
                break;
            case R.id.cancel_view:
                if(listener!=null) listener.updateCourseTime(false,null);
                break;
            default:
                break;
        }
    }
}
