/*
 * Response carrying one circle post as a public CircleListBean field.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class Circle_CircleDetailsResponse extends BaseResponse{

    public CircleListBean circleDetail;
}
