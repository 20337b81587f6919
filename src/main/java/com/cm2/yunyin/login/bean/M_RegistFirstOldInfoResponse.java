/*
 * Response bean whose teacherInfo holds the teacher's previously filled registration data, on top
 * of BaseResponse's fields.
 */
package com.cm2.yunyin.login.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 老师已填写的资料
 */
public class M_RegistFirstOldInfoResponse extends BaseResponse {

	public M_RegistFirstOldInfoBean teacherInfo;
}
