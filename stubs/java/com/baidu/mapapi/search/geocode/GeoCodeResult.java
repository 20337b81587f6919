/* Stand-in for the Baidu Map SDK (not served by any registry): the answer to a geocode;
 * GeoCoder only ever gives RESULT_NOT_FOUND, so there is no location. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    public LatLng getLocation() {
        return null;
    }
}
