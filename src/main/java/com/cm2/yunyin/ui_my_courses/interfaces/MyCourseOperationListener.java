/*
 * Callbacks for the four per-course actions (online, offline, edit and buy), each receiving the
 * CourseEntity it acts on.
 */
package com.cm2.yunyin.ui_my_courses.interfaces;

import com.cm2.yunyin.ui_my_courses.entity.CourseEntity;

public interface MyCourseOperationListener {

    void onlineCourseClick(CourseEntity courseEntity);

    void offlineCourseClick(CourseEntity courseEntity);

    void editCourseClick(CourseEntity courseEntity);

    void buyCourseClick(CourseEntity courseEntity);
}
