/* Stand-in for the LeCloud panorama player (not served by any registry): told the surface
 * a PanoVideoView draws into. */
package com.letv.pano;

import android.view.Surface;

public interface ISurfaceListener {

    void setSurface(Surface surface);
}
