/*
 * Zooms and pans by changing the ImageView's own scaleX/scaleY, pivot and translation, with the
 * scale kept between 1 and 3. Touches go first to a pinch detector, then to a gesture detector
 * that handles single tap, double tap, long press and drag. While the view is zoomed past 1, it
 * asks its parent not to intercept touches, so drags pan the image.
 */
package com.cm2.yunyin.framework.img.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片手势处理：单击回调、双击放大/还原、双指缩放、放大后拖动
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private OnViewTapListener mViewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mViewTapListener != null) {
					mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
				} else {
					mImageView.performClick();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap toggles: any zoom returns to 1 about the view centre, while at 1 it
				// zooms to 2 about the tapped point.
				if (getScale() > MIN_SCALE) {
					setScale(MIN_SCALE, mImageView.getWidth() / 2f, mImageView.getHeight() / 2f);
				} else {
					setScale(MID_SCALE, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				mImageView.performLongClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At scale 1 there is nothing to pan, so the drag is left alone.
				if (getScale() <= MIN_SCALE) {
					return false;
				}
				translateBy(-distanceX, -distanceY);
				return true;
			}
		});
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Multiplies the current scale by this step's factor and clamps the result, e.g.
				// 2.5 × 1.4 = 3.5 becomes 3.
				float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
				setScale(scale, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	public float getScale() {
		return mImageView.getScaleX();
	}

	private void setScale(float scale, float focusX, float focusY) {
		mImageView.setPivotX(focusX);
		mImageView.setPivotY(focusY);
		mImageView.setScaleX(scale);
		mImageView.setScaleY(scale);
		// Back at scale 1, any leftover pan is cleared so the image sits in place again.
		if (scale <= MIN_SCALE) {
			mImageView.setTranslationX(0);
			mImageView.setTranslationY(0);
		}
		if (mImageView.getParent() != null) {
			mImageView.getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE);
		}
	}

	private void translateBy(float dx, float dy) {
		// Panning is limited to how far the scaled view overhangs each side. Width 1000 at scale 2
		// gives maxX = 1000 × 1 / 2 = 500, so translationX stays within -500 to 500.
		float maxX = mImageView.getWidth() * (getScale() - 1) / 2f;
		float maxY = mImageView.getHeight() * (getScale() - 1) / 2f;
		mImageView.setTranslationX(Math.max(-maxX, Math.min(maxX, mImageView.getTranslationX() + dx)));
		mImageView.setTranslationY(Math.max(-maxY, Math.min(maxY, mImageView.getTranslationY() + dy)));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getScale() > MIN_SCALE && v.getParent() != null) {
			// 放大状态下拖动图片，不让外层(ViewPager)拦截
			v.getParent().requestDisallowInterceptTouchEvent(true);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		return true;
	}

	/** 单击图片的回调 */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
