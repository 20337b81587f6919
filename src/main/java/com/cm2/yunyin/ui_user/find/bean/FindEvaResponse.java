/*
 * Response of the good-reviews request; EvaluateFrag shows and caches its goodCommentList.
 */
package com.cm2.yunyin.ui_user.find.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.ArrayList;

public class FindEvaResponse extends BaseResponse {

	public ArrayList<EvaluateBean> goodCommentList;

}
