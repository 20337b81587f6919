/*
 * Response combining one TeacherBean profile, its lessons grouped as LessonListBean entries, and a
 * phone string.
 */
package com.cm2.yunyin.ui_user.home.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

public class TeacherDetailResponse extends BaseResponse {

	public TeacherBean teacherDetail;
	public ArrayList<LessonListBean> lessonList;
	public String YunYinPhone;

}
