/*
 * Runs resumable file uploads to Aliyun OSS and relays their progress to the UI. A lazily created
 * singleton builds its OSS client on the first addOneFileUploadTask call, using STS tokens fetched
 * from the app's own server. Each file is keyed by a double MD5 of its upload name and path. A
 * live task under that key is resumed; otherwise the file info is appended to the static list and
 * a new task is created and started. Task callbacks post to a static handler, which notifies
 * registered listeners and, after a success, saves a copy of the file list on a worker thread.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.ui_musician.aliyunoss.sample.MYResuambleUploadSamples;
import com.pelredex.VideoCompress;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyAliyunFileUploaderManager {

    private static MyAliyunFileUploaderManager manager;

    // 在移动端建议使用STS方式初始化OSSClient
    private static final String endpoint = "https://oss-cn-beijing.aliyuncs.com";
    private static final String testBucket = "yun-yin";


    /**
     * The instance is created on first call and kept for the life of the process, and so is its
     * OSS client.
     */
    public static MyAliyunFileUploaderManager getInstance() {
        if (manager == null)
            manager = new MyAliyunFileUploaderManager();
        return manager;
    }

    /**
     * Null until initOss runs from addOneFileUploadTask.
     */
    private OSS oss;

    /**
     * 文件信息归集(从数据库里取)
     */
    public static List<ShowMeUploadFileInfoBean> fileInfoBeanList = ShowMeUploadFileInfoBeanDao.getInstance().findAll_Uploading();
    /**
     * 压缩list
     */
    public static List<VideoCompress> videoCompressList = new ArrayList<VideoCompress>();


    /**
     * 进度监听链表
     */
    static List<OnSendShowProcessStatusListener> onSendShowProcessStatusListenerList = new ArrayList<>();

    public static void registOnSendShowProcessStatusListener(OnSendShowProcessStatusListener onWebSettingsListener) {
        if (onSendShowProcessStatusListenerList.contains(onWebSettingsListener))
            return;
        onSendShowProcessStatusListenerList.add(onWebSettingsListener);
    }

    public static void removeOnSendShowProcessStatusListener(OnSendShowProcessStatusListener onWebSettingsListener) {
        if (!onSendShowProcessStatusListenerList.contains(onWebSettingsListener))
            return;
        onSendShowProcessStatusListenerList.remove(onWebSettingsListener);
    }

    public static synchronized void removeAllOnSendShowProcessStatusListener() {
        onSendShowProcessStatusListenerList.clear();
    }

    public static void notifyonSendShowProcessStatusListener() {

        handler.sendEmptyMessage(1);
    }

    /**
     * Only posts message 2; the actual save happens on a new thread that the handler starts.
     */
    public static synchronized void saveProcessToDB() {
        handler.sendEmptyMessage(2);
    }

    static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 fans a status change out to every registered listener on the handler's
            // thread; message 2 starts the database save.
            if (msg.what == 1) {
                for (OnSendShowProcessStatusListener onSendShowProcessStatusListener : onSendShowProcessStatusListenerList) {
                    onSendShowProcessStatusListener.onStatusChange();
                }
            } else if (msg.what == 2) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            // The list is copied first so the DAO works on a snapshot while the
                            // shared list can keep growing; any failure in the save is dropped.
                            List<ShowMeUploadFileInfoBean> list = new ArrayList<ShowMeUploadFileInfoBean>();
                            list.addAll(fileInfoBeanList);
                            ShowMeUploadFileInfoBeanDao.getInstance().saveAll(list);
                        } catch (Exception e) {

                        }

                    }
                }).start();
            }
        }

    };

    /**
     * 正在上传的任务
     */
    public static HashMap<String, WeakReference<MYResuambleUploadSamples>> taskMaps = new HashMap<String, WeakReference<MYResuambleUploadSamples>>();

    /**
     * Builds the OSS client with a credential provider that the SDK calls when it needs a token.
     * The provider reads AccessKeyId, AccessKeySecret, SecurityToken and Expiration from the app
     * server's JSON and returns null on any exception, which leaves requests without credentials.
     */
    void initOss() {
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    URL stsUrl = new URL(SoftApplication.softApplication.getAppInfo().serverAddress + "/ClassicalMusic/file/aliToken.home");

                    System.out.println("1111111111111111111111111" + stsUrl.getPath());

                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                    // The response body is read as UTF-8 text and parsed as one JSON object; a
                    // missing key throws and ends in the null return.
                    InputStream input = conn.getInputStream();
                    String jsonText = IOUtils.readStreamAsString(input, "utf-8");

                    JSONObject jsonObjs = new JSONObject(jsonText);
                    String ak = jsonObjs.getString("AccessKeyId");
                    String sk = jsonObjs.getString("AccessKeySecret");
                    String token = jsonObjs.getString("SecurityToken");
                    String expiration = jsonObjs.getString("Expiration");
                    OSSFederationToken OSSFederationToken = new OSSFederationToken(ak, sk, token, expiration);
                    return OSSFederationToken;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("111", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                    System.out.println("1111111111111111111111111eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");

                    return null;
                }
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求书，默认5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
        OSSLog.enableLog();

        // The client is bound to the application context, the fixed endpoint and the settings
        // above.
        oss = new OSSClient(SoftApplication.softApplication, endpoint, credentialProvider, conf);


    }

    /**
     * @Description: 添加文件上传task
     */
    public void addOneFileUploadTask(final ShowMeUploadFileInfoBean info, String recordPath) {
        // The client is built lazily, so the first upload pays for setting it up.
        if (oss == null) {
            initOss();
        }
        String fileMd5 = null;
        try {
            // The key is MD5(MD5(upLoadFileName) + filePath), so the same name and path always map
            // to the same task entry.
            fileMd5 = CrcUtil.MD5(CrcUtil.MD5(info.getUpLoadFileName()) + info.getFilePath());
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.d("11111111111fileMd5", fileMd5);

        //已有该文件的任务则继续上传
        MYResuambleUploadSamples existingTask = taskMaps.get(fileMd5) != null ? taskMaps.get(fileMd5).get() : null;
        if (existingTask != null) {
            Log.d("11111111", "taskMaps.get(fileMd5) != null");
            existingTask.resumableUploadWithRecordPathSetting();
        } else {
            Log.d("11111111", "taskMaps.get(fileMd5) == null");
            // The file info joins the shared list before the task starts, so the next save
            // includes it; a file whose task was collected is appended again.
            fileInfoBeanList.add(info);
            Log.d("11111111", "taskMaps.get(fileMd5) == save");
            final MYResuambleUploadSamples uploadSamples = new MYResuambleUploadSamples(oss, testBucket, info, recordPath);
            uploadSamples.setOnSendShowProcessStatusListener(new OnSendShowProcessStatusListener() {

                @Override
                public void onProcess(OSSRequest request, long progress, long max) {
                    LogUtil.log("1111", "111111111111111111111onProcess");

                    // Each progress tick posts a status message instead of calling listeners from
                    // the upload callback's thread.
                    notifyonSendShowProcessStatusListener();

                }

                @Override
                public void onSuccess() {
                    //上传成功 保存进度到数据库
                    LogUtil.log("1111", "111111111111111111111onSuccess");
                    notifyonSendShowProcessStatusListener();
                    // A success both refreshes listeners and queues a save of the whole file list.
                    saveProcessToDB();
                }

                @Override
                public void onFailed() {
                    LogUtil.log("1111", "111111111111111111111onfail");
                    // A failure only refreshes listeners; nothing is saved.
                    notifyonSendShowProcessStatusListener();
                }

                @Override
                public void onStatusChange() {

                }


            });
            Log.d("11111111", "taskMaps.get(fileMd5) == uploadSamples");
            WeakReference<MYResuambleUploadSamples> resuambleUploadSamplesWeakReference = new WeakReference<MYResuambleUploadSamples>(uploadSamples);
            Log.d("11111111", "taskMaps.get(fileMd5) == xintask");
            // The task is recorded before it starts, so a second call for the same file finds and
            // resumes it instead of starting a duplicate.
            taskMaps.put(fileMd5, resuambleUploadSamplesWeakReference);
            Log.d("11111111", "taskMaps.get(fileMd5) ==  taskMaps.put");
            uploadSamples.resumableUploadWithRecordPathSetting();
            Log.d("11111111", "taskMaps.get(fileMd5) ==  resumableUploadWithRecordPathSetting");

        }


    }
}
