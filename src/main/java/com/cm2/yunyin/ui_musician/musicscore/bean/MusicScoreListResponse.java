/*
 * Server response for the score home list: newest scores, author-grouped score lists, carousel
 * photos and the total count as a string.
 */
package com.cm2.yunyin.ui_musician.musicscore.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.widget.spanner.PhotoBean;

import java.util.List;

public class MusicScoreListResponse extends BaseResponse{
	public List<MusicScoreBean> newestMusicList;//最新琴谱
	public List<MusicScoreListBean> musicList;
	public List<PhotoBean> carouselList;//轮播图
	public String musicCount;//总条目数
}
