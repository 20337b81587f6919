/*
 * Uploads files and request parameters as a multipart/form-data POST by plugging a custom body
 * writer into the app's HttpRequestAsyncTask. The public methods put the files in a list and turn
 * the caller's single or array listener into an OnCompleteListener. They hand these and the parser
 * to upload, which builds an UploadTask. The task's request override calls postMultipart, which
 * writes every field and file stream and then reads the reply through the base task's
 * readResponse. Parsing and callback dispatch stay in the base task.
 */
package com.cm2.yunyin.framework.uploadimage;

import android.content.Context;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.network.HttpRequestAsyncTask;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.parser.BaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 上传图片(文件)：请求参数作为表单字段，文件作为文件域，以 multipart/form-data 提交到请求的接口，
 * 在后台线程上传，结果在主线程回调
 */
public class UpLoadImageHelper {

	private static final int TIME_OUT = 60 * 1000;
	/**
	 * Multipart syntax needs CRLF line breaks between headers and parts.
	 */
	private static final String LINE_END = "\r\n";

	private Context context;

	private UpLoadImageHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new helper on each call, so nothing is shared between uploads.
	 */
	public static UpLoadImageHelper getInstance(Context context) {
		return new UpLoadImageHelper(context);
	}

	/**
	 * 上传一个文件域
	 */
	public <T extends BaseResponse> void upLoadingImage(Request request, FormFile formFile, BaseParser<T> parser,
			final OnUploadImageCompleteListener<T> listener) {
		List<FormFile> files = new ArrayList<FormFile>();
		files.add(formFile);
		upload(request, files, parser, new OnCompleteListener<T>(context) {
			@Override
			public void onSuccessed(T result, String originalString) {
				if (listener != null) {
					listener.onUploadImageSuccess(result, originalString);
				}
			}

			@Override
			public void onCodeError(T result) {
				if (listener != null) {
					listener.onUploadImageFailed(result);
				}
			}

			@Override
			public void onPostFail() {
				// Network-level failure: the user is told to check the network and the listener
				// gets null. onCodeError differs: it passes the parsed result.
				ToastUtils.showToast(context, "上传失败，请检查网络");
				if (listener != null) {
					listener.onUploadImageFailed(null);
				}
			}
		});
	}

	/**
	 * 上传一个文件域（可带多个文件）
	 */
	public <T extends BaseResponse> void upLoadingImageArray(Request request, FormFile formFile, BaseParser<T> parser,
			OnUploadImageArrayCompleteListener<T> listener) {
		// Puts the single field in a list so it goes through the list overload.
		List<FormFile> files = new ArrayList<FormFile>();
		files.add(formFile);
		upLoadingImageArray(request, files, parser, listener);
	}

	/**
	 * 上传多个文件域
	 */
	public <T extends BaseResponse> void upLoadingImageArray(Request request, List<FormFile> formFiles, BaseParser<T> parser,
			final OnUploadImageArrayCompleteListener<T> listener) {
		upload(request, formFiles, parser, new OnCompleteListener<T>(context) {
			@Override
			public void onSuccessed(T result, String originalString) {
				if (listener != null) {
					listener.onUploadImageArraySuccess(result, originalString);
				}
			}

			@Override
			public void onCodeError(T result) {
				if (listener != null) {
					listener.onUploadImageArrayFailed(result);
				}
			}

			@Override
			public void onPostFail() {
				ToastUtils.showToast(context, "上传失败，请检查网络");
				if (listener != null) {
					listener.onUploadImageArrayFailed(null);
				}
			}
		});
	}

	private <T extends BaseResponse> void upload(Request request, List<FormFile> formFiles, BaseParser<T> parser,
			OnCompleteListener<T> onCompleteListener) {
		// Each upload gets a new task holding its own file list. The parser and listener are set
		// before execute so they are in place when the task runs.
		UploadTask<T> task = new UploadTask<T>(formFiles);
		task.setParser(parser);
		task.setOnCompleteListener(onCompleteListener);
		task.execute(request);
	}

	/**
	 * 以 multipart/form-data 提交：params 为普通字段，formFiles 为文件域；返回服务器的原始字符串
	 */
	public static String postMultipart(String url, Map<String, String> params, List<FormFile> formFiles) throws Exception {
		// The random suffix makes it unlikely that file bytes contain the boundary; the UUID's
		// dashes are removed.
		String boundary = "----YunyinFormBoundary" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		// Chunked streaming sends the body without knowing its total length in advance and without
		// buffering whole files in memory.
		conn.setChunkedStreamingMode(8 * 1024);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		try {
			// 普通字段
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty field rather than the text "null".
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
				}
			}
			// 文件
			if (formFiles != null) {
				for (FormFile formFile : formFiles) {
					if (formFile == null) {
						continue;
					}
					// One part per stream: a field with three streams yields three parts that
					// share the field name.
					for (int i = 0; i < formFile.getInStreams().size(); i++) {
						StringBuilder sb = new StringBuilder();
						sb.append("--").append(boundary).append(LINE_END);
						sb.append("Content-Disposition: form-data; name=\"").append(formFile.getParameterName())
								.append("\"; filename=\"").append(formFile.getFilename(i)).append("\"").append(LINE_END);
						sb.append("Content-Type: ").append(formFile.getContentType()).append(LINE_END);
						sb.append(LINE_END);
						out.write(sb.toString().getBytes("UTF-8"));
						// Copies the stream into the body and closes the input stream.
						formFile.writeTo(i, out);
						out.write(LINE_END.getBytes("UTF-8"));
					}
				}
			}
			// The closing boundary ends with two extra dashes, which marks the end of the body for
			// the server.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
		} finally {
			out.close();
		}
		// The response is read only after the output stream is closed, so the whole body has
		// already been sent.
		return UploadTask.read(conn);
	}

	/**
	 * 上传任务：与普通请求相同的解析和回调，只是请求体换成 multipart
	 */
	private static class UploadTask<T extends BaseResponse> extends HttpRequestAsyncTask<T> {
		private List<FormFile> formFiles;

		UploadTask(List<FormFile> formFiles) {
			this.formFiles = formFiles;
		}

		@Override
		protected String request(Request request) throws Exception {
			// Replaces the base request with a multipart POST to the request's URL, sending
			// request.params as text fields.
			return postMultipart(request.getUrl(), request.params, formFiles);
		}

		/**
		 * Static bridge that lets the outer static postMultipart reach readResponse from the base
		 * task.
		 */
		static String read(HttpURLConnection conn) throws Exception {
			return readResponse(conn);
		}
	}

	/**
	 * The failure callback gets the parsed response on a server error code, or null when the
	 * request itself failed.
	 */
	public interface OnUploadImageCompleteListener<T> {
		void onUploadImageSuccess(T t, String resultString);

		void onUploadImageFailed(T t);
	}

	public interface OnUploadImageArrayCompleteListener<T> {
		void onUploadImageArraySuccess(T t, String resultString);

		void onUploadImageArrayFailed(T t);
	}
}
