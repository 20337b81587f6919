/*
 * Lesson detail response: a Study summary with phone, class count and status, plus one
 * MyLessonDetailBean per session.
 */
package com.cm2.yunyin.ui_user.mine.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

public class MyLessonDetailResponse extends BaseResponse {

	public Study study;
	public ArrayList<MyLessonDetailBean> myLessonDetail;

	public class Study {
		public String mobile;//string; 手机号,
		public int study_count;//int; 上课次数, 
		public int status;//int; 课程状态 0：未上课,1:已上课	
	}
}
