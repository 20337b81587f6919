package com.cm2.yunyin.sharesdk.login;

import com.cm2.yunyin.login.bean.UserResponse;

import java.util.HashMap;

/**
 * 第三方登录的回调（在主线程回调）
 */
public interface OnLoginListener {

	/**
	 * 授权成功，res 为平台返回的用户信息（"id" 为平台的用户 id）
	 *
	 * @return 是否处理了这次登录
	 */
	boolean onLogin(String platform, HashMap<String, Object> res);

	/**
	 * 用第三方账号注册完成
	 */
	boolean onRegister(UserResponse info);

	/**
	 * 授权失败或取消
	 *
	 * @return 是否已处理；false 时由 LoginApi 提示失败或取消
	 */
	boolean onError();
}
