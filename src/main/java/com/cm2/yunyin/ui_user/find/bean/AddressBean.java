package com.cm2.yunyin.ui_user.find.bean;

import java.io.Serializable;

/**
 * Code fields default to empty strings, so unset codes are sent as "" rather than null.
 */
public class AddressBean implements Serializable {

	// "province": "上海市",
	// "city": "市辖区",
	// "address": "阿达阿达啊",
	// "provinceNo": "",
	// "cityNo": "",
	// "addressNo": "",
	public String province;
	public String city;
	public String address;
	public String county;//县
	public String provinceNo = "";
	public String cityNo = "";
	public String addressNo = "";
	public String countyNo = "";

	
}
