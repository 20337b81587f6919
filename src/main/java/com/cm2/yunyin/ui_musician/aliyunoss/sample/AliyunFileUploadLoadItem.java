/*
 * Binds one ResuambleUploadSamples upload to a row of views: a progress bar, a size text, a status
 * text and a status icon. setUrl attaches the upload, draws its current state, and registers a
 * listener with AliyunFileUploaderManager so that progress and status changes redraw the row. A
 * tap on the status text or icon asks to cancel while waiting or uploading, resumes when failed or
 * paused, and does nothing when complete. Cancelling deletes the upload, removes it from the
 * manager's shared list and posts an event.
 */
package com.cm2.yunyin.ui_musician.aliyunoss.sample;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_SendShowMe_ActivityDataEvent;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringConvertUtil;
import com.cm2.yunyin.ui_musician.aliyunoss.AliyunFileUploaderManager;
import com.cm2.yunyin.ui_musician.aliyunoss.OnSendShowProcessStatusListener;
import com.cm2.yunyin.ui_musician.aliyunoss.UploadFileInfo;
import com.cm2.yunyin.widget.CustomDialog;
import com.pelredex.VideoCompress;

import org.greenrobot.eventbus.EventBus;

public class AliyunFileUploadLoadItem {

    public Context ct;
    public ProgressBar downPb;
    public TextView downTv;
    public ImageView statusIv;
    public ResuambleUploadSamples mUrl;

    TextView statusTv;

    /**
     * If any of the four views is null, every field is left null. Every other method reads these
     * fields, so the item works only when all views are supplied.
     */
    public AliyunFileUploadLoadItem(Context context, TextView textViewProcess, ImageView imageViewStatus, TextView textViewStatus, ProgressBar progressBar) {
        if (textViewProcess == null
                || progressBar == null
                || imageViewStatus == null
                || textViewStatus == null) {
            LogUtil.log("1111", "DownLoadItem初始化失败");
            return;
        }
        this.ct = context;
        TextView downTv;
        ProgressBar downPb;
        TextView statusTv;
        ImageView statusIv;

        if (textViewProcess == null) {
            downTv = new TextView(context);
        } else {
            downTv = textViewProcess;
        }
        if (progressBar == null) {
            downPb = new ProgressBar(context);
        } else {
            downPb = progressBar;
        }
        if (textViewStatus == null) {
            statusTv = new TextView(context);
        } else {
            statusTv = textViewStatus;
        }
        if (imageViewStatus == null) {
            statusIv = new ImageView(context);
        } else {
            statusIv = imageViewStatus;
        }
        this.downPb = downPb;
        this.downTv = downTv;
        this.statusIv = statusIv;
        this.statusTv = statusTv;
        downTv.setBackgroundResource(R.color.transparent);
    }

    /**
     * A null upload puts the row into a "processing" state with the progress views hidden. A
     * non-null upload shows progress, wires the click handler and registers for updates.
     */
    public void setUrl(ResuambleUploadSamples url, VideoCompress compress) {
        this.mUrl = url;
        if (url == null) {
            statusTv.setText("处理中");
            // The empty listener replaces any earlier handler, so taps do nothing while
            // processing.
            statusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            downPb.setVisibility(View.GONE);
            downTv.setVisibility(View.GONE);
            return;
        }
        downPb.setVisibility(View.VISIBLE);
        downTv.setVisibility(View.VISIBLE);
        statusTv.setOnClickListener(onCLickListener);
        statusIv.setOnClickListener(onCLickListener);
        // changeWithInfo reads mUrl.fileInfo, so it must run after mUrl is assigned above.
        changeWithInfo();
        AliyunFileUploaderManager.registOnSendShowProcessStatusListener(onSendShowProcessStatusListener);
    }

    /**
     * Picks the status label from fileInfo's code and redraws progress from the stored byte
     * counts. A code outside 0 to 4 leaves the views unchanged.
     */
    void changeWithInfo() {
        switch (mUrl.fileInfo.getSendStatus()) {
            case UploadFileInfo.FileInfo_Wait:
                setProcess(mUrl.fileInfo.getCurrentSize(), mUrl.fileInfo.getFileSize());
                statusTv.setText("等待中");
                break;
            case UploadFileInfo.FileInfo_Uping:
                statusTv.setText("上传中");
                setProcess(mUrl.fileInfo.getCurrentSize(), mUrl.fileInfo.getFileSize());
                break;
            case UploadFileInfo.FileInfo_Complete:
                statusTv.setText("已完成");
                setProcess(mUrl.fileInfo.getCurrentSize(), mUrl.fileInfo.getFileSize());
                break;
            case UploadFileInfo.FileInfo_Fail:
                statusTv.setText("已中断");
                setProcess(mUrl.fileInfo.getCurrentSize(), mUrl.fileInfo.getFileSize());
                break;
            case UploadFileInfo.FileInfo_Pause:
                statusTv.setText("已暂停");
                setProcess(mUrl.fileInfo.getCurrentSize(), mUrl.fileInfo.getFileSize());
                break;
        }
    }

    /**
     * Example: now 250000 and total 1000000 gives 250000 * 100f / 1000000 = 25.0, so the bar shows
     * 25 of 100. A total of 0 is handled separately and shows 0.
     */
    private void setProcess(long now, long total) {
        downTv.setText(StringConvertUtil.convertFileSize(now) + "/" + StringConvertUtil.convertFileSize(total));
        downPb.setMax(100);
        if (total == 0) {
            downPb.setProgress(0);
        } else {
            downPb.setProgress((int) (now * 100f / total));
        }
    }

    /**
     * Decides the action from the status at tap time, not from the label currently shown.
     */
    View.OnClickListener onCLickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (mUrl.fileInfo.getSendStatus()) {
                case UploadFileInfo.FileInfo_Wait:
                    DeleteApkPack();
                    break;
                case UploadFileInfo.FileInfo_Uping:
                    DeleteApkPack();
                    break;
                case UploadFileInfo.FileInfo_Complete:
                    break;
                case UploadFileInfo.FileInfo_Fail:
                    startUploading();
                    break;
                case UploadFileInfo.FileInfo_Pause:
                    startUploading();
                    break;
            }
        }
    };

    /**
     * Builds and starts a fresh request. The record directory it uses lets the SDK continue from
     * parts already sent.
     */
    private void startUploading() {
        if (mUrl != null)
            mUrl.resumableUploadWithRecordPathSetting();
    }

    /**
     * Only the positive button cancels the upload; both buttons close the dialog.
     */
    private void DeleteApkPack() {
        CustomDialog.Builder builder = new CustomDialog.Builder(ct);
        builder.setMessage("确定取消上传？");
        builder.setTitle("");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancleUpload();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create(true);
        dialog.show();
    }

    /**
     * Deletes the upload and then removes it from the manager's shared list, ignoring any
     * exception from the removal. The event with 0 is posted even when no upload is attached.
     */
    private void cancleUpload() {
        if (mUrl != null) {
            mUrl.delete();
            try {
                AliyunFileUploaderManager.resuambleUploadSamplesList.remove(mUrl);
            }catch (Exception e){}
        }
        EventBus.getDefault().post(new M_SendShowMe_ActivityDataEvent(0));
    }

    /**
     * Progress updates redraw only the bar and size text, while status changes redraw the whole
     * row. Success and failure add nothing here because a status change follows them.
     */
    OnSendShowProcessStatusListener onSendShowProcessStatusListener = new OnSendShowProcessStatusListener() {
        @Override
        public void onProcess(OSSRequest request, long currentSize, long totalSize) {
            setProcess(currentSize, totalSize);
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onStatusChange() {
            changeWithInfo();
        }
    };


}
