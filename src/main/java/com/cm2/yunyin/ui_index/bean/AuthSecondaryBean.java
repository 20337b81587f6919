/*
 * Response model whose public list carries the districts of one city.
 */
package com.cm2.yunyin.ui_index.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

/**
 * 城市下的区县列表
 */
public class AuthSecondaryBean extends BaseResponse {

    public List<AuthCityCountrytListBean> authCityCountrytList;

}
