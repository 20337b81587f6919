/*
 * Named group of LessonBean entries; TeacherDetailResponse holds a list of these groups.
 */
package com.cm2.yunyin.ui_user.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LessonListBean implements Serializable{
	public String name;
	public ArrayList<LessonBean> lessonList;
}
