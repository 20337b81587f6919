/* Stand-in for PickerView (com.bigkoo.pickerview, not served by Maven Central): lets the app wire
 * up the views of its own picker layout (e.g. its finish/cancel buttons). */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
