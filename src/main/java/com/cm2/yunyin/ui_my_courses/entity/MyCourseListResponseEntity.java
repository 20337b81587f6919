/*
 * Response carrying a page of CourseEntity items; list stays null until it is set, so readers
 * check it before use.
 */
package com.cm2.yunyin.ui_my_courses.entity;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class MyCourseListResponseEntity extends BaseResponse {

    private List<CourseEntity> list;

    public List<CourseEntity> getList() {
        return list;
    }

    public void setList(List<CourseEntity> list) {
        this.list = list;
    }


}
