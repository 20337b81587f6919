/*
 * Shows a screen that switches between an image list and a video list fragment, and starts uploads
 * of photos and videos through the Alibaba Cloud OSS SDK. The camera icon opens a popup whose two
 * buttons lead to a photo picker or a video chooser. Their results come back through
 * onActivityResult, which either opens the send-video screen or posts one
 * M_SendShowMe_ServiceEvent per file for an upload service to pick up. Progress returns as
 * M_SendShowMe_ActivityDataEvent, which updates a pending-count badge from the static queues in
 * AliyunFileUploaderManager and refreshes both lists once those queues are empty. The activity
 * registers with EventBus in setContentLayout and unregisters in onDestroy, and the OSS client is
 * built lazily by initOss before upload uses it.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_SendShowMe_ActivityDataEvent;
import com.cm2.yunyin.event.M_SendShowMe_ServiceEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.impl.OnItemChangedListener;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.aliyunoss.sample.PutObjectSamples;
import com.cm2.yunyin.ui_musician.circlegroup.activity.M_MushPhoto_ImageGridActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.PictureUtil;
import com.cm2.yunyin.ui_musician.showme.activity.ShowMe_SendVideoActivity;
import com.cm2.yunyin.ui_musician.showme.activity.Showme_Chosse_VideoActivity;
import com.cm2.yunyin.ui_musician.showme.fragment.ShowMe_ImagesListFragment;
import com.cm2.yunyin.ui_musician.showme.fragment.ShowMe_VideosListFragment;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.widget.SelectionBar;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ALiYunOSSMainActivity extends BaseActivity {

    private static final String testBucket = "yun-yin";
    /**
     * Request code for the multi-image picker; onActivityResult only acts on it when the picker
     * answers with result code 1004.
     */
    private final int PHOTO_REQUEST_GALLERY_120 = 120;
    private final int PHOTO_PICKED_WITH_DATA_1 = 4002;
    /**
     * Built once by initOss and reused afterwards; it stays null until upload is first called.
     */
    private OSS oss;
    private static final String endpoint = "https://oss-cn-beijing.aliyuncs.com";
    ImageView v_title_left;
    ImageView v_title_upload;
    ImageView v_title_camara;
    SelectionBar v_selectionBar;
    ShowMe_ImagesListFragment imagesListFragment;
    ShowMe_VideosListFragment videosListFragment;
    TextView m_showme_title_images;
    TextView m_showme_title_videos;
    TextView tv_title_upload_num;
    PopupWindow popupWindow;
    Button popup_showme_send_images;
    Button popup_showme_send_video;
    /**
     * Last position handled by the selection bar; starting at -1 means the first selection,
     * whether 0 or 1, always runs its fragment transaction.
     */
    int lastpoint = -1;
    /**
     * Time in milliseconds of the last accepted tap on the upload-list entry, used to ignore
     * repeat taps within one second.
     */
    long lastTurnTime = 0;



    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_aliyun_oss_main);
        // Registration happens here and is undone in onDestroy, so events are only delivered while
        // the activity exists; registering twice would make EventBus throw.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus's default thread mode delivers on the posting thread, which can be a background
     * thread; that is why every view change below goes through runOnUiThread.
     */
    @Subscribe
    public void onEventMainThread(M_SendShowMe_ActivityDataEvent message) {
        // Status 1 only adds a failure toast; the badge update below runs for every status.
        if (message.status == 1) {
            runOnUiThread(() -> ToastUtils.showToast("上传失败"));
        }
        runOnUiThread(() -> {
            try {
                // Pending work is the videos still being compressed plus the resumable uploads
                // still queued. For example, 1 compressing and 2 uploading gives a badge reading
                // "3".
                int video_size = AliyunFileUploaderManager.videoCompressList.size() + AliyunFileUploaderManager.resuambleUploadSamplesList.size();
                // When nothing is pending, both lists reload, so finished uploads appear without
                // the user refreshing.
                if (video_size <= 0) {
                    tv_title_upload_num.setVisibility(View.GONE);
                    if (imagesListFragment != null)
                        imagesListFragment.refreshData(true);
                    if (videosListFragment != null)
                        videosListFragment.refreshData(true);
                } else {
                    tv_title_upload_num.setVisibility(View.VISIBLE);
                }
                tv_title_upload_num.setText(video_size <= 0 ? "" : video_size + "");


            } catch (Exception e) {
                tv_title_upload_num.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void initView() {
        v_title_left = (ImageView) findViewById(R.id.v_title_left);
        v_title_upload = (ImageView) findViewById(R.id.v_title_upload);
        v_title_camara = (ImageView) findViewById(R.id.v_title_camara);

        m_showme_title_images = (TextView) findViewById(R.id.m_showme_title_images);
        m_showme_title_videos = (TextView) findViewById(R.id.m_showme_title_videos);

        tv_title_upload_num = (TextView) findViewById(R.id.tv_title_upload_num);

        v_title_upload.setOnClickListener(this);
        tv_title_upload_num.setOnClickListener(this);

        v_title_camara.setOnClickListener(this);
        v_title_left.setOnClickListener(this);

        m_showme_title_images.setOnClickListener(this);
        m_showme_title_videos.setOnClickListener(this);

        v_selectionBar = (SelectionBar) findViewById(R.id.v_title_selectionBar);
        v_selectionBar.setTvItems(new String[]{"相册", "视频"});

        v_selectionBar.setOnItemChangedListener(new OnItemChangedListener() {

            @Override
            public boolean onItemChecked(int currentPosition) {

                // Reselecting the current tab returns early without a transaction; the two return
                // values are handed back to SelectionBar unchanged.
                if (lastpoint == currentPosition) {
                    return true;
                }

                lastpoint = currentPosition;

                // Each case hides one fragment and shows the other, so both must already be added,
                // which the transactions below do.
                switch (currentPosition) {
                    case 0:
                        FragmentTransaction transaction_0 = getSupportFragmentManager().beginTransaction();
                        transaction_0.hide(videosListFragment).show(imagesListFragment);
                        transaction_0.commit();
                        break;
                    case 1:
                        FragmentTransaction transaction_1 = getSupportFragmentManager().beginTransaction();
                        transaction_1.hide(imagesListFragment).show(videosListFragment);
                        transaction_1.commit();
                        break;
                }

                return false;
            }
        });

        // The fragments are created after the listener is registered. A selection callback
        // arriving before this point would pass null fragments to hide and show.
        imagesListFragment = new ShowMe_ImagesListFragment();
        videosListFragment = new ShowMe_VideosListFragment();

        // Two separate transactions add the video list first and the image list second. Neither is
        // hidden here, so which one the user sees depends on later hide/show calls from the
        // selection bar or the title tabs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, videosListFragment);
        transaction.commit();
        FragmentTransaction transaction0 = getSupportFragmentManager().beginTransaction();
        transaction0.add(R.id.fragment_container, imagesListFragment);
        transaction0.commit();



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_title_left:
                finish();
                break;
            case R.id.tv_title_upload_num:
            case R.id.v_title_upload:
                // Debounce: a second tap on the badge or the upload icon within 1000 ms of the
                // last accepted one is ignored, which keeps the list activity from opening twice.
                if (System.currentTimeMillis() - lastTurnTime < 1000) {
                    return;
                }
                lastTurnTime = System.currentTimeMillis();
                UIManager.turnToAct(getActivity(), ALiYunOSS_SendListActivity.class);
                break;
            case R.id.v_title_camara:
                // The popup only opens when isLoginAndAuthOk from the base activity returns true;
                // the two popup buttons check it again.
                if (!isLoginAndAuthOk()) return;
                Popupwindow();
                break;
            case R.id.popup_showme_send_images:
                if (!isLoginAndAuthOk()) return;

                if (popupWindow != null)
                    popupWindow.dismiss();

                // While any video is still being compressed, new picks are refused, so photos and
                // videos are never queued alongside an unfinished compression.
                if (AliyunFileUploaderManager.videoCompressList.size() > 0) {
                    ToastUtils.showToast("视频正在处理，请稍后再试");
                    return;
                }
                Intent intent = new Intent(getActivity(), M_MushPhoto_ImageGridActivity.class);
                // Caps the picker at 9 images per batch.
                intent.putExtra("muchSize", 9);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY_120);
                break;
            case R.id.popup_showme_send_video:
                if (!isLoginAndAuthOk()) return;

                if (popupWindow != null)
                    popupWindow.dismiss();
                if (AliyunFileUploaderManager.videoCompressList.size() > 0) {
                    ToastUtils.showToast("视频正在处理，请稍后再试");
                    return;
                }
                Bundle bundle = new Bundle();
                // Request code 7890 must match the first branch of onActivityResult, which also
                // expects result code 7890.
                UIManager.turnToActForresult(getActivity(),
                        Showme_Chosse_VideoActivity.class, 7890, bundle);
                break;

            // The title-tab buttons repeat the selection bar's fragment switching and also swap
            // text colours and backgrounds, so the selected tab is drawn white. They do not update
            // lastpoint.
            case R.id.m_showme_title_images:
                m_showme_title_images.setTextColor(getResources().getColor(R.color.m_title_color_text));
                m_showme_title_images.setBackgroundResource(R.drawable.rb_bg_white_left);
                m_showme_title_videos.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
                m_showme_title_videos.setBackgroundResource(R.drawable.rb_bg_tran_right);

                FragmentTransaction transaction_0 = getSupportFragmentManager().beginTransaction();
                transaction_0.hide(videosListFragment).show(imagesListFragment);
                transaction_0.commit();


                break;
            case R.id.m_showme_title_videos:
                m_showme_title_images.setTextColor(getResources().getColor(R.color.m_all_tv_color_white1));
                m_showme_title_images.setBackgroundResource(R.drawable.rb_bg_tran_left);
                m_showme_title_videos.setTextColor(getResources().getColor(R.color.m_title_color_text));
                m_showme_title_videos.setBackgroundResource(R.drawable.rb_bg_white_right);

                FragmentTransaction transaction_1 = getSupportFragmentManager().beginTransaction();
                transaction_1.hide(imagesListFragment).show(videosListFragment);
                transaction_1.commit();


                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same badge calculation as the event handler, so the count is correct after returning
        // from another screen. The lists are not refreshed here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int video_size = AliyunFileUploaderManager.videoCompressList.size() + AliyunFileUploaderManager.resuambleUploadSamplesList.size();
                    if (video_size <= 0) {
                        tv_title_upload_num.setVisibility(View.GONE);
                    } else {
                        tv_title_upload_num.setVisibility(View.VISIBLE);
                    }
                    // A zero or negative count gives an empty string rather than "0", matching the
                    // hidden state.
                    tv_title_upload_num.setText(video_size <= 0 ? "" : video_size + "");

                } catch (Exception e) {
                    tv_title_upload_num.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each call inflates a new popup and replaces the field, so popupWindow always refers to the
     * most recently shown one. The button fields are rebound to its views.
     */
    private void Popupwindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout
                .m_popup_showme_sendaliyun_topright, null);

        popup_showme_send_images = (Button) view.findViewById(R.id
                .popup_showme_send_images);
        popup_showme_send_video = (Button) view.findViewById(R.id
                .popup_showme_send_video);


        // Size is 140 by 100 dp, converted to pixels for the current screen density.
        popupWindow = new PopupWindow(view,
                DensityUtil.dip2px(getActivity(), 140),
                DensityUtil.dip2px(getActivity(), 100));

        // A focusable popup with a background drawable lets touches outside it and the back key
        // dismiss it, which is what triggers the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager.LayoutParams layoutParams = getActivity().getWindow()
                .getAttributes();
        // The window alpha is set to fully opaque both on opening and on dismissal, so showing the
        // popup never dims the activity.
        layoutParams.alpha = 1.0f;
        getActivity().getWindow().setAttributes(layoutParams);

        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getActivity()
                        .getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });

        // Anchored directly below the camera icon with no offset.
        popupWindow.showAsDropDown(v_title_camara, 0, 0);


        // Both buttons route to this activity's onClick, where the popup_showme_send_images and
        // popup_showme_send_video cases handle them.
        popup_showme_send_video.setOnClickListener(this);
        popup_showme_send_images.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        // The video chooser returns the file path in extra "7890" and an optional duration in
        // extra "7891".
        if (requestCode == 7890 && resultCode == 7890) {
            if (data != null) {
                String path = data.getStringExtra("7890");

                // An empty path or a path to a file that does not exist gets the same error toast
                // and stops here.
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showToast("请选择正确视频文件");
                    return;
                }

                File file = new File(path);
                if (!file.exists()) {
                    ToastUtils.showToast("请选择正确视频文件");
                    return;
                }
                // Duration in milliseconds; when missing or unparsable, the file size is checked instead
                String duration = data.getStringExtra("7891");
                if (!TextUtils.isEmpty(duration)) {
                    try {
                        // Limit is 300 × 1000 = 300,000 ms, so a duration of 300,001 is rejected
                        // and 300,000 passes.
                        if (Long.parseLong(duration) > 300 * 1000) {
                            ToastUtils.showToast("请选择5分钟以内的视频");
                            return;
                        } else {
                            LogUtil.log("11111", "1111111111111选择15分钟以内的视频===========" + duration);
                        }
                    } catch (Exception e) {
                        // A duration that cannot be parsed falls back to the size limit of 500 ×
                        // 1024 × 1024 = 524,288,000 bytes. This product still fits in an int.
                        if (file.length() > 500 * 1024 * 1024) {
                            ToastUtils.showToast("请选择500M以内的视频");
                            return;
                        } else {
                            LogUtil.log("11111", "1111111111选择500M以内的视频===========" + file.length());
                        }
                    }

                } else {
                    if (file.length() > 500 * 1024 * 1024) {
                        ToastUtils.showToast("请选择500M以内的视频");
                        return;
                    } else {
                        LogUtil.log("11111111111", "1111111111选择500M以内的视频===========" + file.length());
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("videopath", path);
                // The new screen is only opened while this activity is not finishing, so a result
                // that arrives during teardown is dropped.
                if (!isFinishing()) {
                    UIManager.turnToAct(this, ShowMe_SendVideoActivity.class, bundle);
                }
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY_120
                && resultCode == 1004) {
            if (data != null) {
                List<ImageItem> imgList = (List<ImageItem>) data
                        .getSerializableExtra("extra_result_items");

                // A non-empty selection shows a progress dialog, which UpDateTaskInt's
                // onPostExecute dismisses once it has posted the events.
                if (imgList != null && imgList.size() > 0) {
                    showProgressDialog();
                    new UpDateTaskInt().execute(imgList);
                } else {
                    LogUtil.log("1111", "00000000000000000000000000");
                }
            }
        } else if (requestCode == PHOTO_PICKED_WITH_DATA_1
                && resultCode == -1) {
        } else if (requestCode == 1111) {
            try {
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        // Object key is the current millis, then the user id, then the extension
                        // from the last dot, e.g. time 1000, id "42", file "a.mp4" gives
                        // "100042.mp4". A name with no dot makes substring throw; the catch below
                        // swallows that, and no event is posted.
                        String objectName = System.currentTimeMillis() + SoftApplication.softApplication.getUserInfo().id + file.getName().substring(file.getName().lastIndexOf("."));
                        // Posts type "2" for request 1111, while the 2222 branch below posts type
                        // "3" with a null final argument; the subscriber decides what those mean.
                        EventBus.getDefault().post(new M_SendShowMe_ServiceEvent(1, file.getName(), "", objectName, uri.getPath(), file.length(), "2", ""));
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        } else if (requestCode == 2222) {
            try {
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        String objectName = System.currentTimeMillis() + SoftApplication.softApplication.getUserInfo().id + file.getName().substring(file.getName().lastIndexOf("."));
                        EventBus.getDefault().post(new M_SendShowMe_ServiceEvent(1, file.getName(), "", objectName, uri.getPath(), file.length(), "3", null));
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void initOss() {
        // Lazy initialisation: later calls reuse the existing client instead of building another
        // credential provider.
        if (null != oss) {
            return;
        }

        // The SDK calls this provider whenever it needs credentials. It reads temporary
        // credentials from the app server's aliToken endpoint over a plain HttpURLConnection.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {

                try {
                    URL stsUrl = new URL(SoftApplication.softApplication.getAppInfo().serverAddress + "/ClassicalMusic/file/aliToken.home");
                    System.out.println("1111111111111111111111111" + stsUrl.getPath());
                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                    InputStream input = conn.getInputStream();
                    String jsonText = IOUtils.readStreamAsString(input, "utf-8");
                    // The response must be a JSON object with AccessKeyId, AccessKeySecret,
                    // SecurityToken and Expiration. A missing key throws JSONException and ends in
                    // the catch.
                    JSONObject jsonObjs = new JSONObject(jsonText);
                    String ak = jsonObjs.getString("AccessKeyId");
                    String sk = jsonObjs.getString("AccessKeySecret");
                    String token = jsonObjs.getString("SecurityToken");
                    String expiration = jsonObjs.getString("Expiration");
                    return new OSSFederationToken(ak, sk, token, expiration);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("111", "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                    System.out.println("1111111111111111111111111eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                }
                // Any network or parse failure returns null, leaving the SDK without credentials
                // for that request.
                return null;
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        // Connect and socket timeouts are 15 seconds each, with at most 5 requests in flight and 2
        // retries after an error.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        OSSLog.enableLog();
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifiConnect) {

    }

    /**
     * Uploads the image at path, then opens the send-video screen with videoPath and the uploaded
     * object key. initOss must run first so oss is not null on the worker thread.
     */
    void upload(String path, String videoPath, String nike_name) {
        initOss();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Key is millis plus user id plus ".jpg", so the key always ends in ".jpg"
                // whatever the source file's type.
                String objectName = System.currentTimeMillis() + softApplication.getUserInfo().id + ".jpg";

                // The upload blocks, so it runs on its own thread. Both outcomes switch back to
                // the UI thread to dismiss the dialog that the caller is expected to have shown.
                boolean upload_result = new PutObjectSamples(oss, "yun-yin", objectName, path).putObjectFromLocalFile();
                if (!upload_result) {
                    runOnUiThread(() -> {
                        dismissProgressDialog();
                        ToastUtils.showToast("上传失败");
                    });
                } else {
                    runOnUiThread(() -> {
                        dismissProgressDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("videopath", videoPath);
                        // The send-video screen receives the object key, not the local path, under
                        // "imgpath".
                        bundle.putString("imgpath", objectName);
                        if (!isFinishing()) {
                            UIManager.turnToAct(ALiYunOSSMainActivity.this, ShowMe_SendVideoActivity.class, bundle);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Compresses each picked image into a new JPEG in the album directory off the UI thread, then
     * posts one upload event per compressed file on the UI thread.
     */
    class UpDateTaskInt extends AsyncTask<Object, Object, List<File>> {

        @Override
        protected List<File> doInBackground(Object... params) {
            // params[0] must be the picked List<ImageItem>; execute is called with that list as
            // its single argument.
            List<ImageItem> allImagePath = (List<ImageItem>) params[0];
            List<File> imageItems = new ArrayList<File>();
            for (ImageItem imageItem : allImagePath) {
                try {
                    // An image that fails to load, save or fit in memory is logged and skipped, so
                    // the returned list can be shorter than the selection, or empty.
                    Bitmap bmp = BitmapUtil.getimage(imageItem.path);
                    // The copy is named with the current millis plus ".jpg", so every entry in the
                    // result has an extension for the key built in onPostExecute.
                    String temp = PictureUtil.getAlbumDir_path() + System.currentTimeMillis() + ".jpg";
                    BitmapUtil.saveBitmap(bmp, temp);
                    bmp.recycle();
                    File mFile = new File(temp);
                    imageItems.add(mFile);
                } catch (OutOfMemoryError outOfMemoryError) {
                    LogUtil.log("1111", "111111111111111OutOfMemoryErrorOutOfMemoryErrorOutOfMemoryErrorOutOfMemoryError");
                } catch (Exception e) {
                    LogUtil.log("1111", "1111111111111ExceptionExceptionExceptionExceptionException");
                }
            }
            return imageItems;
        }

        @Override
        protected void onPostExecute(List<File> files) {
            super.onPostExecute(files);
            int index = 0;
            for (File file : files) {
                // The running index keeps keys distinct when several files are posted within the
                // same millisecond, e.g. "100042_0.jpg" and "100042_1.jpg".
                String objectName = System.currentTimeMillis() + SoftApplication.softApplication.getUserInfo().id + "_" + (index++) + file.getName().substring(file.getName().lastIndexOf("."));
                // Posts type "3", the same as the 2222 branch in onActivityResult, with the
                // compressed file's path and size.
                EventBus.getDefault().post(new M_SendShowMe_ServiceEvent(1, file.getName(), "", objectName, file.getPath(), file.length(), "3", null));
            }
            // Runs even when no file survived compression, so the dialog shown before execute is
            // always closed.
            dismissProgressDialog();
        }
    }
}
