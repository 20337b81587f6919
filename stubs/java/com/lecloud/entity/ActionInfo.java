/* Stand-in for the LeCloud player SDK (not served by any registry): what the LeCloud service
 * tells about a live activity. The service cannot be reached here, so an ActionInfo holds
 * only the streams added to it (none from PlayContext). */
package com.lecloud.entity;

import java.util.ArrayList;
import java.util.List;

public class ActionInfo {

    private final List<LiveInfo> liveInfos = new ArrayList<LiveInfo>();

    /** 第一路可播放的直播流；没有时为 null */
    public LiveInfo getFirstCanPlayLiveInfo() {
        return liveInfos.isEmpty() ? null : liveInfos.get(0);
    }
}
