/*
 * Shows a picture given by the intent's data URI and, on confirm, crops its centre to a fixed
 * output size. The picture is decoded once, scaled down to at most 2048 pixels a side, and shown.
 * On OK the crop is stored in the static map under the caller's CilpId key and RESULT_OK is
 * returned, so the caller reads the bitmap from getmImageMap() in onActivityResult, not from the
 * result intent. Cancel, or a picture that cannot be read, returns RESULT_CANCELED with nothing
 * stored.
 */
package com.cm2.yunyin.newactivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片裁剪：按 outputX:outputY 的比例裁剪图片中间区域并缩放到 outputX*outputY，
 * 结果放入 getmImageMap()（键为调用方传入的 CilpId），返回 RESULT_OK
 * type 1：头像(正方形)，type 2：背景图
 */
public class ClipImageActivity extends BaseActivity {

    /**
     * Static, so the bitmap survives finish() and the caller can read it after this screen closes.
     */
    private static Map<String, Bitmap> mImageMap = new HashMap<>();

    private ImageView iv_clip_image;
    private Bitmap sourceBitmap;
    private int outputX;
    private int outputY;
    private String clipId;

    public static Map<String, Bitmap> getmImageMap() {
        return mImageMap;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_clip_image);
        // type only picks default sizes: 2 gives 750x560, anything else 512x512. Explicit outputX
        // and outputY extras override both.
        int type = getIntent().getIntExtra("type", 1);
        outputX = getIntent().getIntExtra("outputX", type == 2 ? 750 : 512);
        outputY = getIntent().getIntExtra("outputY", type == 2 ? 560 : 512);
        // The key is spelled CilpId; callers must put the extra under that same spelling.
        clipId = getIntent().getStringExtra("CilpId");
    }

    @Override
    public void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("裁剪图片");
        titleBar.setBack(true);
        iv_clip_image = (ImageView) findViewById(R.id.iv_clip_image);
        findViewById(R.id.tv_clip_cancel).setOnClickListener(this);
        findViewById(R.id.tv_clip_ok).setOnClickListener(this);

        sourceBitmap = decodeBitmap(getIntent().getData(), 2048);
        // A null URI, a stream that cannot be opened, a read failure and an undecodable file all
        // end up here.
        if (sourceBitmap == null) {
            ToastUtils.showToast("图片加载失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        iv_clip_image.setImageBitmap(sourceBitmap);
    }

    /**
     * 读取图片，边长超过 maxSize 时按比例缩小
     */
    private Bitmap decodeBitmap(Uri uri, int maxSize) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, with no pixels, so the sample size can be
            // chosen before any memory is allocated.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // The loop doubles the sample until both sides fit. A 5000x3000 picture with maxSize
            // 2048 goes 1, 2, 4 and decodes at 1250x750. If the bounds pass failed, both sizes are
            // -1, sample stays 1 and the second decode returns null.
            while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
                sample *= 2;
            }
            // The bounds pass consumed the first stream, so the file is opened again for the real
            // decode.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            // SecurityException covers URIs this app has no permission to read.
            LogUtil.log("ClipImageActivity", "读取图片失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * 按输出比例裁剪图片中间区域
     */
    public static Bitmap clipCenter(Bitmap source, int outputX, int outputY) {
        // Starts from the full width and derives the height from the output ratio; if that is
        // taller than the source, it uses the full height instead. For 1000x800 to 750x560, the
        // height is 1000*560/750 = 746, which fits, so the crop is 1000x746 at y 27. For 512x512,
        // a height of 1000 is too tall, so the crop is 800x800 at x 100. outputX and outputY must
        // be positive.
        int width = source.getWidth();
        int height = source.getHeight();
        int clipWidth = width;
        int clipHeight = width * outputY / outputX;
        if (clipHeight > height) {
            clipHeight = height;
            clipWidth = height * outputX / outputY;
        }
        Bitmap clip = Bitmap.createBitmap(source, (width - clipWidth) / 2, (height - clipHeight) / 2, clipWidth, clipHeight);
        // Scaling makes the result exactly outputX by outputY, whatever the source size.
        return Bitmap.createScaledBitmap(clip, outputX, outputY, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clip_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_clip_ok:
                // Crops only on confirm, and from the downscaled bitmap rather than the original
                // file.
                mImageMap.put(clipId, clipCenter(sourceBitmap, outputX, outputY));
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifi) {
    }
}
