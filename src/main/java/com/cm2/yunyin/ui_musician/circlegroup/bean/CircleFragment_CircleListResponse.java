/*
 * Response holding a list of CircleTuijianUserBean entries and a list of CircleListBean posts,
 * both as public fields.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class CircleFragment_CircleListResponse extends BaseResponse{

	public List<CircleTuijianUserBean> userList;
    public List<CircleListBean> circleList;

}
