/*
 * Response wrapper holding a page of ReturnRecordBean items, the type ReturnRecordListAdapter
 * displays.
 */
package com.cm2.yunyin.ui_buy_course.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class ReturnListEntry extends BaseResponse {
    public List<ReturnRecordBean> list;
}
