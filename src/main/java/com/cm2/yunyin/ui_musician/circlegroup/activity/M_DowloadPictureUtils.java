/*
 * Saves an image to a "yunyin/pic" folder under external storage, either by downloading it from a
 * URL or by rendering a View to a JPEG. Both public entry points first ask for confirmation in one
 * of two dialog styles, chosen by the login type, and only the confirm action starts the save. The
 * URL path copies the HTTP body on a new thread, while the View path compresses on the calling
 * thread. Both report to handler1, which hides the host activity's progress dialog and shows a
 * toast. On success it also broadcasts a media-scan request so the new file appears in the
 * gallery.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.widget.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//保存图片到手机相册的工具
public class M_DowloadPictureUtils {


    /**
     * Host activity that supplies the progress dialog, the dialog context and sendBroadcast; it is
     * set once in the constructor.
     */
    BaseActivity activity;

    public M_DowloadPictureUtils(BaseActivity activity) {
        this.activity=activity;
    }

    /**
     * Message codes passed from the save routines to handler1; the three values only need to
     * differ from each other.
     */
    public static final int NO_SD_CARD = 333;
    public static final int PROGRESS_COMPLETE = 433;
    public static final int PROGRESS_Faile = 533;


    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object. Messages posted from the download thread are therefore handled on that thread,
     * where the dialog and toasts can be touched.
     */
    Handler handler1 = new Handler() {
        public void handleMessage(final Message msg) {
            // Every code ends the progress dialog shown by downloadPic_process or saveImage,
            // including codes this handler does not recognise.
            activity.dismissProgressDialog();
            if (msg.what == PROGRESS_Faile) {
                ToastUtils.showToast("下载失败");
            } else if (msg.what == NO_SD_CARD) {
                ToastUtils.showToast("未安装SD卡");
            } else if (msg.what == PROGRESS_COMPLETE) {
                // The toast names the folder, not the file; the exact path travels in the
                // "filepath" bundle entry.
                ToastUtils.showToast("已保存到" + getFileCacheDirectory());

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Only PROGRESS_COMPLETE messages built with a Bundle carry "filepath"; without it
                // the scan intent is broadcast with no data Uri.
                if (msg.getData() != null && msg.getData().getString("filepath") != null) {
                    intent.setData(Uri.fromFile(new File(msg.getData().getString("filepath"))));
                }

                activity.sendBroadcast(intent);
            }
        }

        ;
    };
    /**
     * Dialog from the non-type-1 branch, shared by both confirm methods and set back to null once
     * a button is clicked.
     */
    private Dialog updateDialog;


    /**
     * Asks for confirmation before downloading upgradeUrl. Login type 1 gets a CustomDialog whose
     * positive button starts the download. Any other type gets a DialogUtil alert where tv_right
     * confirms and tv_left just closes. An empty or null URL never starts a download and shows a
     * toast instead.
     */
    public void appUpgradDialog(final String upgradeUrl) {
        if(SoftApplication.softApplication.getLoginType()==1) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setMessage("保存到手机相册？");
            builder.setTitle("");
            builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(upgradeUrl)) {
                        downloadPic_process(upgradeUrl);
                    } else {
                        ToastUtils.showToast("图片链接异常");
                    }
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("取消",
                    (dialog, which) -> dialog.dismiss());
            builder.create(true).show();
        }else{
            updateDialog = DialogUtil.createAlertDialog(activity, "", "保存到手机相册?", "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means either button closes the dialog; the switch below
                    // then decides whether to download.
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                        updateDialog = null;
                    }
                    switch (v.getId()) {
                        case R.id.tv_left:
                            break;
                        case R.id.tv_right:

                            if (!TextUtils.isEmpty(upgradeUrl)) {
                                downloadPic_process(upgradeUrl);
                            } else {
                                ToastUtils.showToast("图片链接异常");
                            }
                            break;
                    }
                }
            });
            updateDialog.show();
        }
    }


    /**
     * Returns the external storage root plus "/yunyin/pic", so a root of /sdcard gives
     * /sdcard/yunyin/pic. When the root is null it falls back to "/mnt/sdcard" without the
     * subfolders.
     */
    private String getFileCacheDirectory() {

        File f = Environment.getExternalStorageDirectory();
        if (f != null)
            return f.getAbsolutePath() + "/yunyin" + "/pic";
        else
            return "/mnt/sdcard";
    }

    //由子线程开启，下载图片
    private void downloadPic_process(final String path) {
        // Shown before the thread starts; handler1 dismisses it whatever the result.
        activity.showProgressDialog();
        new Thread() {
            public void run() {
                if (null != path) {
                    // The file name is the current time in milliseconds plus ".jpg", so saves made
                    // at different milliseconds get distinct names.
                    downLoadPic(System.currentTimeMillis() + ".jpg", path);
                }
            }

            ;
        }.start();
    }

    //从网络中下载图片并保存
    private void downLoadPic(String fileName, String path) {
        // Without mounted external storage nothing is created or fetched; NO_SD_CARD is reported
        // and the method returns.
        if (!Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            Message msg = new Message();
            msg.what = NO_SD_CARD;
            handler1.sendMessage(msg);
            return;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        try {

            // mkdirs creates both the "yunyin" and "pic" levels when they are missing.
            File _file = new File(getFileCacheDirectory());
            if (!_file.exists()) {
                _file.mkdirs();
            }
            conn = (HttpURLConnection) new URL(path).openConnection();
            in = conn.getInputStream();
            // Any status other than 200 is reported as a failure before a file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) { // 判断是响应码是否为200
                Message msg = new Message();
                msg.what = PROGRESS_Faile;
                handler1.sendMessage(msg);
                return;
            }
            File file_path = new File(getFileCacheDirectory() + "/" + fileName);
            FileOutputStream out = new FileOutputStream(file_path);
            // Copies the response body in 1024-byte chunks; read returns -1 at end of stream, and
            // a short final read writes only i bytes.
            byte[] bytes = new byte[1024];
            int i = 0;
            while ((i = in.read(bytes)) != -1) {
                out.write(bytes, 0, i);
            }
            in.close();
            out.close();
            Message msg = new Message();
            msg.what = PROGRESS_COMPLETE;
            Bundle data = new Bundle();
            // The absolute path lets handler1 point the media scanner at this exact file.
            data.putString("filepath", file_path.getAbsolutePath());
            msg.setData(data);
            handler1.sendMessage(msg);

        } catch (Exception e) {
            // Any exception, such as a malformed URL or a network or file error, ends in the same
            // failure toast.
            e.printStackTrace();
            handler1.sendEmptyMessage(PROGRESS_Faile);
        } finally {
            // Closes the input stream on every exit path, including the early non-200 return.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //输入流转byte[]
    @SuppressWarnings("unused")
    private byte[] readStream(InputStream in) throws Exception {
        // 本地缓存输入流
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // 缓冲区
        byte[] buffer = new byte[1024];
        // 每次读取的长度
        int len = 0;
        try {
            while ((len = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (Exception e) {

        }
        outStream.close();
        in.close();
        return outStream.toByteArray();
    }

    /**
     * * 弹出对话框 *
     */
    public void appUpgradDialog_imageView(final View view) {
        // Uses the same two-style confirmation as appUpgradDialog, but the confirm action renders
        // the given view to a JPEG instead of downloading. The file name is the current
        // millisecond time plus ".jpg".
        if(SoftApplication.softApplication.getLoginType()==1) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setMessage("保存到手机相册？");
            builder.setTitle("");
            builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveImage(System.currentTimeMillis() + ".jpg", view);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create(true).show();
        }else{
            updateDialog = DialogUtil.createAlertDialog(activity, "", "保存到手机相册?", "取消", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                        updateDialog = null;
                    }
                    switch (v.getId()) {
                        case R.id.tv_left:
                            break;
                        case R.id.tv_right:

                               saveImage(System.currentTimeMillis() + ".jpg", view);

                            break;
                    }
                }
            });
            updateDialog.show();
        }

    }

    /**
     * 将View转换一个bitmap图片
     * @param v View
     * @return Bitmap
     */
    public static Bitmap convertViewToBitmap(View v) {
        // Builds the view's drawing cache and returns it; the result can be null, which saveImage
        // treats as a failure.
        v.buildDrawingCache();
        return v.getDrawingCache();
    }
    /**
     * Runs on the caller's thread. Despite its name, path is only a file name, appended to the
     * cache directory. The view is captured and written as a JPEG at quality 100, and the outcome
     * is posted to handler1 the same way as a download.
     */
    private void saveImage(String path,View view) {
        activity.showProgressDialog();
        Bitmap imageBitmap = null;
        try {
            // Out-of-memory and other errors during capture leave imageBitmap null, so they fall
            // through to the failure report below.
            imageBitmap =  convertViewToBitmap(view);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
        if (imageBitmap == null) {

            handler1.sendEmptyMessage(PROGRESS_Faile);
            return;
        }

        File file = null;
        String filepath = getFileCacheDirectory();
        try {
            File _file = new File(filepath);
            if (!_file.exists()) {
                Log.d("MagicMirror", "Dir not exist create it " + filepath);
                _file.mkdirs();
                Log.d("MagicMirror", "Make dir success: " + filepath);
            }

            file = new File(filepath + "/" + path);
            // createNewFile returns false if the file already exists; the FileOutputStream then
            // overwrites it.
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // Same success message shape as the download path, so handler1 scans the saved file.
            Message msg = new Message();
            msg.what = PROGRESS_COMPLETE;
            Bundle data = new Bundle();
            data.putString("filepath", file.getAbsolutePath());
            msg.setData(data);
            handler1.sendMessage(msg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            handler1.sendEmptyMessage(PROGRESS_Faile);

        } catch (IOException e) {
            e.printStackTrace();
            handler1.sendEmptyMessage(PROGRESS_Faile);

        }
    }
}
