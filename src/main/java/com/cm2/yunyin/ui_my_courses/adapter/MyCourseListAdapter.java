/*
 * Shows course cards in a list for a teacher or a student, optionally topped by a schedule header.
 * Incoming lists are filtered by status before they reach the base adapter, so the online list
 * holds only status 0 courses and the offline list holds only the rest. In online mode position 0
 * is a cached header view whose MyCurriculumScheduleView is fed courseTimeDatas, and each later
 * position maps to item position minus one. Clicks on the header buttons and on the card buttons
 * are forwarded to listeners set by the caller, and a listener left null makes its click do
 * nothing.
 */
package com.cm2.yunyin.ui_my_courses.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.MyBaseAdapter;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_my_courses.entity.CourseEntity;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseOperationListener;
import com.cm2.yunyin.ui_my_courses.interfaces.MyCourseUpdateCanUseTimeListener;
import com.cm2.yunyin.ui_my_courses.interfaces.TurnToOfflineActivityListener;
import com.cm2.yunyin.ui_my_courses.view.MyCurriculumScheduleView;

import java.util.ArrayList;
import java.util.List;

/**
 * My course list adapter
 */
public class MyCourseListAdapter extends MyBaseAdapter<CourseEntity> {

    /**
     * View type ids returned by getItemViewType; the header type is used only in online mode at
     * position 0.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_CONTENT = 1;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * If this is a offline activity
     */
    private boolean isOffline = false;

    /**
     * Both header views are created on the first header getView and reused afterwards;
     * curriculumScheduleView stays null until then.
     */
    private MyCurriculumScheduleView curriculumScheduleView;
    private View myHeaderView;

    /**
     * Course time frame data
     */
    private List<Integer> courseTimeDatas;

    private TurnToOfflineActivityListener turnToOfflineActivityListener;
    private MyCourseUpdateCanUseTimeListener updateCourseTimeListener;

    /**
     * isStudent hides the header buttons and swaps the teacher actions on each card for buy or
     * trial actions; courseTimeDatas feeds the header schedule.
     */
    public MyCourseListAdapter(Context context, boolean isOffline,List<Integer> courseTimeDatas,boolean isStudent) {
        super(context);
        this.courseTimeDatas = courseTimeDatas;
        this.isOffline = isOffline;
        this.isStudent = isStudent;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void setItemList(List<CourseEntity> mitems) {
        // Items are filtered before storing, so getList and getLastCourseBean see only courses
        // that match this adapter's mode.
        super.setItemList(getCourseEntities(mitems));
    }

    @Override
    public void addList(List<CourseEntity> mlist) {
        // Appended pages go through the same status filter, so a page can add fewer items than it
        // received, or none.
        super.addList(getCourseEntities(mlist));
    }

    /**
     * Filtering course information
     */
    @NonNull
    private List<CourseEntity> getCourseEntities(List<CourseEntity> mlist) {
        List<CourseEntity> courseEntities = new ArrayList<>();
        for (int i = 0; i < mlist.size(); i++) {
            // && binds tighter than ||, so this reads (online and status 0) or (offline and status
            // not 0); for example, in offline mode a status 1 course is kept and a status 0 course
            // is dropped. mlist must not be null.
            if (!isOffline && mlist.get(i).getStatus() == 0 || isOffline && mlist.get(i).getStatus() != 0) {
                courseEntities.add(mlist.get(i));
            }
        }
        return courseEntities;
    }

    public List<CourseEntity> getList() {
        return getItemList();
    }

    @Override
    public int getCount() {
        // The extra row is the header: with 3 online courses getCount is 4, with 3 offline courses
        // it is 3, and with no item list it is 1 online or 0 offline.
        int count = isOffline ? 0 : 1;
        if (getItemList() != null) {
            return count + getItemList().size();
        }
        return count;
    }

    @Override
    public int getViewTypeCount() {
        return isOffline ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && !isOffline) {
            return TYPE_HEADER;
        }
        return TYPE_CONTENT;
    }

    private boolean isStudent;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if(type == TYPE_HEADER){
            // The header is inflated once and returned for every header request, so its schedule
            // and buttons are re-bound on each call but stay on one view instance.
            if (myHeaderView == null) {
                myHeaderView = mInflater.inflate(R.layout.cardview_my_courses_type_header, parent, false);
            }
            curriculumScheduleView = myHeaderView.findViewById(R.id.curriculum_schedule_view);
            curriculumScheduleView.initData(courseTimeDatas);

            // Students see neither header button; teachers see both.
            myHeaderView.findViewById(R.id.look_my_offline_course_view).setVisibility(isStudent ? View.GONE : View.VISIBLE);
            myHeaderView.findViewById(R.id.update_mycourse_time_view).setVisibility(isStudent ? View.GONE : View.VISIBLE);
            myHeaderView.findViewById(R.id.look_my_offline_course_view).setOnClickListener(headerViewClickListener);
            myHeaderView.findViewById(R.id.update_mycourse_time_view).setOnClickListener(headerViewClickListener);
            return myHeaderView;
        }
        // Card rows ignore convertView and inflate a fresh view each time, so no label or
        // visibility from a previous course carries into the card.
        View view = mInflater.inflate(R.layout.cardview_my_courses, parent, false);
        ViewHolder holder = new ViewHolder(view, !isOffline);
        view.setTag(holder);
        // In online mode position 1 is the first course, so one is subtracted for the header row;
        // offline positions map directly.
        holder.initData(getItem(isOffline?position:position -1));
        return view;
    }

    /**
     * Get the last course information
     * @return CourseEntity
     */
    public CourseEntity getLastCourseBean() {
        // Returns the last item after filtering, or null when the list is null or empty.
        if (getItemList() != null && getItemList().size() > 0) {
            return getItemList().get(getItemList().size() - 1);
        }
        return null;
    }

    public void setTurnToOfflineActivityListener(TurnToOfflineActivityListener turnToOfflineActivityListener) {
        this.turnToOfflineActivityListener = turnToOfflineActivityListener;
    }

    private MyCourseOperationListener operationListener;

    public void setOperationListener(MyCourseOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setUpdateCourseTimeListener(MyCourseUpdateCanUseTimeListener updateCourseTimeListener) {
        this.updateCourseTimeListener = updateCourseTimeListener;
    }

    class ViewHolder implements View.OnClickListener{

        /**
         * Course Name
         */
        private TextView courseNameView;
        /**
         * Total price
         */
        private TextView courseTotalPriceView;
        /**
         * course type
         */
        private TextView courseTypeView;
        /**
         * Single course time
         */
        private TextView courseTimeView;
        /**
         * Course price
         */
        private TextView coursePriceView;
        /**
         * Number of courses
         */
        private TextView courseSumView;
        /**
         * The way students take classes
         */
        private TextView courseWayView;
        /**
         * Course description
         */
        private TextView courseDescribeView;
        /**
         * Number of people who took the course
         */
        private TextView peopleCountView;
        /**
         * Edit button
         */
        private TextView editView;
        /**
         * Take down / relist / buy button
         */
        private TextView offView;

        public ViewHolder(View view,boolean isOnline) {
            courseNameView = view.findViewById(R.id.courses_name_tv);
            courseTotalPriceView = view.findViewById(R.id.courses_all_price_tv);
            courseTypeView = view.findViewById(R.id.courses_type_tv);
            courseTimeView = view.findViewById(R.id.courses_time_tv);
            coursePriceView = view.findViewById(R.id.courses_price_tv);
            courseSumView = view.findViewById(R.id.courses_sum_tv);
            courseWayView = view.findViewById(R.id.courses_way_tv);
            courseDescribeView = view.findViewById(R.id.courses_describe_tv);
            peopleCountView = view.findViewById(R.id.people_count_tv);
            editView = view.findViewById(R.id.edit_course_view);
            offView = view.findViewById(R.id.off_courses_view);
            editView.setOnClickListener(this);
            offView.setOnClickListener(this);
        }


        /**
         * A null entity leaves the card as inflated. Students get a buy or trial label from
         * courseType, and teachers get a label from status; editing is offered only for courses
         * whose status is not 1.
         */
        public void initData(CourseEntity entity){
            if (entity == null) {
                return;
            }
            offView.setEnabled(true);
            if (isStudent) {
                editView.setVisibility(View.GONE);
                // A courseType other than 0 or 1 leaves the label from the layout.
                if (entity.getCourseType() == 1) {//Paid
                    offView.setText("购买课程");
                }else if (entity.getCourseType() == 0) {//trial lessons
                    offView.setText("试课");
                }

            } else {
                if (entity.getStatus() == 1) {
                    // For status 1 the label differs between the offline list and the online list.
                    offView.setText(isOffline ? "重新上架" :"已下架" );
                    editView.setVisibility(View.GONE);
                }else{
                    offView.setText("下架");
                    editView.setVisibility(View.VISIBLE);
                }
            }

            courseNameView.setText(entity.getName());
            // The total is unit price times lesson count, so 120.0 and 10 give 1200.0 before
            // formatting.
            courseTotalPriceView.setText(""+ UserInfoUtil.doubleToString(entity.getUnitPrice() * entity.getCourseCount()));
            courseTypeView.setText(entity.getTypeName());
            courseTimeView.setText(entity.getUnitTime()+"分钟");
            // The cast truncates the unit price, so 99.9 shows as 99.
            coursePriceView.setText((int)entity.getUnitPrice()+"元/节");
            courseSumView.setText(entity.getCourseCount()+"节");

            String way = "";

            // Modes outside 0–2 leave the way text empty.
            if (entity.getCourseMode() == 0) {
                way = "学生上门";
            }else if (entity.getCourseMode() ==1) {
                way = "教师上门";
            }else if (entity.getCourseMode() ==2) {
                way = "学生上门、教师上门";
            }

            courseWayView.setText(way);
            courseDescribeView.setText(entity.getDescribe());
            if (!isStudent) {
                peopleCountView.setText(entity.getBuyerCount()+"人上过此课程");
            }else{
                peopleCountView.setText("");
            }
            // Each button carries its own entity, keyed by its own id, so onClick can read the
            // course without knowing the adapter position.
            editView.setTag(R.id.edit_course_view, entity);
            offView.setTag(R.id.off_courses_view, entity);

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.edit_course_view:
                    CourseEntity entity = (CourseEntity) v.getTag(R.id.edit_course_view);
                    if (operationListener != null) {
                        operationListener.editCourseClick(entity);
                    }
                    break;
                case R.id.off_courses_view:
                    // For students every press of this button calls buyCourseClick, whatever the
                    // label says. For teachers status 1 calls onlineCourseClick and any other
                    // status calls offlineCourseClick.
                    CourseEntity mentity = (CourseEntity) v.getTag(R.id.off_courses_view);
                    if (isStudent) {
                        if (operationListener != null) {
                            operationListener.buyCourseClick(mentity);
                        }
                    } else{
                        if (mentity.getStatus() == 1) {
                            if (operationListener != null) {
                                operationListener.onlineCourseClick(mentity);
                            }

                        }else{
                            if (operationListener != null) {
                                operationListener.offlineCourseClick(mentity);
                            }
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Shared by both header buttons and dispatched by view id.
     */
    private View.OnClickListener headerViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.look_my_offline_course_view://View the offline course list
                    if (turnToOfflineActivityListener != null) {
                        turnToOfflineActivityListener.turnToOfflineActivity();
                    }
                    break;
                case R.id.update_mycourse_time_view://Modify the optional time period for the course
                    if (updateCourseTimeListener != null) {
                        updateCourseTimeListener.showUpdateCourseTimeView();
                    }
                    break;
            }
        }
    };

    /**
     * Update course times
     */
    public void setCourseTimeData(List<Integer> courseTimeDatas){
        // curriculumScheduleView is assigned only when getView builds the header, so this must
        // follow the first header render; the list is also kept for later header re-binds.
        this.courseTimeDatas = courseTimeDatas;
        curriculumScheduleView.initData(this.courseTimeDatas);
    }
}
