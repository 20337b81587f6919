/* Stand-in for the WeChat SDK (libammsdk, not served by any registry): a request to WeChat. */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty in this stub; the SDK's BaseReq also has transaction and openId and an abstract getType().
 */
public abstract class BaseReq {
}
