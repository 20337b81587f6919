/* Stand-in for the WeChat SDK (libammsdk, not served by any registry): the app's WeChat entry
 * screen, told about requests from WeChat and answers to its own requests. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
