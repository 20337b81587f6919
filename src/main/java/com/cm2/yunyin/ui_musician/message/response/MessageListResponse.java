/*
 * Response body for a message list: the MessageBean entries in messageList, in server order.
 */
package com.cm2.yunyin.ui_musician.message.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.message.MessageBean;

import java.util.List;

public  class  MessageListResponse extends BaseResponse {

    public List<MessageBean> messageList;


}
