/*
 * Serializable pair of a video file path and its duration in milliseconds, held as a string; both
 * are set only in the constructor.
 */
package com.cm2.yunyin.framework.util;

import java.io.Serializable;

/**
 * 本地视频信息
 */
public class VideoInfoBean implements Serializable {

	/** 文件路径 */
	private String path;
	/** 时长(毫秒) */
	private String duraTion;

	public VideoInfoBean(String path, String duraTion) {
		this.path = path;
		this.duraTion = duraTion;
	}

	public String getPath() {
		return path;
	}

	public String getDuraTion() {
		return duraTion;
	}
}
