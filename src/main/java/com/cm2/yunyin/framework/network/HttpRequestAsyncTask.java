/*
 * Runs one Request on a background thread: params are form-encoded and sent by POST, and the UTF-8
 * reply is kept in resultString and decoded by the parser. On the main thread the listener then
 * gets onPostFail for null, onSuccessed for errCode 0 or onCodeError otherwise, always followed by
 * onCompleted. Without a parser set before execute, every call ends in onPostFail.
 */
package com.cm2.yunyin.framework.network;

import android.os.AsyncTask;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.parser.BaseParser;
import com.cm2.yunyin.framework.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求任务（POST，参数以表单提交）
 */
public class HttpRequestAsyncTask<T extends BaseResponse> extends AsyncTask<Request, Void, T> {
	private static final String TAG = "HttpRequestAsyncTask";
	private static final int TIME_OUT = 15 * 1000;

	private OnCompleteListener<T> onCompleteListener;
	private BaseParser<T> parser;
	/** 服务器返回的原始字符串 */
	private String resultString;

	public void setOnCompleteListener(OnCompleteListener<T> onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	public void setParser(BaseParser<T> parser) {
		this.parser = parser;
	}

	@Override
	protected T doInBackground(Request... requests) {
		try {
			resultString = request(requests[0]);
			LogUtil.log(TAG, requests[0].url + " => " + resultString);
			return parser.parse(resultString);
		} catch (Exception e) {
			// Any failure, such as a timeout, a non-200 status or a parser error, becomes null and
			// so onPostFail. resultString still holds the reply when only parsing failed.
			LogUtil.log(TAG, "请求失败:" + e);
			return null;
		}
	}

	/**
	 * 发送请求，返回服务器的原始字符串
	 */
	protected String request(Request request) throws Exception {
		byte[] body = encodeParams(request.params).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		// The 15 second limit applies to connecting and to reading separately.
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return readResponse(conn);
	}

	/**
	 * 参数编码为 a=1&b=2 的形式
	 */
	protected static String encodeParams(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are URL-encoded in UTF-8, and null values are sent empty: {a=1,
				// b=null, c=x y} gives a=1&b=&c=x+y, in the map's iteration order.
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	protected static String readResponse(HttpURLConnection conn) throws Exception {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return bos.toString("UTF-8");
		} finally {
			// The connection is closed whether reading succeeds or throws.
			conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(T result) {
		// With no listener the result is dropped.
		if (onCompleteListener == null) {
			return;
		}
		if (result == null) {
			onCompleteListener.onPostFail();
		} else if (result.errCode == 0) {
			onCompleteListener.onSuccessed(result, resultString);
		} else {
			onCompleteListener.onCodeError(result);
		}
		onCompleteListener.onCompleted(result, resultString);
	}
}
