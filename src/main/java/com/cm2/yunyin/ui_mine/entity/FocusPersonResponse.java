/*
 * Response body that adds a FocusPerson list to the fields inherited from BaseResponse; the list
 * stays null until set.
 */
package com.cm2.yunyin.ui_mine.entity;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class FocusPersonResponse extends BaseResponse {
    private List<FocusPerson> list;

    public List<FocusPerson> getList() {
        return list;
    }

    public void setList(List<FocusPerson> list) {
        this.list = list;
    }

}
