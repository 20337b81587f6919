/*
 * Plain holder of client and device identity values, API credentials, server address and app key,
 * all as public strings.
 */
package com.cm2.yunyin.framework.config;

public class AppInfo {
	public String crc;
	public String imsi;
	public String uid;
	public String ver;
	public String api_user;
	public String api_pwd;
	public String appVersionCode;
	public String imei;
	public String os;
	public String osVersion;
	public String sourceId;
	public String serverAddress;
	public String appKey;

	
}
