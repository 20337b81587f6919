/*
 * Lets the user photograph or pick one certificate image, crop it, show it and upload it as the
 * second authentication step. Tapping the image area opens a bottom popup, and the camera or
 * gallery choice starts an external activity. onActivityResult then chains each result into a crop
 * activity, and the cropped result into saveMyBitmap, whose PNG path goes into imgMap under key 0.
 * The shared imageUri field carries the crop target between these steps, so it must be set before
 * each crop starts. Pressing next uploads that file and, on success, records status 5 and moves to
 * the status page.
 */
package com.cm2.yunyin.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class M_AuthStep2_xueliActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private ImageView l_auth_img1;
    private RelativeLayout rl_auth_img1;
    private Button l_bt_next;
    private TextView l_bt_skip;
    /**
     * Request codes that onActivityResult uses to tell the camera, crop and gallery results apart;
     * they only need to differ from each other.
     */
    private static final int TAKE_BIG_PICTURE = 3001;
    private static final int CROP_BIG_PICTURE = 3003;
    public final int PHOTO_PICKED_WITH_DATA_1 = 4002;
    /**
     * Holds the path of the saved, cropped image under key 0, the only key used; doSubmmit refuses
     * to upload while that entry is missing or empty.
     */
    private HashMap<Integer, String> imgMap = new HashMap<Integer, String>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_auth_step2_xueli_activity);
    }

    @Override
    public void initView() {

        bindViews();
        initDatas();
    }

    private void initDatas() {

    }

    /**
     * Finds the views and routes clicks on the next button, the image area and the skip link to
     * onClick below.
     */
    private void bindViews() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        l_auth_img1 = (ImageView) findViewById(R.id.l_auth_img1);
        rl_auth_img1 = (RelativeLayout) findViewById(R.id.rl_auth_img1);
        l_bt_next = (Button) findViewById(R.id.l_bt_next);
        l_bt_skip = (TextView) findViewById(R.id.l_bt_skip);
        l_bt_next.setOnClickListener(this);
        rl_auth_img1.setOnClickListener(this);

        mTitleBar.setTitle("上传证书");
        mTitleBar.setBack(true);
        // Underlines the skip text; setFlags replaces the paint's existing flags with the
        // underline flag alone.
        l_bt_skip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        l_bt_skip.setOnClickListener(this);
    }

    /**
     * Runs each time the window gains focus, when the container has been laid out and has a real
     * size. The image is set 5 pixels smaller in each direction, so a 300 by 200 container gives a
     * 295 by 195 image.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            int width = rl_auth_img1.getWidth();
            int height = rl_auth_img1.getHeight();
            RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams)l_auth_img1.getLayoutParams();
            p1.width = width - 5;
            p1.height = height - 5;
            l_auth_img1.setLayoutParams(p1);
        }
    }

    /**
     * 显示选择图片的pop
     */
    PopupWindow popupWindow;
    LinearLayout ll_popup;
    Button gallery;
    Button camera;
    Button cancel;
    String photoName;
    /**
     * Name and full path of the file the camera writes to, set fresh in doTakePhoto from the
     * current time in milliseconds.
     */
    String photoFilePath;

    /**
     * Builds a new popup at the bottom of the screen on every call, dims the activity window while
     * it is shown, and restores full opacity when it is dismissed, whichever way it closes.
     */
    private void HeadPhotoPop() {

        View view = LayoutInflater.from(this).inflate(R.layout.m_pop_edit_headphtot, null);

        ll_popup = (LinearLayout)view.findViewById(R.id.ll_popup);
        gallery = (Button)view.findViewById(R.id.gallery);
        camera = (Button)view.findViewById(R.id.camera);
        cancel = (Button)view.findViewById(R.id.cancel);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);// 设置点击空白处是否取消
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
        ColorDrawable dw = new ColorDrawable(0x0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Lowering the window alpha to 0.4 dims the whole activity behind the popup; the dismiss
        // listener below sets it back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f; // 0.0-1.0
        getWindow().setAttributes(lp);
        // 刷新状态
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f; // 0.0-1.0
                getWindow().setAttributes(lp);
            }
        });

        // 设置弹出窗体的显示位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // Each button ends by dismissing the popup, which fires the listener that restores the
        // window alpha.
        gallery.setOnClickListener(clickListener);
        camera.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);

    }

    /** 监听对象 **/
    View.OnClickListener clickListener = new View.OnClickListener() {
        // Camera and gallery start their external activity first and then dismiss, so the popup is
        // already closed when the result comes back.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera:
                    doTakePhoto();
                    popupWindow.dismiss();
                    break;
                case R.id.gallery:
                    doPickPhotoFromGallery();
                    popupWindow.dismiss();
                    break;
                case R.id.cancel:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared target of every crop: cropImageUri passes this field, not its argument, as the output
     * file, and the crop branch decodes it. Each path must therefore reset it before cropping.
     */
    Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");

    // 拍照获取图片
    public void doTakePhoto() {

        // Stops with a toast when external storage is not available, because the photo file is
        // created there.
        if (!SDcardUtil.isExitsSdcard()) {
            showToast("未检测到sd卡！");
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        photoName = System.currentTimeMillis() + ".JPGE";
        photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;

        String fileDir = Constants.FILE_PATH_TEMP;

        // The temp directory and an empty target file are created first, so the camera gets a real
        // file location through EXTRA_OUTPUT and writes the full-size image there instead of
        // returning a thumbnail.
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File photoFile = new File(photoFilePath);
        if (!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The camera output and the later crop output are the same uri, so the crop overwrites the
        // captured photo.
        imageUri = Uri.fromFile(photoFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(intent, TAKE_BIG_PICTURE);

    }

    /**
     * Directory for crop results of gallery images; each pick gets a new jpg named by the current
     * time in milliseconds.
     */
    File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/pedometer/pic/bg");

    /**
     * 从图库获取图片
     */
    public void doPickPhotoFromGallery() {
        try {
            PHOTO_DIR.mkdirs(); // 创建照片的存储目录
            Intent intent;
            // Below API 19 a generic request for image content is sent; from 19 on, the pick goes
            // straight to the MediaStore external images collection.
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA_1);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 相机相册回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK returns here, so every branch below sees only successful
        // results.
        if (resultCode == RESULT_CANCELED) {// 用户中途取消
            LogUtil.log("1111", "resultCode == RESULT_CANCELED");
            return;
        }
        if (RESULT_OK != resultCode) {
            LogUtil.log("1111", "RESULT_OK != resultCode");
            return;
        }
        if (requestCode == PHOTO_PICKED_WITH_DATA_1 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = null;
                uri = data.getData();
                if (uri != null) {
                    try {

                        // Resolves the picked content uri to a file path through the MediaStore
                        // DATA column of the first row; a null, empty or literal "null" path ends
                        // the pick without a message.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};// 获取选择图片的路径
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String path = cursor.getString(columnIndex);
                            cursor.close();

                            if (path == null || path.equals("null") || path.equals("")) {
                                return;
                            }

                            if (data == null) {
                                return;
                            }

                            try {

                                File file = new File(path);
                                // A fresh file in PHOTO_DIR becomes the crop output, so the
                                // gallery original is read but never overwritten.
                                imageUri = Uri.fromFile(new File(PHOTO_DIR, System.currentTimeMillis() + ".jpg"));
                                if (imageUri != null) {
                                    cropImageUri(Uri.fromFile(file), CROP_BIG_PICTURE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without a cursor the uri's own path is taken as a file path and is
                            // cropped only if that file exists.
                            File file = new File(uri.getPath());
                            if (file.exists()) {
                                imageUri = Uri.fromFile(new File(PHOTO_DIR, System.currentTimeMillis() + ".jpg"));
                                if (imageUri != null) {
                                    cropImageUri(Uri.fromFile(file), CROP_BIG_PICTURE);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (requestCode == TAKE_BIG_PICTURE) {
            // The returned intent is only logged; the photo was written to imageUri and is cropped
            // in place.
            LogUtil.log("1111", "TAKE_BIG_PICTURE: data = " + data);
            if (imageUri != null) {
                cropImageUri(imageUri, CROP_BIG_PICTURE);
            }
        } else if (requestCode == CROP_BIG_PICTURE) {
            // The crop was asked not to return data, so the result is read back from imageUri,
            // re-saved as PNG by saveMyBitmap, stored under key 0 and then shown through a file
            // uri.
            LogUtil.log("1111", "CROP_BIG_PICTURE: data = " + data);
            if (imageUri != null) {
                Bitmap photo = decodeUriAsBitmap(imageUri);
                if (photo != null) {

                    String filePath = saveMyBitmap(photo);
                    imgMap.put(0, filePath);
                    l_auth_img1.setVisibility(View.VISIBLE);
                    SoftApplication.softApplication.loadImg_m_UrlByImgLoader_SpanerImg("file:///" + filePath, l_auth_img1);

                }
            }
        }
    }

    /**
     * Opens the uri through the content resolver and decodes it; returns null when the file cannot
     * be opened, and decodeStream also yields null when the bytes are not a decodable image.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Asks a system crop activity for a 3:2 selection scaled to 480 by 320 and written as JPEG to
     * the current imageUri.
     */
    private void cropImageUri(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 输出文件
        // With return-data false the bitmap is not put in the result intent, which is why the crop
        // branch reads the output file instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * Checks that a cropped image exists and that a user is logged in, then uploads the image as a
     * multipart form file named authImage0 with the request built for the user id. Once the
     * progress dialog is shown, each callback and the early return below close it.
     */
    private void doSubmmit() {

        if (imgMap.size() == 0 || StringUtil.isNullOrEmpty(imgMap.get(0))) {
            showToast("请上传证书");
            return;
        }

        UserInfo userInfo = softApplication.getUserInfo();
        if (userInfo == null) {
            showToast("登陆信息失效");
            return;
        }
        String userId = softApplication.getUserInfo().id;
        showProgressDialog();

        Request request = RequestMaker.getInstance().getAuthStep2Request(userId);

        InputStream is = null;
        try {
            is = BitmapUtil.getimage2(imgMap.get(0));
            if (is == null) {
                dismissProgressDialog();
                showToast("学历图片路径出错,请重新选择");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<FormFile> formFileList = new ArrayList<>();
        formFileList.add(new FormFile("authImage0", is, "authImage0.png"));
        UpLoadImageHelper.getInstance(this).upLoadingImageArray(request, formFileList, new SubBaseParser(SubBaseResponse.class), new UpLoadImageHelper.OnUploadImageArrayCompleteListener<SubBaseResponse>() {
            @Override
            public void onUploadImageArraySuccess(SubBaseResponse response, String resultString) {
                dismissProgressDialog();

                // On success, status 5 is stored in the application and copied into the cached
                // user response, which is written back as JSON through saveUserInfo. The status is
                // also passed to the status screen before this page closes.
                SoftApplication.softApplication.setAuthStatus(5);
                UserResponse up = SoftApplication.softApplication.getUserResponse();
                if (up != null) {
                    up.info = 5;
                    softApplication.saveUserInfo(JSONObject.toJSONString(up));
                }
                Bundle b = new Bundle();
                b.putInt("authStatus", 5);
                UIManager.turnToAct(getActivity(), M_AuthCenter_statusActivity.class, b);

                finish();
            }

            @Override
            public void onUploadImageArrayFailed(SubBaseResponse response) {
                dismissProgressDialog();
                // A failure without a response only closes the dialog, with no message.
                if (response != null) {
                    showToast(response.msg);
                }
            }
        });
    }

    /**
     * The image area opens the source chooser, next starts the upload, and skip closes the page
     * without uploading.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_auth_img1:
                HeadPhotoPop();
                break;
            case R.id.l_bt_next:
                doSubmmit();
                break;
            case R.id.l_bt_skip:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetChanged(boolean oldStatus, boolean newStatus) {

    }

    /**
     * Writes the bitmap as PNG to the external storage root, named with the current date-time
     * string plus header_temp.png, and returns that path. It returns null if the file cannot be
     * opened for writing. PNG is lossless, so the quality value 100 has no effect.
     */
    public String saveMyBitmap(Bitmap mBitmap) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss() + "header_temp.png";
        LogUtil.log("1111", "在保存图片");
        File f = new File(filePath);
        try {
            // A failure to create the file is only logged; opening the stream below decides
            // whether saving goes on.
            f.createNewFile();
        } catch (IOException e) {
            LogUtil.log("1111", "在保存图片时出错：" + e.toString());
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

}
