/*
 * Checks the server for a newer version, asks the user, downloads the APK and starts the
 * installer. updateAppVersion sends the check through the activity; onSuccessed compares versions
 * with isNewer and opens showUpdateDialog, whose upgrade button runs downLoadApp. downLoadApp
 * streams the body with OkHttp into a fixed file and then calls installApk on the UI thread, which
 * proceeds only when hasSameSigner confirms the package name and signatures match the installed
 * app. isShowToast is instance state read by the callbacks, so it holds the value from the latest
 * updateAppVersion call.
 */
package com.cm2.yunyin.loading;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.downloadmanager.util.FileUtils;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_index.utils.AppManager;
import com.cm2.yunyin.version.CheckVersionResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查版本更新：有新版本时提示，确认后下载安装包并安装
 */
public class UpdateVersionUtils {
	private static final String TAG = "UpdateVersionUtils";
	private static final String APK_NAME = "yunying.apk";

	/**
	 * Hosts the dialogs, the network call and the UI-thread posts.
	 */
	private BaseActivity activity;
	/** 已是最新版本时是否提示 */
	private boolean isShowToast;

	public UpdateVersionUtils(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param isShowToast    已是最新版本或检查失败时是否提示（手动检查时为 true）
	 * @param isShowProgress 检查时是否显示等待框
	 */
	public void updateAppVersion(boolean isShowToast, final boolean isShowProgress) {
		// Stored in a field so that showToast and onCodeError can read it later from the
		// callbacks.
		this.isShowToast = isShowToast;
		if (isShowProgress) {
			activity.showProgressDialog();
		}
		// The installed version name is read once, before the request, and compared when the reply
		// arrives.
		final String currentVersion = AppManager.getAppManager().getVersionName(activity);
		activity.getNetWorkDate(RequestMaker.getInstance().getCheckVersionRequest(),
				new SubBaseParser<CheckVersionResponse>(CheckVersionResponse.class),
				new OnCompleteListener<CheckVersionResponse>(activity) {
					@Override
					public void onSuccessed(CheckVersionResponse result, String originalString) {
						// Missing version data or an empty version string is treated as already up
						// to date, not as an error.
						if (result.version == null || TextUtils.isEmpty(result.version.app_version)
								|| !isNewer(result.version.app_version, currentVersion)) {
							showToast("您已是最新版本!");
							return;
						}
						showUpdateDialog(result.version);
					}

					@Override
					public void onCodeError(CheckVersionResponse result) {
						// The base error handling runs only for checks that show toasts; silent
						// checks ignore error codes.
						if (UpdateVersionUtils.this.isShowToast) {
							super.onCodeError(result);
						}
					}

					@Override
					public void onPostFail() {
						showToast("检查更新失败");
					}

					@Override
					public void onCompleted(CheckVersionResponse result, String originalString) {
						// Closes the wait dialog opened when isShowProgress was true.
						if (isShowProgress) {
							activity.dismissProgressDialog();
						}
					}
				});
	}

	private void showToast(String msg) {
		if (isShowToast) {
			ToastUtils.showToast(msg);
		}
	}

	/**
	 * 服务器版本是否比当前版本新（按 . 分隔的数字逐段比较）
	 */
	private static boolean isNewer(String serverVersion, String currentVersion) {
		// Everything except digits and dots is stripped first. "v1.10.0" against "1.9.5" gives
		// 1=1, then 10>9, so newer; missing segments count as 0, so "1.2" against "1.2.0" is equal
		// and gives false.
		String[] s = serverVersion.replaceAll("[^0-9.]", "").split("\\.");
		String[] c = (currentVersion == null ? "" : currentVersion).replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(s.length, c.length); i++) {
			// Empty segments, as from "1..2" or an empty string, parse to 0.
			int sv = i < s.length ? parseInt(s[i]) : 0;
			int cv = i < c.length ? parseInt(c[i]) : 0;
			if (sv != cv) {
				return sv > cv;
			}
		}
		return false;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			// Text that is not a valid int, such as a segment too large for int, counts as 0.
			return 0;
		}
	}

	private void showUpdateDialog(final CheckVersionResponse.Data version) {
		// Skips the dialog when the activity is finishing, since the reply may arrive after it
		// closes.
		if (activity.isFinishing()) {
			return;
		}
		// When is_force is not 0 the dialog cannot be cancelled and has no cancel button, so
		// upgrading is the only choice.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("发现新版本" + version.app_version)
				.setMessage(TextUtils.isEmpty(version.app_content) ? "有最新版本,您是否要更新?" : version.app_content)
				.setCancelable(version.is_force == 0)
				.setPositiveButton("立即升级", (dialog, which) -> downLoadApp(version.app_url));
		if (version.is_force == 0) {
			builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
		}
		builder.create().show();
	}

	/**
	 * 下载安装包，完成后安装
	 */
	private void downLoadApp(String url) {
		if (TextUtils.isEmpty(url)) {
			ToastUtils.showToast("下载地址错误");
			return;
		}
		// The dialog cannot be cancelled and shows 0–100, driven by the computed percentage.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setTitle("正在下载");
		dialog.setCancelable(false);
		dialog.setMax(100);
		dialog.show();
		// OkHttp runs these callbacks on a background thread, so every dialog and toast call goes
		// through runOnUiThread.
		new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				activity.runOnUiThread(() -> {
					dialog.dismiss();
					ToastUtils.showToast("下载失败");
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				boolean complete = false;
				// contentLength is -1 when the server sends no length, and then no progress
				// updates are posted.
				long length = response.body().contentLength();
				File file = new File(FileUtils.getApkFilePath(), APK_NAME);
				// A non-success HTTP status writes no file and leaves complete false, so the user
				// sees "下载失败".
				if (response.isSuccessful()) {
					// The directory is created before the output file is opened.
					FileUtils.createDirectory(FileUtils.getApkFilePath());
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(file);
						InputStream in = response.body().byteStream();
						byte[] buf = new byte[2048];
						int len;
						long progress = 0;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
							progress += len;
							if (length > 0) {
								// The multiplication is done in long, so 3000000 of 6000000 bytes
								// gives 300000000/6000000 = 50 without int overflow.
								final int percent = (int) (progress * 100 / length);
								activity.runOnUiThread(() -> dialog.setProgress(percent));
							}
						}
						// The download is complete when the length was unknown and the stream
						// ended, or when the bytes read equal the declared length; a short read or
						// an exception leaves it false.
						complete = length < 0 || progress == length;
					} catch (Exception e) {
						LogUtil.log(TAG, "下载失败:" + e);
					} finally {
						if (out != null) {
							out.close();
						}
					}
				}
				// Copied into a final local so the lambda can capture it.
				final boolean ok = complete;
				activity.runOnUiThread(() -> {
					dialog.dismiss();
					if (ok) {
						installApk(file);
					} else {
						ToastUtils.showToast("下载失败");
					}
				});
			}
		});
	}

	private void installApk(File file) {
		// Rejects a missing file, or a package whose name or signatures differ from the installed
		// app, before starting the installer.
		if (!file.exists() || !hasSameSigner(file)) {
			ToastUtils.showToast("安装包无效");
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start as its own task.
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri apkUri;
		// From Android N a file URI cannot be shared, so a FileProvider content URI with a read
		// grant is used; the authority string must match a provider declared by the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			apkUri = FileProvider.getUriForFile(activity, "com.cm2.yunyin.fileProvider", file);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			apkUri = Uri.fromFile(file);
		}
		install.setDataAndType(apkUri, "application/vnd.android.package-archive");
		activity.startActivity(install);
	}

	/**
	 * 安装包与当前应用是同一个包名、同一个签名
	 */
	private boolean hasSameSigner(File apk) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		// An unreadable archive, missing signatures or a different package name gives false.
		if (archive == null || archive.signatures == null || !activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Comparing sets ignores order and duplicates; if the installed package is not found
			// the result is false.
			return installed.signatures != null
					&& new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
