/*
 * Holds the fields parsed from one server reply: several plain strings, one teacher-info bean, and
 * lists of fan and concert beans. It adds these to the fields of the shared base response.
 */
package com.cm2.yunyin.ui_musician.concert.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListBean;
import com.cm2.yunyin.ui_musician.concert.bean.FansListBean;
import com.cm2.yunyin.ui_musician.concert.bean.PersonHome_TeacherInfoBean;

import java.util.List;

public class ConcertPlayDetailsResponse extends BaseResponse {
	public String name;
	public String avator;
	public String wallet;
	public String isAttention;
	public String fsCount;
	public PersonHome_TeacherInfoBean teacherInfo;
	public List<FansListBean> fsList;
	public List<ConcertListBean> concertList;
	public String user_name;
	public String intro;
}
