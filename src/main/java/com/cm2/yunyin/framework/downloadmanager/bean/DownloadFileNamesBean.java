/*
 * Download list entry whose equality and hash depend only on fileId. List lookups such as contains
 * or remove therefore match any entry with the same fileId, whatever its name or url; two null
 * fileIds count as equal.
 */
package com.cm2.yunyin.framework.downloadmanager.bean;

import java.io.Serializable;

/**
 * 下载列表中的一项，同一个 fileId 视为同一个文件
 */
public class DownloadFileNamesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String fileId;
	public String name;
	public String url;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DownloadFileNamesBean)) {
			return false;
		}
		String otherId = ((DownloadFileNamesBean) o).fileId;
		return fileId == null ? otherId == null : fileId.equals(otherId);
	}

	@Override
	public int hashCode() {
		return fileId == null ? 0 : fileId.hashCode();
	}
}
