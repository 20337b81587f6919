/*
 * Teacher list response holding three separate lists of MyTeacherBean.
 */
package com.cm2.yunyin.ui_user.mine.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

public class MyTeacherResponse extends BaseResponse {
	public ArrayList<MyTeacherBean> teacherNewList;
	public ArrayList<MyTeacherBean> userTeacherList;
	public ArrayList<MyTeacherBean> personList;
}
