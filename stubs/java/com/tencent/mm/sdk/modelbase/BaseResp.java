/* Stand-in for the WeChat SDK (libammsdk, not served by any registry): WeChat's answer to a
 * request (errCode 0 = done, -1 = failed, -2 = cancelled by the user). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * Only three codes here; the SDK also defines ERR_SENT_FAILED, ERR_AUTH_DENIED and
     * ERR_UNSUPPORT.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
