/* Stand-in for the LeCloud player SDK (not served by any registry): what the LeCloud service
 * tells about a live activity. The service cannot be reached here, so an ActionInfo has no
 * streams. */
package com.lecloud.entity;

public class ActionInfo {

    /** 第一路可播放的直播流；没有乐视云服务，所以总是 null */
    public LiveInfo getFirstCanPlayLiveInfo() {
        return null;
    }
}
