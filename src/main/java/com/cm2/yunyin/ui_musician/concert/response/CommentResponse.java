/*
 * Holds one page of comment beans and the server's total count, kept as text.
 */
package com.cm2.yunyin.ui_musician.concert.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.concert.bean.CommentBean;

import java.util.List;

public class CommentResponse extends BaseResponse {

	public String totalCount;
	public List<CommentBean> pageList;

}
