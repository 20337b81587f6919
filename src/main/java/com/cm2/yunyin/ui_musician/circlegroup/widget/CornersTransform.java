/*
 * A Glide transformation that redraws each bitmap at its own size in ARGB_8888 with rounded
 * corners. It fills only the rounded rectangle with a shader of the source. The radius is
 * converted from dp to pixels once, and getId includes it so different radii are cached
 * separately.
 */
package com.cm2.yunyin.ui_musician.circlegroup.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 图片裁剪成圆角
 */
public class CornersTransform extends BitmapTransformation {

    private float radius; // 圆角半径(px)

    /**
     * @param radius 圆角半径(dp)
     */
    public CornersTransform(Context context, float radius) {
        super(context);
        // dp to px: 8 dp at density 3 gives 24 px.
        this.radius = radius * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // The output keeps the source size; outWidth and outHeight are not used, so nothing is
        // scaled here.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // A pooled bitmap is reused when one of this size exists; otherwise a new one is made.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle is exactly the bitmap's size, so CLAMP never has to extend the edges.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // With a 24 px radius the id is the class name followed by "24".
        return getClass().getName() + Math.round(radius);
    }
}
