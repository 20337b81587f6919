/*
 * Returns directory paths for photos and for compressed upload videos, creating each directory
 * when it is missing.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.os.Environment;

import com.cm2.yunyin.framework.contant.Constants;

import java.io.File;

/**
 * 拍照、视频等文件的存放目录
 */
public class PictureUtil {

    /**
     * 相册目录(拍照的图片存放在这里)，不存在时创建
     *
     * @return 以分隔符结尾的目录路径
     */
    public static String getAlbumDir_path() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yunyin");
        return mkdirs(dir);
    }

    /**
     * 上传用(压缩后)视频的目录，不存在时创建
     *
     * @return 以分隔符结尾的目录路径
     */
    public static String getAlbumDir_path_video_upload() {
        File dir = new File(Constants.FILE_PATH_Video, "upload");
        return mkdirs(dir);
    }

    private static String mkdirs(File dir) {
        if (!dir.exists()) {
            // Also creates any missing parent directories.
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, for example dir +
        // "a.jpg".
        return dir.getAbsolutePath() + File.separator;
    }
}
