/* Stand-in for the WeChat SDK (libammsdk, not served by any registry): WeChat's answer to a
 * PayReq. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The SDK's PayResp also carries prepayId, returnKey and extData; here only errCode is set.
 */
public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
