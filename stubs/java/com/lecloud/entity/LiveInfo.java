/* Stand-in for the LeCloud player SDK (not served by any registry): one live stream of a
 * LeCloud activity. */
package com.lecloud.entity;

public class LiveInfo {

    private final String liveId;

    public LiveInfo(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }
}
