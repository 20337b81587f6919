/*
 * Binds one download row's views to a FileDownloader task keyed by mUrl. These views are a size
 * text, a progress bar, a status icon and a status text. The constructor stores the views and ties
 * registration of the download-status listener to downTv being attached to a window; detaching
 * unregisters it. setUrl must be called to pick the task. It redraws at once and registers the
 * listener. After that, each downloader callback passes its URL to statusChange, which ignores
 * other URLs and redraws from the task's current status. statusChange also caches that status in
 * mStatus, and clicks on the status icon or text read mStatus to pause, resume or restart the
 * task.
 */
package com.cm2.yunyin.ui_musician.mine.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.downloadmanager.bean.DownItemBean;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringConvertUtil;
import com.cm2.yunyin.framework.util.StringUtil;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class DownLoadItem {
    /**
     * The task key. It selects the FileDownloader entry and filters callbacks, because
     * statusChange ignores any URL that differs from it.
     */
    public String mUrl;
    public Context ct;
    public Activity act;
    /**
     * Static, so it holds the context from the most recently constructed instance across all
     * instances. DeleteApkPack builds its dialog on it.
     */
    public static Context tct;
    public TextView downTv;
    public ProgressBar downPb;
    public ImageView statusIv;
    /**
     * The last status read in statusChange, and 0 until a task is first found. The click handler
     * switches on this cached value, not on a fresh query.
     */
    public int mStatus = 0;
    TextView statusTv;

    /**
     * All four views are required. If any is null, the constructor logs and returns before storing
     * anything. No listeners are attached, and later statusChange calls stop at their null checks.
     */
    public DownLoadItem(Context ct, TextView downTv, ImageView status_iv, TextView status_tv, ProgressBar downPb) {
        if (downTv == null) {
            LogUtil.log("1111", "DownLoadItem初始化失败");
            return;
        } else if (downPb == null) {
            LogUtil.log("1111", "DownLoadItem初始化失败");
            return;
        } else if (status_iv == null) {
            LogUtil.log("1111", "DownLoadItem初始化失败");
            return;
        } else {
            if (status_tv == null) {
                LogUtil.log("1111", "DownLoadItem初始化失败");
                return;
            }
        }
        this.ct = ct;
        this.tct = ct;
        if (downTv == null) {
            downTv = new TextView(ct);
        }
        if (downPb == null) {
            downPb = new ProgressBar(ct);
        }
        if (status_tv == null) {
            status_tv = new TextView(ct);
        }
        if (status_iv == null) {
            status_iv = new ImageView(ct);
        }

        this.downPb = downPb;
        this.downTv = downTv;
        this.statusIv = status_iv;
        this.statusTv = status_tv;
        // Registration follows window attachment, so a row that is removed or scrolled off stops
        // receiving downloader callbacks and re-registers when it is shown again.
        downTv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                statusListener();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                FileDownloader.unregisterDownloadStatusListener(onFileDownLoadStatusListener);
            }
        });

        downTv.setBackgroundResource(R.color.transparent);
        // The status text and the status icon share one click handler, so a tap on either has the
        // same effect.
        status_tv.setOnClickListener(onCLickListener);
        status_iv.setOnClickListener(onCLickListener);
    }

    private DownItemBean downItemBean;

    /**
     * statusChange runs first so the row shows the task's current state before any callback
     * arrives. statusListener then subscribes for later updates.
     */
    public void setUrl(String url) {
        this.mUrl = url;
        LogUtil.log("1111", "url=============" + mUrl + url);
        statusChange(mUrl);
        statusListener();
    }

    /**
     * The waiting, downloading, paused, completed and failed callbacks all redraw through
     * statusChange. The preparing and prepared callbacks only log, so the row keeps its previous
     * look during those phases.
     */
    OnFileDownloadStatusListener onFileDownLoadStatusListener = new OnFileDownloadStatusListener() {
        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
            if (downloadFileInfo != null) {
                statusChange(downloadFileInfo.getUrl());
            }
            LogUtil.log("1111", "onFileDownloadStatusWaiting");
        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

            LogUtil.log("1111", "onFileDownloadStatusPreparing");
        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

            LogUtil.log("1111", "onFileDownloadStatusPrepared");
        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            if (downloadFileInfo != null) {
                statusChange(downloadFileInfo.getUrl());
                LogUtil.log("1111", "onFileDownloadStatusDownloading " + downloadSpeed + "  " + remainingTime);
            }
            LogUtil.log("1111", "onFileDownloadStatusDownloading");
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            if (downloadFileInfo != null) {
                statusChange(downloadFileInfo.getUrl());
            }
            LogUtil.log("1111", "onFileDownloadStatusPaused");
        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            if (downloadFileInfo != null) {
                statusChange(downloadFileInfo.getUrl());
                LogUtil.log("1111", "1981651651651681891964169841  " + downloadFileInfo.getStatus());
            }
            LogUtil.log("1111", "asdfasdfeasfasdfasdfadfa");


        }

        // The fail reason is mapped to a short Chinese suffix and only logged, not shown in the
        // row. An unmatched or null reason leaves just the base text.
        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
            if (downloadFileInfo != null) {
                statusChange(downloadFileInfo.getUrl());
            }
            //下载失败的原因提示
            String failMessage = "下载错误 ";
            if (failReason != null) {
                if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failReason.getType())) {
                    failMessage = failMessage + "检测网络";
                } else if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failReason.getType())) {
                    failMessage = failMessage + "url无效";
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failReason.getType())) {
                    failMessage = failMessage + "连接超时";
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failReason.getType())) {
                    failMessage = failMessage + "内存卡已满";
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(failReason.getType())) {
                    failMessage = failMessage + "内存不能写";
                } else if (FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(failReason.getType())) {
                    failMessage = failMessage + "文件不能解析";
                } else if (FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(failReason.getType())) {
                    failMessage = failMessage + "解析失败";
                } else if (FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(failReason.getType())) {
                    failMessage = failMessage + "http 不存在";
                } else if (FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(failReason.getType())) {
                    failMessage = failMessage + "保存文件不存在";
                }
            }
            LogUtil.log("1111", "onFileDownloadStatusFailed " + downloadFileInfo + "  " + failMessage + "  " + failReason);
        }
    };

    /**
     * Unregistering first means repeated calls, from both setUrl and onViewAttachedToWindow, do
     * not stack registrations of the same listener.
     */
    private void statusListener() {
        FileDownloader.unregisterDownloadStatusListener(onFileDownLoadStatusListener);
        FileDownloader.registerDownloadStatusListener(onFileDownLoadStatusListener);
    }

    /**
     * Does nothing until setUrl has given a non-empty URL. The code's comments label status 4 as
     * downloading, which pauses; 6 as paused, which resumes; and 7 as failed, which restarts.
     * Every other cached status, including completed, ignores the tap.
     */
    View.OnClickListener onCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (StringUtil.isNullOrEmpty(mUrl)) {
                LogUtil.log("1111", "DownItem未传入url");
                return;
            }

            DownloadFileInfo downloadFile = FileDownloader.getDownloadFile(mUrl);
            switch (mStatus) {
                case 4:
                    // 下载中：暂停
                    FileDownloader.pause(mUrl);
                    break;
                case 6:
                    // 已暂停：继续
                    FileDownloader.start(mUrl);
                    break;
                case 7:
                    // 下载失败：重新下载
                    FileDownloader.reStart(mUrl);
                    break;
                default:
            }
        }
    };

    /**
     * Returns early for an empty URL, for a URL other than mUrl, or when any view is missing. This
     * makes it safe to call from shared downloader callbacks that report other rows' tasks.
     */
    private void statusChange(String url) {
        LogUtil.log("1111", "状态更新");
        if (StringUtil.isNullOrEmpty(url)) {
            return;
        }
        if (!url.equals(mUrl)) {
            return;
        }
        if (downTv == null) {
            LogUtil.log("1111", "DownLoadItem未传入控件");
            return;
        }
        if (downPb == null) {
            LogUtil.log("1111", "DownLoadItem未传入控件");
            return;
        }
        if (statusIv == null) {
            LogUtil.log("1111", "DownLoadItem未传入控件");
            return;
        }
        if (statusTv == null) {
            LogUtil.log("1111", "DownLoadItem未传入控件");
            return;
        }
        // The status views are made clickable again on every redraw, whatever the branch below
        // decides to show.
        statusTv.setClickable(true);
        statusIv.setClickable(true);
        DownloadFileInfo fileInfo = FileDownloader.getDownloadFile(url);
        if (fileInfo != null) {
            LogUtil.log("1111", "+fileInfo.getStatus()   " + fileInfo.getStatus());
        }

        // No task exists for this URL, so only the size text shows "0M". mStatus is left unchanged
        // in this branch and keeps its previous value.
        if (fileInfo == null) {
            LogUtil.log("1111", "fileInfo == null  下载");
            downTv.setVisibility(View.VISIBLE);
            downTv.setText(0 + "M");
            downPb.setVisibility(View.INVISIBLE);
            statusIv.setVisibility(View.INVISIBLE);
            statusTv.setVisibility(View.INVISIBLE);

        } else {
            // The cache is updated before the switch, so the click handler sees the same status
            // that this redraw displays.
            mStatus = fileInfo.getStatus();
            LogUtil.log("1111", "mStatus======" + mStatus);
            downTv.setBackgroundResource(R.color.transparent);
            downPb.setVisibility(View.VISIBLE);
            statusIv.setVisibility(View.VISIBLE);
            statusTv.setVisibility(View.VISIBLE);
            switch (mStatus) {
                // The log labels this as completed. The row shows the file size and "下载完成", and
                // hides the progress bar and the icon.
                case 5:
                    LogUtil.log("1111", "DOWNLOAD_STATUS_COMPLETED  打开");
                    downTv.setVisibility(View.VISIBLE);
                    downTv.setText("" + StringConvertUtil.convertFileSize(fileInfo.getFileSizeLong()));
                    downPb.setVisibility(View.INVISIBLE);
                    statusIv.setVisibility(View.INVISIBLE);
                    statusTv.setText("下载完成");
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setTextColor(ct.getResources().getColor(R.color.m_header_tab_text_color));
                    LogUtil.log("1111", "DOWNLOAD_STATUS_COMPLETED");
                    break;
                case 4:
                    LogUtil.log("1111", "DOWNLOAD_STATUS_DOWNLOADING  下载中");
                    statusTv.setText("离线中");
                    statusTv.setTextColor(ct.getResources().getColor(R.color.m_all_blue_tv_color));
                    statusIv.setImageResource(R.mipmap.m_download_iv_status_doing);

                    downPb.setMax(100);
                    long totalSize;
                    long currentSize;
                    currentSize = fileInfo.getDownloadedSizeLong();
                    totalSize = fileInfo.getFileSizeLong();
                    LogUtil.log("1111", "currentSize==" + currentSize + ",,,totalSize" + totalSize);
                    // A zero total size is guarded to avoid dividing by zero. Otherwise the
                    // percentage is computed in float. For example, 3,000,000 of 12,000,000 bytes
                    // gives 25.
                    if (totalSize == 0) {
                        downPb.setProgress(0);
                    } else {
                        downPb.setProgress((int) ((currentSize * 100.00f) / totalSize));
                    }
                    downTv.setText(StringConvertUtil.convertFileSize(currentSize) + "/" + StringConvertUtil.convertFileSize(totalSize));
                    break;
                // The log labels this as the error status. The bar resets to 0 and the text to
                // "0M", and a tap will restart the task.
                case 7:
                    LogUtil.log("1111", "DOWNLOAD_STATUS_ERROR  下载失败");
                    statusTv.setText("下载失败");
                    statusTv.setTextColor(ct.getResources().getColor(R.color.m_header_tab_text_color));
                    statusIv.setImageResource(R.mipmap.m_download_iv_status_pause);
                    downPb.setMax(100);
                    downPb.setProgress(0);
                    downTv.setText("0M");
                    break;
                // The log labels this as file-not-exist. The row shows the paused text with zero
                // progress, and the click handler ignores taps in this state.
                case 8:
                    LogUtil.log("1111", "DOWNLOAD_STATUS_FILE_NOT_EXIST  下载失败");
                    statusTv.setText("已暂停");
                    statusTv.setTextColor(ct.getResources().getColor(R.color.m_header_tab_text_color));
                    statusIv.setImageResource(R.mipmap.m_download_iv_status_pause);
                    downPb.setProgress(0);
                    downTv.setText("0M");
                    break;

                // Paused: the row keeps the downloaded/total sizes and the percentage, using the
                // same zero guard, so it shows where the download stopped.
                case 6:
                    statusTv.setText("已暂停");
                    statusTv.setTextColor(ct.getResources().getColor(R.color.m_header_tab_text_color));
                    statusIv.setImageResource(R.mipmap.m_download_iv_status_pause);
                    downPb.setMax(100);
                    long cs;
                    long ts;
                    cs = fileInfo.getDownloadedSizeLong();
                    ts = fileInfo.getFileSizeLong();
                    LogUtil.log("1111", "currentSize==" + cs + ",,,totalSize" + ts);
                    if (ts == 0) {
                        downPb.setProgress(0);
                    } else {
                        downPb.setProgress((int) ((cs * 100.00f) / ts));
                    }
                    downTv.setText(StringConvertUtil.convertFileSize(cs) + "/" + StringConvertUtil.convertFileSize(ts));
                    break;
                // Any other status is drawn as paused. If reading the sizes throws, it falls back
                // to zero progress and "0M". Status 0 is only logged as unknown.
                default:
                    statusTv.setText("已暂停");
                    statusTv.setTextColor(ct.getResources().getColor(R.color.m_header_tab_text_color));
                    statusIv.setImageResource(R.mipmap.m_download_iv_status_pause);

                    downPb.setMax(100);
                    try {
                        long a2;
                        long b2;
                        a2 = fileInfo.getDownloadedSizeLong();
                        b2 = fileInfo.getFileSizeLong();
                        LogUtil.log("1111", "currentSize==" + a2 + ",,,totalSize" + b2);
                        if (b2 == 0) {
                            downPb.setProgress(0);
                        } else {
                            downPb.setProgress((int) ((a2 * 100.00f) / b2));
                        }
                        downTv.setText(StringConvertUtil.convertFileSize(a2) + "/" + StringConvertUtil.convertFileSize(b2));
                    } catch (Exception e) {
                        downPb.setProgress(0);
                        downTv.setText("0M");
                    }
                    if (mStatus == 0) {
                        LogUtil.log("1111", "DOWNLOAD_STATUS_UNKNOWNN  下载");
                    }
                    break;
            }
        }

    }


    /**
     * A mobile-data confirmation dialog that cannot be cancelled. Confirming starts the task for
     * mUrl, and cancelling resets the size text to "下载".
     */
    private void showIsDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ct);
        builder.setTitle("提示");
        builder.setMessage("当前使用流量,是否继续下载？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                continueDownload();
            }
        });
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downTv.setText("下载");
            }
        });
        builder.show();
    }


    /**
     * Starts or resumes the task for mUrl, with no further checks.
     */
    private void continueDownload() {
        FileDownloader.start(mUrl);
    }


    /**
     * A delete confirmation that cannot be cancelled. It is built on the static tct context rather
     * than this instance's ct, and confirming calls deletePack.
     */
    private void DeleteApkPack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(tct);
        builder.setTitle("提示");
        builder.setMessage("是否删除当前安装包");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deletePack();
            }
        });
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }


    private void deletePack() {

    }
}
