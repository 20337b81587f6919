/*
 * Row holder for video posts: it passes view type 3 to CircleViewHolder, and its initSubView
 * override inflates the video layout into the supplied ViewStub and keeps the cover ImageView and
 * its container.
 */
package com.cm2.yunyin.ui_musician.circlegroup.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cm2.yunyin.R;

@SuppressWarnings("ResourceType")
public class VideoViewHolder extends CircleViewHolder {

    public ImageView videoView;
    public RelativeLayout videoView_rl;

    public VideoViewHolder(View itemView) {
        super(itemView,3);
    }
    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        // A missing stub fails at once, because there would be nowhere to inflate the video
        // layout.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.m_circle_item_list_viewstub_videobody);
        View subView = viewStub.inflate();

        ImageView videoBody = (ImageView) subView.findViewById(R.id.iv_video);
        videoView_rl = (RelativeLayout) subView.findViewById(R.id.ll_video);

        // If the layout has no cover view, videoView keeps its previous value instead of being set
        // to null.
        if (videoBody != null) {
            videoView = videoBody;
        }
    }
}
