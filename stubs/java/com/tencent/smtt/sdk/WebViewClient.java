/* Stand-in for the Tencent X5 browser SDK (TBS, not served by any registry): the page
 * callbacks, called by the X5 WebView stand-in with the X5 WebView type. */
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** 返回 true 表示由应用自己处理该链接，WebView 不再加载 */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
