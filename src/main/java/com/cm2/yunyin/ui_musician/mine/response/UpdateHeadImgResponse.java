/*
 * Response whose only added field, imgName, holds an image name.
 */
package com.cm2.yunyin.ui_musician.mine.response;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class UpdateHeadImgResponse extends BaseResponse {
    public String imgName;
}
