/* Stand-in for the EaseUI library (easeui, project code that was not committed): the same
 * smileys as com.easemob.chatuis.utils.SmileUtils, for the easeui side of the app. */
package easeui.utils;

import android.content.Context;
import android.text.Spannable;

import com.easemob.chatuis.utils.SmileUtils;

public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return SmileUtils.getSmiledText(context, text);
    }
}
