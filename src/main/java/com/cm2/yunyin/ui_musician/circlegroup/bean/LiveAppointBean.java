package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

/**
 * 预约直播/取消预约的返回
 */
public class LiveAppointBean extends BaseResponse {
}
