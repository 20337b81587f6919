/*
 * Server reply that carries one TeacherNameBean in userInfo, beside the base response fields.
 */
package com.cm2.yunyin.ui_musician.concert.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.concert.bean.TeacherNameBean;

public class TeacherNameResponse extends BaseResponse {

	public TeacherNameBean userInfo;
	
}
