/*
 * Response wrapper holding a page of BuyRecordBean items, the type BuyRecordListAdapter displays.
 */
package com.cm2.yunyin.ui_buy_course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class OrderListEntry extends BaseResponse {

    public List<BuyRecordBean> list;
}
