/*
 * Starts the camera to save a photo into FILE_PATH_TEMP and later hands the file back.
 * doTakePhotoWithoutCrop picks the target file and sends REQUEST_TAKE_PHOTO; doResult, called from
 * onActivityResult, checks the codes and the file. The target lives in mPhotoFile between the two
 * calls, so the same helper instance must receive the result.
 */
package com.cm2.yunyin.framework.img;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.framework.util.ToastUtils;

import java.io.File;

/**
 * 拍照取图
 */
public class SelectImageHelper {

	/** 拍照(不裁剪)的请求码 */
	public static final int REQUEST_TAKE_PHOTO = 0x1101;

	private Activity activity;
	/** 拍照保存的文件 */
	private File mPhotoFile;

	public SelectImageHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 拍照，不裁剪
	 */
	public void doTakePhotoWithoutCrop() {
		if (!SDcardUtil.isExitsSdcard()) {
			ToastUtils.showToast("没有SD卡，无法拍照");
			return;
		}
		File dir = new File(Constants.FILE_PATH_TEMP);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name is the current time to the second in yyyyMMddHHmmss form, plus .jpg.
		mPhotoFile = new File(dir, DateUtil.getCurrentDateTimeyyyyMMddHHmmss() + ".jpg");
		Uri uri;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// From Android N a file Uri can't be handed to the camera app, so a FileProvider content
		// Uri is used, with read and write access granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(activity, "com.cm2.yunyin.fileProvider", mPhotoFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(mPhotoFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/**
	 * 在 onActivityResult 中调用：拍照成功后把照片文件交给 listener
	 */
	public void doResult(int requestCode, int resultCode, Intent data, OnGetPhotoListener listener) {
		if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK) {
			return;
		}
		// An absent or empty file counts as failure even with RESULT_OK, and the listener is then
		// not called.
		if (mPhotoFile != null && mPhotoFile.exists() && mPhotoFile.length() > 0) {
			if (listener != null) {
				listener.onGetPhoto(mPhotoFile);
			}
		} else {
			ToastUtils.showToast("获取照片失败");
		}
	}

	public interface OnGetPhotoListener {
		void onGetPhoto(File file);
	}
}
