package com.cm2.yunyin.ui_user.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 只有结果码和提示的返回
 */
public class SuccessResponse extends BaseResponse {
}
