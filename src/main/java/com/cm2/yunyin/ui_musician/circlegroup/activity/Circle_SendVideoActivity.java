/*
 * Shows a screen for posting a recorded video with a caption. The video path, duration and
 * screenshot path come from the launching intent. The screen shows the screenshot, the formatted
 * duration and the file size. The title bar's send button passes a one-second tap guard and then
 * runs send, which checks the network and both paths. sendVideo then checks login, opens both
 * files and uploads them as a multipart request with the caption. On success it posts a
 * circle-list refresh event and closes the screen.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CircleListRefreshEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringConvertUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.widget.TitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.FileUtils;

import org.greenrobot.eventbus.EventBus;

public class Circle_SendVideoActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText et_content;
    private ImageView iv_video_screenshot;
    private String videoScreenshot;
    /**
     * Duration from the "video_time" extra; 0 when the extra is absent, and shown through
     * StringConvertUtil.convertSSSSS.
     */
    private int VIDEO_TIME;
    TextView size_tv;
    TextView time_tv;
    /**
     * Used as a filesystem path: for the size label, as the "path" extra for the player, and as
     * the upload source.
     */
    private String videoUri;
    // 2 = video; 0 = invalid type
    int sendType = 2;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_circle_send_video);
        // Fills the fields from the intent; initView reads videoScreenshot, videoUri and
        // VIDEO_TIME, so this must run before it.
        initData();
    }

    private void initData() {
        // A missing string extra gives null, which send later rejects as empty; a missing
        // "video_time" gives 0.
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        VIDEO_TIME = intent.getIntExtra("video_time", 0);
        videoScreenshot = intent.getStringExtra("video_screenshot");
    }

    @Override
    public void initView() {
        // 初始化头部
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("发朋友圈");
        // 给左边添加返回图片并监听
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight("发送");
        mTitleBar.setOnRightclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every tap, accepted or not, restarts the one-second window: with taps at 0 s,
                // 0.6 s and 1.2 s, only the first goes through, because each later tap is measured
                // from the tap just before it.
                if (System.currentTimeMillis() - lastCileckTime < 1 * 1000) {
                    lastCileckTime = System.currentTimeMillis();
                    return;
                }
                lastCileckTime = System.currentTimeMillis();
                if (sendType == 0) {
                    // 发布类型异常
                    ToastUtils.showToast("发布类型异常");
                    return;
                }

                // Trimmed caption; send does not reject an empty caption, so a video can be posted
                // with no text.
                String content = et_content.getText().toString().trim();
                send(content);
            }
        });


        et_content = (EditText) findViewById(R.id.et_content);
        iv_video_screenshot = (ImageView) findViewById(R.id.iv_video_screenshot);
        // The activity is the listener; its onClick opens the player for this view's id.
        iv_video_screenshot.setOnClickListener(this);


        // decodeFile returns null when the file cannot be decoded, which leaves the image view
        // empty.
        Bitmap bitmap = BitmapFactory.decodeFile(videoScreenshot);
        iv_video_screenshot.setImageBitmap(bitmap);

        size_tv = (TextView) findViewById(R.id.size_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);

        time_tv.setText(StringConvertUtil.convertSSSSS(VIDEO_TIME));

        // The size label is set only when a path exists; any exception while reading the size is
        // swallowed, and the label keeps its layout text.
        if (videoUri != null) {
            try {
                String str1 = StringConvertUtil.convertFileSize(FileUtils.getFileSize(new File(videoUri)));
                size_tv.setText(str1);
            } catch (Exception e) {
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video_screenshot:
                // Plays the same local file that will be uploaded, passed under the "path" key.
                startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("path", videoUri));
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetAvailable, boolean isWifi) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    /**
     * Starts at 0, so the first tap always passes the guard: the current time minus 0 is far above
     * 1000 ms.
     */
    long lastCileckTime;

    private void send(String content) {

        // Checked here and again in sendVideo, which is public and can be called directly.
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }

        // Only type 2 is handled; any other value returns without a message.
        if (sendType == 2) {
            if (StringUtil.isNullOrEmpty(videoUri)) {
                ToastUtils.showToast("视频为空");
                return;
            }
            if (StringUtil.isNullOrEmpty(videoScreenshot)) {
                ToastUtils.showToast("视频截图为空");
                return;
            }
            sendVideo(content, videoUri, videoScreenshot);
        }

    }

    public void sendVideo(String content, String videoPath, String videoScreenshot) {

        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }

        // Stops when the base activity's login and auth check fails; the upload needs the current
        // user's id below.
        if (!isLoginAndAuthOk()) {
            return;
        }

        File desFile = new File(videoPath);
        File desFile1 = new File(videoScreenshot);

        FileInputStream fis = null;
        // Both streams are opened before either null check, so when both files are missing only
        // the video message is shown.
        try {
            fis = new FileInputStream(desFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        FileInputStream fis1 = null;
        try {
            fis1 = new FileInputStream(desFile1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fis == null) {
            ToastUtils.showToast("视频保存失败");
            return;
        }

        if (fis1 == null) {
            ToastUtils.showToast("图片保存失败");
            return;
        }
        // The part names are the form fields the request sends; the file names are fixed, so the
        // server sees "1.mp4" and "1.jpg" whatever the local names are.
        List<FormFile> value = new ArrayList<FormFile>();
        FormFile formFile = new FormFile("videoRecording", fis, "1.mp4");
        FormFile formFile1 = new FormFile("videoImage", fis1, "1.jpg");

        value.add(formFile);
        value.add(formFile1);

        UserInfo currentUser = softApplication.getUserInfo();
        // The request carries the user id and the caption; the two files travel as the parts in
        // value.
        Request request = RequestMaker.getInstance().getSendVideoCircle(currentUser.id, content);

        // Both upload callbacks dismiss this dialog.
        showProgressDialog();

        UpLoadImageHelper.getInstance(this).upLoadingImageArray(request, value, new SubBaseParser(SubBaseResponse.class), new UpLoadImageHelper.OnUploadImageArrayCompleteListener<SubBaseResponse>() {

            @Override
            public void onUploadImageArraySuccess(SubBaseResponse response, String picId) {
                dismissProgressDialog();

                // Notifies subscribers to this event type before the screen closes.
                EventBus.getDefault().post(new M_CircleListRefreshEvent(0));

                finish();
            }

            @Override
            public void onUploadImageArrayFailed(SubBaseResponse msg) {
                dismissProgressDialog();
                // A null failure response only dismisses the dialog, so the user stays on the
                // screen with the inputs intact and can send again.
                if (msg != null) {
                    ToastUtils.showToast(msg.msg);
                }
            }
        });
    }

}
