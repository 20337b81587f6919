/*
 * Response that adds dataList, a list of MineOrderBean entries, to the BaseResponse fields.
 */
package com.cm2.yunyin.ui_musician.mine.response;

import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.ui_musician.mine.bean.MineOrderBean;

import java.util.List;

public class MineOrderResponse extends BaseResponse {
    public List<MineOrderBean> dataList;
}
