/*
 * Response model whose public list holds the platform feature descriptions.
 */
package com.cm2.yunyin.ui_index.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

/**
 * 平台特色说明列表
 */
public class HomeDocResponse extends BaseResponse {

    public List<DocList> list;

}
