/*
 * Response that adds attentionMeList, a list of MyFollowBean entries, to the BaseResponse fields.
 */
package com.cm2.yunyin.ui_musician.mine.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.mine.bean.MyFollowBean;

import java.util.List;

public class MyFansResponse extends BaseResponse {
    public List<MyFollowBean> attentionMeList;
}
