/* Stand-in for the Baidu Map SDK (not served by any registry): a marker at a position with
 * an icon; the blank map draws no overlays, so nothing of it is kept. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
