/*
 * Callback that loads course list data; MyCourses_View passes an empty id to refresh and the last
 * course id to load a further page.
 */
package com.cm2.yunyin.ui_my_courses.interfaces;

public interface MyCourseListDataListener {

    void getCourseListData(String courseId);
}
