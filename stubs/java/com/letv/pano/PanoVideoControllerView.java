/* Stand-in for the LeCloud panorama player (not served by any registry): the panorama view
 * with touch control; without a 360° renderer it is the plain PanoVideoView. */
package com.letv.pano;

import android.content.Context;

public class PanoVideoControllerView extends PanoVideoView {

    public PanoVideoControllerView(Context context) {
        super(context);
    }
}
