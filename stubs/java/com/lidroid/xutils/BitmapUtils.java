/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): BitmapUtils.display
 * loads a picture (a local file path or an http(s) address) into an ImageView; the loading and
 * caching are handed on to Glide 3, which is on the classpath. */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void display(ImageView container, String uri) {
        Glide.with(context).load(uri).into(container);
    }
}
