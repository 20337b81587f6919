/*
 * Builds and posts a circle entry of one kind, chosen by the "sendType" intent extra: 1 is a voice
 * recording, 2 is video and 3 is images. For images, the Uri list `lists` is shared by the grid
 * adapter, the camera and picker results in onActivityResult, and the preview and delete paths,
 * and every addition goes through getTwoImage. The title bar's right button runs send, which
 * checks the network and the rules for that kind, then uploads through UpLoadImageHelper. On
 * success it posts M_CircleListRefreshEvent and closes the screen. initView reads sendType, which
 * setContentLayout fills from the intent, so it relies on that call coming first.
 */
package com.cm2.yunyin.ui_musician.circlegroup.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CircleListRefreshEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.img.StringListDialog;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.VoicePlayClickListener;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.widget.TitleBar;
import com.squarecamera.CameraActivity;

import easeui.widget.EaseImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发朋友圈
 * 实现发帖子
 */
public class Circle_SendANewCircleActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText et_content;
    private GridView gridview;//GV
    private String imageName;
    private ImageAdapter adapter;
    /**
     * Selected image Uris in grid order. ImageAdapter holds this same list instance, so every
     * change here must be followed by notifyDataSetChanged for the grid to match.
     */
    private List<Uri> lists = new ArrayList<>();
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    /**
     * Request code for the custom camera. onActivityResult also accepts 110 as a result code,
     * whatever the request code.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO_110 = 110;// 拍照
    private static final int PHOTO_REQUEST_GALLERY_120 = 120;//相册选图

    /**
     * Request code for SelectImageSufaceActivity, opened from a filled grid tile. A result code of
     * 1111 returns the edited Uri list under "uris".
     */
    public static final int ChoosePhoto_sendNew = 1001;//点击的是已选的图片

    //语音
    LinearLayout ll_voice;
    TextView tv_voice_time;
    //点击的类型 1 声音 2 视频 3图片
    int sendType = 0;
    //声音文件位置
    String voicePath;
    //音频时间
    String voicetime;
    //防止多次点击
    long lastCileckTime;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_circle_sendanew_circle);
        // Stays 0 when the extra is missing, and send is refused for type 0.
        sendType = getIntent().getIntExtra("sendType", 0);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("发朋友圈");
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight("发送");
        mTitleBar.setOnRightclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap, including an ignored one, resets the clock. For taps at 0, 600 and
                // 1500 ms, only the first sends, because 600 restarted the window and 1500 − 600 <
                // 1000.
                if ((System.currentTimeMillis() - lastCileckTime) < 1000) {
                    lastCileckTime = System.currentTimeMillis();
                    return;
                }
                lastCileckTime = System.currentTimeMillis();
                if (sendType == 0) {
                    ToastUtils.showToast("发布类型异常");
                } else {
                    // Trimmed text is passed on even when it is empty; only the attachment is
                    // checked.
                    String content = et_content.getText().toString().trim();
                    send(content);
                }

            }
        });

        et_content = (EditText) findViewById(R.id.et_content);
        gridview = (GridView) findViewById(R.id.gridview);

        //声音
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        tv_voice_time = (TextView) findViewById(R.id.tv_voice_time);



        // The adapter wraps `lists` itself rather than a copy, so appends in getTwoImage and
        // removals in checkDialog show up after a notify.
        adapter = new ImageAdapter(this, lists);
        gridview.setAdapter(adapter);

        // Type 1 reads the recording path and duration from the intent and shows a playback row.
        // Type 2 shows nothing extra. Type 3 shows the grid and seeds it from the single
        // "imagePath" extra and from the "imagePaths" list.
        switch (sendType) {
            case 1://声音
                voicePath = getIntent().getStringExtra("voicePath");
                voicetime = getIntent().getStringExtra("voiceTime");

                ll_voice.setVisibility(View.VISIBLE);
                // The duration is shown with a '' suffix, so a voiceTime of "12" displays as 12''.
                tv_voice_time.setText(voicetime + "''");
                ll_voice.setOnClickListener(new VoicePlayClickListener(ll_voice, this, voicePath, false));

                break;
            case 2://视频
                break;
            case 3://图片
                gridview.setVisibility(View.VISIBLE);
                String imagePath = getIntent().getStringExtra("imagePath");
                LogUtil.log("1111", "imagePath============================================>>>>." + imagePath);
                if (!TextUtils.isEmpty(imagePath)) {
                    // isReplace is false, so the path is appended to the grid.
                    getTwoImage(Uri.fromFile(new File(imagePath)), false);
                }

                List<ImageItem> imagePaths = (List<ImageItem>) getIntent().getSerializableExtra("imagePaths");
                if (imagePaths != null) {
                    for (ImageItem item : imagePaths) {
                        String path = item.path;
                        if (path != null) {
                            getTwoImage(Uri.fromFile(new File(path)), false);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Offers camera, album or cancel. The camera opens CameraActivity with request 110, and the
     * album opens the multi-picker with request 120.
     */
    private void doSelectImg() {
        PictureUtil.getAlbumDir_path();
        final StringListDialog dialog = new StringListDialog(this, R.style.MyDialog);
        List<String> stringList = new ArrayList<String>();
        stringList.add("相机拍摄");
        stringList.add("手机相册");
        stringList.add("取消");
        dialog.setData(stringList);
        LogUtil.log("1111", "oooooooooooooooooo333333333");
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {// 拍照
                        Bundle bundle = new Bundle();
                        bundle.putInt("36564", 0);
                        bundle.putBoolean("ChangeType", false);
                        UIManager.turnToActForresult(getActivity(), CameraActivity.class, PHOTO_REQUEST_TAKEPHOTO_110, bundle);
                        dialog.dismiss();
                        break;
                    }

                    case 1: {// 从相册中选择

                        Bundle bundle4 = new Bundle();
                        // Tells the picker how many slots remain: with 4 images already chosen, it
                        // may return at most 5.
                        bundle4.putInt("muchSize", 9 - lists.size());
                        UIManager.turnToActForresult(getActivity(), M_MushPhoto_ImageGridActivity.class, PHOTO_REQUEST_GALLERY_120, bundle4);
                        dialog.dismiss();

                        break;
                    }
                    case 2:
                        dialog.dismiss();
                        break;
                }

            }
        });
        LogUtil.log("1111", "oooooooooooooooooo2444444444");
        dialog.show();
    }


    @SuppressLint("SimpleDateFormat")
    private String getNowTime() {
        Date currTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmssSS");
        String time = formatter.format(currTime);
        return time;
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For a successful result, the single-image cases only set `path`, and the shared check
        // after the switch appends it. The multi-pick case appends each item itself and leaves
        // `path` null.
        if (resultCode == RESULT_OK) {
            String path = null;
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                    path = PictureUtil.getAlbumDir_path() + imageName;
                    System.out.println(path);

                    break;
                case PHOTO_REQUEST_TAKEPHOTO_110:// 当选择自定义相机拍照时调用
                    if (data != null) {
                        Uri uri = data.getData();
                        // The custom camera returns a file Uri, and its path is used directly.
                        path = uri.getPath();
                    }

                    break;
                case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                    if (data != null) {
                        Uri u = data.getData();
                        // Turns a content Uri into a file path by reading the MediaStore DATA
                        // column of the first row of the query.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(u, proj, null,
                                null, null);
                        int actual_image_column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(actual_image_column_index);
                        System.out.println(path);
                    }
                    break;
                case PHOTO_REQUEST_GALLERY_120:// 从相册中选择
                    if (data != null) {
                        // The picker returns ImageItem objects under "extra_result_items", and
                        // items with a null path are skipped.
                        List<ImageItem> imagePaths = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                        for (ImageItem item : imagePaths) {
                            String path2 = item.path;
                            if (path2 != null) {
                                getTwoImage(Uri.fromFile(new File(path2)), false);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
            if (path != null) {
                getTwoImage(Uri.fromFile(new File(path)), false);
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY_120 && resultCode == 1004) {
            if (data != null) {
                List<ImageItem> imagePaths = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (ImageItem item : imagePaths) {
                    String path2 = item.path;
                    if (path2 != null) {
                        getTwoImage(Uri.fromFile(new File(path2)), false);
                    }
                }
            }
        } else if (resultCode == PHOTO_REQUEST_TAKEPHOTO_110) {//自定义相机
            if (data != null) {
                String path2 = data.getStringExtra("imagePath");
                if (path2 != null) {
                    getTwoImage(Uri.fromFile(new File(path2)), false);
                }
            }
        } else if (requestCode == ChoosePhoto_sendNew && resultCode == 1111) {
            List<Uri> uriList = (List<Uri>) data.getSerializableExtra("uris");
            lists.clear();
            for (Uri uri : uriList)
                getTwoImage(uri, false);
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("SdCardPath")
    private void getTwoImage(Uri uri, boolean isReplace) {
        if (uri == null) {
            Toast.makeText(getApplicationContext(), "添加图片失败,请重试...",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isReplace) {
            lists.add(uri);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Per-image menu: view large, delete or cancel. `poi` is the index into `lists` captured when
     * the dialog was built.
     */
    private void checkDialog(final int poi) {
        final StringListDialog dialog = new StringListDialog(this, R.style.MyDialog);
        List<String> stringList = new ArrayList<String>();
        stringList.add("看大图");
        stringList.add("删除");
        stringList.add("取消");
        dialog.setData(stringList);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {// 看大图
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(lists.get(poi), "image/*");
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    }

                    case 1: {// 删除
                        // Removing an entry shifts later images down one index, and the grid is
                        // redrawn so each tile gets its new position.
                        lists.remove(poi);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        break;
                    }
                    case 2:
                        dialog.dismiss();
                        break;
                }

            }
        });
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //发送
    private void send(String content) {
        // Sends according to sendType. Voice needs both intent extras, images need at least one
        // entry in `lists`, and type 0 never reaches here.
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }
        //发布类型 1 2 3 声音 视频 图片
        if (sendType == 1) {//声音
            // Both values come only from the launching intent, so a missing extra blocks sending.
            if (voicetime == null || voicePath == null) {
                ToastUtils.showToast("录音异常，请重新录音");
                return;
            }
            sendVoice(content, voicetime, voicePath);

        } else if (sendType == 2) {//视频
            sendVideo(content);
        } else if (sendType == 3) {//图片
            if (lists.size() == 0) {
                ToastUtils.showToast("请选择图片");
                return;
            }
            sendImages(content);
        }
    }

    //发送图片到朋友圈
    public void sendImages(String content) {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }
        if (!isLoginAndAuthOk()) {
            return;
        }
        // Each image path is turned into a stream by BitmapUtil.getimage2. An exception ends the
        // loop, so images after a failing one are left out of list0.
        List<InputStream> list0 = new ArrayList<>();
        try {
            for (Uri localResInfo : lists) {
                list0.add(BitmapUtil.getimage2(localResInfo.getPath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All streams go in one multipart field "photographs" with the file name "1.jpg".
        FormFile ff0 = new FormFile("photographs", list0, "1.jpg");
        UserInfo userInfo = softApplication.getUserInfo();
        // The request carries the logged-in user's id and the post text. The images travel in ff0
        // alongside it.
        Request request = RequestMaker_M.getInstance().getSendPictureCircle(userInfo.id, content);
        showProgressDialog();
        UpLoadImageHelper.getInstance(this).upLoadingImageArray(request, ff0, new SubBaseParser(SubBaseResponse.class),
                new UpLoadImageHelper.OnUploadImageArrayCompleteListener<SubBaseResponse>() {
                    @Override
                    public void onUploadImageArraySuccess(SubBaseResponse t, String filePath) {
                        dismissProgressDialog();
                        //刷新帖子列表
                        EventBus.getDefault().post(new M_CircleListRefreshEvent(0));
                        finish();
                    }

                    @Override
                    public void onUploadImageArrayFailed(SubBaseResponse t) {
                        dismissProgressDialog();
                        // The progress dialog is closed either way. The server message is shown
                        // only when a response object came back, and the screen stays open so the
                        // user can retry.
                        if (t != null) {
                            ToastUtils.showToast(t.msg);
                        }
                    }
                });
    }


    //发送视频到朋友圈
    public void sendVideo(String content) {
        ToastUtils.showToast("发送");
    }


    //发送声音到朋友圈
    public void sendVoice(String content, String recordTime, String soundRecordingPath) {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }
        if (!isLoginAndAuthOk()) {
            return;
        }
        // A missing recording file leaves inputStream null, which shows a toast and skips the
        // upload.
        File file = new File(soundRecordingPath);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (null == inputStream) {
            ToastUtils.showToast("保存失败");
            return;
        }
        // The recording goes as form field "soundRecording" named "1.amr", and the duration
        // travels in the request itself.
        FormFile ff0 = new FormFile("soundRecording", inputStream, "1.amr");

        UserInfo userInfo = softApplication.getUserInfo();
        Request request = RequestMaker_M.getInstance().getSendVoiceCircle(userInfo.id, content, recordTime);

        showProgressDialog();
        UpLoadImageHelper.getInstance(this).upLoadingImage(request, ff0, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new UpLoadImageHelper.OnUploadImageCompleteListener<SubBaseResponse>() {

            @Override
            public void onUploadImageSuccess(SubBaseResponse t, String filePath) {
                dismissProgressDialog();
                //刷新帖子列表
                EventBus.getDefault().post(new M_CircleListRefreshEvent(0));
                finish();
            }

            @Override
            public void onUploadImageFailed(SubBaseResponse t) {
                dismissProgressDialog();
                if (t != null) {
                    ToastUtils.showToast(t.msg);
                }
            }
        });
    }


    /**
     * Grid of the chosen photos, plus one trailing "add" tile while fewer than nine are chosen.
     */
    class ImageAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        List<Uri> list;

        public ImageAdapter(Context context, List<Uri> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // With 3 images the grid has 4 cells, the last being the add tile. With 9 images it
            // has 9 cells and no add tile.
            int size = list.size();
            if (size < 9) {
                return size + 1;
            } else {
                return size;
            }
        }

        @Override
        public Uri getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call and convertView is never reused, so each
            // cell gets a fresh click listener bound to its current position.
            convertView = inflater.inflate(R.layout.m_item_sendanew_circle_gridview_image, null);
            EaseImageView sdv_image = (EaseImageView) convertView.findViewById(R.id.sdv_image);
            // The cell just past the last image is the add tile, and it exists only below nine
            // images.
            if (position == list.size() && list.size() < 9) {
                sdv_image.setImageResource(R.mipmap.m_sendnewcircle_addpic_icon);
            } else {
                Uri uri = getItem(position);
                SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ZhaomuImg("file:///" + uri.getPath(), sdv_image);
            }

            sdv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add tile opens the camera or album chooser. Any other tile opens the
                    // preview screen with the whole list and the tapped index, and its result
                    // comes back under ChoosePhoto_sendNew.
                    if (lists.size() < 9 && position == lists.size()) {
                        LogUtil.log("1111", "ooooooooooooooooo1111111111");
                        doSelectImg();
                    } else {
                        LogUtil.log("1111", "oooooooooooooooooo2222222222");
                        Intent intent1 = new Intent(Circle_SendANewCircleActivity.this, SelectImageSufaceActivity.class);
                        intent1.putExtra("uris", (Serializable) list);
                        intent1.putExtra("position", position);
                        startActivityForResult(intent1, ChoosePhoto_sendNew);
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onNetChanged(boolean isConnect, boolean isWifi) {

    }


}
