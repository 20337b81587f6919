/* Stand-in for the Android Support Library (not served for this build): ActivityCompat, handing on to Activity.requestPermissions. */
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    /** The answer arrives in the activity's onRequestPermissionsResult, as with the framework call. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This stub always makes the framework call, with no fallback below API 23, unlike the
        // library.
        activity.requestPermissions(permissions, requestCode);
    }
}
