/* Stand-in for the Baidu Location SDK (not served by any registry): the callback that
 * LocationClient calls with each location it reports. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
