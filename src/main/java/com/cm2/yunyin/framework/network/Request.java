/*
 * Holds an interface path with its parameters, and builds the full address from the application's
 * server address.
 */
package com.cm2.yunyin.framework.network;

import com.cm2.yunyin.framework.application.SoftApplication;

import java.util.Map;

/**
 * 请求实体：接口路径 + 参数
 */
public class Request {
	/** 接口路径（ServerInterfaceDefinition 中的定义） */
	public String url;
	/** 请求参数 */
	public Map<String, String> params;

	public Request(String url, Map<String, String> params) {
		this.url = url;
		this.params = params;
	}

	/**
	 * 完整地址：服务器地址 + 接口路径
	 */
	public String getUrl() {
		// The server address is read on each call, so a changed value applies to later requests.
		return SoftApplication.softApplication.getAppInfo().serverAddress + url;
	}
}
