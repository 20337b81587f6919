/*
 * Response wrapper holding one OrderBean under order.
 */
package com.cm2.yunyin.ui_buy_course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class OrderEntry extends BaseResponse {

    public OrderBean order;

}
