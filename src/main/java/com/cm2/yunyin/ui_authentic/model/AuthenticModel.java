/*
 * Response model that adds a single eduId string to the BaseResponse fields.
 */
package com.cm2.yunyin.ui_authentic.model;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class AuthenticModel extends BaseResponse {

    public String eduId;

}
