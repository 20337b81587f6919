/*
 * Response for the startup guide images. Each Guidalist entry holds one image address, and getList
 * returns null until the field is filled.
 */
package com.cm2.yunyin.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

/**
 * 启动引导图列表
 */
public class GuidaListResponse extends BaseResponse {

    private List<Guidalist> list;

    public List<Guidalist> getList() {
        return list;
    }

    public static class Guidalist {
        /** 引导图地址 */
        private String img;

        public String getImg() {
            return img;
        }
    }
}
