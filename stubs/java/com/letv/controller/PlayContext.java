/* Stand-in for the LeCloud player SDK (not served by any registry): the play settings shared
 * by a LeCloud player and its screen. The LeCloud service that would fill in the activity
 * information and the definitions cannot be reached here, so those stay empty. */
package com.letv.controller;

import android.content.Context;
import android.view.View;

import com.lecloud.entity.ActionInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayContext {

    private Context context;
    private boolean usePlayerProxy;
    private String liveId;
    private View videoContentView;
    private final ActionInfo actionInfo = new ActionInfo();
    private final Map<Integer, String> definationsMap = new LinkedHashMap<Integer, String>();

    public PlayContext(Context context) {
        this.context = context;
    }

    public void setUsePlayerProxy(boolean usePlayerProxy) {
        this.usePlayerProxy = usePlayerProxy;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    /** 可选清晰度（码率编号 -> 名称）；没有乐视云服务，所以为空 */
    public Map<Integer, String> getDefinationsMap() {
        return definationsMap;
    }

    public void setVideoContentView(View videoContentView) {
        this.videoContentView = videoContentView;
    }

    public void destory() {
        videoContentView = null;
        context = null;
    }
}
