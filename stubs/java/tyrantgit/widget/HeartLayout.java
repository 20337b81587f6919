/* Stand-in for HeartLayout (tyrantgit.widget, not served by Maven Central): each addHeart puts a
 * heart at the bottom middle of the layout (the border picture with the heart picture tinted in
 * the given colour over it) and lets it float to the top along a swaying path, growing in and
 * fading out, then removes it. */
package tyrantgit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

public class HeartLayout extends RelativeLayout {

    private static final long DURATION = 3000;

    private final Random random = new Random();

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color, int heartResId, int heartBorderResId) {
        Drawable border = getContext().getResources().getDrawable(heartBorderResId, null).mutate();
        Drawable heart = getContext().getResources().getDrawable(heartResId, null).mutate();
        heart.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        final ImageView view = new ImageView(getContext());
        view.setImageDrawable(new LayerDrawable(new Drawable[]{border, heart}));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(view, lp);
        float density = getResources().getDisplayMetrics().density;
        final float sway = (20 + random.nextInt(40)) * density * (random.nextBoolean() ? 1 : -1);
        final float turns = 1 + random.nextFloat();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float rise = Math.max(0, getHeight() - view.getHeight());
                view.setTranslationY(-rise * t);
                view.setTranslationX((float) (sway * Math.sin(t * Math.PI * turns)));
                float scale = Math.min(1f, 0.2f + t * 8f);
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setAlpha(1f - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                    }
                });
            }
        });
        animator.start();
    }
}
