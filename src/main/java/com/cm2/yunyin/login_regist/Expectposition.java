/*
 * Serializable city and district pair, where an empty district means any area of the city.
 */
package com.cm2.yunyin.login_regist;

import java.io.Serializable;

/**
 * 学生期望的上课区域
 */
public class Expectposition implements Serializable {

	public String city;
	/** 区县，为空表示不限区域 */
	public String country;
}
