/*
 * Response for a concert list page, holding the page of concerts, recommended concert entries and
 * carousel photos.
 */
package com.cm2.yunyin.ui_musician.concert.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.widget.spanner.PhotoBean;

import java.util.List;

public class ConcertListResponse extends BaseResponse{

	public List<ConcertListBean> pageList;
	public List<ConcertPersonsListBean> teacherPromotion;// 推荐
	public List<PhotoBean> carouselList;// 轮播
}
