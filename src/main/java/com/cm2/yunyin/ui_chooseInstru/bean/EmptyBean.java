package com.cm2.yunyin.ui_chooseInstru.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 类描述 空的数据结构体
 */
public class EmptyBean extends BaseResponse {
}
