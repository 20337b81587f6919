/*
 * Server response carrying a list of image strings for previewing a score's pages.
 */
package com.cm2.yunyin.ui_musician.musicscore.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

/**
 * 琴谱图片预览列表数据
 */
public class MusicScoreImageWatchListResponse extends BaseResponse{
	public List<String> listImage;
}
