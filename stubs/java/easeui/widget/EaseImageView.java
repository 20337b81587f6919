/* Stand-in for the EaseUI library (easeui, project code that was not committed): the ImageView
 * EaseUI uses for avatars and pictures (in its default shape it draws like a plain ImageView). */
package easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EaseImageView extends ImageView {

    /**
     * Shape and border attributes are ignored here, unlike EaseUI, which can draw round avatars.
     */
    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
