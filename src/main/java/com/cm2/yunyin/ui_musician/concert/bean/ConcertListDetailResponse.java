/*
 * Response carrying one concert's detail, its teacher's account record, and praise, flower and
 * follow state as strings.
 */
package com.cm2.yunyin.ui_musician.concert.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class ConcertListDetailResponse extends BaseResponse{

	public ConcertListDetailBean concertDetail;
	public ConcertListDetailUserBean concertUser;
	public String flower_count;
	public String praiseCount;
	public String isPraise;// N=未点赞,Y=已点赞
	public String isAttention;// N=未关注,Y=已关注
}
