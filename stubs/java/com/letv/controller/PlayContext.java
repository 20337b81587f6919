/* Stand-in for the LeCloud player SDK (not served by any registry): the play settings shared
 * by a LeCloud player and its screen. The LeCloud service that would fill in the activity
 * information and the definitions cannot be reached here, so those stay empty; the player
 * (PlayerFactory's) decodes nothing, so the proxy, live id and video view settings have
 * nothing to act on. */
package com.letv.controller;

import android.content.Context;
import android.view.View;

import com.lecloud.entity.ActionInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayContext {

    private final ActionInfo actionInfo = new ActionInfo();
    private final Map<Integer, String> definationsMap = new LinkedHashMap<Integer, String>();

    public PlayContext(Context context) {
    }

    public void setUsePlayerProxy(boolean usePlayerProxy) {
    }

    public void setLiveId(String liveId) {
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    /** 可选清晰度（码率编号 -> 名称）；没有乐视云服务，所以为空 */
    public Map<Integer, String> getDefinationsMap() {
        return definationsMap;
    }

    public void setVideoContentView(View videoContentView) {
    }

    public void destory() {
    }
}
