package com.cm2.yunyin.login_regist;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 手机号是否已注册
 */
public class CheckPhoneResponse extends BaseResponse {

	/** 是否已注册 0：未注册 1：已注册 */
	public String exist;
}
