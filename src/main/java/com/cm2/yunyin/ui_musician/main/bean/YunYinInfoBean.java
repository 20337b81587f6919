/*
 * Holds a list of AutoVerticalViewDataData items behind a getter and setter; it stays null until
 * it is set or filled.
 */
package com.cm2.yunyin.ui_musician.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

public class YunYinInfoBean extends BaseResponse {

    private List<AutoVerticalViewDataData> list;

    public List<AutoVerticalViewDataData> getList() {
        return list;
    }

    public void setList(List<AutoVerticalViewDataData> list) {
        this.list = list;
    }
}
