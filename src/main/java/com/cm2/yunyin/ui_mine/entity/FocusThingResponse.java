/*
 * Response body that adds a FocusThing list to the fields inherited from BaseResponse; the list
 * stays null until set.
 */
package com.cm2.yunyin.ui_mine.entity;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class FocusThingResponse extends BaseResponse {
    private List<FocusThing> list;

    public List<FocusThing> getList() {
        return list;
    }

    public void setList(List<FocusThing> list) {
        this.list = list;
    }

}
