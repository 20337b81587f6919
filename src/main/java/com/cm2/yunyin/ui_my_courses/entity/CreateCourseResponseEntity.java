/*
 * Response type for course creation that adds no fields to BaseResponse.
 */
package com.cm2.yunyin.ui_my_courses.entity;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class CreateCourseResponseEntity extends BaseResponse {
}
