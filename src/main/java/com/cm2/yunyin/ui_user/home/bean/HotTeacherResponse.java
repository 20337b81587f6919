/*
 * Response holding two lists, userSearch and hotSearch, of SearchBean items, each of which wraps
 * just one search_word string.
 */
package com.cm2.yunyin.ui_user.home.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class HotTeacherResponse extends BaseResponse {

	public ArrayList<SearchBean> userSearch;
	public ArrayList<SearchBean> hotSearch;

	/**
	 * Static, so instances are made without an enclosing HotTeacherResponse; Serializable, so they
	 * can be put in an Intent or Bundle.
	 */
	public static class SearchBean implements Serializable {
		public String search_word;
	}
}
