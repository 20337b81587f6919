/*
 * Wraps the raw map returned by a payment call, copying its resultStatus, result and memo entries
 * into fields; a null map leaves all three null.
 */
package com.cm2.yunyin.ui_user.home.bean;

import java.util.Map;

/**
 * 支付宝支付(payV2)返回的结果
 * resultStatus 为 "9000" 表示支付成功
 */
public class PayResult {

    private String resultStatus; // 结果码
    private String result; // 支付结果数据
    private String memo; // 说明

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // memo has no getter, so toString is the only way its value leaves the object.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
