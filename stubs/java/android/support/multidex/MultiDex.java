/* Stand-in for the Android Support Library (not served for this build): MultiDex.install, which has nothing to do here. */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * Nothing to install: this build runs from plain class files on one class path (under Robolectric on
     * the JVM), so there are no secondary dex files to load; the call is deliberately a no-op.
     */
    public static void install(Context context) {
    }
}
