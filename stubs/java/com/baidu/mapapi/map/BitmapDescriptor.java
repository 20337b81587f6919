/* Stand-in for the Baidu Map SDK (not served by any registry): an icon for a marker (the
 * blank map draws none). */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
