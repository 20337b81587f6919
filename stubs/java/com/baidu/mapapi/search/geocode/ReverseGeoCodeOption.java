/* Stand-in for the Baidu Map SDK (not served by any registry): which point to look up
 * (GeoCoder answers "no result" whatever it is, so nothing is kept). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
