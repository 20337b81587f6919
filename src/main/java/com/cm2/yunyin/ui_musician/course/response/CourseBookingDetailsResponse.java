/*
 * Server reply for the details of one booked course, carrying that lesson.
 */
package com.cm2.yunyin.ui_musician.course.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.course.bean.LessonBean;

/**
 * 预约课程的详情
 */
public class CourseBookingDetailsResponse extends BaseResponse {

	public LessonBean lesson; // 课程

}
