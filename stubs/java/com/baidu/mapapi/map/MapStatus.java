/* Stand-in for the Baidu Map SDK (not served by any registry): where the (blank) map is
 * centred and how far it is zoomed. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
