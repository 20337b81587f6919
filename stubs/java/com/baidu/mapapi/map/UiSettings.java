/* Stand-in for the Baidu Map SDK (not served by any registry): gesture switches of the map. */
package com.baidu.mapapi.map;

public class UiSettings {

    boolean overlookingGesturesEnabled = true;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}
