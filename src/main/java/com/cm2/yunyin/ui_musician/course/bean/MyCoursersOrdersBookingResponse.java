/*
 * Carries the booked-course list from one server response as MyCoursersOrdersBean entries.
 */
package com.cm2.yunyin.ui_musician.course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

/**
 * 我的课程 预约
 */
public class MyCoursersOrdersBookingResponse extends BaseResponse {

	public List<MyCoursersOrdersBean> wantStudyList;//预约课程列表
}
