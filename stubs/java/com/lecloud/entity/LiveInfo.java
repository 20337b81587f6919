/* Stand-in for the LeCloud player SDK (not served by any registry): one live stream of a
 * LeCloud activity. Only the LeCloud service makes these, and it cannot be reached here. */
package com.lecloud.entity;

public class LiveInfo {

    public String getLiveId() {
        return null;
    }
}
