/* Stand-in for the Baidu Map SDK (not served by any registry): gesture switches of the map
 * (the blank map takes no gestures). */
package com.baidu.mapapi.map;

public class UiSettings {

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
