/*
 * Carries two MyCoursersOrdersBean lists from one response: courses in progress and the history of
 * finished courses.
 */
package com.cm2.yunyin.ui_musician.course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class MyCoursersOrdersStu_A_HisResponse extends BaseResponse {

	public List<MyCoursersOrdersBean> studyingList;//正在上的课程列表
	public List<MyCoursersOrdersBean> studyHistory;//结束课程 历史列表
}
