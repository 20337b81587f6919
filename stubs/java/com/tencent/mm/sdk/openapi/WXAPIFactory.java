/* Stand-in for the WeChat SDK (libammsdk, not served by any registry). There is no WeChat
 * app here: isWXAppInstalled()/isWXAppSupportAPI() answer false unless a test's own call
 * setWXAppInstalled(true) says otherwise, and a payment is not paid: sendReq(PayReq) (only
 * when "installed") starts the app's <package>.wxapi.WXPayEntryActivity with WeChat's
 * result, and handleIntent() there delivers it to onResp as a PayResp with errCode -2 (user
 * cancelled), or the code a test's own call setNextPayResult(errCode) chose for the next
 * payment. A paid payment is told to the merchant's server as WeChat's server does, before
 * the result comes: its payment notification (return_code/result_code SUCCESS, out_trade_no,
 * total_fee, transaction_id; form fields here, not WeChat's XML) is posted to the notify_url of
 * the merchant's unified order. With no WeChat server to keep that order under the prepay id,
 * the prepay id is the order itself, as a query: out_trade_no=...&total_fee=...&notify_url=...
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class WXAPIFactory {

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static boolean wxAppInstalled;
    private static Integer nextPayResult;

    /**
     * appId, and checkSignature below, are ignored in this stub, unlike the SDK, whose handle
     * keeps the appId.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context);
    }

    /** 测试用：假装装了（或没装）微信 */
    public static synchronized void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /** 测试用：下一次微信支付的结果码（0 为已支付），只用一次 */
    public static synchronized void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    private static synchronized boolean installed() {
        return wxAppInstalled;
    }

    private static synchronized int takePayResult() {
        int code = nextPayResult != null ? nextPayResult : BaseResp.ErrCode.ERR_USER_CANCEL;
        nextPayResult = null;
        return code;
    }

    private static final class WXApi implements IWXAPI {

        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return installed();
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed();
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return installed();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // A request other than PayReq gives false in this stub, unlike the SDK, which hands
            // login and share requests to WeChat as well.
            if (!installed() || !(req instanceof PayReq)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity"));
            int result = takePayResult();
            if (result == BaseResp.ErrCode.ERR_OK) {
                notifyPaid(((PayReq) req).prepayId);
            }
            intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_ERR_CODE, result);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            handler.onResp(resp);
            return true;
        }
    }

    /** Posts WeChat's payment notification for the prepay order to its notify_url, off the main thread, and waits for it. */
    private static void notifyPaid(final String prepayId) {
        Thread post = new Thread(() -> {
            try {
                String url = null;
                StringBuilder form = new StringBuilder("return_code=SUCCESS&result_code=SUCCESS&transaction_id=" + System.currentTimeMillis());
                for (String pair : String.valueOf(prepayId).split("&")) {
                    if (pair.startsWith("notify_url=")) {
                        url = URLDecoder.decode(pair.substring(11), "UTF-8");
                    } else if (pair.startsWith("out_trade_no=") || pair.startsWith("total_fee=")) {
                        form.append('&').append(pair);
                    }
                }
                if (url == null) {
                    return;
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                // WeChat's server tries again later; here the merchant's server is simply not told
            }
        });
        post.start();
        try {
            // sendReq waits here until the post ends, unlike the SDK's sendReq, which only hands
            // the request to WeChat and returns.
            post.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
