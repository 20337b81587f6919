/*
 * Response model listing the years that have replays, each as a string.
 */
package com.cm2.yunyin.ui_musician.circlegroup.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.util.List;

/**
 * 有回放的年份
 */
public class MomentLiveYearBean extends BaseResponse {

    private List<String> yearsList;

    public String getMsg() {
        return msg;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * Strings, not ints, so sort or compare them as text.
     */
    public List<String> getYearsList() {
        return yearsList;
    }

    public void setYearsList(List<String> yearsList) {
        this.yearsList = yearsList;
    }
}
