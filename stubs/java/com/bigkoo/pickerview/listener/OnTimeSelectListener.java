/* Stand-in for PickerView (com.bigkoo.pickerview, not served by Maven Central): receives the
 * time chosen in a TimePickerView. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
