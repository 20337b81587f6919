/* Stand-in for the Baidu Map SDK (not served by any registry): the map view drawn on a
 * TextureView, here the same plain, empty view as MapView. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
