/*
 * Fills the whole view with a vertical gradient that runs from color1 at the top through color2 to
 * color3 at the bottom, rebuilt on every draw.
 */
package com.cm2.yunyin.ui_index.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cm2.yunyin.R;

public class MyView extends View {
    public MyView(Context context) {
        super(context);
    }

    public MyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int color1 = getResources().getColor(R.color.color1);
        int color2 = getResources().getColor(R.color.color2);
        int color3 = getResources().getColor(R.color.color3);
        Paint paint = new Paint();
        // Null positions spread the three colours evenly, so color2 falls at half the height.
        // CLAMP repeats the end colours beyond the ends. Building the shader from getHeight() here
        // keeps the gradient matched to the current size.
        Shader shader = new LinearGradient(0, 0, 0, height, new int[]{color1, color2, color3}, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRect(0, 0, width, height, paint);
    }
}
