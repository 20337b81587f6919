/*
 * Server response carrying the list of scores matched by a search.
 */
package com.cm2.yunyin.ui_musician.musicscore.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class MusicScoreSerchListResponse extends BaseResponse{
	public List<MusicScoreBean> musicSearchList;
}
