/* Stand-in for the LeCloud player SDK (not served by any registry): the SurfaceView a LeCloud
 * player draws into, sized to keep the video's aspect ratio inside its container. The
 * stand-in player reports no video size, so the view keeps the size its parent gives it. */
package com.letv.universal.widget;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class ReSurfaceView extends SurfaceView {

    private ViewGroup videoContainer;
    private int videoWidth;
    private int videoHeight;
    private int layoutMode = -1;
    private float aspectRatio;

    public ReSurfaceView(Context context) {
        super(context);
    }

    public void setVideoContainer(ViewGroup container) {
        videoContainer = container;
    }

    public void onVideoSizeChange(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        setVideoLayout(layoutMode, aspectRatio);
    }

    /** layout 为 -1 时按视频比例放进容器；aspectRatio 为 0 时用视频自身的比例 */
    public void setVideoLayout(int layout, float aspectRatio) {
        layoutMode = layout;
        this.aspectRatio = aspectRatio;
        ViewGroup container = videoContainer != null ? videoContainer
                : (getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (videoWidth <= 0 || videoHeight <= 0 || container == null || params == null) {
            return;
        }
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        if (containerWidth <= 0 || containerHeight <= 0) {
            return;
        }
        float ratio = aspectRatio > 0 ? aspectRatio : (float) videoWidth / videoHeight;
        if ((float) containerWidth / containerHeight > ratio) {
            params.height = containerHeight;
            params.width = (int) (containerHeight * ratio);
        } else {
            params.width = containerWidth;
            params.height = (int) (containerWidth / ratio);
        }
        setLayoutParams(params);
    }
}
