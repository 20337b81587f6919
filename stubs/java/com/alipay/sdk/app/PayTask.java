/* Stand-in for the Alipay SDK (not served by any registry). There is no Alipay app or server
 * here, so a payment is not paid: payV2 returns resultStatus "6001" (user cancelled),
 * unless a test's own call setNextResultStatus("9000") chose the outcome of the next
 * payment. The result map has Alipay's keys: resultStatus, result, memo. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** 测试用：下一次支付的 resultStatus（例如 "9000" 成功），只用一次 */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "处理成功" : "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
