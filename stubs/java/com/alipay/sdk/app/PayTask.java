/* Stand-in for the Alipay SDK (not served by any registry). There is no Alipay app or server
 * here, so a payment is not paid: payV2 returns resultStatus "6001" (user cancelled),
 * unless a test's own call setNextResultStatus("9000") chose the outcome of the next
 * payment. The result map has Alipay's keys: resultStatus, result, memo. A paid payment is
 * told to the merchant's server as Alipay's server does, before payV2 returns: its
 * asynchronous notification (a form POST: out_trade_no, trade_status TRADE_SUCCESS, ...) to
 * the order string's notify_url, for the out_trade_no of its biz_content. */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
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

    /**
     * Returns at once and shows no pay page. Alipay's payV2 blocks until the user leaves its pay
     * page, so callers still have to run it off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeResultStatus();
        if ("9000".equals(status)) {
            notifyPaid(orderInfo);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "处理成功" : "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }

    /** Posts Alipay's trade notification for the order string's trade to its notify_url (none there: nothing to tell). */
    private static void notifyPaid(String orderInfo) {
        try {
            Map<String, String> order = new HashMap<String, String>();
            for (String pair : String.valueOf(orderInfo).split("&")) {
                int i = pair.indexOf('=');
                order.put(pair.substring(0, Math.max(i, 0)), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            if (order.get("notify_url") == null || order.get("biz_content") == null) {
                return;
            }
            JSONObject trade = new JSONObject(order.get("biz_content"));
            String form = "notify_type=trade_status_sync&trade_status=TRADE_SUCCESS&app_id=" + order.get("app_id")
                    + "&trade_no=" + System.currentTimeMillis() + "&out_trade_no=" + URLEncoder.encode(trade.optString("out_trade_no"), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(trade.optString("total_amount"), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // Alipay's server tries again later; here the merchant's server is simply not told
        }
    }
}
