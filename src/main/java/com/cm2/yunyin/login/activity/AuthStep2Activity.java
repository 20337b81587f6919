/*
 * Lets the user fill two certificate image slots and upload them as the second step of an
 * authentication flow. Tapping a slot records its index in mPosition and offers camera, gallery or
 * cancel. Camera and gallery both lead to the system crop activity, which writes its output to the
 * file held in imageUri. When the crop result returns, the image is decoded, saved again as a PNG,
 * stored in imgMap under the slot index and shown in that slot's view. The next button uploads
 * slot 0, plus slot 1 if it is filled, then opens AuthStep3Activity; mPosition and imageUri must
 * stay unchanged between launching an external activity and receiving its result.
 */
package com.cm2.yunyin.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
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

/**
 * 上传证书图片
 */
public class AuthStep2Activity extends BaseActivity
{
    private TitleBar mTitleBar;
    private ImageView l_auth_img1;
    private ImageView l_auth_img2;

    private RelativeLayout rl_auth_img1;
    private RelativeLayout rl_auth_img2;

    private Button l_bt_next;

    /**
     * Maps slot index (0 or 1) to the local path of its saved PNG; a new pick for the same slot
     * replaces the earlier path.
     */
    private HashMap<Integer, String> imgMap = new HashMap<Integer, String>();
    /**
     * Slot the pending pick belongs to; doSelectImg sets it and the crop result branch of
     * onActivityResult reads it.
     */
    private int mPosition = 0;

    @Override public void setContentLayout()
    {
        setContentView(R.layout.l_auth_step2);
    }

    @Override public void initView()
    {
        bindViews();
        initDatas();
    }

    @Override public void onNetChanged(boolean isAvailable, boolean isWifi)
    {
    }

    private void bindViews()
    {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        l_auth_img1 = (ImageView) findViewById(R.id.l_auth_img1);
        l_auth_img2 = (ImageView) findViewById(R.id.l_auth_img2);
        rl_auth_img1 = (RelativeLayout) findViewById(R.id.rl_auth_img1);
        rl_auth_img2 = (RelativeLayout) findViewById(R.id.rl_auth_img2);
        l_bt_next = (Button) findViewById(R.id.l_bt_next);
        l_bt_next.setOnClickListener(this);
        rl_auth_img1.setOnClickListener(this);
        rl_auth_img2.setOnClickListener(this);

        mTitleBar.setTitle("上传证书");
        mTitleBar.setBack(true);
    }

    private void initDatas()
    {
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Runs once layout is done, when getWidth and getHeight return real sizes, and again each
        // time focus comes back. Both images take the first container's size minus 5 px, so a
        // 300×200 container gives 295×195 images.
        if (hasFocus == true)
        {
            final int width = rl_auth_img1.getWidth();
            final int height = rl_auth_img1.getHeight();

            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) l_auth_img1.getLayoutParams();
            params.width = width- 5;
            params.height = height- 5;
            l_auth_img1.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 =
                    (RelativeLayout.LayoutParams) l_auth_img2.getLayoutParams();
            params2.width = width- 5;
            params2.height = height- 5;
            l_auth_img2.setLayoutParams(params2);

        }
    }

    private void doSelectImg(int position)
    {
        mPosition = position;
        // Row order matters: the click switch maps row 0 to the camera, row 1 to the gallery and
        // row 2 to cancel.
        final StringListDialog dialog = new StringListDialog(this, R.style.MyDialog);
        List<String> list = new ArrayList<String>();
        list.add("相机拍摄");
        list.add("手机相册");
        list.add("取消");
        dialog.setData(list);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            // This position is the tapped dialog row and hides the slot parameter of the outer
            // method, which is already saved in mPosition.
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                              long id)
            {
                switch (position)
                {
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
            }
        });
        dialog.show();
    }

    String photoFilePath;
    String photoName;

    public void doTakePhoto()
    {
        // Without external storage the camera cannot be given an output file, so the method stops
        // after showing a toast.
        if (!SDcardUtil.isExitsSdcard())
        {
            ToastUtils.showToast("未检测到sd卡！");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The file name is the current millisecond time, which keeps each capture in its own file
        // inside the temp directory.
        photoName = System.currentTimeMillis() + ".JPGE";
        photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;

        String path = Constants.FILE_PATH_TEMP;
        File dic = new File(path);
        // The directory must exist before createNewFile, which otherwise throws; that IOException
        // is only printed and the camera is launched anyway.
        if (!dic.exists())
        {
            dic.mkdirs();
        }
        File file = new File(photoFilePath);
        if (!file.exists())
        {
            try
            {
                file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Kept in imageUri so the TAKE_BIG_PICTURE branch can hand the same file to the cropper
        // once the camera has written it.
        imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_BIG_PICTURE);
    }

    /**
     * Request code for gallery picks; it differs from 3001 and 3003 so onActivityResult can tell
     * the three results apart.
     */
    public final int PHOTO_PICKED_WITH_DATA_1 = 4002;

    File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/pedometer/pic/bg");

    public void doPickPhotoFromGallery()
    {
        try
        {
            PHOTO_DIR.mkdirs();
            // ACTION_PICK on the external images URI returns a content URI in the result intent
            // rather than a file path.
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA_1);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "not find photo", Toast.LENGTH_LONG).show();
        }
    }

    Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Any result other than RESULT_OK ends here, so a cancelled camera, gallery or crop leaves
        // imgMap and the views as they were.
        if (resultCode == RESULT_CANCELED)
        {
            LogUtil.log("1111", "resultCode == RESULT_CANCELED");
            return;
        }
        if (RESULT_OK != resultCode)
        {
            LogUtil.log("1111", "RESULT_OK != resultCode");
            return;
        }

        if (requestCode == PHOTO_PICKED_WITH_DATA_1 && resultCode == RESULT_OK)
        {

            if (data != null)
            {
                // The content URI is resolved to a file path through the DATA column; a null or
                // empty cursor, or a null path, drops the pick with no message.
                Uri uriImg = data.getData();
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor actualimagecursor =
                        getContentResolver().query(uriImg, proj, null, null, null);
                if (actualimagecursor == null || !actualimagecursor.moveToFirst())
                {
                    if (actualimagecursor != null)
                    {
                        actualimagecursor.close();
                    }
                    return;
                }
                int actual_image_column_index =
                        actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                String img_path = actualimagecursor.getString(actual_image_column_index);
                actualimagecursor.close();
                System.out.println(img_path);
                if (img_path == null)
                {
                    return;
                }

                File dic = new File(Constants.FILE_PATH_TEMP);
                if (!dic.exists())
                {
                    dic.mkdirs();
                }
                // A fresh timestamped file becomes the crop output, so the cropped image does not
                // overwrite the picked original; cropImageUri reads imageUri for that.
                imageUri = Uri.fromFile(new File(dic, System.currentTimeMillis() + ".jpg"));
                if (imageUri != null)
                {
                    cropImageUri(Uri.fromFile(new File(img_path)), CROP_BIG_PICTURE);
                }
            }
        }
        else if (requestCode == TAKE_BIG_PICTURE)
        {
            LogUtil.log("1111", "TAKE_BIG_PICTURE: data = " + data);
            if (imageUri != null)
            {
                // imageUri still holds the camera file here, so that file is both the crop input
                // and the crop output.
                cropImageUri(imageUri, CROP_BIG_PICTURE);
            }
        }
        else if (requestCode == CROP_BIG_PICTURE)
        {
            LogUtil.log("1111", "CROP_BIG_PICTURE: data = " + data);

            if (imageUri != null)
            {
                // The image is read from the file the cropper wrote; the result intent carries no
                // bitmap because cropImageUri asks for return-data false.
                Bitmap bitmap = decodeUriAsBitmap(imageUri);
                if (bitmap != null)
                {
                    // The path is stored under the slot chosen in doSelectImg, replacing any
                    // earlier image for that slot.
                    String imgUrl = saveMyBitmap(bitmap);
                    imgMap.put(mPosition, imgUrl);

                    if (mPosition == 0)
                    {
                        l_auth_img1.setVisibility(View.VISIBLE);
                        SoftApplication.softApplication.loadImgUrlNyImgLoader("file:///" + imgUrl, l_auth_img1);
                    }
                    else if (mPosition == 1)
                    {
                        l_auth_img2.setVisibility(View.VISIBLE);
                        SoftApplication.softApplication.loadImgUrlNyImgLoader("file:///" + imgUrl, l_auth_img2);
                    }

                }
            }
        }
    }

    /**
     * Returns null when the URI cannot be opened; BitmapFactory also returns null when the data
     * cannot be decoded, and the caller then skips the save.
     */
    private Bitmap decodeUriAsBitmap(Uri uri)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    private void cropImageUri(Uri uri, int requestCode)
    {
        // Asks for a 3:2 crop scaled to 480×320 and written to imageUri, not returned in the
        // intent, so imageUri must point at the wanted output file before this is called.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);// 裁剪比例
        intent.putExtra("aspectY", 2);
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
     * Result codes for the crop and camera steps; onActivityResult routes on these values and on
     * 4002.
     */
    private final static int CROP_BIG_PICTURE = 3003; // 系统拍照裁剪图片
    private final static int TAKE_BIG_PICTURE = 3001; // 系统拍照

    private void doSubmmit()
    {
        // Slot 0 is required and slot 1 is optional; an empty map or an empty slot 0 path stops
        // the submit before any request is built.
        if (imgMap.size() == 0 || StringUtil.isNullOrEmpty(imgMap.get(0)))
        {
            ToastUtils.showToast("请上传证书");
            return;
        }

        // The teacher id for the request comes from the logged-in user, so a missing user stops
        // the upload.
        if (softApplication.getUserInfo() == null)
        {
            ToastUtils.showToast("登陆信息失效");
            return;
        }
        String teacherId = softApplication.getUserInfo().id;
        showProgressDialog();

        Request request = RequestMaker.getInstance().getAuthStep2Request(teacherId);

        InputStream imageC = null;
        InputStream imageE = null;
        try
        {
            // Each stored path is turned into an upload stream; slot 1 is read only if the map has
            // a second entry with a non-null path.
            imageC = BitmapUtil.getimage2(imgMap.get(0));
            if (imgMap.size() > 1 && imgMap.get(1) != null)
            {
                imageE = BitmapUtil.getimage2(imgMap.get(1));
            }
            // A null slot 0 stream closes the progress dialog and asks for a new pick; an
            // exception from the conversion is only printed and the upload still goes ahead.
            if (imageC == null)
            {
                dismissProgressDialog();
                ToastUtils.showToast("学历图片路径出错,请重新选择");
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        List<FormFile> files = new ArrayList<FormFile>();
        // The form part names and file names are fixed per slot, and the second part is added only
        // when its stream exists.
        files.add(new FormFile("authImage0", imageC, "authImage0.png"));
        if (imageE != null)
        {
            files.add(new FormFile("authImage1", imageE, "authImage1.png"));
        }

        //执行图片上传的操作
        UpLoadImageHelper.getInstance(this).upLoadingImageArray(request, files,
                new SubBaseParser(SubBaseResponse.class),
                new UpLoadImageHelper.OnUploadImageArrayCompleteListener<SubBaseResponse>()
                {
                    @Override
                    public void onUploadImageArraySuccess(SubBaseResponse result,
                                                          String ImageUrl)
                    {
                        // On success the flow moves to step 3 and this screen finishes, so Back
                        // does not return to it.
                        dismissProgressDialog();
                        UIManager.turnToAct(getActivity(), AuthStep3Activity.class);
                        finish();
                    }

                    @Override public void onUploadImageArrayFailed(SubBaseResponse result)
                    {
                        dismissProgressDialog();
                        // A message appears only when a parsed response exists; otherwise the
                        // dialog just closes.
                        if (result != null)
                        {
                            ToastUtils.showToast(result.msg);
                        }
                    }
                });
    }

    @Override public void onClick(View v)
    {
        // Each slot container opens the picker with its own index; the button starts the upload.
        switch (v.getId())
        {
        case R.id.l_bt_next:
            doSubmmit();
            break;
        case R.id.rl_auth_img1:
            doSelectImg(0);
            break;
        case R.id.rl_auth_img2:
            doSelectImg(1);
            break;
        }
    }

    /**
     * 保存bitmap图片到本地并且返回文件路径
     * @param bitmap
     */
    public String saveMyBitmap(Bitmap bitmap)
    {
        // The name is a timestamp to the second plus a fixed suffix at the external storage root,
        // so two saves in the same second share a path and the second save overwrites the first.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + DateUtil.getCurrentDateTimeyyyyMMddHHmmss() + "header_temp.png";
        LogUtil.log("1111", "在保存图片");
        File f = new File(path);
        try
        {
            // A failed createNewFile is only logged; opening the stream below decides whether
            // saving goes on, and it returns null only when that open fails.
            f.createNewFile();
        }
        catch (IOException e1)
        {
            LogUtil.log("1111", "在保存图片时出错：" + e1.toString());
        }
        FileOutputStream fOut = null;
        try
        {
            fOut = new FileOutputStream(f);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try
        {
            fOut.flush();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            fOut.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // The path is returned even when flush or close failed, since those errors are only
        // printed.
        return path;
    }

}
