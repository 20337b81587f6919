/* Stand-in for the Android Support Library (not served for this build): CardView, here a plain FrameLayout. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * No corners, background or shadow, unlike the library's CardView.
 */
public class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
