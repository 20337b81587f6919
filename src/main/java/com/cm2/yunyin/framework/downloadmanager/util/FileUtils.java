/*
 * Path helpers under FILE_PATH_BASE, plus storage for the download record. The whole DownItemBean
 * is Java-serialized into one file, download/download_info under that base, and read back in one
 * piece. Reading and writing are synchronized on the class, so within this process a read never
 * overlaps a write.
 */
package com.cm2.yunyin.framework.downloadmanager.util;

import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.downloadmanager.bean.DownItemBean;
import com.cm2.yunyin.framework.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 下载相关的文件工具
 */
public class FileUtils {

	private static final String TAG = "FileUtils";
	/** 下载记录保存的文件 */
	private static final String DOWNLOAD_INFO_FILE = "download_info";

	/**
	 * 安装包保存目录（以 / 结尾）
	 */
	public static String getApkFilePath() {
		return Constants.FILE_PATH_BASE + File.separator + "apk" + File.separator;
	}

	/**
	 * 下载记录保存目录（以 / 结尾）
	 */
	private static String getDownloadInfoPath() {
		return Constants.FILE_PATH_BASE + File.separator + "download" + File.separator;
	}

	/**
	 * 创建目录（已存在则不做处理）
	 */
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		// True when the directory already exists or was made; false if the path names a plain file
		// or creation fails.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 创建文件（已存在则不做处理）
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			LogUtil.log(TAG, "创建文件失败:" + e);
		}
		// The File is returned even when creation failed, because errors are only logged; callers
		// must check exists themselves.
		return file;
	}

	/**
	 * 读取下载记录，没有记录时返回 null
	 */
	public static synchronized DownItemBean readDownloadInfo() {
		File file = new File(getDownloadInfoPath(), DOWNLOAD_INFO_FILE);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return (DownItemBean) in.readObject();
		} catch (Exception e) {
			LogUtil.log(TAG, "读取下载记录失败:" + e);
			// A missing file and an unreadable one, such as a corrupt or incompatible record, both
			// give null, so callers can't tell them apart.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 保存下载记录
	 */
	public static synchronized void writeDownloadInfo(DownItemBean downItemBean) {
		createDirectory(getDownloadInfoPath());
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(new File(getDownloadInfoPath(), DOWNLOAD_INFO_FILE)));
			out.writeObject(downItemBean);
		} catch (Exception e) {
			LogUtil.log(TAG, "保存下载记录失败:" + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
