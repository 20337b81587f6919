/*
 * Serializable holder for one upload's display name, preview image, remote object name, local
 * path, type, byte counts and status code. The five constants are the status codes that the upload
 * list item switches on.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

import java.io.Serializable;

public class UploadFileInfo implements Serializable {
	/**
	 * The same codes are written into ShowMeUploadFileInfoBean by MYResuambleUploadSamples. The
	 * unfinished-upload query excludes 2.
	 */
	public final static int FileInfo_Wait = 0;
	public final static int FileInfo_Uping = 1;
	public final static int FileInfo_Complete = 2;
	public final static int FileInfo_Fail = 3;
	public final static int FileInfo_Pause = 4;

	String fileName;
	String fileImage;
	public void setFileImage(String fileImage) {
		this.fileImage = fileImage;
	}
	public String getFileImage() {
		return fileImage;
	}
	String upLoadFileName;
	String filePath;
	String fileType;
	/**
	 * Both counts are bytes. The list item turns them into a percentage, and a fileSize of 0 shows
	 * as 0%.
	 */
	long fileSize;
	long currentSize;
	/**
	 * An unset status defaults to 0, which is FileInfo_Wait.
	 */
	int sendStatus;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setUpLoadFileName(String upLoadFileName) {
		this.upLoadFileName = upLoadFileName;
	}

	public String getUpLoadFileName() {
		return upLoadFileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public int getSendStatus() {
		return sendStatus;
	}
}
