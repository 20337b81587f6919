/*
 * Parsed result of an action: an error code and a message.
 */
package com.cm2.yunyin.newservice.Bean;

/**
 * @desc 操作结果
 */
public class ResultStatusData {

    private int errCode;
    private String msg;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }
}
