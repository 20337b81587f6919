/*
 * Response body for one message: the single MessageBean under the field message.
 */
package com.cm2.yunyin.ui_musician.message.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.message.MessageBean;

public  class MessageDetailsResponse extends BaseResponse {


    public MessageBean message;

}
