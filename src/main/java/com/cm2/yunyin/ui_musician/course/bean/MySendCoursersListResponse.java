/*
 * Carries the teacher's published courses from one server response as MySendCoursersListBean
 * entries.
 */
package com.cm2.yunyin.ui_musician.course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class MySendCoursersListResponse extends BaseResponse {
	
	public List<MySendCoursersListBean> lessonList;//我的课程列表 
}
