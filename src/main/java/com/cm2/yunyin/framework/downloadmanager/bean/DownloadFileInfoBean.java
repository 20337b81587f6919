/*
 * Serializable set of public string fields describing one downloaded file, stored in
 * DownItemBean.fileItems under its fileId; every field starts null.
 */
package com.cm2.yunyin.framework.downloadmanager.bean;

import java.io.Serializable;

/**
 * 下载文件的详细信息
 */
public class DownloadFileInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String fileId;
	/** 文件名 */
	public String filename;
	/** 文件扩展名 */
	public String fileExName;
	/** 作者 */
	public String autherName;
	public String downloadUrl;
	/** 下载时间 */
	public String downloadTime;
	/** 文件大小 */
	public String fileSize;
	/** 封面图片 */
	public String fileImage;
}
