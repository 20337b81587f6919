/*
 * Parsed result of publishing a post: an error code and a message.
 */
package com.cm2.yunyin.newservice.Bean;

/**
 * @desc 发帖结果
 */
public class PostPersonalData {

    private int errCode;
    private String msg;

    public int getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }
}
