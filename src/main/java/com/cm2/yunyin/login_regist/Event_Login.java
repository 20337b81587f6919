/*
 * Event object carrying the login state: true after login and false after logout.
 */
package com.cm2.yunyin.login_regist;

/**
 * 登录状态改变：登录成功为 true，退出登录为 false
 */
public class Event_Login {

	public boolean isLogin;

	public Event_Login(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
