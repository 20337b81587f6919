/*
 * Uploads either a local file or a byte array to one fixed bucket and object key through the OSS
 * client's blocking putObject call. Both public methods only build a PutObjectRequest and hand it
 * to the shared putObject. putObject returns true on success after logging the ETag and request
 * id, and false after logging a client-side or service-side exception.
 */
package com.cm2.yunyin.ui_musician.aliyunoss.sample;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 简单上传(同步)：本地文件或字节数组上传到 OSS，需在子线程中调用
 */
public class PutObjectSamples {

    private OSS oss;
    private String testBucket;
    private String testObject;
    private String uploadFilePath;

    public PutObjectSamples(OSS client, String testBucket, String testObject, String uploadFilePath) {
        this.oss = client;
        this.testBucket = testBucket;
        this.testObject = testObject;
        this.uploadFilePath = uploadFilePath;
    }

    /**
     * 从本地文件上传
     */
    public boolean putObjectFromLocalFile() {
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);
        return putObject(put);
    }

    /**
     * 从字节数组上传
     */
    public boolean putObjectFromByteArray(byte[] uploadData) {
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadData);
        return putObject(put);
    }

    /**
     * Blocking: the calling thread waits for the whole network upload to finish.
     */
    private boolean putObject(PutObjectRequest put) {
        try {
            PutObjectResult putResult = oss.putObject(put);
            Log.d("PutObject", "UploadSuccess, ETag: " + putResult.getETag() + " RequestId: " + putResult.getRequestId());
            return true;
        } catch (ClientException e) {
            // 本地异常如网络异常等
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        }
        // Reached only after one of the two exceptions was caught. Callers see just false, and the
        // error details exist only in the log.
        return false;
    }
}
