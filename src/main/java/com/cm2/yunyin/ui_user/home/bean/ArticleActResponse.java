package com.cm2.yunyin.ui_user.home.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 类名： ArticleActResponse.java <br>
 * <br>
 * 说明： 推荐活动response <br>
 */
public class ArticleActResponse extends BaseResponse {

	/**
	 * Both lists use the same element type, ArticleListBean.
	 */
	public ArrayList<ArticleListBean> classifyList;
	public ArrayList<ArticleListBean> activityList;

}
