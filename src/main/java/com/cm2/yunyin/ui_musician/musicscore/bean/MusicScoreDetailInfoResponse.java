/*
 * Server response carrying a single score's details in musicDetail, on top of BaseResponse's
 * fields.
 */
package com.cm2.yunyin.ui_musician.musicscore.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class MusicScoreDetailInfoResponse extends BaseResponse{
	public MusicScoreBean musicDetail;
}
