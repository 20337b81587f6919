/*
 * Screen where a teacher writes guidance for one lesson and attaches pictures, then submits both.
 * The lesson id comes from the "learnId" intent extra. Every picker and camera result in
 * onActivityResult ends in getTwoImage, which appends a Uri to lists. GridViewAdapter is built on
 * that same list, so it shows each change after notifyDataSetChanged, and EventBus removal
 * messages delete entries from it. Submitting first uploads the files through UploadFileUtil, then
 * sends the returned URLs with the text in a second request, and on success returns result 1 and
 * closes.
 */
package com.cm2.yunyin.ui_musician.main.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.framework.util.UploadFileUtil;
import com.cm2.yunyin.ui_musician.circlegroup.activity.PictureUtil;
import com.cm2.yunyin.ui_user.main.bean.IssueEventBusMessage;
import com.cm2.yunyin.ui_user.main.bean.SuccessResponse;
import com.cm2.yunyin.ui_user.main.draggridview.DragGridView;
import com.cm2.yunyin.ui_user.main.draggridview.GridViewAdapter;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.widget.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 老师指导
 */

public class TeacherTipStudentActivity extends BaseActivity {

    private EditText teacherTipEdit;
    private ImageView backImg;
    private TextView commitBtn;
    /**
     * Read once from the "learnId" extra and sent with every submission; it is null if the extra
     * is absent.
     */
    private String learnId;
    private String imageName; //获取的图片名字
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_TAKEPHOTO_110 = 110;// 拍照
    private static final int PHOTO_REQUEST_GALLERY_120 = 120;// 从相册中选择
    public static final int ChoosePhoto_sendNew =1001;
    /**
     * The same list instance is handed to GridViewAdapter, so additions here and removals in
     * MainThread show in the grid after notifyDataSetChanged.
     */
    private List<Uri> lists = new ArrayList<>();
    private DragGridView selectImgGirdView;
    private GridViewAdapter adapter;
    private UploadFileUtil uploadFileUtil;
    private String videoUri;//接收返回视频uri
    private String videoScreenshot;//视频截图
    private int VIDEO_TIME;
    /**
     * Set to 3 on the camera request 110 branch and to 2 when a video URI comes back for request
     * 110.
     */
    int sendType =3;//选择的文件类型，2 视频,3图片

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_teacher_tip_student);
        learnId = getIntent().getStringExtra("learnId");
    }

    @Override
    public void initView() {
        // Registration is needed for MainThread to receive removal events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        teacherTipEdit = (EditText) findViewById(R.id.t_tip2stu_edit);
        backImg = (ImageView) findViewById(R.id.t_tip2stu_back_btn);
        commitBtn = (TextView) findViewById(R.id.t_tip2stu_commit_btn);
        selectImgGirdView = (DragGridView) findViewById(R.id.t_tip2stu_image_select);
        uploadFileUtil= new UploadFileUtil(this);
        adapter = new GridViewAdapter(this, lists);
        selectImgGirdView.setAdapter(adapter);

        backImg.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.t_tip2stu_back_btn:
                finish();
                break;
            case R.id.t_tip2stu_commit_btn:    // 提交
                final String content = teacherTipEdit.getText().toString();
                // length() counts UTF-16 chars, so nine Chinese characters are rejected with a
                // toast and nothing is uploaded.
                if (content.length() < 10) {
                    ToastUtils.showToast("指导内容最少十个字");
                    return;
                }
                // Entries built with Uri.fromFile give their absolute file path from getPath(),
                // which is what the uploader receives.
                ArrayList<String> listPath = new ArrayList<>();
                if (lists != null) {
                    listPath.clear();
                    for(int i=0;i<lists.size();i++){
                        listPath.add(lists.get(i).getPath());
                    }
                }
               uploadTeacherTip(content,listPath);
                break;
            default:
                break;
        }
    }

    /**
     * The listener is installed before uploadFiles starts, so it is in place when the upload
     * reports back. The progress dialog stays up until the error callback or the second request's
     * success dismisses it.
     */
    private void uploadTeacherTip(final String content, ArrayList<String> listPath) {
        showProgressDialog();
        uploadFileUtil.setOnUpLoadSuccessListener(new UploadFileUtil.UpLoadSuccessListener() {
            @Override
            public void upLoadSuccess(ArrayList<String> list) {

                // list holds the URLs reported by UploadFileUtil, sent together with the lesson id
                // and the guidance text.
                Request request = RequestMaker.getInstance().teacherTip2Stu(learnId,content,list);
                getNetWorkDate(request, new SubBaseParser(SuccessResponse.class), new OnCompleteListener<BaseResponse>(TeacherTipStudentActivity.this) {
                    @Override
                    public void onSuccessed(BaseResponse baseResponse, String tag) {
                        ToastUtils.showToast("提交指导成功");
                        // Result code 1 lets an activity that started this one for a result know
                        // the guidance was saved.
                        setResult(1);
                        finish();
                        dismissProgressDialog();
                    }

                });
            }

            // The single-URL callback does nothing here; only the list callback leads on to the
            // submit request.
            @Override
            public void upLoadSuccess(String url) {

            }

            @Override
            public void upLoadOrrer() {
                dismissProgressDialog();
            }
        });
        uploadFileUtil.uploadFiles(listPath);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is also the request code used to start CameraActivity, but that comes back through
        // onActivityResult, not here.
        if (requestCode == GET_PERMISSION_REQUEST) {
            // size counts denied permissions. The indices assume results in the order storage,
            // audio recording, camera.
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;
                }
                // Only when all three are granted is CameraActivity opened; otherwise a toast
                // points the user to the system permission settings.
                if (size == 0) {
                    startActivityForResult(new Intent(TeacherTipStudentActivity.this, CameraActivity.class), 100);
                } else {
                    Toast.makeText(TeacherTipStudentActivity.this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // These CameraActivity result codes are checked whatever the request code was. The "path"
        // extra is added as a normal entry in both the picture case and the video case (102),
        // because isVideo is false.
        if(resultCode==101){
            Log.i("CJT","picture");
            String uri = data.getStringExtra("path");
            if (uri != null) {
                getTwoImage(Uri.fromFile(new File(uri)),false);
            }
        }

        if(resultCode==102){
            Log.i("CJT","video");
            String uri = data.getStringExtra("path");
            if (uri != null) {
                getTwoImage(Uri.fromFile(new File(uri)),false);
            }
        }

        // -1 is Activity.RESULT_OK. Each branch sets path, which is added once after the switch.
        // The multi-pick branch adds its items itself and leaves path null.
        if (resultCode == -1) {

            String path = null;
            switch (requestCode)
            {
                case PHOTO_REQUEST_TAKEPHOTO_110://相机的
                    sendType = 3;
                    // On Android N and later the captured file is taken from the adapter's file
                    // field rather than from the returned intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = String.valueOf(adapter.file);
                    } else if (data != null) {
                        path = data.getData().getPath();
                    }
                    break;
                case PHOTO_REQUEST_TAKEPHOTO:
                    // The photo is expected in the album directory under the name kept in
                    // imageName.
                    path = PictureUtil.getAlbumDir_path() + imageName;
                    break;
                case PHOTO_REQUEST_GALLERY://相册的

                    if (data != null) {

                        Uri uri = data.getData();
                        // Resolves the chosen content Uri to a file path by reading the MediaStore
                        // DATA column of the first row.
                        String[] projects = { MediaStore.Images.Media.DATA };
                        Cursor cursor = TeacherTipStudentActivity.this.getContentResolver().query(uri, projects, null, null, null);
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                         path  = cursor.getString(columnIndex);
                        System.out.println(path);
                    }
                    break;
                case PHOTO_REQUEST_GALLERY_120://打开图院
                    if (data != null) {
                        // One grid entry is added for each returned ImageItem that has a path.
                        List<ImageItem> mImageItems = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                        for (ImageItem imageItem : mImageItems) {
                            String pathNew = imageItem.path;
                            if (pathNew != null) {
                                getTwoImage(Uri.fromFile(new File(pathNew)),false);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            if (path != null) {
                getTwoImage(Uri.fromFile(new File(path)),false);
            }

        }else  if (requestCode == PHOTO_REQUEST_GALLERY_120 && resultCode == 1004) {
            if (data != null) {
                List<ImageItem> mImageItems = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (ImageItem imageItem : mImageItems) {
                    String path = imageItem.path;
                    if (path != null) {
                        getTwoImage(Uri.fromFile(new File(path)),false);
                    }
                }
            }
        }else if(resultCode==110){
            if (data != null) {
                String uri = data.getStringExtra("imagePath");
                if (uri != null) {
                    getTwoImage(Uri.fromFile(new File(uri)),false);
                }
            }
        }else if (requestCode == ChoosePhoto_sendNew && resultCode ==1111) {
            List<Uri> uris = (List<Uri>) data.getSerializableExtra("uris");
            lists.clear();
            for (Uri uri : uris) {
                getTwoImage(uri, false);
            }
            adapter.notifyDataSetChanged();
        }else if(requestCode==110&&resultCode==1111){
            sendType =2;
            if(data!=null) {
                videoUri = data.getStringExtra("video_uri");
                getTwoImage(Uri.parse(videoUri),false);
            }
        }
        // The superclass is called only after every branch has updated the list.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("SdCardPath")
    private void getTwoImage(Uri uri,boolean isVideo) {
        if (uri == null) {
            Toast.makeText(getApplicationContext(), "添加图片失败,请重试...", Toast.LENGTH_SHORT)
                    .show();
        }else if(!isVideo){
            lists.add(uri);
            adapter.notifyDataSetChanged();
        }
    }
    @Subscribe
    public void MainThread(IssueEventBusMessage event) {
        if (adapter != null) {
            lists.remove(event.postion);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

}
