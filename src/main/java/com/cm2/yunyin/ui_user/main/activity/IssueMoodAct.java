/*
 * Lets the user compose a mood post by picking one of three mood radio buttons, typing text and
 * collecting images or videos in a draggable grid. Media returned by camera, recorder and picker
 * screens arrives in onActivityResult and is routed through getTwoImage into the shared Uri list
 * that the grid adapter was built over. EventBus messages remove entries from that list by
 * position, so EventBus registration in initView is paired with unregistration in onDestroy.
 * Publishing turns the Uris into path strings, uploads them with UploadFileUtil, and only after
 * its success callback sends the mood request and closes the screen.
 */
package com.cm2.yunyin.ui_user.main.activity;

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
import android.widget.RadioButton;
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

/*
    发布心情
 */
public class IssueMoodAct extends BaseActivity {
    private RadioButton rb_issue_mood_happy;//开心
    private RadioButton rb_issue_mood_smile;//微笑

    private RadioButton rb_issue_mood_bad;//沮丧
    private EditText et_issue_mood_content;//心情内容
    private TextView tv_issue_mood_btn;//发布
    private ImageView iv_issue_mood_back;//返回
    private DragGridView gv_issue_img_select;//p图/视频  是可拖动的重新排列的
    /**
     * Ordered picked media. getTwoImage appends to it, MainThread removes from it by index, and
     * onClick reads it when publishing; the adapter is notified after each change.
     */
    private List<Uri> lists = new ArrayList<>();
    private GridViewAdapter adapter;
    /**
     * Created in initView; its listener is replaced on every publish attempt in issueMood.
     */
    private UploadFileUtil uploadFileUtil;

    /**
     * Mood code sent with the request: 0 for happy, 1 for smile, 2 for bad. If no button is
     * checked it keeps its last value, which starts at 0.
     */
    private int spirit;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.act_issue_mood);
    }
    @Override
    public void initView() {
        //注册eventbus，接收删除图片和视频的消息
        EventBus.getDefault().register(this);
        rb_issue_mood_happy = (RadioButton) findViewById(R.id.rb_issue_mood_happy);
        rb_issue_mood_smile = (RadioButton) findViewById(R.id.rb_issue_mood_smile);
        rb_issue_mood_bad = (RadioButton) findViewById(R.id.rb_issue_mood_bad);
        et_issue_mood_content = (EditText) findViewById(R.id.et_issue_mood_content);
        iv_issue_mood_back = (ImageView) findViewById(R.id.iv_issue_mood_back);
        tv_issue_mood_btn = (TextView) findViewById(R.id.tv_issue_mood_btn);
        gv_issue_img_select = (DragGridView) findViewById(R.id.gv_issue_img_select);//多个图片的和视频选择
        uploadFileUtil = new UploadFileUtil(this);
        // The adapter must exist before any result arrives, because onActivityResult and
        // getTwoImage call notifyDataSetChanged on it.
        adapter = new GridViewAdapter(this,lists);
        gv_issue_img_select.setAdapter(adapter);
        initListener();
    }
    private void initListener() {
        // Both views use the activity as their listener, so their clicks are dispatched by view id
        // in onClick.
        iv_issue_mood_back.setOnClickListener(this);
        tv_issue_mood_btn.setOnClickListener(this);
    }
    @Override
    public void onNetChanged(boolean isNetConnected, boolean isWifiConnected) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_issue_mood_back://返回
                finish();
                break;
            case R.id.tv_issue_mood_btn://发布
                // Checked in this order, so happy wins if several buttons report checked. With
                // none checked, the earlier spirit value is sent.
                if (rb_issue_mood_happy.isChecked()){
                    spirit = 0;
                }else if (rb_issue_mood_smile.isChecked()){
                    spirit = 1;
                }else if (rb_issue_mood_bad.isChecked()){
                    spirit = 2;
                }
                String moodContent = et_issue_mood_content.getText().toString();
                ArrayList<String> uriList = new ArrayList<>();
                //把Uri 转化成String路径 然后加入到urilist中
                if (lists!=null){
                    for (int i = 0; i <lists.size() ; i++) {
                        // getPath keeps only the path part of each Uri. For Uris built with
                        // Uri.fromFile this is the local file path that the uploader receives.
                        uriList.add(lists.get(i).getPath());
                    }
                }
                //发布心情
                issueMood(spirit,moodContent,uriList);
                break;
        }
    }
    /**
     * Sets the upload listener before starting the upload, so the callback is in place when
     * UploadFileUtil reports. Which callback fires is decided inside UploadFileUtil. The progress
     * dialog stays up until a callback dismisses it.
     */
    private void issueMood(final int spirit, final String moodContent, ArrayList<String> uriList) {
        //发布心情
        showProgressDialog();
        uploadFileUtil.setOnUpLoadSuccessListener(new UploadFileUtil.UpLoadSuccessListener() {
            @Override
            public void upLoadSuccess(String uri) {
                // The single-uri callback publishes with an empty link list instead of the
                // uploaded uri.
                ArrayList<String> link = new ArrayList<String>();
                Request request = RequestMaker.getInstance().issueMood(spirit,moodContent,link);
                // Same handling as the list callback: on success, dismiss the dialog, show a toast
                // and finish. On failure, show a toast, dismiss and keep the screen open.
                getNetWorkDate(request, new SubBaseParser(SuccessResponse.class), new OnCompleteListener<BaseResponse>(IssueMoodAct.this) {
                    @Override
                    public void onSuccessed(BaseResponse result, String all) {
                        dismissProgressDialog();
                        ToastUtils.showToast("发布成功");
                        finish();
                    }

                    @Override
                    public void onPostFail() {
                        ToastUtils.showToast("发布失败");
                        dismissProgressDialog();
                        // Called after the local toast and dismiss, so the base listener's own
                        // failure handling still runs.
                        super.onPostFail();
                    }
                });
            }

            @Override
            public void upLoadSuccess(ArrayList<String> uri) {
                // The uploaded file links returned by UploadFileUtil are passed straight into the
                // mood request, together with the mood code and text captured when issueMood was
                // called.
                Request request = RequestMaker.getInstance().issueMood(spirit,moodContent,uri);
                getNetWorkDate(request, new SubBaseParser(SuccessResponse.class), new OnCompleteListener<BaseResponse>(IssueMoodAct.this) {
                    @Override
                    public void onSuccessed(BaseResponse result, String all) {
                        dismissProgressDialog();
                        ToastUtils.showToast("发布成功");
                        finish();
                    }

                    @Override
                    public void onPostFail() {
                        ToastUtils.showToast("发布失败");
                        dismissProgressDialog();
                        super.onPostFail();
                    }
                });
            }

            @Override
            public void upLoadOrrer() {
                // An upload error only hides the dialog. No request is sent and the screen stays
                // open, so the user can press publish again.
                dismissProgressDialog();
            }
        });
        // Receives the list built in onClick, which is empty when no media was picked.
        uploadFileUtil.uploadFiles(uriList);
    }
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are read by index in the order storage, record audio, camera. size counts the
        // denied ones. For example, {GRANTED, DENIED, GRANTED} gives size 1 and shows the settings
        // toast. Only size 0 opens the camera.
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (!writeGranted){
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult== PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted){
                    size++;
                }
                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult== PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted){
                    size++;
                }
                if (size==0){
                    //开启自定义相机
                    Intent intent=new Intent(IssueMoodAct.this,CameraActivity.class);
                    // Reuses the permission request code. The camera's answer is told apart by the
                    // result codes 101, 102 and 103 in onActivityResult, not by this code.
                    startActivityForResult(intent,GET_PERMISSION_REQUEST);
                } else {
                    Toast.makeText(IssueMoodAct.this,"请到设置-权限管理中开启",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /*----------------------在线选取照片或视频----------------------*/
    //发送新消息标志
    public static final int ChoosePhoto_sendNew = 1001;
    //返回码区分 请求码
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_TAKEPHOTO_110 = 110;// 拍视频
    private static final int PHOTO_REQUEST_TAKEPHOTO_130 = 130;// 视频
    //相机界面回调
    private final int GET_PERMISSION_REQUEST = 100;
    private static final int PHOTO_REQUEST_GALLERY_120 = 120;// 从相册中选择(多选)
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择(视频)
    private String imageName;
    private String videoUri;
    private String videoScreenshot;
    private int VIDEO_TIME;
    /**
     * Set to 3 by the recorder path and to 2 by both video paths below.
     */
    int sendType = 3;
    //相册调用回调方法  都先成urilist 然后刷新列表
    @SuppressLint("SdCardPath")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //自定义相机相关
        if (resultCode==101){
            Log.i("CJT","picture");
            String path=data.getStringExtra("path");
            if (path!=null){
                getTwoImage(Uri.fromFile(new File(path)),false);
            }
        }
        if(resultCode==102){
            Log.i("CJT","video");
            String path=data.getStringExtra("path");
            if (path!=null){
                getTwoImage(Uri.fromFile(new File(path)),false);
            }
        }
        if(resultCode==103){
            Toast.makeText(IssueMoodAct.this,"请检查相机权限~",Toast.LENGTH_SHORT).show();
        }
        // Cases that only work out a path leave it in path and add it after the switch. Cases 130
        // and 120 call getTwoImage themselves.
        if (resultCode == RESULT_OK) {
            String path = null;
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:// 当取到值的时候才上传path路径
                    // The taken photo is assumed to be the album directory joined with imageName.
                    path = PictureUtil.getAlbumDir_path() + imageName;
                    break;
                case PHOTO_REQUEST_GALLERY:
                    // 从数据视图中获取已选择图片的路径
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the chosen content Uri to a file path through the MediaStore
                        // DATA column of the first row.
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        cursor.moveToFirst();

                        path = cursor.getString(columnIndex);
                        System.out.println(path);
                    }
                    break;
                case PHOTO_REQUEST_TAKEPHOTO_110:
                    sendType = 3;
                    Log.e("czg", "czg data =" + data);
                    //录像文件
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (data != null) {
                            Uri result = data.getData();
                            if (result != null) {
                                path = result.getPath();
                            } else {
                                path = String.valueOf(adapter.file);
                            }
                        } else {
                            path = String.valueOf(adapter.file);
                        }
                    } else {
                        if (data != null) {
                            Uri result = data.getData();
                            if (result != null) {
                                path = result.getPath();
                            } else {
                                path = String.valueOf(adapter.file);
                            }
                        } else {
                            path = String.valueOf(adapter.file);
                        }
                    }
                    break;
            case PHOTO_REQUEST_TAKEPHOTO_130:
                Log.e("czg", "czg data =" + data);
                sendType = 2;
                Log.e("czg", "czg data =" + data);
                if (data != null) {
                    // Prefers the "video_uri" extra, then the data Uri's path, then the adapter's
                    // file.
                    videoUri = data.getStringExtra("video_uri");
                    if (videoUri == null) {
                        Uri result = data.getData();
                        if (result != null) {
                            videoUri = result.getPath();
                        } else {
                            videoUri = String.valueOf(adapter.file);
                        }
                    }
                    Log.e("czg", "czg videoUri =" + videoUri);
                    Log.e("czg", "czg videoUri =" + videoUri);
                    // Uri.parse keeps the string as given, so a bare path becomes a Uri without a
                    // scheme.
                    getTwoImage(Uri.parse(videoUri),false);

                }
                break;
                case PHOTO_REQUEST_GALLERY_120:
                    if (data != null) {
                        // Picker items come back under "extra_result_items". Items with a null
                        // path are skipped, and the rest are appended in order.
                        List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                        for (ImageItem imageItem : images) {
                            String imagePath = imageItem.path;
                            if (imagePath != null) {
                                getTwoImage(Uri.fromFile(new File(imagePath)),false);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // Shared exit for the single-path cases. A null path, for example gallery data being
            // null, adds nothing.
            if (path != null) {
                getTwoImage(Uri.fromFile(new File(path)),false);
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY_120 && resultCode == 1004) {
            if (data != null) {
                List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (ImageItem imageItem : images) {
                    String imagePath = imageItem.path;
                    if (imagePath != null) {
                        getTwoImage(Uri.fromFile(new File(imagePath)),false);
                    }
                }
            }
        } else if (resultCode == PHOTO_REQUEST_TAKEPHOTO_110) {//自定义相机调用单个拍照
            if (data != null) {
                String  path = data.getStringExtra("imagePath");
                if (path != null) {
                    getTwoImage(Uri.fromFile(new File(path)),false);
                }
            }
        } else if (requestCode == ChoosePhoto_sendNew && resultCode == 1111) {
            //相册选择多张
                List<Uri> list = (List<Uri>) data.getSerializableExtra("uris");
                // Clears first, so the picker's list replaces the current selection. For example,
                // 2 existing items and 3 returned leave 3 items. The notify after the loop also
                // refreshes the grid when the returned list is empty.
                lists.clear();
                for (Uri uri:list) {
                    getTwoImage(uri,false);
                }
                adapter.notifyDataSetChanged();

        } else if (requestCode ==PHOTO_REQUEST_TAKEPHOTO_110 && resultCode == 1111) {
            // Video recorded through request 110 but returned with result code 1111. It marks the
            // send type as video and adds the "video_uri" extra.
            sendType = 2;
            if (data!=null){
                videoUri = data.getStringExtra("video_uri");
                getTwoImage(Uri.parse(videoUri),false);
            }
        }
        // The base activity sees every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 把图片或视频的Uri加入列表并刷新
     */
    @SuppressLint("SdCardPath")
    private void getTwoImage(Uri uri, boolean isOriginSendImg) {
        //gridview中显示图片
        if (uri == null) {
            Toast.makeText(getApplicationContext(), "添加图片失败,请重试...", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isOriginSendImg) {
            lists.add(uri);
            adapter.notifyDataSetChanged();
        }
    }
    /*
    接收eventBus消息
     */
    @Subscribe
    public void MainThread(IssueEventBusMessage event){
        if (adapter!=null){
            lists.remove(event.postion);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDestroy() {
        // The base teardown runs first, then the subscription from initView is removed so no
        // removal messages reach the destroyed activity.
        super.onDestroy();
        //取消eventbus
        EventBus.getDefault().unregister(this);
    }
}
