/* Stand-in for the Baidu Map SDK (not served by any registry): what to geocode (GeoCoder
 * answers "no result" whatever it is, so nothing is kept). */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        return this;
    }
}
