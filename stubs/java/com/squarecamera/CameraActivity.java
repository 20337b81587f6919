/* Stand-in for SquareCamera (com.desmond.squarecamera / com.squarecamera, not served by Maven
 * Central): instead of its own square camera screen it hands on to the system camera
 * (extra "36564": 0 = take a photo, 1 = record a video; "ChangeType", which let the user switch
 * between the two, is not offered here) and answers RESULT_OK with the file:// Uri of the picture
 * or video in its Intent's data. The file is written through the app's FileProvider
 * (authority <package>.fileProvider) when one is declared; otherwise the camera's small preview
 * picture (photo) or returned video is copied into the app's cache folder.
 * Where there is no camera (as on a build/test host) or the user backs out, it shows a notice
 * and answers RESULT_CANCELED. Needs a manifest entry. */
package com.squarecamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {

    private static final String TAG = "CameraActivity";
    private static final String EXTRA_TYPE = "36564";
    private static final String STATE_FILE = "camera_file";
    private static final int REQUEST_CAPTURE = 1;

    private File outputFile;
    private boolean video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = getIntent().getIntExtra(EXTRA_TYPE, 0) == 1;
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_FILE);
            outputFile = path == null ? null : new File(path);
            return;
        }
        Intent capture = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || capture.resolveActivity(getPackageManager()) == null) {
            cancel("没有可用的相机");
            return;
        }
        File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            outputFile = file;
        } catch (RuntimeException e) {
            Log.w(TAG, "no FileProvider, the camera's own result is used", e);
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outputFile != null) {
            outState.putString(STATE_FILE, outputFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            cancel(null);
            return;
        }
        if (outputFile != null && outputFile.length() > 0) {
            done(outputFile);
            return;
        }
        final File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = saveResult(data, file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            done(file);
                        } else {
                            cancel("拍摄失败");
                        }
                    }
                });
            }
        }).start();
    }

    /** 相机没有写入指定文件时：照片取返回的预览图，视频复制返回的内容 */
    private boolean saveResult(Intent data, File file) {
        if (data == null) {
            return false;
        }
        try {
            if (!video) {
                Object thumb = data.getExtras() == null ? null : data.getExtras().get("data");
                if (!(thumb instanceof Bitmap)) {
                    return false;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    ((Bitmap) thumb).compress(Bitmap.CompressFormat.JPEG, 95, out);
                } finally {
                    out.close();
                }
                return true;
            }
            if (data.getData() == null) {
                return false;
            }
            InputStream in = getContentResolver().openInputStream(data.getData());
            if (in == null) {
                return false;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "can not save the camera result", e);
            return false;
        }
    }

    private void done(File file) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    private void cancel(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
