/*
 * Response model that carries a list of major names, each held in a one-field nested object.
 */
package com.cm2.yunyin.ui_basic.model;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 专业列表
 */
public class MajorListModel extends BaseResponse {

	public ArrayList<MajorModel> majorList;

	public static class MajorModel {
		public String major;
	}
}
