/*
 * Carries a single lesson record as LearnListResponse.Learn.
 */
package com.cm2.yunyin.ui_musician.main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

public class TLearnSignResponse extends BaseResponse {

    public LearnListResponse.Learn learn;
}
