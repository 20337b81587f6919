/* Stand-in for the LeCloud panorama player (not served by any registry). There is no 360°
 * renderer here: the view is a plain SurfaceView that hands its surface to the registered
 * ISurfaceListener once created, and reports single taps from the touches given to
 * onPanoTouch. */
package com.letv.pano;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class PanoVideoView extends SurfaceView {

    private ISurfaceListener surfaceListener;
    private OnPanoViewTapUpListener tapUpListener;
    private GestureDetector gestureDetector;

    public PanoVideoView(Context context) {
        super(context);
    }

    public void registerSurfacelistener(ISurfaceListener listener) {
        surfaceListener = listener;
    }

    public void setTapUpListener(OnPanoViewTapUpListener listener) {
        tapUpListener = listener;
    }

    public void init() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (tapUpListener != null) {
                    tapUpListener.onSingleTapUp(e);
                }
                return true;
            }
        });
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (surfaceListener != null) {
                    surfaceListener.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public boolean onPanoTouch(View v, MotionEvent event) {
        return gestureDetector != null && gestureDetector.onTouchEvent(event);
    }
}
