/*
 * Runs one resumable OSS upload from values passed to the constructor and forwards progress,
 * success and failure to registered listeners. It also holds an UploadFileInfo for callers, but
 * its callbacks never change that object's sizes or status. Call
 * resumableUploadWithRecordPathSetting to begin. cancle and delete stop the task, and delete also
 * aborts the resumable session; unlike MYResuambleUploadSamples, this class touches no database.
 */
package com.cm2.yunyin.ui_musician.aliyunoss.sample;

import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.ui_musician.aliyunoss.OnSendShowProcessStatusListener;
import com.cm2.yunyin.ui_musician.aliyunoss.UploadFileInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResuambleUploadSamples {
    private OSS oss;
    private String testBucket;
    ResumableUploadRequest request;
    UploadFileInfo fileInfo;

    /**
     * Returns the same UploadFileInfo object given to the constructor, which the list item reads
     * for status and sizes.
     */
    public UploadFileInfo getFileInfo() {
        return fileInfo;
    }

    public ResuambleUploadSamples(OSS oss, String testBucket,String object_name,String uploadFilePath,UploadFileInfo fileInfo,String text_content,String user_id,String type,String video_image) {
        this.oss = oss;
        this.testBucket = testBucket;
        this.object_name = object_name;
        this.uploadFilePath = uploadFilePath;
        this.fileInfo = fileInfo;
        this.text_content = text_content;
        this.user_id = user_id;
        this.type = type;
        this.video_image = video_image;
    }

    /**
     * Listeners are only ever added, duplicates included, and are called in the order they were
     * added.
     */
    List<OnSendShowProcessStatusListener> onSendShowProcessStatusListeners = new ArrayList();

    public ResuambleUploadSamples setOnSendShowProcessStatusListener(OnSendShowProcessStatusListener onSendShowProcessStatusListener){
        onSendShowProcessStatusListeners.add(onSendShowProcessStatusListener);
        return this;
    }

    private String object_name;
    String text_content;
    String user_id;
    String type;
    private String uploadFilePath;
    OSSAsyncTask resumableTask;

    String video_image;

    public void resumableUploadWithRecordPathSetting() {
        // 记录断点的目录
        String recordDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunyin/oss_upload" ;
        // Uses the same record directory as MYResuambleUploadSamples, so part records for both
        // upload classes sit together.
        File recordDir = new File(recordDirectory);
        // 要保证目录存在，如果不存在则主动创建
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        // Each call builds a new request from the stored values, with 500000-byte parts. For
        // example, a 1200000-byte file needs 3 parts.
        request = new ResumableUploadRequest(
                testBucket, object_name, uploadFilePath, recordDirectory);
        // 设置partSize，单位为byte
        request.setPartSize(500 * 1000);
        // 设置progress回调
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                Log.d("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
                for (OnSendShowProcessStatusListener onSendShowProcessStatusListener:onSendShowProcessStatusListeners)
                    onSendShowProcessStatusListener.onProcess(request,currentSize,totalSize);
            }
        });

        // Type is compared as a string, so "3" adds photographs and "2" adds the video fields. A
        // null or other type sends only text, user id and type.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("text_content", text_content);
        jsonObject.put("user_id", user_id);
        jsonObject.put("type", type);
        if (type!=null && type.equals("3")){
            jsonObject.put("photographs", object_name);
        }else if(type!=null && type.equals("2")){
            jsonObject.put("video_recording", object_name);
            jsonObject.put("video_image", video_image);
        }

        // The auth string and x:info are both serialized from this same unchanged object.
        final String auth = SoftApplication.softApplication.getAuthJsonString(jsonObject.toJSONString());
        request.setCallbackParam(new HashMap<String, String>() {
            {
                // OSS substitutes ${x:auth} and ${x:info} from the callback variables below.
                put("callbackBody", "auth=${x:auth}&info=${x:info}");
            }
        });

        request.setCallbackVars(new HashMap<String, String>() {
            {
                put("x:auth", auth);
                put("x:info", jsonObject.toJSONString());
            }
        });

        // 异步调用断点上传
        resumableTask = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                // Success does not change fileInfo's status; listeners must do that if the row
                // should show complete.
                Log.d("resumableUpload", "success!");

                for (OnSendShowProcessStatusListener onSendShowProcessStatusListener:onSendShowProcessStatusListeners)
                    onSendShowProcessStatusListener.onSuccess();
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                // After cancle or delete, a failure is not passed to listeners.
                if(isCancle)return;

                for (OnSendShowProcessStatusListener onSendShowProcessStatusListener:onSendShowProcessStatusListeners)
                    onSendShowProcessStatusListener.onFailed();
            }
        });
    }

    /**
     * 开始上传
     */
    void start(){
        // Restarts only a task that exists, is unfinished and was cancelled. Clearing isCancle
        // first lets the new task report failures.
        if(resumableTask!=null&&!resumableTask.isCompleted())
            if(resumableTask.isCanceled()){
                isCancle = false;
                resumableUploadWithRecordPathSetting();
            }

    }

    boolean isCancle = false;

    /**
     * 取消上传
     */
    public void cancle(){
        // isCancle is set even when there is no task to cancel.
        if(resumableTask!=null&&!resumableTask.isCanceled()&&!resumableTask.isCompleted()){
            resumableTask.cancel();
        }
        isCancle = true;

    }

    /**
     * Aborts the resumable session only when the task exists and has not completed.
     */
    public void delete(){
        cancle();
        if(resumableTask!=null&&!resumableTask.isCompleted()) {
            try {
                oss.abortResumableUpload(request);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
