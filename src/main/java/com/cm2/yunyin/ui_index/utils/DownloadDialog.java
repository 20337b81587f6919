/*
 * Shows download progress as a 0–100 bar and a line with the percent and megabytes. setDialog and
 * setFailed may be called from any thread, because each wraps its view changes in runOnMain.
 * runOnMain runs them at once on the main thread, or posts them to a Handler bound to the main
 * looper. While downloading, the dialog cannot be cancelled. setFailed shows the close button and
 * re-enables cancelling.
 */
package com.cm2.yunyin.ui_index.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cm2.yunyin.R;

import java.util.Locale;

/**
 * 新版本安装包下载进度框，可在任意线程更新
 */
public class DownloadDialog extends Dialog {

    private TextView tv_download_title;
    private ProgressBar pb_download;
    private TextView tv_download_progress;
    private TextView tv_download_close;
    /**
     * The Handler is bound to the main looper explicitly, so posted updates run on the UI thread
     * whichever thread built the dialog.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadDialog(Activity context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_download_apk);
        // Blocks the back key while the download runs. setFailed turns cancelling back on.
        setCancelable(false);
        tv_download_title = (TextView) findViewById(R.id.tv_download_title);
        pb_download = (ProgressBar) findViewById(R.id.pb_download);
        tv_download_progress = (TextView) findViewById(R.id.tv_download_progress);
        tv_download_close = (TextView) findViewById(R.id.tv_download_close);
        // A maximum of 100 matches the whole percent computed in setDialog.
        pb_download.setMax(100);
        tv_download_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 更新进度
     *
     * @param progress 已下载比例 0~1
     * @param length   安装包总字节数
     */
    public void setDialog(final double progress, final long length) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // For example, progress 0.456 becomes 45.6 and rounds to 46. With length 10485760
                // bytes the text reads "46%  (4.6M/10.0M)". Locale.CHINA keeps the decimal point
                // the same on every device locale.
                int percent = (int) Math.round(progress * 100);
                pb_download.setProgress(percent);
                tv_download_progress.setText(String.format(Locale.CHINA, "%d%%  (%.1fM/%.1fM)", percent,
                        progress * length / 1024f / 1024f, length / 1024f / 1024f));
            }
        });
    }

    /**
     * 下载失败
     */
    public void setFailed() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                tv_download_title.setText("下载失败");
                tv_download_progress.setText("安装包下载失败，请检查网络后重试");
                tv_download_close.setVisibility(View.VISIBLE);
                // After a failure, the back key can also close the dialog.
                setCancelable(true);
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // Off the main thread, myLooper is null or a different looper, so the update is posted
        // instead. Android throws when views are touched from another thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
