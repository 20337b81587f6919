/*
 * Response bean holding version code, name and two URL strings, and a nested VersionBean result.
 */
package com.cm2.yunyin.version.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class VersionBean extends BaseResponse {
	public String   versionCode;
	public String   versionName;
	public String   url;
	public String   downloadUrl;
	public VersionBean result;
}
