/*
 * Backs a seven-column schedule grid of 28 cells: the first row holds weekday labels and the next
 * three rows hold 21 slot toggles. Selection lives in selectList, indexed 0–20, and the chosen
 * slots are mirrored as integer codes in courseTimeData, with the three rows mapping to codes
 * 9–15, 17–23 and 25–31. setCourseTimeData rebuilds selectList from codes, and a tap in update
 * mode flips one entry and adds or removes its code, so both lists change together.
 */
package com.cm2.yunyin.ui_my_courses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My class schedule GridView adapter
 */
public class MyCurriculumScheduleGridViewAdapter extends BaseAdapter {

    /**
     * Read when each holder is built and in initData; views built before initDataOfUpdate keep the
     * selected and enabled state set in their constructor.
     */
    private boolean isUpdate = false;

    private Context context;

    /**
     * select Data
     */
    private List<Boolean> selectList = new ArrayList<>();

    /**
     * Time frame data of the course
     */
    private List<Integer> courseTimeData = new ArrayList<>();

    public MyCurriculumScheduleGridViewAdapter(Context context) {
        this.context = context;
        // One flag per slot cell, all cleared at start, matching the 21 cells below the header
        // row.
        for (int i = 0 ; i < 21 ; i ++) {
            selectList.add(false);
        }
    }

    @Override
    public int getCount() {
        // Seven header cells plus 21 slot cells.
        return 28;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder stores itself as the view's tag in its constructor, so recycled views fetch
        // it back here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mycurriculum_schudule_view, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.initData(position);
        return convertView;
    }

    /**
     * Initialization data for updating class information
     */
    public void initDataOfUpdate(List<Integer> courseTimeData){
        isUpdate = true;
        setCourseTimeData(courseTimeData);

    }

    public void setCourseTimeData(List<Integer> courseTimeData){
        // The codes are copied into an owned list, so later toggles change this adapter's list and
        // not the caller's.
        this.courseTimeData.clear();
        for (int i = 0 ; i < 21 ; i ++) {
            selectList.set(i,false);
        }
        if (courseTimeData != null && courseTimeData.size() > 0) {
            this.courseTimeData.addAll(courseTimeData);
            for (int i = 0 ; i < this.courseTimeData.size(); i ++) {
                Integer value = this.courseTimeData.get(i);
                if (value == null) {
                    value = 0;
                }

                // Each band of seven codes maps to one row, so code 18 lands at index 8 and code
                // 25 at index 14. A null becomes 0 and, like 16, 24 or 32, matches no band, so it
                // stays in courseTimeData but selects nothing.
                if (value <= 15 && value >= 9) {
                    selectList.set(value - 9,true);
                }else if (value <= 23 && value >= 17) {
                    selectList.set(value - 10,true);
                }else if (value <= 31 && value >= 25) {
                    selectList.set(value - 11,true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, which later taps keep changing.
     */
    public List<Integer> getCourseTimeData(){
        return courseTimeData;
    }

    /**
     * ViewHolder
     */
    private class ViewHolder implements View.OnClickListener{
        private TextView weekView;
        private ImageView statusView;
        private View lineView;
        private View lineView2;
        private View lineView3;

        public ViewHolder(View view) {
            weekView = (TextView) view.findViewById(R.id.week_view);
            statusView = (ImageView) view.findViewById(R.id.status_view);
            lineView = view.findViewById(R.id.lineview);
            lineView2 = view.findViewById(R.id.lineview2);
            lineView3 = view.findViewById(R.id.lineview3);
            // Update mode marks the grid lines selected and enables the slot icon; a disabled icon
            // does not react to taps, so otherwise the grid is read-only.
            lineView.setSelected(isUpdate);
            lineView2.setSelected(isUpdate);
            lineView3.setSelected(isUpdate);
            statusView.setEnabled(isUpdate);
            statusView.setOnClickListener(this);
            view.setTag(this);
        }

        public void initData(int position) {
            // Row 0 is the weekday header: its icon and extra lines are hidden.
            if (position < 7 ) {
                lineView2.setVisibility(View.INVISIBLE);
                lineView3.setVisibility(View.INVISIBLE);
                weekView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                switch (position) {
                    //Monday 
                    case 0:weekView.setText("一");break;
                    //Tuesday
                    case 1:weekView.setText("二");break;
                    //Wednesday
                    case 2:weekView.setText("三");break;
                    //Thursday
                    case 3: weekView.setText("四"); break;
                    //Friday
                    case 4:weekView.setText("五");break;
                    //Saturday
                    case 5:weekView.setText("六");break;
                    //Sunday
                    case 6:weekView.setText("日");break;
                }
            } else {
                lineView2.setVisibility(isUpdate ? View.VISIBLE : View.INVISIBLE);
                // The right-hand line is shown only on the last cell of each row in update mode,
                // for example positions 13, 20 and 27.
                if (isUpdate && (position + 1)% 7 == 0){
                    lineView3.setVisibility(View.VISIBLE);
                }else{
                    lineView3.setVisibility(View.INVISIBLE);
                }
                weekView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                statusView.setSelected(selectList.get(position - 7));
                // The tag holds the slot index 0–20 that onClick reads back.
                statusView.setTag(position - 7);
            }
        }

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.status_view) {
                int cursor = (int) v.getTag();
                //Toggle selection
                selectList.set(cursor,!selectList.get(cursor));
                //Convert to the corresponding time period
                int colum = 9;
                // Inverse of the mapping in setCourseTimeData: index 8 gives 18 and index 14 gives
                // 25.
                if (cursor <= 6  && cursor >= 0) {
                    colum = cursor + 9;
                } else if (cursor <= 13 && cursor >= 7) {
                    colum = cursor + 10;
                } else if (cursor <= 20 && cursor >= 14) {
                    colum = cursor + 11;
                }
                //The current time period is checked
                if(selectList.get(cursor)) {
                    courseTimeData.add(colum);
                }else{//remove the selected time period
                    // Boxing the code makes this remove by value, where an int argument would
                    // remove by list index instead. Only the first equal entry is removed.
                    courseTimeData.remove(new Integer(colum));
                }
                // Redraws so the toggled icon shows its new state.
                notifyDataSetChanged();
            }
        }
    }
}
