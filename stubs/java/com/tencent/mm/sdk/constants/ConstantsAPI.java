/* Stand-in for the WeChat SDK (libammsdk, com.tencent.mm.sdk, not served by any registry):
 * the request/response type numbers. */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
