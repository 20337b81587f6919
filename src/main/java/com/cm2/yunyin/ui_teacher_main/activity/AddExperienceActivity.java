/*
 * Lets a teacher add or edit one experience entry: a date picked from a wheel picker, two text
 * fields that refuse emoji, and a drag grid of images. When the launching intent carries extras,
 * the form is pre-filled in edit mode, and the server image URLs are kept in imgs while lists
 * feeds the grid. Images returned through onActivityResult are appended by getTwoImage, and an
 * EventBus message removes one. On submit, only local images go to UploadFileUtil; its callback
 * calls submitExperience, which adds the kept remote URLs and posts everything through
 * RequestMaker.addExperience.
 */
package com.cm2.yunyin.ui_teacher_main.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.UploadFileUtil;
import com.cm2.yunyin.ui_musician.circlegroup.activity.PictureUtil;
import com.cm2.yunyin.ui_teacher_main.bean.NormalNoDataBean;
import com.cm2.yunyin.ui_teacher_main.utils.EmojiUtil;
import com.cm2.yunyin.ui_teacher_main.utils.StatusBarUtil;
import com.cm2.yunyin.ui_user.main.bean.IssueEventBusMessage;
import com.cm2.yunyin.ui_user.main.draggridview.DragGridView;
import com.cm2.yunyin.ui_user.main.draggridview.GridViewAdapter;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.widget.CameraActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * EventBus registration happens in initView and unregistration in onDestroy, so this activity
 * receives IssueEventBusMessage removals only while it is alive.
 */
public class AddExperienceActivity extends BaseActivity {

    /**
     * Request code of the image preview; a result with code 1111 under it carries the surviving
     * URIs after the user deletes images.
     */
    public static final int ChoosePhoto_sendNew = 1001;//跳转相册选择照片--->发表动态
    /* 请求识别码 */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_GALLERY_120 = 120;// 弹出所有图片
    private static final int PHOTO_REQUEST_TAKEPHOTO_110 = 110;// 选择视频
    private EditText et_desc;
    private EditText et_introduce;
    private TextView tv_submit;
    private TextView tv_date;
    private TextView tv_title;
    private ImageView iv_back;
    private View iv_choice_time;
    private DragGridView gv_issue_img_select;
    /**
     * Backing list of the grid, shared by reference with GridViewAdapter, so every change here
     * needs notifyDataSetChanged. It holds URIs parsed from http URLs when editing, plus file URIs
     * picked or captured locally.
     */
    private List<Uri> lists = new ArrayList<>();
    private GridViewAdapter adapter;
    private UploadFileUtil uploadFileUtil;
    private TimePickerView pvCustomLunar;
    private String videoScreenshot;
    /**
     * Empty string for a new entry, the bundle's id in edit mode, and null after the user chooses
     * to continue adding.
     */
    private String id;
    /**
     * Remote image URLs still attached to the entry; submitExperience appends them to the uploaded
     * ones and MainThread prunes them when their grid item is removed.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /************************
     * 发布动态
     **************/
    int sendType = 3;//1文字 2视频 3图文
    private String videoUri;
    private String imageName;
    private int VIDEO_TIME;
    private Context mContext;
    /**
     * Mirrors the submit button's color: true only while date, description and introduction are
     * all non-blank.
     */
    private boolean canSubmit;
    /************************
     * 权限
     ***********************/
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_experience);
    }

    @Override
    public void initView() {
        mContext = this;
        // Registering before the SDK check means the unregister in onDestroy always has a matching
        // registration.
        EventBus.getDefault().register(this);
        id = "";
        //>=19才能使用
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        //参数2为透明度值,从0-255,数值越大越不透明,255表示不透明
        StatusBarUtil.setColor(this, getResources().getColor(R.color.Y_FFFFFF), 0);
        et_desc = findViewById(R.id.et_desc);
        et_introduce = findViewById(R.id.et_introduce);
        tv_submit = findViewById(R.id.tv_submit);
        tv_title = findViewById(R.id.tv_title);
        tv_date = findViewById(R.id.tv_date);
        iv_back = findViewById(R.id.iv_back);
        iv_choice_time = findViewById(R.id.iv_choice_time);
        gv_issue_img_select = findViewById(R.id.gv_issue_img_select);
        Intent intent = getIntent();
        // Any extras bundle switches the screen into edit mode: fields are filled from it and the
        // title changes.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                id = bundle.getString("id");
                String expTime = bundle.getString("expTime");
                String particulars = bundle.getString("particulars");
                String sketch = bundle.getString("sketch");
                // Each stored URL is also parsed into lists so the grid shows it, while imgs keeps
                // the original strings for exact matching on removal.
                imgs = bundle.getStringArrayList("imgs");
                if (imgs != null && imgs.size() > 0) {
                    for (int i = 0; i < imgs.size(); i++) {
                        lists.add(Uri.parse(imgs.get(i)));
                    }
                }
                tv_date.setText(expTime);
                et_introduce.setText(sketch);
                et_desc.setText(particulars);
                tv_title.setText("修改经历");
                // The text watchers are not attached yet, so the pre-filled values would not
                // refresh the submit state without this explicit call.
                checkSubmitStatus();
            }
        }
        // The adapter receives the same list instance, so later edits to lists show up after a
        // notify.
        adapter = new GridViewAdapter(this, lists);
        gv_issue_img_select.setAdapter(adapter);


        // The activity itself handles clicks; onClick dispatches by view id.
        tv_submit.setOnClickListener(this);
        iv_choice_time.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        iv_back.setOnClickListener(this);


        // The picker must exist before any date click, because onClick calls pvCustomLunar.show().
        initLunarPicker();

        // Watchers are attached after pre-filling, so the pre-filled text is not scanned for
        // emoji.
        et_desc.addTextChangedListener(textWatcher);
        et_introduce.addTextChangedListener(textWatcher2);
        //初始化选择图片的
        uploadFileUtil = new UploadFileUtil(this);

    }

    /**
     * Requires all three trimmed texts to be non-empty; a description of only spaces keeps
     * canSubmit false and the button in Y_BBBBBB.
     */
    private void checkSubmitStatus() {
        if (tv_date.getText().toString().trim().length() >= 1 && et_desc.getText().toString().trim().length() >= 1 && et_introduce.getText().toString().trim().length() >= 1) {
            canSubmit = true;
            tv_submit.setTextColor(mContext.getResources().getColor(R.color.Y_666666));
        } else {
            canSubmit = false;
            tv_submit.setTextColor(mContext.getResources().getColor(R.color.Y_BBBBBB));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Returns RESULT_OK even when nothing was saved.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_choice_time:
            case R.id.tv_date:
                //关闭键盘管理器,隐藏虚拟键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tv_date.getWindowToken(), 0); //强制隐藏键盘
                pvCustomLunar.show();
                break;
            case R.id.tv_submit:
                // While canSubmit is false a tap does nothing and shows no message.
                if (canSubmit) {
                    ArrayList<String> tempimgs = new ArrayList<>();
                    if (lists != null) {
                        tempimgs.clear();
                        for (int i = 0; i < lists.size(); i++) {
                            if (!lists.get(i).toString().contains("http")) {
                                tempimgs.add(lists.get(i).getPath());
                            }
                        }
                        // Submission continues only through the upload listener callbacks, so this
                        // path goes through uploadImgs even when every image is remote.
                        uploadImgs(tempimgs);
                    } else {
                        submitExperience(new ArrayList<>());
                    }
                }
                break;
        }
    }

    private void uploadImgs(ArrayList<String> tempimgs) {
        // The listener is set before uploadFiles starts, so the callbacks reach this activity;
        // each callback dismisses the progress dialog.
        showProgressDialog();
        uploadFileUtil.setOnUpLoadSuccessListener(new UploadFileUtil.UpLoadSuccessListener() {
            @Override
            public void upLoadOrrer() {
                // On upload error nothing is submitted and the form stays as it is, so the user
                // can tap submit again.
                dismissProgressDialog();

            }

            @Override
            public void upLoadSuccess(String url) {
                dismissProgressDialog();
                // A single returned URL is wrapped in a list so submitExperience can append the
                // remote URLs to it.
                ArrayList arrayList = new ArrayList();
                arrayList.add(url);
                submitExperience(arrayList);
            }

            @Override
            public void upLoadSuccess(ArrayList<String> mImgList) {
                dismissProgressDialog();
                submitExperience(mImgList);
            }
        });
        uploadFileUtil.uploadFiles(tempimgs);
    }

    /**
     * 权限申请后回调方法
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The three results are combined; if any one is denied, a toast points the user to the
        // settings permission page instead of opening the camera.
        if (requestCode == GET_PERMISSION_REQUEST) {
            if (grantResults.length >= 1) {
                int cameraResult = grantResults[0];//相机权限
                boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;//为true则成功
                int coarseResult = grantResults[1];//相机权限
                boolean coarseGranted = coarseResult == PackageManager.PERMISSION_GRANTED;//为true则成功
                int readResult = grantResults[2];//读存储卡权限
                boolean readGranted = readResult == PackageManager.PERMISSION_GRANTED;//为true则成功
                if (!(cameraGranted & coarseGranted & readGranted)) {
                    //用户选择了禁止，不再提示按钮后,只能在应用设置-权限中修改了
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();//未获得权限
                } else {
                    Intent intent = new Intent(AddExperienceActivity.this, CameraActivity.class);
                    // The camera is started with request code 100; its result comes back through
                    // the resultCode checks at the top of onActivityResult.
                    startActivityForResult(intent, 100);
                    //成功后的动作
                }
            }
        }
    }

    /**
     * 处理拍照、相册及视频选择返回的图片文件
     */
    @Override
    @SuppressLint("SdCardPath")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 101, 102 and 103 are tested whatever the request code was; 101 and 102 both
        // deliver a file path under "path", and 103 only shows a camera-permission toast. These
        // are separate ifs, so the chain below still runs for the same result.
        if (resultCode == 101) {
            Log.i("CJT", "picture");
            String picPath = data.getStringExtra("path");
            if (picPath != null) {
                getTwoImage(Uri.fromFile(new File(picPath)), false);
            }
        }
        if (resultCode == 102) {
            Log.i("CJT", "video");
            String videoPath = data.getStringExtra("path");
            if (videoPath != null) {
                getTwoImage(Uri.fromFile(new File(videoPath)), false);
            }
        }
        if (resultCode == 103) {
            Toast.makeText(this, "请检查相机权限~", Toast.LENGTH_SHORT).show();
        }
        // Set by one branch of the RESULT_OK switch and appended once after it; the multi-select
        // branch appends by itself and leaves it null.
        String path = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //拍照
                case PHOTO_REQUEST_TAKEPHOTO:
                    // A taken photo is located by joining the album directory with imageName.
                    path = PictureUtil.getAlbumDir_path() + imageName;
                    break;
                case PHOTO_REQUEST_TAKEPHOTO_110://视频
                    sendType = 3;
                    // From API 24 the video path is read from the adapter's file field instead of
                    // the returned intent's data URI.
                    if (Build.VERSION.SDK_INT >= 24) {

                        path = String.valueOf(adapter.file);
                    } else {
                        if (data != null) {
                            Uri dataUri = data.getData();
                            path = dataUri.getPath();
                        }
                    }

                    break;
                case PHOTO_REQUEST_GALLERY:// 从相册中选取
                    if (data != null) {
                        // 得到图片的全路径
                        Uri uri = data.getData();
                        // Resolves the gallery content URI to a file path by reading the
                        // MediaStore DATA column of the first row.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, proj, null, null,
                                null);
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                        System.out.println(path);
                    }
                    break;
                case PHOTO_REQUEST_GALLERY_120://弹出所有图片
                    if (data != null) {
                        // The multi-picker returns a serialized list of ImageItem under
                        // "extra_result_items"; each non-null path becomes a file URI in the grid.
                        List<ImageItem> images = (List<ImageItem>) data
                                .getSerializableExtra("extra_result_items");
                        for (ImageItem item : images
                        ) {
                            String imgpath = item.path;
                            if (imgpath != null) {
                                getTwoImage(Uri.fromFile(new File(imgpath)), false);
                            }
                        }
                    }
                    break;
            }
            if (path != null) {
                getTwoImage(Uri.fromFile(new File(path)), false);
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY_120 && resultCode == 1004) {
            if (data != null) {
                List<ImageItem> listResult = (List<ImageItem>) data
                        .getSerializableExtra("extra_result_items");
                for (ImageItem item : listResult
                ) {
                    String imgUrl = item.path;
                    if (imgUrl != null) {
                        getTwoImage(Uri.fromFile(new File(imgUrl)), false);
                    }
                }
            }
        } else if (resultCode == 110) {
            if (data != null) {
                String viewImageUri = data.getStringExtra("imagePath");
                if (viewImageUri != null) {
                    getTwoImage(Uri.fromFile(new File(viewImageUri)), false);
                }
            }
        } else if (requestCode == ChoosePhoto_sendNew && resultCode == 1111) {
            //收到相册的删除图片请求，把列表清空~
            List<Uri> myLists = (List<Uri>) data.getSerializableExtra("uris");
            //清空原有图片内容
            lists.clear();
            for (Uri uri : myLists
            ) {
                getTwoImage(uri, false);
            }
            adapter.notifyDataSetChanged();

        } else if (requestCode == 110 && resultCode == 1111) {
            sendType = 2;
            if (data != null) {
                videoUri = data.getStringExtra("video_uri");
                // The video extra is parsed as a URI string rather than wrapped as a file path.
                getTwoImage(Uri.parse(videoUri), false);
            }
        }
        // The superclass sees the result only after local handling.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Removes the grid item at the message's position; a remote item also has its matching URL
     * dropped from imgs so it is not sent again at submit.
     */
    @Subscribe
    public void MainThread(IssueEventBusMessage messageEvent) {
        if (adapter != null) {
            if (lists.get(messageEvent.postion).toString().contains("http") && imgs.size() > 0) {
                for (int i = 0; i < imgs.size(); i++) {
                    if (imgs.get(i).equals(lists.get(messageEvent.postion).toString())) {
                        imgs.remove(i);
                    }
                }

            }
            lists.remove(messageEvent.postion);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 把选中的图片加入列表并刷新
     */
    @SuppressLint("SdCardPath")
    private void getTwoImage(Uri tempUri, boolean fromCapture) {
        // A null URI shows a failure toast and adds nothing; every call in this class passes
        // fromCapture false, so each non-null URI is appended and the grid refreshed.
        if (tempUri == null) {
            Toast.makeText(getApplicationContext(), "添加图片失败,请重试...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!fromCapture) {
            lists.add(tempUri);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops further removal events reaching a finishing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * 发送后台
     *
     * @param mImgList
     */
    private void submitExperience(ArrayList<String> mImgList) {
        // Adds the kept remote URLs after the new uploads, so the request lists uploaded URLs
        // first; the caller's list is changed in place.
        if (imgs.size() > 0) {
            mImgList.addAll(imgs);
        }
        // The title sent to the server is the et_desc text, which in edit mode was filled from
        // "particulars"; sketch comes from et_introduce.
        String title = et_desc.getText().toString().trim();
        String expTime = tv_date.getText().toString().trim();
        String sketch = et_introduce.getText().toString().trim();

        LogUtil.log("ssss","exp"+expTime);
        showProgressDialog();
        // The same call serves create and edit; only id differs, being empty, null or the edited
        // entry's id.
        getNetWorkDate(
                RequestMaker.getInstance().addExperience(id, expTime, sketch, title, mImgList),
                new SubBaseParser(NormalNoDataBean.class),
                new OnCompleteListener<NormalNoDataBean>(this) {
                    @Override
                    public void onSuccessed(NormalNoDataBean normalNoDataBean, String message) {
                        dismissProgressDialog();
                        // Only errCode 0 opens the dialog; any other code in this callback just
                        // closes the progress dialog.
                        if (normalNoDataBean != null && normalNoDataBean.errCode == 0) {
                            AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                            normalDialog.setTitle("提交成功");
                            normalDialog.setMessage("多多丰富自己的经历，让家长学员更加了解你");
                            normalDialog.setPositiveButton("知道了",
                                    (dialog, which) -> {
                                        setResult(RESULT_OK);
                                        finish();
                                    });
                            normalDialog.setNegativeButton("继续添加",
                                    (dialog, which) -> {
                                        // Resets to a blank new entry: no id, no remote images, an
                                        // emptied shared list and cleared fields. tv_date has no
                                        // watcher, so checkSubmitStatus is called to disable the
                                        // button again.
                                        id = null;
                                        imgs = new ArrayList<String>();
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                        tv_date.setText(null);
                                        et_introduce.setText(null);
                                        et_desc.setText(null);
                                        tv_title.setText("添加经历");
                                        checkSubmitStatus();

                                    });
                            normalDialog.create().show();

                        }
                    }

                    @Override
                    public void onCodeError(NormalNoDataBean normalNoDataBean) {
                        super.onCodeError(normalNoDataBean);
                        dismissProgressDialog();
                        // Only errCode 64 shows the server's message; other codes are left to the
                        // superclass.
                        if (normalNoDataBean != null && normalNoDataBean.errCode == 64) {
                            ToastUtils.showToast(normalNoDataBean.msg);
                        }
                    }

                    @Override
                    public void onPostFail() {
                        dismissProgressDialog();
                        super.onPostFail();
                    }
                });
    }


    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void onNetChanged(boolean isConnected, boolean isChnaged) {

    }

    /**
     * 初始化农历时间选择器
     */
    private void initLunarPicker() {
        //默认选中时间
        Calendar selectedDate = Calendar.getInstance();
        //开始时间
        Calendar startDate = Calendar.getInstance();
        //结束时间
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);
        endDate.set(2030, 12, 31);
        // Picking a date writes it as text, rechecks the submit state and switches the date to the
        // normal text color.
        pvCustomLunar = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            tv_date.setText(getTime(date));
            checkSubmitStatus();
            tv_date.setTextColor(getResources().getColor(R.color.Y_666666));
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, v -> {
                    final TextView tv_finish = v.findViewById(R.id.tv_finish);
                    final TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                    tv_finish.setOnClickListener(v1 -> {
                        pvCustomLunar.returnData();
                        pvCustomLunar.dismiss();
                    });
                    tv_cancel.setOnClickListener(v12 -> //取消按钮
                            pvCustomLunar.dismiss());
                })
                //只显示年月日
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .setDividerColor(Color.RED)
                .build();
    }

    /**
     * Formats with the default locale and time zone as a four-digit year, then two-digit month and
     * day, joined by hyphens.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Each flag is raised when its watcher rewrites its own field, so the nested change event from
     * that setText is skipped once and the flag is cleared there.
     */
    private boolean resetText;
    private boolean resetText2;
    private String tmp;
    private String tmp2;
    private int cursorPos;
    private int cursorPos2;
    /**
     * Watcher for et_desc; it keeps the submit state current and rolls back any change that brings
     * in an emoji.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (!resetText) {
                cursorPos = et_desc.getSelectionEnd();
                // 这里用s.toString()而不直接用s是因为如果用s，
                // 那么，tmp和s在内存中指向的是同一个地方，
                // 改变tmp相当于改变s，
                // 那么后面的subSequence也就不起作用了。
                tmp = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String str = s.toString();

            int len = str.length();
            // Runs on every change, including the rollback below, so the button state follows the
            // restored text.
            checkSubmitStatus();
            if (!resetText) {
                try {
                    CharSequence csequence = s.subSequence(start, start
                            + count);
                    // emoji表情一般是2个或2个以上
                    if (count >= 2) {
                        if (EmojiUtil.containsEmoji(str)) {
                            resetText = true;
                            Toast.makeText(mContext, "不支持表情输入", Toast.LENGTH_SHORT)
                                    .show();
                            // Restoring the old text fires onTextChanged again at once; with
                            // resetText set, that nested call only clears the flag.
                            et_desc.setText(tmp);
                            if (csequence instanceof Spannable) {
                                Spannable spanText = (Spannable) csequence;
                                Selection.setSelection(spanText, csequence
                                        .length());
                            }
                            EmojiUtil.setInputTextCursorIndex(et_desc);
                        }

                    }
                } catch (Exception e) {
                    // Any exception is printed and swallowed so a failed check never interrupts
                    // typing.
                    e.printStackTrace();
                }

            } else {
                resetText = false;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            return;
        }
    };
    /**
     * Same rollback logic for et_introduce, with its own flag and snapshot so the two fields do
     * not interfere.
     */
    TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            if (!resetText2) {
                cursorPos2 = et_introduce.getSelectionEnd();
                // 这里用s.toString()而不直接用s是因为如果用s，
                // 那么，tmp和s在内存中指向的是同一个地方，
                // 改变tmp相当于改变s，
                // 那么后面的subSequence也就不起作用了。
                tmp2 = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String str = s.toString();

            // Called before the emoji check so the submit state also follows changes that get
            // rolled back.
            checkSubmitStatus();
            if (!resetText2) {
                try {
                    CharSequence csequence = s.subSequence(start, start
                            + count);
                    // emoji表情一般是2个或2个以上
                    if (count >= 2) {
                        if (EmojiUtil.containsEmoji(str)) {
                            resetText2 = true;
                            Toast.makeText(mContext, "不支持表情输入", Toast.LENGTH_SHORT)
                                    .show();
                            // Restores the introduction's previous text; the nested change event
                            // clears resetText2 in the else branch.
                            et_introduce.setText(tmp2);
                            if (csequence instanceof Spannable) {
                                Spannable spanText = (Spannable) csequence;
                                Selection.setSelection(spanText, csequence
                                        .length());
                            }
                            EmojiUtil.setInputTextCursorIndex(et_introduce);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                resetText2 = false;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            return;
        }
    };
}
