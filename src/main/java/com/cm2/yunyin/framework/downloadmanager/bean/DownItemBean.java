/*
 * Serializable record of downloaded files that FileUtils writes and reads in one piece: a map from
 * fileId to details plus an ordered list of entries.
 */
package com.cm2.yunyin.framework.downloadmanager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地已下载(乐谱)文件的记录
 */
public class DownItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** fileId -> 文件信息 */
	public HashMap<String, DownloadFileInfoBean> fileItems = new HashMap<String, DownloadFileInfoBean>();
	/** 下载列表（按加入顺序） */
	public List<DownloadFileNamesBean> names = new ArrayList<DownloadFileNamesBean>();
}
