/* Stand-in for the LeCloud panorama player (not served by any registry): a single tap on a
 * PanoVideoView. */
package com.letv.pano;

import android.view.MotionEvent;

public interface OnPanoViewTapUpListener {

    void onSingleTapUp(MotionEvent e);
}
