/*
 * Response wrapping a list of MomentIndexBean.BannerListBean entries. @Expose lets a Gson
 * restricted to exposed fields read and write the list.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class BannerBean extends BaseResponse {

    @Expose
    private List<MomentIndexBean.BannerListBean> list;

    public List<MomentIndexBean.BannerListBean> getList() {
        return list;
    }

    public void setList(List<MomentIndexBean.BannerListBean> list) {
        this.list = list;
    }


}
