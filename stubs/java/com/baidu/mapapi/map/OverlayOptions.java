/* Stand-in for the Baidu Map SDK (not served by any registry): what BaiduMap.addOverlay
 * accepts. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
