/*
 * Carries the teacher age and unit-price bounds in a nested TeacherInterval, all as strings, so
 * callers must parse them before comparing numbers.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class TeacherIntervalBean extends BaseResponse {

	public TeacherInterval interval;

	public class TeacherInterval{
		public String minAge ;
		public String maxAge ;
		public String maxUniprice ;
		public String minUniprice ;
	}


}
