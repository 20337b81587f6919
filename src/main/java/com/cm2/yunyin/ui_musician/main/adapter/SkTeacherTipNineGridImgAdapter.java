/*
 * Feeds a nine-grid view from plain URL strings and renders each cell as a CenterIconImage. A cell
 * shows either a grabbed frame of an .mp4 video, with its centre icon on, or a Glide-loaded image.
 * On tap it wraps the strings into ImagesBean objects, so ImageActivity receives the same pos and
 * data extras as from the mood-item grid.
 */
package com.cm2.yunyin.ui_musician.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.ImageActivity;
import com.cm2.yunyin.ui_musician.main.util.VideoFrameTask;
import com.cm2.yunyin.ui_musician.main.widget.CenterIconImage;
import com.cm2.yunyin.ui_user.main.bean.LearnMoodResponse;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public  class SkTeacherTipNineGridImgAdapter extends NineGridImageViewAdapter<String> {
    @Override
    protected void onDisplayImage(Context context, ImageView imageView, String url) {
        String path = url;
        if (!TextUtils.isEmpty(path)) {
            if (!path.contains("http://") && !path.contains("https://")) {
                path = "http://" + path;
            }

            // The frame is produced asynchronously; end turns on the centre icon before showing
            // the bitmap.
            if (path.contains(".mp4")) {
                new VideoFrameTask(context, path, new VideoFrameTask.OnVideoFrameLoadListener() {

                    @Override
                    public void start() {

                    }

                    @Override
                    public void end(Bitmap bitmap) {
                        if (imageView instanceof CenterIconImage) {
                            ((CenterIconImage) imageView).setCenterIconVisible(true);
                        }
                        imageView.setImageBitmap(bitmap);
                    }
                }).execute();
            } else {
                Glide.with(context)
                        .load(path)
                        .placeholder(R.mipmap.default_image)
                        .into(imageView);
            }
        }

    }

    @Override
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
       super.onItemImageClick(context,imageView,index,list);

        Bundle bundle = new Bundle();
        bundle.putInt("pos", index);
        List<LearnMoodResponse.ImagesBean> datalist = new ArrayList<>();
        for (String s : list) {
            LearnMoodResponse.ImagesBean imagesBean = new LearnMoodResponse.ImagesBean();
            imagesBean.setImg(s);
            datalist.add(imagesBean);
        }
        // datalist is an ArrayList, which implements Serializable, so this cast always holds.
        bundle.putSerializable("data", (Serializable) datalist);
        UIManager.turnToAct(context, ImageActivity.class, bundle);
    }

    @Override
    protected ImageView generateImageView(Context context) {
        // 可指定图片ImageView
        return new CenterIconImage(context);
    }
}
