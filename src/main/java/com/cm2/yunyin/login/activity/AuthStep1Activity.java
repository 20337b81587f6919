/*
 * Lets the user capture or pick an identity card image, crop it to 3:2, preview it, and upload it
 * as the first authentication step. Tapping the image area opens a choice dialog that starts the
 * camera or the gallery. Each result comes back through onActivityResult, which sends it to the
 * system crop activity and then decodes the cropped file. The decoded image is saved as a PNG
 * whose path goes into mImgPath, and the preview is refreshed. The field imageUri is shared across
 * these steps: it holds the camera output and then the crop output, so it must be set before
 * cropImageUri runs. Submitting uploads the file at mImgPath; on success it marks the user's auth
 * status as 2 in memory and in stored user info, then moves to the auth centre screen.
 */
package com.cm2.yunyin.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.img.StringListDialog;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * First screen of the authentication flow; click handling for both the image area and the submit
 * button is routed through onClick.
 */
public class AuthStep1Activity extends BaseActivity {

    private TitleBar mTitleBar;

    private TextView l_tv_card_hint;
    private ImageView l_auth_cardImg;
    private RelativeLayout rl_auth_img;
    private Button l_bt_commit;

    /**
     * Path of the last saved cropped PNG in the app's internal files directory; it stays null
     * until a crop result decodes, and doSubmmit refuses to upload while it is null.
     */
    private String mImgPath;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.l_auth_step1);
    }

    @Override
    public void initView() {
        bindViews();
        initDatas();
    }

    private void bindViews() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        l_tv_card_hint = (TextView) findViewById(R.id.l_tv_card_hint);
        l_auth_cardImg = (ImageView) findViewById(R.id.l_auth_cardImg);
        rl_auth_img = (RelativeLayout) findViewById(R.id.rl_auth_img);
        l_bt_commit = (Button) findViewById(R.id.l_bt_commit);

        rl_auth_img.setOnClickListener(this);
        l_bt_commit.setOnClickListener(this);

        mTitleBar.setTitle("认证中心");
        mTitleBar.setBack(true);
        mTitleBar.setModel(2);
    }

    private void initDatas() {

    }

    /**
     * View sizes are only reliable once the window has focus, so the card image is resized here to
     * the container minus 5 pixels, e.g. a 600x400 container gives a 595x395 image; this reruns
     * each time focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            int width = rl_auth_img.getWidth();
            int height = rl_auth_img.getHeight();
            LogUtil.log("1111","width=="+width+",,,height=="+height);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) l_auth_cardImg.getLayoutParams();
            layoutParams.width = width - 5;
            layoutParams.height = height - 5;
            l_auth_cardImg.setLayoutParams(layoutParams);
        }
    }

    /**
     * Dialog positions 0, 1 and 2 map to camera, gallery and cancel, in the order the labels are
     * added; every branch dismisses the dialog.
     */
    private void doSelectImg(){
        final StringListDialog dialog = new StringListDialog(this,R.style.MyDialog);
        List<String> list = new ArrayList<String>();
        list.add("相机拍摄");
        list.add("手机相册");
        list.add("取消");
        dialog.setData(list);
        dialog.setOnItemClickListener(((parent, view, position, id) -> {
            switch (position){
                case 0:
                    doTakePhoto();
                    dialog.dismiss();
                    break;
                case 1:
                    doPickPhotoFromGallery();
                    dialog.dismiss();
                    break;
                case 2:
                    dialog.dismiss();
                    break;
            }
        }));
        dialog.show();
    }


    /**
     * 图片的路径
     */
    String photoFilePath;

    /**
     * 图片的名称
     */
    String photoName;


    private static final int TAKE_BIG_PICTURE = 3001;
    private static final int CHOOSE_BIG_PICTURE = 3002;
    private static final int CROP_BIG_PICTURE = 3003;
    public final int PHOTO_PICKED_WITH_DATA_1 = 4002;

    /**
     * Folder that receives crop output for gallery images, so the user's original picture is never
     * the crop target.
     */
    File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/pedometer/pic/bg");
    /**
     * Placeholder only; doTakePhoto and the gallery branch of onActivityResult reassign it before
     * any crop uses it.
     */
    Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");

    /**
     * 启动相机照相
     */
    public void doTakePhoto() {
        // Camera output goes to external storage paths, so capture is refused with a toast when no
        // SD card is detected.
        if(!SDcardUtil.isExitsSdcard()){
            ToastUtils.showToast("未检测到sd卡！");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The current time in milliseconds gives each capture its own file name.
        photoName = System.currentTimeMillis() + ".JPGE";
        photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
        File dirs = new File(Constants.FILE_PATH_TEMP);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File file = new File(photoFilePath);

        // The target file is created up front so the Uri handed to the camera points at an
        // existing file; a failure here is only logged.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The TAKE_BIG_PICTURE result reads the photo from this same Uri and crops it in place,
        // because the camera writes to EXTRA_OUTPUT rather than returning data.
        imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_BIG_PICTURE);
    }

    /**
     * 弹出相册选取排版的栏目
     */
    public void doPickPhotoFromGallery() {
        try {
            // Makes sure PHOTO_DIR exists before a later crop writes its output file there.
            PHOTO_DIR.mkdirs();
            Intent filesIntent = new Intent(Intent.ACTION_PICK, null);
            filesIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(filesIntent, PHOTO_PICKED_WITH_DATA_1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(AuthStep1Activity.this, "not find photo", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Cancelled and any other non-OK results stop here, so every branch below runs only with
        // RESULT_OK.
        if (RESULT_CANCELED == resultCode) {
            LogUtil.log("1111","resultCode == RESULT_CANCELED");
            return;
        }
        if (RESULT_OK != resultCode) {
            LogUtil.log("1111","RESULT_OK != resultCode");
            return;
        }

        if(requestCode == PHOTO_PICKED_WITH_DATA_1 && resultCode == RESULT_OK){
            //外部图片
            if (data != null) {
                Uri originalUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // The picked content Uri is turned into a file path through the DATA column; a
                // null or empty cursor ends handling silently.
                Cursor cursor = getContentResolver().query(originalUri,
                        filePathColumn, null, null, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String imgPath = cursor.getString(columnIndex);
                System.out.println(imgPath);
                if (imgPath == null) {
                    return;
                }
                // The crop reads the original file but writes to a new timestamped file in
                // PHOTO_DIR, via the reassigned imageUri.
                Uri srcUri = Uri.fromFile((new File(imgPath)));
                imageUri = Uri.fromFile(new File(PHOTO_DIR, System.currentTimeMillis() + ".jpg"));
                if(imageUri != null){
                    cropImageUri(srcUri, CROP_BIG_PICTURE);
                }
            }
        }else if (requestCode == CHOOSE_BIG_PICTURE){
            LogUtil.log("1111","CHOOSE_BIG_PICTURE: data = " + data);
            if(imageUri != null){
                Bitmap bitmap = decodeUriAsBitmap(imageUri);//decode bitmap
                if(bitmap == null){
                    l_auth_cardImg.setImageResource(R.mipmap.m_upload);
                }else{
                    mImgPath = saveMyBitmap(bitmap);
                    SoftApplication.softApplication.loadImgUrlNyImgLoader("file:///" + mImgPath,l_auth_cardImg);
                }
            }
        }else if (requestCode == TAKE_BIG_PICTURE){
            LogUtil.log("1111","TAKE_BIG_PICTURE: data = " + data);
            if(imageUri != null){
                cropImageUri(imageUri, CROP_BIG_PICTURE);
            }
        }else if (requestCode == CROP_BIG_PICTURE){
            LogUtil.log("1111","CROP_BIG_PICTURE: data = " + data);
            if(imageUri != null){
                Bitmap bitmap = decodeUriAsBitmap(imageUri);//decode bitmap
                // If decoding fails, the preview falls back to the upload placeholder and mImgPath
                // keeps its previous value.
                if(bitmap == null){
                    l_auth_cardImg.setImageResource(R.mipmap.m_upload);
                }else{
                    mImgPath = saveMyBitmap(bitmap);
                    SoftApplication.softApplication.loadImgUrlNyImgLoader("file:///" + mImgPath,l_auth_cardImg);
                }
            }
        }
    }

    /**
     * Returns null when the Uri cannot be opened, and also when BitmapFactory cannot decode the
     * stream.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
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
     * 裁剪图片
     */
    private void cropImageUri(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uploads the chosen image for the logged-in user's id; the progress dialog shown here is
     * dismissed on every exit path, including both upload callbacks.
     */
    private void doSubmmit(){
        if(mImgPath == null){
            ToastUtils.showToast("请选择图片");
            return;
        }
        String id = softApplication.getUserInfo().id;
        showProgressDialog();
        Request authStep1Request = RequestMaker.getInstance().getAuthStep1Request(id);
        InputStream is = null;
        // Any exception while turning the saved path into a stream leaves is null, which is then
        // treated like a missing image.
        try {
            is = BitmapUtil.getimage2(mImgPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(is == null){
            dismissProgressDialog();
            ToastUtils.showToast("请选择图片");
            return;
        }
        // The server receives the image under the form field name idCard with file name card.png.
        FormFile formfile=new FormFile("idCard", is, "card.png");
        UpLoadImageHelper.getInstance(this).upLoadingImage(authStep1Request
                , formfile,new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
                new UpLoadImageHelper.OnUploadImageCompleteListener<SubBaseResponse>() {
                    @Override
                    public void onUploadImageSuccess(SubBaseResponse baseResult, String filePath) {
                        dismissProgressDialog();
                        // Status 2 is set on the application and also passed to AuthCenterActivity
                        // so that screen opens in the matching state.
                        SoftApplication.softApplication.setAuthStatus(2);
                        Bundle bundle = new Bundle();
                        bundle.putInt("authStatus",2);
                        UIManager.turnToAct(getActivity(),AuthCenterActivity.class,bundle);

                        //修改用户信息
                        UserResponse userResponse = SoftApplication.softApplication.getUserResponse();
                        if(userResponse != null){
                            // The cached user record is updated and saved back as JSON, so later
                            // reads of stored user info see the new status; nothing is saved when
                            // no user response is cached.
                            userResponse.info = 2;
                            softApplication.saveUserInfo(JSONObject.toJSONString(userResponse));
                        }

                        finish();
                    }

                    @Override
                    public void onUploadImageFailed(SubBaseResponse baseResult) {
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onNetChanged(boolean isAvailable, boolean isWifi) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_auth_img://选择图片
                doSelectImg();
                break;
            case R.id.l_bt_commit://提交
                doSubmmit();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bitmap as PNG into internal storage under a name built from a second-resolution
     * timestamp plus header_temp.png, so two saves within the same second share a file. It returns
     * the path, or null when the output stream cannot be opened. The quality value 100 has no
     * effect for PNG, which is lossless.
     */
    public String saveMyBitmap(Bitmap mBitmap) {
        String path = getFilesDir().getAbsolutePath();
        String fileName = path + "/" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss() + "header_temp.png";
        LogUtil.log("1111","在保存图片");
        File f = new File(fileName);
        try {
            // A failed createNewFile is only logged, because opening the FileOutputStream below
            // also creates the file.
            f.createNewFile();
        } catch (IOException e) {
            LogUtil.log("1111","在保存图片时出错：" + e.toString());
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
        return fileName;
    }
}
