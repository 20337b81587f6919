/*
 * Registration step that gathers a teacher's credential details (real name, age band, education,
 * years of teaching, free-text description) plus one certificate image, then uploads them
 * together. The image comes from the camera or the gallery through a bottom popup. Either source
 * is sent to the system crop screen, and the cropped result is decoded and saved as a PNG whose
 * path is kept in filePath. The shared imageUri field carries the current image between these
 * activity results. On submit, the fields are checked and the labels turned into numbers. They are
 * sent as JSON with the image as a multipart upload, and success moves to the status screen with
 * auth status 5.
 */
package com.cm2.yunyin.login.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.view.MSelectView_Edit;
import com.cm2.yunyin.widget.TitleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class M_Regist3_SecondinfoActivity extends BaseActivity {
	Params p;
	/**
	 * Request codes that let onActivityResult tell the camera, gallery and crop results apart.
	 */
	private static final int CROP_BIG_PICTURE = 3003;
	private static final int TAKE_BIG_PICTURE = 3001;
	public final int PHOTO_PICKED_WITH_DATA_1 = 4002;
	Button bt_complete_left, bt_complete_right;
	/**
	 * Wheel-style pickers; name is typed in, while age, education and years get their choices from
	 * initData.
	 */
	private MSelectView_Edit s_teachName,s_age, s_teacher_education,s_teach_years;
	
	
	/*** 上传证书 ***/
	ImageView l_auth_img1;
	RelativeLayout rl_auth_img1;
	EditText et_detail;
	String photoName;
	String photoFilePath;
	PopupWindow popupWindow;
	LinearLayout ll_popup;
	Button camera, gallery, cancel;
	/**
	 * Path of the saved cropped certificate PNG; stays null until a crop result has been saved,
	 * and doSubmmit refuses to send without an existing file here.
	 */
	String filePath = null;
	/*** 上传证书 ***/

	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_regist3_secondinfo_activity);
	}
	private TitleBar mTitleBar;
	@Override
	public void initView() {
		bindViews();
		initData();
	}
	
	private void bindViews() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		bt_complete_left = (Button) findViewById(R.id.bt_complete_left);
		bt_complete_right = (Button) findViewById(R.id.bt_complete_right);
		bt_complete_left.setOnClickListener(this);
		bt_complete_right.setOnClickListener(this);
		mTitleBar.setTitle("认证信息");
		mTitleBar.setBack(true);
		s_teachName = (MSelectView_Edit) findViewById(R.id.s_teachName);
		s_teachName.setRightImageShow(false);
		s_teachName.setContentHint("请输入真实姓名");
		s_teachName.setContentHintColor(getResources().getColor(R.color.m_class_history_view_bg));
		s_age = (MSelectView_Edit) findViewById(R.id.s_age);
		s_teacher_education = (MSelectView_Edit) findViewById(R.id.s_teacher_education);
		s_teach_years = (MSelectView_Edit) findViewById(R.id.s_teach_years);
		/***上传证书***/
		rl_auth_img1 = (RelativeLayout) findViewById(R.id.rl_auth_img1);
		l_auth_img1 = (ImageView) findViewById(R.id.l_auth_img1);
		rl_auth_img1.setOnClickListener(this);
		l_auth_img1.setOnClickListener(this);
		et_detail = (EditText) findViewById(R.id.et_detail);
	}
	
	private void initData() {
		p = new Params();
		// The three age labels must match the strings doSubmmit maps to numbers, or the label
		// itself is sent.
		ArrayList<String> ageList = new ArrayList<>();
		ageList.add("30以下");
		ageList.add("30-40");
		ageList.add("40以上");
		s_age.setWheelDatas(ageList);
		ArrayList<String> backGroundList = new ArrayList<>();
		backGroundList.add("本科");backGroundList.add("研究生");backGroundList.add("博士");
		s_teacher_education.setWheelDatas(backGroundList);
		ArrayList<String> teachList = new ArrayList<>();
		// Builds 21 entries: i = 1..20 gives "1年".."20年", and i = 21 gives "20年以上", which
		// doSubmmit sends as "21".
		for(int i =1;i<=21;i++){
			if(i==21){
				teachList.add("20年以上");
			}else{
				teachList.add(i+"年");
			}
		}
		
		s_teach_years.setWheelDatas(teachList);
	}


	/**
	 * Checks fields in a fixed order and toasts only the first missing one; teacher_info is not
	 * required, so an empty description passes.
	 */
	private boolean isOtherChecked(Params p) {
		boolean isOk = false;
		if (TextUtils.isEmpty(p.teacher_name)) {
			showToast("请填写真实姓名");
		} else if (TextUtils.isEmpty(p.teacher_age)) {
			showToast("请选择年龄段");
		}else if(TextUtils.isEmpty(p.teacher_education)){
			showToast("请选择学历");
		}else if(TextUtils.isEmpty(p.teach_years)){
			showToast("请选择教龄");
		}else{
			isOk = true;
		}
		return isOk;
	}
	private void doSubmmit(boolean isTurnToRenzheng) {
		// Without a network the request is not built and a toast is shown.
		if (!NetUtil.isNetAvailable(this.getActivity())) {
			showToast("网络异常");
			return;
		}
		String userId= null ;
		// If the stored user info or its id cannot be read, the submit ends silently with no
		// toast.
		try {
			userId= softApplication.getUserInfo().id ;
		} catch (Exception e) {
			return ;
		}
		p.teacher_name = s_teachName.getContent();
		p.teacher_age = s_age.getContent();
		p.teacher_education = s_teacher_education.getContent();
		p.teach_years = s_teach_years.getContent();
		p.teacher_info = et_detail.getText().toString();
		if (!isOtherChecked(p)) {
			return;
		}else if(TextUtils.isEmpty(filePath)||!new File(filePath).exists()){
			showToast("请上传证书"); return ;
		}
		// Converts the age band label to a representative number, e.g. "30-40" becomes "35".
		if("30以下".equals(p.teacher_age)){
			p.teacher_age = "30";
		}else if("30-40".equals(p.teacher_age)){
			p.teacher_age = "35";
		}else if("40以上".equals(p.teacher_age)){
			p.teacher_age = "40";
		}
		try {
			// Years label to number: "7年".split("年")[0] gives "7", while "20年以上" becomes "21".
			if("20年以上".equals(p.teach_years)){
				p.teach_years = "21";
			}else{
				p.teach_years = p.teach_years.split("年")[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// userId is set before serialization so it goes into the JSON as well as the request
		// argument.
		p.userId = userId;
		showProgressDialog();
		final Request request = RequestMaker.getInstance().getMRegist3SecInfoRequest(userId, JSONObject.toJSONString(p));
		InputStream is = null;
		try {
			 is = BitmapUtil.getimage2(filePath);
			// A null stream from getimage2 ends the submit here, so the progress dialog has to be
			// dismissed first.
			if(is ==null){ dismissProgressDialog(); showToast("学历图片路径出错,请重新选择");return ; }
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The certificate goes out under the form field name "authImage", in the same request as
		// the JSON built above.
		List<FormFile> formFileList = new ArrayList<FormFile>();   formFileList.add(new FormFile("authImage", is, "authImage.png"));
		UpLoadImageHelper.getInstance(this).upLoadingImageArray(request, formFileList, new SubBaseParser(
				SubBaseResponse.class), new UpLoadImageHelper.OnUploadImageArrayCompleteListener<SubBaseResponse>() {
			@Override
			public void onUploadImageArraySuccess(SubBaseResponse response, String resultString) {
				dismissProgressDialog();
				// Status 5 is written to the application state and to the cached user response,
				// which is then saved, so later screens read the new status.
				SoftApplication.softApplication.setAuthStatus(5);//维护认证状态
				UserResponse up = SoftApplication.softApplication.getUserResponse();
				if(up!=null){
					up.info  = 5;
					softApplication.saveUserInfo(JSONObject.toJSONString(up));
				}
				Bundle b = new Bundle();b.putInt("authStatus", 5);
				UIManager.turnToAct(getActivity(), M_AuthCenter_statusActivity.class,b);
				finish();
			}

			@Override
			public void onUploadImageArrayFailed(SubBaseResponse response) {
				dismissProgressDialog();
				// A failure with no response body only closes the dialog, with no message.
				if (response != null) {
					showToast(response.msg);
				}
			}
		});
	}


	/**
	 * Shared image location; doTakePhoto sets it to the camera file, a gallery result sets it to
	 * the picked file, and cropImageUri replaces it with the crop output file.
	 */
	Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_auth_img1:
		case R.id.l_auth_img1:
			HeadPhotoPop();
			break;
		case R.id.bt_complete_left:
			finish();
			break;
		case R.id.bt_complete_right:
			doSubmmit(false);
			break;
		default:
			break;
		}
	}
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
	}
	
	/**
	 * Shows the camera, gallery and cancel choices at the bottom of the screen, dimming the
	 * activity window while the popup is open.
	 */
	private void HeadPhotoPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.m_pop_edit_headphtot, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		gallery = (Button) view.findViewById(R.id.gallery);
		camera = (Button) view.findViewById(R.id.camera);
		cancel = (Button) view.findViewById(R.id.cancel);
		popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// This transparent background replaces the one set just above.
		popupWindow.setBackgroundDrawable(dw);
		// 弹出时将窗口调暗，关闭时恢复
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Window alpha drops to 0.4 here and the dismiss listener puts it back to 1, so each way
		// of closing the popup restores the brightness.
		params.alpha = 0.4f;
		getWindow().setAttributes(params);
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		gallery.setOnClickListener(clickListener);
		camera.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);
	}
	/**
	 * Each choice closes the popup; camera and gallery first start their picker activity.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.camera:
				doTakePhoto();// 用户点击了从照相机获取
				popupWindow.dismiss();
				break;
			case R.id.gallery:// 从相册中去获取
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
	 * Creates the target file ahead of time and passes its Uri as EXTRA_OUTPUT, so the camera
	 * writes the photo there. The TAKE_BIG_PICTURE result then crops imageUri and does not read
	 * the returned intent.
	 */
	public void doTakePhoto() {
		if (SDcardUtil.isExitsSdcard()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Timestamp name keeps each capture in its own file under the temp directory.
			photoName = System.currentTimeMillis() + ".JPGE";
			photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
			// This local filePath shadows the field; the certificate path is not changed here.
			String filePath = Constants.FILE_PATH_TEMP;
			File dir = new File(filePath);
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
			// 传递输出地址
			imageUri = Uri.fromFile(photoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, TAKE_BIG_PICTURE);
		} else {
			showToast("未检测到sd卡！");
		}
	}
	
	
	File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/pedometer/pic/bg");
	public void doPickPhotoFromGallery() {
		try {
			// Launch picker to choose photo
			PHOTO_DIR.mkdirs();
			Intent intent;
			// Before KitKat a generic GET_CONTENT picker filtered to images is used; from KitKat
			// on, the MediaStore image picker is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else {
				intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA_1);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(M_Regist3_SecondinfoActivity.this, "not find photo", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, including cancel, returns before any request code is
		// handled.
		if (resultCode == RESULT_CANCELED) {
			LogUtil.log("1111", "resultCode == RESULT_CANCELED");
			return;
		} else if (RESULT_OK != resultCode) {
			LogUtil.log("1111", "RESULT_OK != resultCode");
			return;
		}
		
		if (requestCode == PHOTO_PICKED_WITH_DATA_1 && resultCode == RESULT_OK) {
			String[] filePathColumn = null;
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					try {
						// Resolves the picked content Uri to a file path through the MediaStore
						// DATA column; a null, empty or literal "null" path leads to no crop.
						filePathColumn = new String[] { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
						if (cursor != null) {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							String path = cursor.getString(columnIndex);
							cursor.close();
							cursor = null;
							if (path != null && !path.equals("null") && !path.equals("")) {
								if (data != null) {
									try {
										imageUri = Uri.fromFile(new File(path));
										if (imageUri != null) {
											cropImageUri(imageUri, CROP_BIG_PICTURE);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							// When the resolver returns no cursor, the Uri's own path is tried as
							// a file.
							File file = new File(uri.getPath());
							if (file.exists()) {
								imageUri = Uri.fromFile(file);
								if (imageUri != null) {
									cropImageUri(imageUri, CROP_BIG_PICTURE);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == TAKE_BIG_PICTURE) {
			{// 拍照后跳转到裁剪界面。
				LogUtil.log("1111", "TAKE_BIG_PICTURE: data = " + data);
				if (imageUri != null) {
					cropImageUri(imageUri, CROP_BIG_PICTURE);
				}
			}
		}else if (requestCode == CROP_BIG_PICTURE) {// 从剪切图片返回的数据
			LogUtil.log("1111", "CROP_BIG_PICTURE: data = " + data);
			if (imageUri != null) {
				Bitmap photo = decodeUriAsBitmap(imageUri);
				if (photo != null) {
					// saveMyBitmap returns null if the file cannot be opened, leaving filePath
					// null so submit asks for the certificate again.
					filePath = saveMyBitmap(photo);
					SoftApplication.softApplication.loadImg_m_UrlByImgLoader_SpanerImg("file:///" + filePath, l_auth_img1);
				}
			}
		}
	}
	
	/**
	 * Returns null when the Uri cannot be opened; a stream that does not decode also gives null
	 * from decodeStream.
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
	 * Asks the system crop screen for a 3:2 crop scaled to 480x320, written to a new timestamped
	 * file.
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
		File cropFile = new File(Constants.FILE_PATH_TEMP, System.currentTimeMillis() + "_crop.jpg");
		cropFile.getParentFile().mkdirs();
		// imageUri is replaced before launching, because the CROP_BIG_PICTURE result reads the
		// crop from this file.
		imageUri = Uri.fromFile(cropFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The crop is not returned inside the result intent; it is read back from the EXTRA_OUTPUT
		// file.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
	/**
	 * Writes the bitmap as a PNG in the external storage root, named with the current timestamp
	 * plus "header_temp.png", and returns that path.
	 */
	public String saveMyBitmap(Bitmap mBitmap) {
		String filePatha = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
				+ DateUtil.getCurrentDateTimeyyyyMMddHHmmss() + "header_temp.png";
		LogUtil.log("1111", "在保存图片");
		File f = new File(filePatha);
		try {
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
		// PNG is lossless, so the quality value 100 has no effect on the output.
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
		return filePatha;
	}
	
	/**
	 * Serialized by fastjson into the request body; the public field names become the JSON keys.
	 */
	class Params implements Serializable{
		public String userId ;
		public String teacher_age;
		public String teach_years;
		public String teacher_education;
		public String teacher_name;
		public String teacher_info ;
	}
}
