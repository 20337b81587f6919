/*
 * Parsed reply of the show-me list request; its circleList may be null.
 */
package com.cm2.yunyin.ui_musician.showme.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.showme.bean.ShowMeListBean;

import java.util.List;

public class ShowMeListResponse extends BaseResponse{

	public List<ShowMeListBean> circleList;
}
