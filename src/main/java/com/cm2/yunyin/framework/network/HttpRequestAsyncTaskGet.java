/*
 * Sends a request as an HTTP GET, appending the query string from encodeParams to the full
 * address, and hands the configured connection to the inherited readResponse.
 */
package com.cm2.yunyin.framework.network;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求任务（GET，参数拼接在地址后）
 */
public class HttpRequestAsyncTaskGet<T extends BaseResponse> extends HttpRequestAsyncTask<T> {
	/**
	 * 15000 ms, used for both the connect and the read timeout.
	 */
	private static final int TIME_OUT = 15 * 1000;

	@Override
	protected String request(Request request) throws Exception {
		String query = encodeParams(request.params);
		// An empty query leaves the address without a trailing "?".
		String url = request.getUrl() + (query.length() == 0 ? "" : "?" + query);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		conn.setRequestMethod("GET");
		return readResponse(conn);
	}
}
