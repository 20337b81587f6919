package com.cm2.yunyin.ui_user.find.bean;

import java.io.Serializable;

/**
 * Filter fields default to empty strings, so unset filters go out as "" rather than null; address
 * has no default.
 */
public class PostFindListBean implements Serializable {

	// 乐器
	public String musical = "";
	// 学校类型
	public String schoolType = "";
	// 上课方式
	public String classMode = "";
	// 价格区间
	public String unitPrice = "";
	// 性别
	public String sex = "";
	// 教学时间
	public String teachingTime = "";
	// 标签
	public String tags = "";

	// 分页索引大小
	public int pageSize = 20;
	// 分页中最后一个id
	public String lastId = "";
	// 当前纬度
	public String userCurrLatitude = "";
	// 当前经度
	public String userCurrLongitude = "";
	// 最大距离
	public String maxDistance = "";

	public AddressBean address;
}
