/*
 * Shows the user's avatar full size and lets the user replace it. The right title button opens a
 * bottom sheet with two choices, take a photo or pick one from the gallery. Either result goes to
 * ClipImageActivity for a 512x512 crop. The cropped bitmap comes back through ClipImageActivity's
 * static map, keyed by this activity's toString(), and is saved as path + "head.jpg" and uploaded.
 * When UploadFileUtil reports the server path, a teacher or student profile update is sent. On
 * success the user info is fetched again and stored in the application, and the activity finishes.
 */
package com.cm2.yunyin.ui_mine.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.img.photoview.PhotoView;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.UploadFileUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.newactivity.ClipImageActivity;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 头像显示
 */
public class AvatorDisplayActivity extends BaseActivity {

    private TitleBar titleBar;
    private PhotoView avatorIv;
    /**
     * Comes from the "avatorUrl" intent extra. When it is empty, setView shows the default icon
     * instead of loading it.
     */
    private String avatorUrl;
    /**
     * Comes from the "isChange" extra. It only chooses which teacher update request is sent; the
     * second request also carries the description.
     */
    private boolean isChange;

    /**
     * Directory where setPicToView writes head.jpg, which onActivityResult then uploads from the
     * same name.
     */
    private static String path = Environment.getExternalStorageDirectory() + "/myHead/";// sd路径
    /**
     * Kept across the asynchronous upload so the success callbacks can show the new image.
     */
    private Bitmap head;// 头像Bitmap

    private UploadFileUtil uploadFileUtil;
    private UserInfo userInfo;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_avator_display);
    }

    @Override
    public void initView() {
        // Reset before the extras are read. With no logged-in user the method returns here, so no
        // views are bound and no uploader is created.
        isChange = false;
        userInfo = softApplication.getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (getIntent() != null) {
            avatorUrl = getIntent().getStringExtra("avatorUrl");
            isChange = getIntent().getBooleanExtra("isChange", false);
        }
        uploadFileUtil = new UploadFileUtil(this);
        uploadFileUtil.setOnUpLoadSuccessListener(new UploadFileUtil.UpLoadSuccessListener() {

            @Override
            public void upLoadSuccess(ArrayList<String> list) {
            }

            // An empty path is ignored. An identity of "0" sends the teacher update, and any other
            // value sends the student update.
            @Override
            public void upLoadSuccess(String path) {
                if (!TextUtils.isEmpty(path)) {
                    if (userInfo != null) {
                        if ("0".equals(userInfo.identity)) {
                            //教师端
                            modifyTeacherInfo(path);
                        } else {
                            //学员端
                            modifyStudentInfo(path);
                        }
                    }
                }
            }

            @Override
            public void upLoadOrrer() {
            }
        });
        titleBar = (TitleBar) findViewById(R.id.mTitleBar);
        avatorIv = (PhotoView) findViewById(R.id.iv_avator);
        setView();
    }

    /**
     * The right "编辑" button opens the photo-source dialog. An empty URL shows the default icon and
     * skips Glide.
     */
    private void setView() {
        titleBar.setTitle("头像");
        titleBar.setBack(true);
        titleBar.setTitleRight("编辑");
        titleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {
                setDialog();
            }
        });
        if (TextUtils.isEmpty(avatorUrl)) {
            avatorIv.setImageResource(R.mipmap.icon_personal_no_login);
            return;
        }
        GlideUtil.loadImage(this, avatorUrl, avatorIv);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNetChanged(boolean isNetConnected, boolean isAvailable) {
    }

    /**
     * 底部弹窗：拍照或从相册选择
     */
    private void setDialog() {
        // btn_01 starts the camera and btn_02 opens the gallery picker with IMAGE_REQUEST_CODE.
        // Each button, including cancel, dismisses the dialog.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_authentic, null);
        root.findViewById(R.id.btn_01).setOnClickListener(v -> {
            openCamera();
            dialog.dismiss();
        });

        root.findViewById(R.id.btn_02).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
            dialog.dismiss();
        });

        root.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The dialog window spans the full screen width and sits at the bottom.
        lp.width = (int) this.getResources().getDisplayMetrics().widthPixels;
        // Measuring with unspecified specs (0) gives the layout's natural height, which becomes
        // the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Set by openCamera and read in onActivityResult, where the camera result is cropped from
     * Uri.fromFile(file).
     */
    File file;

    public void openCamera() {
        // A millisecond timestamp name under the external storage root gives each capture its own
        // file.
        file = new File(Environment.getExternalStorageDirectory(), "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //适配android7.0调用相机方法
        if (Build.VERSION.SDK_INT >= 24) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * onActivityResult uses these codes to tell the three results apart: gallery pick, camera
     * capture and crop.
     */
    private static final int IMAGE_REQUEST_CODE = 2;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 3;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result from any of the three steps is dropped without side
        // effects.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST_CODE://拍照部分
                cropPhoto(Uri.fromFile(file));
                break;

            case IMAGE_REQUEST_CODE://读取本地相册部分
                cropPhoto(data.getData());
                break;
            case RESULT_REQUEST_CODE://裁剪后的部分
                // The key is the same toString() that cropPhoto sent as "CilpId". Removing the
                // entry afterwards keeps the bitmap from staying in the static map.
                head = (Bitmap) ClipImageActivity.getmImageMap().get(this.toString());
                ClipImageActivity.getmImageMap().remove(this.toString());
                // The file must be written before uploadFile reads imageUrl below. It is the same
                // path + "head.jpg" name.
                setPicToView(head);
                String imageUrl = path + "head.jpg";
                uploadFileUtil.uploadFile(imageUrl);
                break;
        }
    }

    // 裁剪头像的绘图
    public void cropPhoto(Uri uri) {
        // Opens the in-app cropper with type 1 and a 512x512 output request. Its result returns as
        // RESULT_REQUEST_CODE.
        Intent intent = new Intent(AvatorDisplayActivity.this, ClipImageActivity.class);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("type", 1);
        // 设置输出宽高
        intent.putExtra("outputX", 512);
        intent.putExtra("outputY", 512);
        intent.putExtra("CilpId", this.toString());
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    private void setPicToView(Bitmap mBitmap) {
        // With no mounted external storage nothing is written, and the following upload finds no
        // new file.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream stream = null;
        File file = new File(path);
        // mkdirs creates the directory on first use. Each save overwrites the previous head.jpg at
        // JPEG quality 100.
        file.mkdirs();// 创建文件夹
        String fileName = path + "head.jpg";
        try {
            stream = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 老师修改头像
     */
    private void modifyTeacherInfo(String imageurl) {
        // Shows a progress dialog that the error paths dismiss. On success it stays up until
        // getTokenLogin finishes the activity.
        if (userInfo == null) {
            return;
        }
        showProgressDialog();
        String userId = userInfo.id;
        // Without isChange, only the image, id and sex are sent. Otherwise the stored description
        // is sent along so it is kept.
        if (!isChange) {
            getNetWorkDate(RequestMarkUtil.getInstance().updateTeacherUserInfo(imageurl, userId, userInfo.sex), new SubBaseParser(UserInfo.class),
                    new OnCompleteListener<UserInfo>(this) {

                        @Override
                        public void onSuccessed(UserInfo response, String tag) {
                            if (response != null) {
                                // Only errCode 0 counts as success; it shows the cropped bitmap
                                // and refreshes the user.
                                if (response.errCode == 0) {
                                    avatorIv.setImageBitmap(head);
                                    getTokenLogin();
                                }
                            }
                        }

                        @Override
                        public void onCodeError(UserInfo response) {
                            dismissProgressDialog();
                            super.onCodeError(response);
                            ToastUtils.showToast("修改信息失败");
                        }

                        @Override
                        public void onPostFail() {
                            super.onPostFail();
                            dismissProgressDialog();
                        }
                    });
        } else {
            getNetWorkDate(RequestMarkUtil.getInstance().updateTeacherImeDesUserInfo(imageurl, userId, userInfo.describe, userInfo.sex), new SubBaseParser(UserInfo.class),
                    new OnCompleteListener<UserInfo>(this) {

                        @Override
                        public void onSuccessed(UserInfo response, String tag) {
                            if (response != null) {
                                if (response.errCode == 0) {
                                    avatorIv.setImageBitmap(head);
                                    getTokenLogin();
                                }
                            }
                        }

                        @Override
                        public void onCodeError(UserInfo response) {
                            dismissProgressDialog();
                            super.onCodeError(response);
                            ToastUtils.showToast("修改信息失败");
                        }

                        @Override
                        public void onPostFail() {
                            super.onPostFail();
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * 学生修改头像
     */
    private void modifyStudentInfo(String path) {
        // Same flow as the teacher update, except that the request carries only the image path and
        // user id.
        if (userInfo == null) {
            return;
        }
        showProgressDialog();
        String userId = userInfo.id;
        getNetWorkDate(RequestMarkUtil.getInstance().updateStudentUserInfo(path, userId), new SubBaseParser(UserInfo.class),
                new OnCompleteListener<UserInfo>(this) {

                    @Override
                    public void onSuccessed(UserInfo response, String tag) {
                        if (response != null) {
                            if (response.errCode == 0) {
                                avatorIv.setImageBitmap(head);
                                getTokenLogin();
                            }
                        }
                    }

                    @Override
                    public void onCodeError(UserInfo response) {
                        dismissProgressDialog();
                        super.onCodeError(response);
                        ToastUtils.showToast("修改信息失败");
                    }

                    @Override
                    public void onPostFail() {
                        super.onPostFail();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 修改头像成功后，重新获取一次用户信息，为了更新信息
     */
    private void getTokenLogin() {
        // Reads the user from the application singleton rather than the field. The response's user
        // replaces the stored one, so other screens see the new avatar.
        UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
        getNetWorkDate(RequestMarkUtil.getInstance().getUserInfo(userInfo.id, userInfo.identity),
                new SubBaseParser(UserResponse.class),
                new OnCompleteListener<UserResponse>(this) {

                    @Override
                    public void onSuccessed(UserResponse response, String tag) {
                        SoftApplication.softApplication.setUserInfo(response.user);
                        finish();
                    }

                    @Override
                    public void onCodeError(UserResponse response) {
                        dismissProgressDialog();
                        super.onCodeError(response);
                        // A code error still closes the screen, after dismissing the progress
                        // dialog.
                        finish();
                    }
                });
    }
}
