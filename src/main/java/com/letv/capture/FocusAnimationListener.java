/*
 * Places the focus indicator at the tap and shows it when the animation starts, then hides it when
 * the animation ends. onAnimationStart expects RelativeLayout params and centres the indicator on
 * the tap: a 100-pixel indicator tapped at (300, 400) gets left margin 250 and top margin 350. The
 * right and bottom margins are the same offsets measured from the preview view's far edges.
 */
package com.letv.capture;

import android.animation.Animator;
import android.view.View;
import android.widget.RelativeLayout;

final class FocusAnimationListener implements Animator.AnimatorListener {

    final CameraController owner;

    /**
     * Tap coordinates in preview view pixels.
     */
    private final float startY;

    private final float startX;

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        owner.focusIndicator.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }

    @Override
    public final void onAnimationStart(Animator animator) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.focusIndicator
                .getLayoutParams();
        params.leftMargin = (int) (startX - params.width / 2);
        params.topMargin = (int) (startY - params.height / 2);
        params.rightMargin = (int) (owner.previewView.getWidth() - startX - params.width / 2);
        params.bottomMargin = (int) (owner.previewView.getHeight() - startY - params.height / 2);
        owner.focusIndicator.setLayoutParams(params);
        owner.focusIndicator.setVisibility(View.VISIBLE);
    }

    FocusAnimationListener(CameraController owner, float startX,
            float startY) {
        this.owner = owner;
        this.startX = startX;
        this.startY = startY;
    }
}
