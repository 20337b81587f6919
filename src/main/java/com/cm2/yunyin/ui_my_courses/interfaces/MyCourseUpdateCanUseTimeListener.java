/*
 * Callbacks that show the course-time editor and submit changed times.
 */
package com.cm2.yunyin.ui_my_courses.interfaces;

import java.util.List;

public interface MyCourseUpdateCanUseTimeListener {


    void updateCourseTime(boolean isStudent, List<Integer> oldData);

    void showUpdateCourseTimeView();
}
