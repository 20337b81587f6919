/*
 * Response body for the fans list. It holds the base response fields plus a list of Fans, which
 * stays null until set.
 */
package com.cm2.yunyin.ui_mine.entity;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

/**
 * 我的粉丝列表
 */
public class FansResponse extends BaseResponse {

    private List<Fans> list;

    public List<Fans> getList() {
        return list;
    }

    public void setList(List<Fans> list) {
        this.list = list;
    }
}
