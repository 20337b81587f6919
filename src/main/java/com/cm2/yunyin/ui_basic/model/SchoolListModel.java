/*
 * Response model that holds the professional music school list, each entry a nested object with a
 * single school name.
 */
package com.cm2.yunyin.ui_basic.model;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 专业音乐院校列表
 */
public class SchoolListModel extends BaseResponse {

	public ArrayList<SchoolModel> proMusicSchoolList;

	public static class SchoolModel {
		public String school;
	}
}
