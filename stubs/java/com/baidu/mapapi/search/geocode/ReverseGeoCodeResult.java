/* Stand-in for the Baidu Map SDK (not served by any registry): the answer to a reverse
 * geocode; GeoCoder only ever gives RESULT_NOT_FOUND, so there is no location and the POI
 * list is empty. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private final List<PoiInfo> poiList = new ArrayList<PoiInfo>();

    public LatLng getLocation() {
        return null;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
