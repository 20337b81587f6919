/* Stand-in for the LeCloud player SDK (not served by any registry): receives the player's
 * state events (an event number and its data). */
package com.letv.universal.iplay;

import android.os.Bundle;

public interface OnPlayStateListener {

    void videoState(int state, Bundle bundle);
}
