/*
 * Hosts a grid of course times: it inflates a layout holding a GridView, binds a
 * MyCurriculumScheduleGridViewAdapter to it, and passes time data to and from that adapter.
 */
package com.cm2.yunyin.ui_my_courses.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_my_courses.adapter.MyCurriculumScheduleGridViewAdapter;

import java.util.List;

public class MyCurriculumScheduleView extends LinearLayout {

    private GridView gridView;
    private MyCurriculumScheduleGridViewAdapter adapter;

    public MyCurriculumScheduleView(Context context) {
        super(context);
        init();
    }

    public MyCurriculumScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCurriculumScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the adapter exists before any data method runs.
     */
    public void init() {
        View.inflate(getContext(), R.layout.view_my_curriculum_schedule_view, this);
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new MyCurriculumScheduleGridViewAdapter(getContext());
        gridView.setAdapter(adapter);
    }

    public void initData(List<Integer> data) {
        adapter.setCourseTimeData(data);
    }


    /**
     * Used when editing, and routed to the adapter's initDataOfUpdate rather than
     * setCourseTimeData.
     */
    public void initDataOfUpdate(List<Integer> data) {

        adapter.initDataOfUpdate(data);
    }

    /**
     * Returns whatever list the adapter currently holds, or null when there is no adapter.
     */
    public List<Integer> getCourseTimeData() {

        if (adapter == null) {

            return null;
        }

        return adapter.getCourseTimeData();
    }
}
