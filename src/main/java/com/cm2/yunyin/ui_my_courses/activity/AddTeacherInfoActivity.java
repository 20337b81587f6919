/*
 * Lets a teacher set a picture and a written profile, then submits them together with the rest of
 * the stored user record. Tapping the picture opens a bottom dialog offering camera or gallery.
 * Either result (request codes 1 and 2) goes to ClipImageActivity for cropping (code 3), and the
 * cropped bitmap is written to head.jpg under a folder on external storage and uploaded through
 * UploadFileUtil. The upload callback stores the returned path in imagePath and shows it. The
 * finish button needs a non-null imagePath and at least 50 characters of text; it then posts the
 * profile, and on success reloads the user from the server, caches it in the application and
 * closes the screen.
 */
package com.cm2.yunyin.ui_my_courses.activity;

import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtils;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.UploadFileUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.newactivity.ClipImageActivity;
import com.cm2.yunyin.ui_mine.util.GlideUtil;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 添加教师信息
 */
public class AddTeacherInfoActivity extends BaseActivity {

    private ImageView mImagePicture;
    private EditText etInfoDescribe;

    /**
     * Folder for the cropped bitmap. setPicToView and the code-3 branch of onActivityResult each
     * build the same head.jpg path from it, so the file name must stay identical in both places.
     */
    private static String path = Environment.getExternalStorageDirectory() + "/myHead/";// sd路径
    /**
     * Picture path that is shown and submitted. It is filled from the stored user in onStart and
     * replaced by the path from a successful upload; the finish button refuses to submit only
     * while it is null.
     */
    private String imagePath;
    private UploadFileUtil uploadFileUtil;
    UserInfo userInfo;
    /**
     * Target of the latest camera capture; it is read back when the camera result arrives with
     * request code 1.
     */
    File file;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_tracher_info);
    }

    @Override
    public void initView() {

        findViewById(R.id.tv_back).setOnClickListener(this);

        mImagePicture = (ImageView) findViewById(R.id.image_user_picture);
        mImagePicture.setOnClickListener(this);
        etInfoDescribe = (EditText) findViewById(R.id.et_info_describe);
        findViewById(R.id.bt_finish).setOnClickListener(this);
        // Lets the description field scroll its own text inside a scrolling parent: the parent is
        // told not to intercept while the finger is down and released on ACTION_UP, and returning
        // false keeps the EditText's normal touch handling.
        etInfoDescribe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        uploadFileUtil = new UploadFileUtil(this);
        uploadFileUtil.setOnUpLoadSuccessListener(new UploadFileUtil.UpLoadSuccessListener() {
            @Override
            public void upLoadOrrer() {

            }

            @Override
            public void upLoadSuccess(String filePath) {
                // An empty path is ignored, so the previous picture stays; the update is posted to
                // the UI thread before the field and the ImageView are touched.
                if (!TextUtils.isEmpty(filePath)) {
                    runOnUiThread(() -> {
                        imagePath = filePath;
                        Glide.with((Activity) getActivity())
                                .load(imagePath)
                                .error(R.drawable.update_head_ico)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mImagePicture);
                    });
                }
            }

            @Override
            public void upLoadSuccess(ArrayList<String> filePaths) {

            }
        });
    }

    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible, so the description and picture are reloaded
        // from the stored user record then.
        userInfo = softApplication.getUserInfo();
        etInfoDescribe.setText(userInfo.describe == null ? "" : userInfo.describe);
        imagePath = softApplication.getUserInfo().img;
        if (!TextUtils.isEmpty(imagePath))
            GlideUtil.loadImage(this, imagePath, mImagePicture);
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.image_user_picture:
                setDialog();
                break;
            case R.id.bt_finish:
                if (imagePath == null) {
                    ToastUtils.showToast("请设置背景图");
                } else if (etInfoDescribe.getText().length() >= 50) {
                    updateInfoDescribe();
                } else {
                    ToastUtils.showToast("请输入个人简介至少50个字");
                }
                break;
        }
    }

    /**
     * 当前界面切换图片的弹出窗口
     */
    private void setDialog() {
        // Bottom-sheet style dialog with camera, gallery and cancel buttons; each button dismisses
        // it after acting.
        final Dialog mCameraDialog = new Dialog(this,
                R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_authentic, null);


        //初始化视图
        root.findViewById(R.id.btn_01).setOnClickListener(view -> {
            // Request code 1 makes onActivityResult crop the file that openCamera just created.
            openCamera(1);
            mCameraDialog.dismiss();
        });
        root.findViewById(R.id.btn_02).setOnClickListener(view -> {
            // The gallery result comes back with code 2 and the chosen image's Uri in the data
            // intent.
            Intent intent1 = new Intent(Intent.ACTION_PICK, null);
            intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent1, 2);// 打开相册
            mCameraDialog.dismiss();
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            mCameraDialog.dismiss();
        });
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // Spans the full screen width; measuring with 0, 0 (MeasureSpec.UNSPECIFIED) makes the
        // window exactly as tall as its content.
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    //调用相机拍照
    public void openCamera(int code) {
        // A timestamped name gives each capture its own file; the field keeps it for the code-1
        // result.
        file = new File(Environment.getExternalStorageDirectory(), "/" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, code);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, code);
        }

    }

    //对图片进行裁剪
    public void cropPhoto(Uri uri) {
        // The crop screen gets type 2 and an output size of 750 by 560. "CilpId" carries this
        // activity's toString(), which the code-3 branch uses as the key for fetching the cropped
        // bitmap from ClipImageActivity's shared map.
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("type", 2);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 560);

        intent.putExtra("CilpId", toString());
        startActivityForResult(intent, 3);
    }

    /**
     * 将裁剪后的图片保存到文件
     */
    private void setPicToView(Bitmap photo) {
        // 检查sd卡是否可用
        // Environment是一个提供访问环境变量的类。getExternalStorageState()获取外部存储设备的当前状态。
        // 将该状态与MEDIA_MOUNTED做比较，来确定获取的记忆卡状态是否可用。
        String sdStatus = Environment.getExternalStorageState();
        // Returns without writing anything when external storage is not mounted.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        // The name is always the same, so each new crop overwrites the previous file.
        String fileName = path + "head.jpg";// 图片名字


        try {
            b = new FileOutputStream(fileName);
            // Written as JPEG at quality 100, the highest setting.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed in finally, so it is released even when writing
            // fails partway.
            try {
                // 关闭流
                if (b != null) {
                    b.flush();
                    b.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果码不是成功时直接返回
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:// 如果是调用相机拍照时
                // The camera wrote to the file field rather than returning data, so that file's
                // Uri is what gets cropped.
                cropPhoto(Uri.fromFile(file));
                break;
            case 2:
                // 如果是直接从相册获取
                cropPhoto(data.getData());
                break;
            case 3:
                // The bitmap is taken and then removed, so the shared map does not keep it once
                // this screen has used it.
                Bitmap photo = (Bitmap) ClipImageActivity.getmImageMap().get(toString());
                ClipImageActivity.getmImageMap().remove(toString());
                setPicToView(photo);//保存到文件
                // Same path that setPicToView writes to.
                String fileName = path + "head.jpg";// 图片名字
                // On completion the upload reaches upLoadSuccess in initView, which is where
                // imagePath gets the new path.
                uploadFileUtil.uploadFile(fileName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetChanged(boolean netAvailability, boolean isFlowNet) {

    }

    /**
     * Fetches the user again by id and identity, replaces the in-memory user, saves the raw
     * response text, then closes the screen.
     */
    private void getTokenLogin() {
        UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
        getNetWorkDate(RequestMarkUtil.getInstance().getUserInfo(userInfo.id, userInfo.identity), new SubBaseParser(UserResponse.class),
                new OnCompleteListener<UserResponse>(this) {
                    @Override
                    public void onSuccessed(UserResponse userInfo, String msg) {
                        // Only errCode 0 counts as success here; any other result leaves the
                        // screen open.
                        if (null != userInfo && userInfo.errCode == 0) {
                            LogUtils.e(userInfo.user.educationStatus + "===========");
                            SoftApplication.softApplication.setUserInfo(userInfo.user);
                            SoftApplication.softApplication.saveUserInfo(msg);
                            ToastUtils.showToast("提交成功");
                            AddTeacherInfoActivity.this.finish();
                        }
                    }

                    @Override
                    public void onCodeError(UserResponse userInfo) {
                        dismissProgressDialog();
                        super.onCodeError(userInfo);
                        // Closes the screen even when the refresh fails, because this is only
                        // reached after the profile update succeeded.
                        AddTeacherInfoActivity.this.finish();
                    }
                });
    }

    /**
     * 修改个人信息简介和头像
     */
    private void updateInfoDescribe() {
        // Copies the other profile fields from the stored user, so the request sends them
        // unchanged alongside the new img and describe.
        UserInfo userInfo = softApplication.getUserInfo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", userInfo.name);
        jsonObject.put("sex", userInfo.sex);
        jsonObject.put("graduateStatus", userInfo.graduateStatus);
        jsonObject.put("graduateSchool", userInfo.graduateSchool);
        jsonObject.put("schoolType", userInfo.schoolType);
        jsonObject.put("mode", userInfo.mode);
        jsonObject.put("major", userInfo.major);

        jsonObject.put("workCity", userInfo.workCity);
        jsonObject.put("workCounty", userInfo.workCounty);
        jsonObject.put("workProvince", userInfo.workProvince);

        jsonObject.put("province", userInfo.province);
        jsonObject.put("city", userInfo.city);
        jsonObject.put("county", userInfo.county);
        jsonObject.put("address", userInfo.address);

        jsonObject.put("addressName", userInfo.addressName);
        jsonObject.put("longitude", userInfo.longitude);
        jsonObject.put("latitude", userInfo.latitude);

        jsonObject.put("img", imagePath);
        jsonObject.put("describe", etInfoDescribe.getText().toString());
        jsonObject.put("headIco", userInfo.headIco);
        jsonObject.put("startTime", userInfo.startTime);

        String postContent = jsonObject.toJSONString();
        getNetWorkDate(RequestMaker.getInstance().updateTeacherUserInfo(postContent), new SubBaseParser(UserInfo.class), new OnCompleteListener<UserInfo>(this) {
            @Override
            public void onSuccessed(UserInfo userInfo, String msg) {
                if (null != userInfo && userInfo.errCode == 0) {
                    // The toast appears at once, while the refresh that closes the screen runs
                    // afterwards.
                    getTokenLogin();
                    ToastUtils.showToast("提交成功，请耐心等待审核");
                }
            }

            @Override
            public void onCodeError(UserInfo userInfo) {
                // Both error paths dismiss the progress dialog so it does not stay on screen after
                // a failure.
                dismissProgressDialog();
                super.onCodeError(userInfo);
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
