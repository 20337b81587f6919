/*
 * Shows the logged-in teacher's profile. It fetches the profile from the server each time the
 * activity resumes, and again when a refresh broadcast carries the value 1. The teaching-detail
 * HTML gets its images through FileDownloader: the image getter starts a download for any image it
 * has no record of, and each finished download re-renders the HTML so the image appears. A
 * head-photo flow sends a gallery pick or a camera shot through the system crop screen, saves the
 * cropped bitmap as a PNG and uploads it as the avatar. The broadcast receiver and the download
 * listener are registered in initView and removed in onDestroy.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.ui_musician.mine.bean.TeacherInfoBean;
import com.cm2.yunyin.ui_musician.mine.response.PersonInfoResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class PersonInfoActivity_old extends BaseActivity {
    @ViewInject(R.id.mTitleBar)
    private TitleBar mTitleBar;
    @ViewInject(R.id.person_info_ll)
    private LinearLayout person_info_ll;//头像布局整层
    @ViewInject(R.id.m_iv_head)
    private NetWorkImageView m_iv_head;//老师头像
    @ViewInject(R.id.m_tv_name)
    private TextView m_tv_name;//老师姓名
    @ViewInject(R.id.sex_tv)
    private TextView sex_tv;//老师性别
    @ViewInject(R.id.age_tv)
    private TextView age_tv;//老师的年龄
    @ViewInject(R.id.state_tv)
    private TextView state_tv;//毕业状态

    @ViewInject(R.id.school_tv)
    private TextView school_tv;//毕业学校
    @ViewInject(R.id.xueli_tv)
    private TextView xueli_tv;//学历
    @ViewInject(R.id.major_tv)
    private TextView major_tv;//专业
    @ViewInject(R.id.school_age_tv)
    private TextView school_age_tv;//教学年限
    @ViewInject(R.id.location_tv)
    private TextView location_tv;//所在地

    @ViewInject(R.id.phone_tv)
    private TextView phone_tv;//手机号
    @ViewInject(R.id.email_tv)
    private TextView email_tv;//邮箱
    @ViewInject(R.id.qq_tv)
    private TextView qq_tv;//qq
    @ViewInject(R.id.weixin_tv)
    private TextView weixin_tv;//微信
    @ViewInject(R.id.weibo_tv)
    private TextView weibo_tv;//微博

    @ViewInject(R.id.tearch_info_tv)
    private TextView tearch_info_tv;//教学详情



    /**
     * Starts as an empty bean so the edit button can pass a non-null bean before the first
     * response arrives. Each successful load replaces it with the server's teacherInfo.
     */
    TeacherInfoBean teacherInfoBean=new TeacherInfoBean();

    LinearLayout ll_popup;
    PopupWindow popupWindow;
    Button gallery;
    Button camera;
    Button cancel;

    /**
     * Shared across the photo steps. turnToTakePhoto sets it to the camera's target file, the
     * gallery result sets it from the MediaStore DATA column, the camera result reads it, and the
     * crop result overwrites it with the saved PNG path.
     */
    String photoFilePath;
    String photoName;
    MyB receiver;


    /**
     * Raw teaching-detail HTML. It is kept so setInfo can render it again after each embedded
     * image finishes downloading.
     */
    String infotxt;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.m_activity_personinfo);
        ViewUtils.inject(this);
    }



    @Override
    public void initView() {
        // Sets the header height from the screen width before the rest of the view is configured.
        DynamicCalc();
        mTitleBar.setTitle("个人信息");
        mTitleBar.setBack(true);
        m_iv_head.setOnClickListener(this);
        mTitleBar.setTitleRight("编辑");

        mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onTitleClickRight() {
                // The edit screen receives the current bean serialized under the key "bean".
                // Before the first response it gets the empty bean created at field
                // initialization.
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",teacherInfoBean);
                UIManager.turnToAct(PersonInfoActivity_old.this,PersonEditActivity.class,bundle);
            }
        });


        /**
         * 接收广播
         */
        IntentFilter intentFilter = new IntentFilter();
        // Registers the refresh receiver and the download listener. The listener must be
        // registered before setInfo first runs, so that downloads started by imageGetter report
        // back to this screen.
        intentFilter.addAction(Constants.fresh_action_mainactivity);
        receiver = new MyB();
        this.registerReceiver(receiver, intentFilter);
        FileDownloader.registerDownloadStatusListener(onFileDownLoadStatusListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the edit screen shows the updated
        // values.
        getDate();

    }

    @Override
    protected void onDestroy() {
        // Both registrations made in initView are undone here, so the receiver and the download
        // listener do not outlive the activity.
        unregisterReceiver(receiver);
        FileDownloader.unregisterDownloadStatusListener(onFileDownLoadStatusListener);
        super.onDestroy();
    }

    /**
     * Requests the teacher's base info by the logged-in user's id and fills every view from the
     * response. A progress dialog is shown first and dismissed in both callbacks.
     */
    private void getDate() {
        UserInfo userInfo = softApplication.getUserInfo();//获取userinfo

        showProgressDialog();
        Request request = RequestMaker_M.getInstance().getTeacherBaseInfo(userInfo.id);

        getNetWorkDate(request, new SubBaseParser<>(PersonInfoResponse.class), new OnCompleteListener<PersonInfoResponse>(this){
            @Override
            public void onSuccessed(PersonInfoResponse result, String resultString) {
                dismissProgressDialog();
                // A null response or a missing teacherInfo leaves all views and the bean as they
                // were.
                if (result!=null&&result.teacherInfo!=null) {
                    teacherInfoBean = result.teacherInfo;
                    // The stored avatar path is appended to Constants.Image_Doload_Path. A null
                    // avatar passes an empty string to the loader.
                    softApplication.loadImgUrlNyImgLoaderForHead(result.avator == null ? "" : Constants.Image_Doload_Path + result.avator, m_iv_head);
                    m_tv_name.setText(result.name == null ? "" : result.name);

                    // "b" shows 男 and any other non-null value shows 女. A null value leaves the
                    // previous text in place.
                    if (result.teacherInfo.teacher_sex!=null) {//老师性别
                        if (result.teacherInfo.teacher_sex.equals("b")) {
                            sex_tv.setText("男");
                        } else {
                            sex_tv.setText("女");
                        }
                    }
                    // Age buckets: 30 or less shows "30以下", 31 to 39 shows "30-40", and 40 or more
                    // shows "40以上". For example, 35 falls in the second branch; the last condition
                    // is always true whenever it is reached.
                    if (result.teacherInfo.teacher_age<=30){//老师年龄
                        age_tv.setText("30以下");
                    }else if (result.teacherInfo.teacher_age>30&&result.teacherInfo.teacher_age<40){
                        age_tv.setText("30-40");
                    }else if (result.teacherInfo.teacher_age>=40){
                        age_tv.setText("40以上");
                    }
                    // Calling equals on the literal keeps a null is_graduation from throwing. Null
                    // and any value other than "1" or "0" clear the text.
                    if ("1".equals(result.teacherInfo.is_graduation)){
                        state_tv.setText("已毕业");
                    }else if ("0".equals(result.teacherInfo.is_graduation)){
                        state_tv.setText("未毕业");
                    }else {
                        state_tv.setText("");
                    }

                    school_tv.setText(result.teacherInfo.teacher_college==null?"":result.teacherInfo.teacher_college);
                    xueli_tv.setText(result.teacherInfo.teacher_education==null?"":result.teacherInfo.teacher_education);
                    major_tv.setText(result.teacherInfo.teacher_profession==null?"":result.teacherInfo.teacher_profession);

                    try{
                        // teach_years is a string. "25" shows "20年以上" and "8" shows "8年". A null
                        // or non-numeric value makes parseInt throw, and the catch then shows the
                        // raw text, or empty text for null.
                        int schoolage=Integer.parseInt(result.teacherInfo.teach_years);
                        if (schoolage>20){
                            school_age_tv.setText("20年以上");
                        }else {

                            school_age_tv.setText(result.teacherInfo.teach_years + "年");
                        }
                    }catch (Exception e){
                        school_age_tv.setText(result.teacherInfo.teach_years==null?"":result.teacherInfo.teach_years);
                    }


                    location_tv.setText(result.teacherInfo.teacher_location==null?"":result.teacherInfo.teacher_location);

                    phone_tv.setText(result.teacherInfo.phone==null?"":result.teacherInfo.phone);
                    email_tv.setText(result.teacherInfo.email==null?"":result.teacherInfo.email);
                    qq_tv.setText(result.teacherInfo.qq==null?"":result.teacherInfo.qq);
                    weixin_tv.setText(result.teacherInfo.weixin==null?"":result.teacherInfo.weixin);
                    weibo_tv.setText(result.teacherInfo.weibo==null?"":result.teacherInfo.weibo);

                   // Stored before setInfo so that later re-renders from the download listener use
                   // the same HTML.
                   infotxt = result.teacherInfo.teacher_info;

                    setInfo();
                }
            }

            @Override
            public void onCompleted(PersonInfoResponse result, String resultString) {
                super.onCompleted(result, resultString);
                // The dialog is dismissed here as well, so it closes on whatever path reaches
                // onCompleted, not only on a parsed success.
                dismissProgressDialog();

            }
        });

    }

    /**
     * Renders the HTML through imageGetter. The listener calls it again after every completed
     * download, and each pass picks up whichever images are on disk by then.
     */
    void setInfo(){
        tearch_info_tv.setText(infotxt==null?"":Html.fromHtml(infotxt,imageGetter,null));
    }

    /**
     * Called once per img source URL during Html.fromHtml. If the download is complete, it returns
     * a drawable decoded from the downloaded file. With no record, it starts the download and
     * returns null; with an unfinished record, it returns null without restarting. Returning null
     * leaves the image out of the rendered text until a later render.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;

            DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFile(source);

            if (downloadFileInfo != null) {

                LogUtil.log("1111", "+fileInfo.getStatus()   " + downloadFileInfo.getStatus());
                // 5：下载完成
                if (downloadFileInfo.getStatus() == 5) {
                    drawable = Drawable.createFromPath(downloadFileInfo.getFilePath());
                    if (drawable != null) {
                        // Html only draws an image that has bounds, so the intrinsic size is used;
                        // a null drawable from an unreadable file is skipped.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }
                }

            } else {
                FileDownloader.start(source);
            }

            return drawable;
        }
    };

    /**
     * Only the completed and failed callbacks do more than log. Because it is registered globally
     * with FileDownloader, the completed callback runs for every download the library reports
     * while the activity is alive.
     */
    OnFileDownloadStatusListener onFileDownLoadStatusListener = new OnFileDownloadStatusListener() {

        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
            LogUtil.log("1111", "onFileDownloadStatusWaiting");
        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
            LogUtil.log("1111", "onFileDownloadStatusPreparing");
        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
            LogUtil.log("1111", "onFileDownloadStatusPrepared");
        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            if (downloadFileInfo != null) {
                LogUtil.log("1111", "onFileDownloadStatusDownloading " + downloadSpeed + "  " + remainingTime);
            }
            LogUtil.log("1111", "onFileDownloadStatusDownloading");
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            LogUtil.log("1111", "onFileDownloadStatusPaused");
        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            if (downloadFileInfo != null) {
                LogUtil.log("1111", "1981651651651681891964169841  " + downloadFileInfo.getStatus());
            }
            LogUtil.log("1111", "asdfasdfeasfasdfasdfadfa");
            // Re-rendering the whole HTML makes imageGetter look up every image again, so the
            // just-finished file now yields a drawable.
            setInfo();
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
            // 下载失败
            String msg = "下载错误 ";

            // Maps the failure type to a readable suffix, for example a timeout adds "连接超时". The
            // message is only logged, and the image stays absent from the text.
            if (failReason != null) {
                if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failReason.getType())) {
                    msg += "检测网络";
                } else if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failReason.getType())) {
                    msg += "url无效";
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failReason.getType())) {
                    msg += "连接超时";
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failReason.getType())) {
                    msg += "内存卡已满";
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE.equals(failReason.getType())) {
                    msg += "内存不能写";
                } else if (FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT.equals(failReason.getType())) {
                    msg += "文件不能解析";
                } else if (FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE.equals(failReason.getType())) {
                    msg += "解析失败";
                } else if (FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(failReason.getType())) {
                    msg += "http 不存在";
                } else if (FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST.equals(failReason.getType())) {
                    msg += "保存文件不存在";
                }
            }
            LogUtil.log("1111", "onFileDownloadStatusFailed " + downloadFileInfo + "  " + msg + "  " + failReason);
        }

    };

    @Override
    public void onNetChanged(boolean isConnected, boolean isAvailable) {

    }



    @Override
    public void onClick(View v) {
        // The head-image case is empty, so a tap on the avatar does nothing in this method.
        switch (v.getId()) {
            case R.id.m_iv_head:
                break;

        }
    }


    /**
     * Request codes that link each startActivityForResult call to its branch in onActivityResult:
     * gallery pick, camera shot and crop result.
     */
    static final int LOCALIMAGE = 2;
    static final int MYCAMER = 3;
    static final int PHOTORESOULT = 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery branch. The picked URI is resolved to a file path through the MediaStore DATA
        // column. If the query returns a cursor, the original URI is cropped, but only when the
        // path is non-empty and not the text "null". If there is no cursor, the URI path is
        // treated as a file and cropped when that file exists.
        if (requestCode == LOCALIMAGE) {// 选择本地图片
            if (resultCode == RESULT_OK) {
                // 获得图片的uri
                Uri uri = data.getData();
                if (uri != null) {
                    try {

                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(uri,
                                filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            photoFilePath = cursor.getString(columnIndex);
                            cursor.close();

                            if (photoFilePath != null && !photoFilePath.equals("null") && !photoFilePath.equals("") && data != null) {
                                try {
                                    startPhotoZoom(data.getData());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        else {
                            File file = new File(uri.getPath());
                            if (!file.exists()) {
                                return;
                            }
                            startPhotoZoom(Uri.fromFile(file));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Camera branch. The camera wrote the photo into the file passed as EXTRA_OUTPUT, so the
        // path saved in turnToTakePhoto is all that is needed to start the crop.
        if (requestCode == MYCAMER && resultCode == RESULT_OK
                && photoFilePath != null && !photoFilePath.equals("")) {

            try {
                File tepfile = new File(photoFilePath);
                 startPhotoZoom(Uri.fromFile(tepfile));

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // Crop branch. Because return-data was requested, the cropped bitmap arrives in the "data"
        // extra. It is saved as a PNG and uploaded; a null save path skips the upload.
        if (requestCode == PHOTORESOULT) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap photo = bundle.getParcelable("data");
                    if (photo != null) {
                        String filePath = saveMyBitmap(photo);
                        photoFilePath = filePath;
                        if (photoFilePath != null) {
                            // uploadHeadImg reads the bitmap through this item, so only the path
                            // is set here.
                            ImageItem chosenPhoto = new ImageItem();
                            chosenPhoto.setImagePath(photoFilePath);
                            uploadHeadImg(chosenPhoto);
                        }
                    }

                }

            }
        }

    }

    // 添加图片
    private void HeadPhotoPop() {
        // Builds the photo-source popup at the bottom of the screen and dims the window to alpha
        // 0.4; the dismiss listener restores it to 1. The transparent ColorDrawable replaces the
        // BitmapDrawable set just before it. A non-null background is what lets the focusable
        // popup close on an outside touch or a back press on older Android versions.
        View convertView = LayoutInflater.from(this).inflate(R.layout.m_pop_edit_headphtot, null);
        ll_popup = (LinearLayout) convertView.findViewById(R.id.ll_popup);
        gallery = (Button) convertView.findViewById(R.id.gallery);
        camera = (Button) convertView.findViewById(R.id.camera);
        cancel = (Button) convertView.findViewById(R.id.cancel);
        popupWindow = new PopupWindow(convertView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);

        ColorDrawable cd = new ColorDrawable(0x0);
        popupWindow.setBackgroundDrawable(cd);
        //设置背景色
        WindowManager.LayoutParams params = PersonInfoActivity_old.this.getWindow().getAttributes();
        params.alpha = 0.4f;
        PersonInfoActivity_old.this.getWindow().setAttributes(params);

        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = PersonInfoActivity_old.this.getWindow().getAttributes();
                params.alpha = 1f;
                PersonInfoActivity_old.this.getWindow().setAttributes(params);

            }
        });


        popupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);

        gallery.setOnClickListener(clickListener);
        camera.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);

    }
    /**
     * Each button dismisses the popup after starting its action, and the dismiss listener then
     * restores the window alpha.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera://拍照
                    turnToTakePhoto();
                    popupWindow.dismiss();
                    break;
                case R.id.gallery://从相册中选择
                    turnToChoosePhoto();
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

    protected void turnToChoosePhoto() {

        Intent intent = null;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, LOCALIMAGE);

    }


    /**
     * Without external storage it only shows a toast. Otherwise it builds "<current millis>.JPGE"
     * under Constants.FILE_PATH_TEMP and creates the directory and an empty file. It passes the
     * file URI as EXTRA_OUTPUT so the camera writes the full photo there. If createNewFile fails,
     * the error is printed and the camera is still launched.
     */
    protected void turnToTakePhoto() {
        if (!SDcardUtil.isExitsSdcard()) {
            showToast("未检测到sd卡！");

        } else {

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            photoName = System.currentTimeMillis() + ".JPGE";
            photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
            String fileDir = Constants.FILE_PATH_TEMP;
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
            Uri imgUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            startActivityForResult(intent, MYCAMER);

        }

    }

    /**
     * Opens the system crop action with a 1:1 aspect and a 300 by 300 output. return-data makes
     * the crop screen return the bitmap in the "data" extra instead of writing a file; the
     * PHOTORESOULT branch reads that extra.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTORESOULT);

    }


    /**
     * Writes the bitmap as a PNG to the external storage root, named with the current timestamp
     * and "header_temp.png". A createNewFile failure only shows a toast. If the stream cannot be
     * opened it returns null, which the caller checks. Flush and close errors are printed and the
     * path is still returned. The quality value 100 has no effect on lossless PNG.
     */
    public String saveMyBitmap(Bitmap mBitmap) {

        String filePath = Environment
                .getExternalStorageDirectory().getAbsolutePath() + "/" + DateUtil.getCurrentDateTimeyyyyMMddHHmmss() + "header_temp.png";

        File f = new File(filePath);
        try {
            f.createNewFile();
        } catch (IOException e) {
            showToast("在保存图片时出错：" + e.toString());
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


    /**
     * Sets the header height to the screen width divided by 2.5, so a 1080 px wide screen gives
     * 432 px. Any exception, such as missing layout params, is printed and the layout's own height
     * stays.
     */
    public void DynamicCalc() {
//        1.根据屏幕宽度来定界面的高度
        try {
            ViewGroup.LayoutParams parger_lp = person_info_ll.getLayoutParams();
            int parger_h = (int) (DensityUtil.getScreenWidth(this) / 2.5);
            parger_lp.height = parger_h;
            person_info_ll.setLayoutParams(parger_lp);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 头像上传  往头像后台上传
     *
     * @param imageItem
     */
    private void uploadHeadImg(final ImageItem imageItem) {
        // Without a network it only shows a toast. The item's bitmap is streamed as the form field
        // "avatar" to the EditAvatar request for the current user id. If there is no logged-in
        // user, nothing is sent and no dialog appears. Both callbacks close the dialog and show a
        // toast; the shown avatar is only refreshed by the next getDate.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast(R.string.network_is_not_available);
        } else {
            final UpLoadImageHelper upLoadImageHelper = UpLoadImageHelper.getInstance(this);
            InputStream inputStreams = BitmapUtil.Bitmap2IS(imageItem.getBitmap());
            FormFile formFile = new FormFile("avatar", inputStreams, "file.JPEG");
            if (SoftApplication.softApplication.getUserInfo() != null) {
                showProgressDialog("正在上传...");
                UserInfo u = softApplication.getUserInfo();// 获取用户信息
                Request request = RequestMaker_M.getInstance().EditAvatar(u.id);

                upLoadImageHelper.upLoadingImage(request, formFile, new SubBaseParser<>(SubBaseResponse.class), new UpLoadImageHelper.OnUploadImageCompleteListener<SubBaseResponse>() {

                    @Override
                    public void onUploadImageSuccess(SubBaseResponse response, String resultString) {
                        dismissProgressDialog();
                        showToast("图片上传成功！");
                    }

                    @Override
                    public void onUploadImageFailed(SubBaseResponse response) {
                        dismissProgressDialog();
                        showToast("图片上传失败！");
                    }

                });
            }
        }
    }
    /**
     * Reads the int extra under Constants.fresh, which defaults to 0. Only the value 1 triggers a
     * reload; every other value, and a null intent, is ignored.
     */
    class MyB extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int type = intent.getIntExtra(Constants.fresh, 0);
                switch (type) {
                    case 1:
                        getDate();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
