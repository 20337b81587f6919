/*
 * Carries the two-level course category tree: top-level types, each of which holds its own
 * subtypes.
 */
package com.cm2.yunyin.ui_musician.course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class SendCoursers_ChooseTypeListResponse extends BaseResponse {
	
	public List<SendCoursers_ChooseTypeListBean> typeList;//课程类型集合
}
