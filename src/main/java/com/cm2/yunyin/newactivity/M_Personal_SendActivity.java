/*
 * Composes and uploads a post. The post carries a tag chosen from a server-loaded list, typed
 * content and contact text, an optional location, and either up to nine images or one recorded
 * video. initView creates postParams and binds the views. It wires the image grid to the shared
 * lists, seeds images from intent extras, loads tags and starts location polling. Picker and
 * camera results return through onActivityResult, which either appends images via getTwoImage or
 * switches to video mode by setting sendType to 2. The submit button checks its inputs and asks
 * for confirmation. send then routes to sendImages or sendVideo, and each builds a multipart
 * upload from postParams and finishes the screen unless the server reports error code -1.
 */
package com.cm2.yunyin.newactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.img.StringListDialog;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringConvertUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.newactivity.widget.PersonalLineBreakLayout;
import com.cm2.yunyin.newservice.APIWrapper;
import com.cm2.yunyin.newservice.Bean.PersonalTagData;
import com.cm2.yunyin.newservice.Bean.PostPersonalData;
import com.cm2.yunyin.newservice.WebApiConstant;
import com.cm2.yunyin.newservice.util.GsonUtil;
import com.cm2.yunyin.ui_musician.circlegroup.activity.M_MushPhoto_ImageGridActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.PictureUtil;
import com.cm2.yunyin.ui_musician.circlegroup.activity.SelectImageSufaceActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.VideoPlayerActivity;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.squarecamera.CameraActivity;

import easeui.widget.EaseImageView;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.FileUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.reactivestreams.Subscription;

import retrofit2.adapter.rxjava2.Result;

public class M_Personal_SendActivity extends BaseActivity  {
    public static final int SET_LOCAL = 0;
    private TitleBar mTitleBar;
    private MyGridView gridview;

    String voicePath;
    String voicetime;
    private ImageAdapter adapter;
    /**
     * Selects the upload path in send: 3 uploads the image list, 2 uploads the recorded video, 1
     * only validates the voice fields, and 0 is refused by the submit button. onActivityResult
     * switches between 3 and 2 as the camera returns a photo or a video.
     */
    int sendType = 3; //0 失败，1音频，2视频，3动态
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
    /**
     * Request code for the camera screen. onActivityResult also accepts 110 as a result code
     * carrying an image path, and treats result 1111 on this request as a recorded video.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO_110 = 110;// 新版拍摄
    /**
     * Request code for the multi-select gallery, which answers with either RESULT_OK or result
     * code 1004; both branches read the "extra_result_items" list.
     */
    private static final int PHOTO_REQUEST_GALLERY_120 = 120;// 新版相册
    private String imageName;
    /**
     * Images waiting for upload, in display order. ImageAdapter holds this same list object, so
     * every add, remove or clear must be followed by adapter.notifyDataSetChanged. The grid's add
     * cell and the gallery's muchSize keep picks from the grid to at most nine.
     */
    private List<Uri> lists = new ArrayList<>();
    private String TAG = "M_Personal_SendActivity";

    /**
     * Evaluated once when the activity object is built and used only for the tag query. The upload
     * methods compute a separate auth string from the serialized request body.
     */
    final String auth = SoftApplication.softApplication.getAuthJsonString();
    EditText et_title, et_content, et_phone;
    TextView tv_local;
    PersonalLineBreakLayout mPersonalLineBreakLayout;
    LinearLayout ll_local, ll_parent;
    RelativeLayout rl_video_model;

    RelativeLayout rl_img_mode;

    /**
     * Time of the last submit tap, used for the one-second debounce in initView.
     */
    long lastCileckTime;
    /**
     * Built in initView before bindViews and setLocal, because the tag listener and setLocal write
     * into it; a null here would crash either one.
     */
    Params postParams;
    private ImageView iv_video_screenshot;
    TextView size_tv, time_tv;

    /**
     * Path of the recorded video, set when the camera returns result 1111. It is passed to the
     * player on screenshot tap and to sendVideo.
     */
    private String videoUri;
    /**
     * Recorded duration as delivered under "video_time", defaulting to 0; it is only formatted for
     * time_tv.
     */
    private int VIDEO_TIME;
    private String videoScreenshot;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_personal_send);

    }

    /**
     * Starts in image mode, with the video panel hidden and the image panel shown, to match the
     * initial sendType of 3.
     */
    private void bindViews() {
        ll_parent = findViewById(R.id.ll_parent);
        ll_local = findViewById(R.id.ll_local);
        rl_img_mode = findViewById(R.id.rl_img_mode);

        rl_video_model = findViewById(R.id.rl_video_model);
        rl_video_model.setVisibility(View.GONE);
        rl_img_mode.setVisibility(View.VISIBLE);

        tv_local = findViewById(R.id.tv_local);
        mTitleBar = findViewById(R.id.mTitleBar);
        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
        et_phone = findViewById(R.id.et_phone);
        mPersonalLineBreakLayout = findViewById(R.id.personalLineBreakLayout);
        // A tapped tag writes its id into postParams.tag_id, replacing the -1 sentinel that the
        // submit check rejects. A later tap overwrites the earlier choice.
        mPersonalLineBreakLayout.setOnItemClickListener((parent, view, position, id) -> {
            PersonalTagData.TagsBean tagsBean = (PersonalTagData.TagsBean) mPersonalLineBreakLayout.getmLables().get(position);
            if (tagsBean != null) {
                postParams.tag_id = tagsBean.getId();
            }
        });
        iv_video_screenshot = findViewById(R.id.iv_video_screenshot);
        iv_video_screenshot.setOnClickListener(this);
        size_tv = findViewById(R.id.size_tv);
        time_tv = findViewById(R.id.time_tv);
    }

    /**
     * Fetches the editable tag list on an IO thread and handles the result on the main thread. The
     * tag area ll_parent is shown only when a body arrives. It is hidden when the result or its
     * response is null, or on error. A response with a null body leaves the visibility unchanged.
     */
    private void initData() {
        // Resets the retry counter so that the setLocal call following initData gets its full ten
        // one-second attempts.
        localNum = 0;
        APIWrapper.getInstance().queryEditPersonalTag("0", auth, "{\"isedit\":true}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<PersonalTagData>>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        // Requests unbounded demand so the single response is delivered without
                        // waiting for further request calls.
                        s.request(Long.MAX_VALUE);//不限制请求数据
                    }

                    @Override
                    public void onNext(Result<PersonalTagData> value) {
                        if (value != null && value.response() != null) {
                            PersonalTagData data = value.response().body();
                            if (data != null) {
                                mPersonalLineBreakLayout.setLables(data.getTags(), false);
                                ll_parent.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_parent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(TAG, e.toString());
                        ll_parent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.log(TAG, "---- onComplete");
                    }
                });
    }


    @Override
    public void initView() {
        // Must come before bindViews, since the tag click listener it installs dereferences
        // postParams.
        postParams = new Params();
        bindViews();

        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("发布");
        mTitleBar.setBack(true);
        mTitleBar.setTitleRight("提交");
        mTitleBar.setOnRightclickListener(view -> {
            // Taps less than 1000 ms after the previous tap are dropped and also restart the
            // window. For taps at 0, 600 and 1300 ms, only the first passes: 600 is 600 ms after
            // 0, and 1300 is 700 ms after 600.
            if (System.currentTimeMillis() - lastCileckTime < 1000) {
                lastCileckTime = System.currentTimeMillis();
                return;
            }
            lastCileckTime = System.currentTimeMillis();
            if (sendType == 0) { //0 失败，1音频，2视频，3动态
                ToastUtils.showToast("发布异常");
                return;
            }
            // Content and contact are copied from the fields at submit time. The location fields
            // were already filled in by setLocal, and the tag by the tag listener.
            postParams.content = et_content.getText().toString();
            postParams.contact = et_phone.getText().toString();

            // -1 is the Params default, meaning no tag has been tapped yet.
            if (postParams.tag_id == -1) {
                ToastUtils.showToast("请选择一个标签");
                return;
            }

            if (TextUtils.isEmpty(postParams.content)) {
                ToastUtils.showToast("请填写内容");
                return;
            }

            // Nothing is uploaded until the user confirms; the confirm button calls send.
            showSendDialog();
        });

        et_content = (EditText) findViewById(R.id.et_content);

        gridview = (MyGridView) this.findViewById(R.id.gridview);
        adapter = new ImageAdapter(this, lists);
        gridview.setAdapter(adapter);

        // sendType still holds its initial value of 3 here, so the image branch runs and the voice
        // extras are not read.
        switch (sendType) {
            case 1:
                voicePath = this.getIntent().getStringExtra("voicePath");
                voicetime = this.getIntent().getStringExtra("voiceTime");
                break;
            case 3:
                gridview.setVisibility(View.VISIBLE);
                // A single image path and a list of ImageItem can both arrive as extras. Each
                // non-null path is appended through getTwoImage in arrival order.
                String imagePath = this.getIntent().getStringExtra("imagePath");
                LogUtil.log("1111", "imagePath============================================>>>>." + imagePath);
                if (!TextUtils.isEmpty(imagePath)) {
                    getTwoImage(Uri.fromFile(new File(imagePath)), false);
                }
                List<ImageItem> imagePaths = (List<ImageItem>) getIntent().getSerializableExtra("imagePaths");
                if (imagePaths != null) {
                    for (ImageItem item : imagePaths) {
                        if (item.path != null) {
                            getTwoImage(Uri.fromFile(new File(item.path)), false);
                        }
                    }
                }
                break;
        }

        // Tags and location are started after the views exist, because both callbacks write to
        // views bound above.
        initData();
        setLocal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the video preview plays the recorded file at videoUri.
            case R.id.iv_video_screenshot:
                startActivity(new Intent(this, VideoPlayerActivity.class)
                        .putExtra("path", videoUri));
                break;
        }
    }

    /**
     * Shows the three-choice image source dialog: shoot, pick from album, or cancel.
     */
    private void doSelectImg() {
        PictureUtil.getAlbumDir_path();
        final StringListDialog dialog = new StringListDialog(this, R.style.MyDialog);
        List<String> list = new ArrayList<>();
        list.add("拍摄");
        list.add("从相册选取");
        list.add("取消");
        dialog.setData(list);
        LogUtil.log("1111", "oooooooooooooooooo333333333");
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // getCount is the image count plus the add cell, so a value above 1 means
                        // at least one image is already listed. Example: one image gives 2, which
                        // is refused. The camera can return a video, and this guard keeps a video
                        // from joining existing images.
                        if (adapter.getCount() > 1) {
                            ToastUtils.showToast("无法同时选择照片和视频");
                            return;
                        }
                        // 点击拍照
                        Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
                        cameraIntent.putExtra("36564", 1);
                        cameraIntent.putExtra("ChangeType", true);
                        startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKEPHOTO_110);
                        dialog.dismiss();
                        break;
                    case 1:
                        // 点击相册选取
                        Bundle bundle = new Bundle();
                        // Tells the gallery how many more it may return, so the total stays at
                        // nine. Example: with 4 images listed, muchSize is 5.
                        bundle.putInt("muchSize", 9 - lists.size());
                        UIManager.turnToActForresult(getActivity(), M_MushPhoto_ImageGridActivity.class, PHOTO_REQUEST_GALLERY_120, bundle);
                        dialog.dismiss();
                        break;
                    case 2:
                        // 点击取消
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
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmssSS");
        return format.format(date);
    }

    /**
     * Request code for the image preview and reorder screen opened from a grid cell. Its result
     * code 1111 carries the reordered list under "uris".
     */
    public static final int ChoosePhoto_sendNew = 1001;

    @SuppressLint("SdCardPath")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            String path = null;
            switch (requestCode) {
                // 相册多选
                case PHOTO_REQUEST_GALLERY_120:
                    if (data != null) {
                        // Each returned item with a non-null path is appended; null paths are
                        // skipped silently.
                        List<ImageItem> imageItems = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                        for (ImageItem item : imageItems) {
                            if (item.path != null) {
                                getTwoImage(Uri.fromFile(new File(item.path)), false);
                            }
                        }
                    }
                    break;
                case PHOTO_REQUEST_TAKEPHOTO:
                    // Builds the path from the album directory and imageName, and the shared step
                    // after the switch adds it.
                    path = PictureUtil.getAlbumDir_path() + imageName;
                    System.out.println(path);
                    break;
                case PHOTO_REQUEST_TAKEPHOTO_110:
                    // A still photo from the camera puts the screen back into image mode, even
                    // after a video was recorded.
                    sendType = 3;
                    rl_video_model.setVisibility(View.GONE);
                    rl_img_mode.setVisibility(View.VISIBLE);

                    if (data != null) {
                        path = data.getData().getPath();
                    }
                    break;

                // 从相册选择
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        // 得到图片的全路径

                        Uri uri = data.getData();

                        // Resolves the picked content URI to a file path by reading the MediaStore
                        // DATA column from the first row of the query.
                        String[] proj = {MediaStore.Images.Media.DATA};

                        Cursor actualimagecursor = this.getContentResolver().query(uri, proj, null, null, null);

                        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                        actualimagecursor.moveToFirst();

                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        path = img_path;
                        System.out.println(path);
                    }
                    break;
            }
            // Shared tail for the single-image cases. Only one image is appended, and only when a
            // branch above produced a path.
            if (path != null) {
                getTwoImage(Uri.fromFile(new File(path)), false);

            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY_120 && resultCode == 1004) {
            if (data != null) {
                List<ImageItem> imageItems = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (ImageItem item : imageItems) {
                    if (item.path != null) {
                        getTwoImage(Uri.fromFile(new File(item.path)), false);
                    }
                }
            }
        } else if (resultCode == PHOTO_REQUEST_TAKEPHOTO_110) { //110图片
            if (data != null) {
                String path = data.getStringExtra("imagePath");
                if (path != null) {
                    getTwoImage(Uri.fromFile(new File(path)), false);
                }
            }

        } else if (requestCode == ChoosePhoto_sendNew && resultCode == 1111) {  //调换图片
            // The local list shadows the field, hence this.lists. The field is cleared before
            // re-adding so the reordered URIs replace the old entries instead of duplicating them.
            List<Uri> lists = (List<Uri>) data.getSerializableExtra("uris");
            this.lists.clear();
            for (Uri uri : lists) {
                getTwoImage(uri, false);
            }

            adapter.notifyDataSetChanged();
        } else if (requestCode == PHOTO_REQUEST_TAKEPHOTO_110 && resultCode == 1111) {  //录制视频
            // Result 1111 on the camera request means a video was recorded, so the screen switches
            // to video mode and sendType 2.
            sendType = 2;
            rl_video_model.setVisibility(View.VISIBLE);
            rl_img_mode.setVisibility(View.GONE);

            if (data != null) {
                videoUri = data.getStringExtra("video_uri");
                VIDEO_TIME = data.getIntExtra("video_time", 0);
                videoScreenshot = data.getStringExtra("video_screenshot");
                // The screenshot file is decoded and shown as the preview, and the duration is
                // formatted into time_tv.
                Bitmap bitmap = BitmapFactory.decodeFile(videoScreenshot);
                iv_video_screenshot.setImageBitmap(bitmap);
                time_tv.setText(StringConvertUtil.convertSSSSS(VIDEO_TIME));
                if (videoUri != null) {
                    try {
                        // Any failure while reading the file size is swallowed, which leaves
                        // size_tv unchanged.
                        long zise = FileUtils.getFileSize(new File(videoUri));//视频文件字节数
                        String convertFileSize = StringConvertUtil.convertFileSize(zise);
                        size_tv.setText(convertFileSize);
                    } catch (Exception e) {
                    }
                }

            }
        }
        // The superclass handler runs after this screen's own handling, for every request and
        // result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 把图片加入待发布列表
     */
    @SuppressLint("SdCardPath")
    private void getTwoImage(Uri image_local, boolean isHead) {
        if (image_local == null) {
            Toast.makeText(getApplicationContext(), "添加图片失败,请重试...", Toast.LENGTH_SHORT).show();
        } else {
            if (isHead) {
            } else {
                lists.add(image_local);
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Grid adapter over the same list object as lists. While fewer than nine images are listed it
     * adds one trailing add cell. Example: 3 images give 4 cells, with the add cell at position 3;
     * 9 images give 9 cells and no add cell.
     */
    class ImageAdapter extends BaseAdapter {

        Context context;
        List<Uri> list;
        LayoutInflater inflater;

        public ImageAdapter(Context context, List<Uri> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            int size = list.size();
            if (size < 9) {
                return size + 1;
            } else {
                return size;
            }

        }

        @Override
        public Uri getItem(int position) {
            // Only valid for positions below list.size(); getView never asks for the add cell's
            // position.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is not reused, so each cell's
            // click listener always captures its current position.
            convertView = inflater.inflate(R.layout.m_item_send_gridview_image, null);

            EaseImageView iv = (EaseImageView) convertView.findViewById(R.id.sdv_image);

            if (position == list.size() && list.size() < 9) {
                iv.setImageResource(R.drawable.addimg_1x);
            } else {
                Uri uri = getItem(position);
                SoftApplication.softApplication.loadImg_m_UrlByImgLoader_ZhaomuImg("file:///" + uri.getPath(), iv);
            }

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add cell opens the source picker. Any other cell opens the preview and
                    // reorder screen with the full list and the tapped position, and its result
                    // returns under ChoosePhoto_sendNew.
                    if (lists.size() < 9 && position == lists.size()) {
                        LogUtil.log("1111", "ooooooooooooooooo1111111111");
                        doSelectImg();
                    } else {
                        LogUtil.log("1111", "oooooooooooooooooo2222222222");
                        Intent intent = new Intent(M_Personal_SendActivity.this, SelectImageSufaceActivity.class);
                        intent.putExtra("uris", (Serializable) list);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, ChoosePhoto_sendNew);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 图片操作对话框：看大图、删除、取消
     */
    private void checkDialog(final int position) {
        final StringListDialog dialog = new StringListDialog(this, R.style.MyDialog);
        List<String> list = new ArrayList<String>();
        list.add("看大图");
        list.add("删除");
        list.add("取消");
        dialog.setData(list);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                switch (which) {
                    case 0:
                        // 查看大图
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(lists.get(position), "image/*");
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    case 1:
                        // 删除图片
                        lists.remove(position);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        break;
                    case 2:
                        // 点击取消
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

    /**
     * Copies the stream into file in 8192-byte chunks until read returns -1, then closes both
     * streams and returns the same file. On an IOException it prints the trace and returns null,
     * and callers skip a null result.
     */
    public File inputstreamToFile(InputStream ins, File file) {
        try {
            OutputStream os = new FileOutputStream(file);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            ins.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks connectivity, then acts on sendType. For audio (1) it only checks that both voice
     * fields are set. For video (2) it requires both file paths. For images (3) it hands over to
     * sendImages.
     */
    private void send() {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }
        if (sendType == 1) {//音频
            if (voicetime == null || voicePath == null) {
                ToastUtils.showToast("录音异常，请重新录音");
                return;
            }

        } else if (sendType == 2) {//视频
            if (StringUtil.isNullOrEmpty(videoUri)) {
                ToastUtils.showToast("视频为空");
                return;
            }
            if (StringUtil.isNullOrEmpty(videoScreenshot)) {
                ToastUtils.showToast("视频截图为空");
                return;
            }
            sendVideo(postParams, videoUri, videoScreenshot);
        } else if (sendType == 3) {//图文
            sendImages(postParams);
        }
    }

    /**
     * Uploads postParams together with the pending images. Each image is compressed by
     * BitmapUtil.getimage2, written to the cache as img{i}.png and attached as a multipart file.
     */
    public void sendImages(Params params) {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }

        // Stops quietly when the login or auth check fails, before any dialog is shown.
        if (!isLoginAndAuthOk()) return; //判断登录 失败return

        InputStream is = null;
        List<InputStream> iss = new ArrayList<>();
        try {
            // An exception while compressing ends this loop. Images before the failing one are
            // kept, and the rest are not uploaded.
            for (Uri path : lists) {
                is = BitmapUtil.getimage2(path.getPath());
                iss.add(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress dialog is dismissed only in onError and onComplete.
        showProgressDialog();

        String bodyString = GsonUtil.toJson(params);
        // The auth string is computed from the exact JSON body that is sent, so both must come
        // from the same serialization.
        String auth = SoftApplication.softApplication.getAuthJsonString(bodyString);
        RequestBody authCodes = RequestBody.create(WebApiConstant.JSON, auth);
        RequestBody bodyStrings = RequestBody.create(WebApiConstant.JSON, bodyString);
        Map<String, RequestBody> uploadMaps = new HashMap<>();

        if (iss.size() > 0) {
            for (int i = 0; i < iss.size(); i++) {
                // File names repeat by index, so each send overwrites the cache files of the
                // previous one.
                File targetFile = new File(getCacheDir(), "img" + i + ".png");
                targetFile = inputstreamToFile(iss.get(i), targetFile);
                if (targetFile != null) {
                    // When the map key is written into a quoted form-data part name, the embedded
                    // quote makes the part header read name="img"; filename="img0.png". Example: i
                    // = 0 gives the key img"; filename="img0.png. Every image therefore goes out
                    // as a field named img with a distinct filename.
                    uploadMaps.put("img\"; filename=\"" + "img" + i + ".png",
                            RequestBody.create(MediaType.parse("image/png"), targetFile));
                }
            }
        }

        APIWrapper.getInstance().uploadMultipartTypeFile(authCodes, bodyStrings, uploadMaps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<PostPersonalData>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);//不限制请求数据
                    }

                    @Override
                    public void onNext(Result<PostPersonalData> value) {
                        // A Result without a response, for example after a transport failure, only
                        // shows a toast.
                        if (value.response() == null) {
                            ToastUtils.showToast("请求无响应");
                            return;
                        }

                        PostPersonalData data = value.response().body();
                        if (data != null) {
                            ToastUtils.showToast(data.getMsg());
                            // Any code other than -1 counts as success and closes the screen. The
                            // server's message is shown in either case.
                            if (data.getErrCode() != -1) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(TAG, "----" + e.toString());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.log(TAG, "---- onComplete");
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Uploads postParams with the video and its screenshot as two file parts. Both files are
     * opened first as a readability check: a missing file leaves its stream null and the method
     * stops with a toast before the progress dialog appears.
     */
    public void sendVideo(Params params, String videoUri, String videoScreenshot) {
        if (!NetUtil.isNetAvailable(this)) {
            ToastUtils.showToast("网络异常");
            return;
        }

        if (!isLoginAndAuthOk()) return; //判断登录 失败return

        File targetFileVideoUri = new File(videoUri);
        File targetFileVideoScreenshot = new File(videoScreenshot);

        FileInputStream cacheVideo = null;
        FileInputStream cacheImage = null;

        try {
            cacheVideo = new FileInputStream(targetFileVideoUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            cacheImage = new FileInputStream(targetFileVideoScreenshot);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (cacheVideo == null) {
            ToastUtils.showToast("视频保存失败");
            return;
        }
        if (cacheImage == null) {
            ToastUtils.showToast("图片保存失败");
            return;
        }

        showProgressDialog();
        Map<String, RequestBody> uploadMaps = new HashMap<>();
        String bodyString = GsonUtil.toJson(params);
        String auth = SoftApplication.softApplication.getAuthJsonString(bodyString);
        RequestBody authCodes = RequestBody.create(WebApiConstant.JSON, auth);
        RequestBody bodyStrings = RequestBody.create(WebApiConstant.JSON, bodyString);


        // The video goes under the part name video with filename 1.mp4, and the screenshot under
        // img with filename 1.jpg. Both use the same embedded-filename key form as sendImages.
        uploadMaps.put("video\"; filename=\"" + "1.mp4", RequestBody.create(WebApiConstant.MEDIA, targetFileVideoUri));
        uploadMaps.put("img\"; filename=\"" + "1.jpg", RequestBody.create(MediaType.parse("image/png"), targetFileVideoScreenshot));

        APIWrapper.getInstance().uploadMultipartTypeFile(authCodes, bodyStrings, uploadMaps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<Result<PostPersonalData>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Subscription s) {
                        s.request(Long.MAX_VALUE);//不限制请求数据
                    }

                    @Override
                    public void onNext(Result<PostPersonalData> value) {
                        if (value.response() == null) {
                            ToastUtils.showToast("请求无响应");
                            return;
                        }
                        PostPersonalData data = value.response().body();
                        if (data != null) {
                            ToastUtils.showToast(data.getMsg());
                            if (data.getErrCode() != -1) {
                                finish();
                            }
                        } else {
                            // Unlike sendImages, a response without a body shows a connection
                            // failure toast.
                            ToastUtils.showToast("无法连接服务器");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log(TAG, "----" + e.toString());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.log(TAG, "---- onComplete");
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * 定位
     */
    int localNum = 0;

    /**
     * Message 0 re-runs setLocal, which is how the one-second location retries are driven.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    setLocal();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * 定位
     */
    private void setLocal() {
        if (SoftApplication.mLocation == null) {// 尚无定位结果
            if (localNum < 10) {//尝试定位10次
                tv_local.setText("定位中");
                mHandler.sendEmptyMessageDelayed(0, 1000);
                localNum++;
            } else {
                tv_local.setText("定位失败");
            }
        } else if (TextUtils.isEmpty(SoftApplication.mLocation.getCity()) ||
                TextUtils.isEmpty(SoftApplication.mLocation.getDistrict()) ||
                SoftApplication.mLocation.getCity().equals("null")) { // city 或 district 为空或者为字符串null 手动置 错误信息
            tv_local.setText("定位失败");
            postParams.address = "";
            postParams.latitude = "";
            postParams.longitude = "";
        } else { //无异常定位
            tv_local.setText(SoftApplication.mLocation.getCity() + " " + SoftApplication.mLocation.getDistrict());
            postParams.address = SoftApplication.mLocation.getCity() + SoftApplication.mLocation.getDistrict();
            // Coordinates are stored as strings built by concatenation. If location never resolves
            // they stay null, and address keeps its "" default.
            postParams.latitude = SoftApplication.mLocation.getLatitude() + "";
            postParams.longitude = SoftApplication.mLocation.getLongitude() + "";
        }
    }

    @Override
    public void onNetChanged(boolean netWorkState, boolean state) {

    }

    /**
     * The confirm button calls send before dismissing the dialog. Cancel only dismisses it.
     */
    public void showSendDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("您确定要发布吗？");
        builder.setTitle("");
        builder.setPositiveButton("确认", (DialogInterface.OnClickListener) (dialog, which) -> {
            send();
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (DialogInterface.OnClickListener)
                (dialog, which) -> dialog.dismiss());
        builder.create(true).show();
    }

    /**
     * Request payload serialized to JSON by GsonUtil for both upload paths. tag_id -1 means no tag
     * has been chosen. title, address and the time fields default to empty strings, while content,
     * contact and the coordinates stay null until they are filled in.
     */
    class Params implements Serializable {
        public String news_id;
        public int user_id;
        public String title = "";
        public String content;
        public String contact;
        public String address = "";
        public String latitude;
        public String longitude;
        public int tag_id = -1;
        public int status;
        public String create_time = "";
        public String publish_time = "";
        public String scan_num = "";
    }
}
