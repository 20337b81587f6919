package com.cm2.yunyin.ui_user.home.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class HomeActBean implements Serializable{
	@Id
	public int _id;

	public String activity_id;// 活动id
	public String activity_name;// 活动名称
	public String activity_pic;// 活动图片
	public String activity_desc;// 活动描述
	public String activity_imgs;// 活动图片
	public String activity_detail;// 活动详细内容
	/**
	 * Kept as a String, unlike the int activity_type in ArticleListBean.
	 */
	public String activity_type;// 活动类型(1,2,3)
	public String activity_title;// 活动标题
	public String activity_time;// 活动时间 如2014.1.1-2014.8.3
	public String activity_accustomed;// 活动习惯
}
