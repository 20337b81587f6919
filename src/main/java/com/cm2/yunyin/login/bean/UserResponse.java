/*
 * Response bean with the user, token strings, a certification status, a server timestamp in
 * seconds and a list of teachers, on top of BaseResponse's fields.
 */
package com.cm2.yunyin.login.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.bean.HomeTeacher;
import com.cm2.yunyin.framework.bean.UserInfo;

import java.util.List;

/**
 * 登录、注册、刷新用户信息返回的数据
 */
public class UserResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	public UserInfo user;
	public String token;
	public String MD5_token;
	/** 认证状态 */
	public int info;
	/** 服务器时间戳（秒） */
	public long timeStamp;
	public String HuanXinName;
	public String teacher_address;
	/** 推荐老师列表 */
	public List<HomeTeacher> list;
}
