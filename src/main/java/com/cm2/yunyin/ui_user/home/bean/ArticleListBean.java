package com.cm2.yunyin.ui_user.home.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 类名： ArticleListBean.java <br>
 * <br>
 * 说明： 活动文章列表列表 <br>
 */
public class ArticleListBean extends BaseResponse {
	public String activity_id;// "activity_id": "3",
	public String activity_name;// "activity_name": "艺术活动",
	public String activity_pic;// "activity_pic": "agdafdfds.jpg",
	public String scan_num;// "scan_num": "1000",
	public String praise_num;// "praise_num": "10000",
	public String comment_num;// "comment_num": "64337"
	/**
	 * Starts at -1, so -1 means the response never set the type.
	 */
	public int activity_type = -1;// "activity_type": "1"
	/**
	 * Same -1 default as activity_type, marking an unset classify id.
	 */
	public int classify_id = -1;// "classify_id": "1",
	public String classify_name;// "classify_name": "会面见"
}
