/*
 * Response wrapping the message list, each entry an MsgListBean.
 */
package com.cm2.yunyin.ui_user.mine.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

public class MsgListResponse extends BaseResponse {
	public ArrayList<MsgListBean> messageList;
}
