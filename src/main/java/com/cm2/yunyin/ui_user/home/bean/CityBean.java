package com.cm2.yunyin.ui_user.home.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

/**
 * 类名： CityBean.java <br>
 * <br>
 * 说明： 城市请求类 <br>
 */
public class CityBean extends BaseResponse{
	public String id;
	/**
	 * The type nests itself: defaultCity and each cityList entry are CityBean too.
	 */
	public CityBean defaultCity;
	public String city_name;
	public String city_image;
	/**
	 * Coordinates stay strings and must be parsed before any numeric use.
	 */
	public String latitude;
	public String longitude;
	public String is_show;// true <br>
	public ArrayList<CityBean> cityList;
	public String update_account;// 2
}
