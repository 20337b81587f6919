/*
 * Response wrapping a list of MomentIndexBean.ActiveListBean entries. @Expose lets a Gson
 * restricted to exposed fields read and write the list.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ActivityListBean extends BaseResponse {


    @Expose
    private List<MomentIndexBean.ActiveListBean> list;

    public List<MomentIndexBean.ActiveListBean> getList() {
        return list;
    }

    public void setList(List<MomentIndexBean.ActiveListBean> list) {
        this.list = list;
    }


}
