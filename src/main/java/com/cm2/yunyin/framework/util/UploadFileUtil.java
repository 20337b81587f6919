/*
 * Uploads local files in one multipart POST on an AsyncTask and reports the server URLs to a
 * listener on the UI thread. uploadFile and uploadFiles both wrap the paths in a list and start
 * UploadTask, and a flag chooses which listener overload gets the result. doInBackground sends the
 * auth JSON with all the files, then maps the returned names through toUrl; any failure yields
 * null, which onPostExecute turns into a toast and upLoadOrrer. The listener must be set before
 * the task finishes, or the result is dropped.
 */
package com.cm2.yunyin.framework.util;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传本地文件到服务器，回调文件在服务器上的地址（顺序与上传的文件一致）
 * 接口：multipart/form-data，字段 auth，文件域 file（可多个）；
 * 返回 {"errCode":0,"fileNames":["服务器文件名", ...]}，地址为 Constants.Image_Doload_Path + 文件名
 */
public class UploadFileUtil {
	private static final String TAG = "UploadFileUtil";
	/** 上传文件的接口 */
	public static final String OPT_UPLOAD_FILE = "/ClassicalMusic/file/upload.home";
	/** 文件域的字段名 */
	private static final String FILE_FIELD = "file";

	/**
	 * Used only to show the failure toast.
	 */
	private Context context;
	private UpLoadSuccessListener upLoadSuccessListener;

	public UploadFileUtil(Context context) {
		this.context = context;
	}

	public void setOnUpLoadSuccessListener(UpLoadSuccessListener upLoadSuccessListener) {
		this.upLoadSuccessListener = upLoadSuccessListener;
	}

	/**
	 * 上传一个文件，成功回调 upLoadSuccess(String 地址)
	 */
	public void uploadFile(String filePath) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(filePath);
		// single=true makes onPostExecute call upLoadSuccess(String) with the first URL.
		new UploadTask(true).execute(paths);
	}

	/**
	 * 上传多个文件，成功回调 upLoadSuccess(ArrayList 地址)
	 */
	public void uploadFiles(ArrayList<String> filePaths) {
		// A null list becomes an empty one, so the task sends no request and reports success with
		// an empty URL list.
		new UploadTask(false).execute(filePaths == null ? new ArrayList<String>() : filePaths);
	}

	/**
	 * 服务器文件名对应的访问地址
	 */
	private static String toUrl(String fileName) throws Exception {
		// Absolute http(s) names pass through unchanged; other names are URL-encoded as UTF-8 and
		// appended to the download base, so "a b.jpg" becomes base + "a+b.jpg".
		if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
			return fileName;
		}
		return Constants.Image_Doload_Path + URLEncoder.encode(fileName, "UTF-8");
	}

	private class UploadTask extends AsyncTask<ArrayList<String>, Void, ArrayList<String>> {
		/** 是否是单个文件 */
		private boolean single;

		UploadTask(boolean single) {
			this.single = single;
		}

		@Override
		protected ArrayList<String> doInBackground(ArrayList<String>... params) {
			ArrayList<String> paths = params[0];
			ArrayList<String> urls = new ArrayList<String>();
			// An empty list skips the request and is reported as success with no URLs, not as a
			// failure.
			if (paths.isEmpty()) {
				return urls;
			}
			try {
				List<FormFile> formFiles = new ArrayList<FormFile>();
				for (String path : paths) {
					File file = new File(path);
					// Every file goes under the same field name "file"; a missing file throws here
					// and fails the whole batch.
					formFiles.add(new FormFile(FILE_FIELD, new FileInputStream(file), file.getName()));
				}
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("auth", SoftApplication.softApplication.getAuthJsonString());
				String result = UpLoadImageHelper.postMultipart(
						SoftApplication.softApplication.getAppInfo().serverAddress + OPT_UPLOAD_FILE, fields, formFiles);
				LogUtil.log(TAG, "upload => " + result);
				JSONObject json = JSON.parseObject(result);
				// A null parse result or any non-zero errCode counts as failure; a body that
				// cannot be parsed throws and is caught below.
				if (json == null || json.getIntValue("errCode") != 0) {
					return null;
				}
				JSONArray names = json.getJSONArray("fileNames");
				// The name count must equal the path count, so URL i belongs to file i; a partial
				// list is treated as failure.
				if (names == null || names.size() != paths.size()) {
					return null;
				}
				for (int i = 0; i < names.size(); i++) {
					urls.add(toUrl(names.getString(i)));
				}
				return urls;
			} catch (Exception e) {
				LogUtil.log(TAG, "上传失败:" + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<String> urls) {
			// With no listener set, the failure toast is skipped as well.
			if (upLoadSuccessListener == null) {
				return;
			}
			if (urls == null) {
				ToastUtils.showToast(context, "上传失败");
				upLoadSuccessListener.upLoadOrrer();
			} else if (single) {
				// A single upload delivers the first URL, or null if the list is empty.
				upLoadSuccessListener.upLoadSuccess(urls.isEmpty() ? null : urls.get(0));
			} else {
				upLoadSuccessListener.upLoadSuccess(urls);
			}
		}
	}

	public interface UpLoadSuccessListener {
		/** 单个文件上传成功，url 为文件地址 */
		void upLoadSuccess(String url);

		/** 多个文件上传成功，urls 为文件地址 */
		void upLoadSuccess(ArrayList<String> urls);

		/** 上传失败 */
		void upLoadOrrer();
	}
}
