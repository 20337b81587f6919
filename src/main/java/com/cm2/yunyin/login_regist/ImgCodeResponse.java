package com.cm2.yunyin.login_regist;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 图片验证码（验证码文字在 code 中）
 */
public class ImgCodeResponse extends BaseResponse {

	/** 验证码图片（Base64） */
	public String image;
}
