/*
 * Response whose list of TLive events is marked @Expose, for a Gson restricted to exposed fields.
 * The getter and setter hand over the same list reference.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class LiveListBean extends BaseResponse {

    @Expose
    private List<TLive> list;

    public List<TLive> getList() {
        return list;
    }

    public void setList(List<TLive> list) {
        this.list = list;
    }

}
