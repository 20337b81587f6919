/*
 * Queries MediaStore for external video paths and durations, newest modified first. Each row whose
 * file still exists becomes a VideoInfoBean.
 */
package com.cm2.yunyin.framework.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询本地视频
 */
public class LocalVideoFileSerchUtils {

	/**
	 * 从媒体库查询本机的视频（最新的在前，只保留文件存在的）
	 */
	public static List<VideoInfoBean> setVideoList(Context context) {
		List<VideoInfoBean> list = new ArrayList<VideoInfoBean>();
		String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
			// A null cursor gives an empty list.
			if (cursor == null) {
				return list;
			}
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				// Rows whose path is null or no longer on disk are skipped.
				if (path == null || !new File(path).exists()) {
					continue;
				}
				long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
				list.add(new VideoInfoBean(path, String.valueOf(duration)));
			}
		} catch (Exception e) {
			// Errors are logged, and the rows read so far are still returned.
			LogUtil.log("LocalVideoFileSerchUtils", "查询视频失败:" + e);
		} finally {
			// Closed in finally, so the cursor is released on both the normal and the error path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
