package com.cm2.yunyin.ui_teacher_main.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cm2.yunyin.R;
import com.cm2.yunyin.ui_teacher_main.bean.ExperienceBean;

import java.util.HashMap;
import java.util.List;

/**
 * 图片/视频列表适配器
 */

public class ImageAdatper extends BaseQuickAdapter<ExperienceBean.ListBean.ImagesBean, BaseViewHolder> {

    public OnChoiceClickListener onChoiceClickListener;

    public ImageAdatper(int layoutResId, @Nullable List<ExperienceBean.ListBean.ImagesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExperienceBean.ListBean.ImagesBean item) {
        //给控件赋值
        ImageView iv_image = helper.getView(R.id.iv_image);//如果是视频 这里显示的是第一帧图片
        ImageView iv_play = helper.getView(R.id.iv_play);//视频按钮
        String iamgePath = item.getImg();
        // Reset on every bind so that a recycled image row does not keep a video's play icon.
        iv_play.setVisibility(View.GONE);
        // The tag records which path this view is showing now; the posted runnable compares
        // against it.
        iv_image.setTag(R.id.iv_image, iamgePath);
        if (iamgePath.contains(".mp4")) {//如果是视频
            iv_play.setVisibility(View.VISIBLE);
            //使用线程提取第一帧图片
            new Thread(){
                @Override
                public void run() {
                    Bitmap bitmap = createVideoThumbnail(iamgePath, 90, 90);//提取第一帧图片
                    //uI必须是在主线程中更新的
                    iv_image.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops stale results: if the row was rebound from a.mp4 to b.jpg
                            // before extraction ended, the tag reads b.jpg and a.mp4's frame is
                            // not set.
                            if (iamgePath.equals(iv_image.getTag(R.id.iv_image))) {
                                iv_image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }.start();
            iv_play.setVisibility(View.VISIBLE);
        } else {  //如果是图片
            if (iamgePath.contains("https://")) {
                Glide.with(mContext).
                        load(iamgePath).
                        error(R.mipmap.default_image).
                        into(iv_image);
            } else {
                Glide.with(mContext).
                        load("https://" + iamgePath).
                        error(R.mipmap.default_image).
                        into(iv_image);
            }
        }
    }

    /**
     * Returns a frame picked by MediaMetadataRetriever, or null when the source cannot be read.
     * Failures are swallowed, so the caller may pass null to setImageBitmap.
     */
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The overload with a headers map is used on API 14 and above, where setDataSource
            // accepts a network URL plus request headers.
            if (Build.VERSION.SDK_INT >= 14)
                retriever.setDataSource(url, new HashMap<String, String>());
            else
                retriever.setDataSource(url);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } finally {
            try {
                // Released in finally so the retriever's native resources are freed even when
                // reading fails. Errors from release are ignored.
                retriever.release();
            } catch (Exception ex) {

            }
        }
        return bitmap;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return super.createBaseViewHolder(view);
    }

    public void setOnChoiceClickListener(OnChoiceClickListener onChoiceClickListener) {
        this.onChoiceClickListener = onChoiceClickListener;
    }

    public interface OnChoiceClickListener {
        void choiceContent(String courseId, int position);
    }
}
