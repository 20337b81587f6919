/*
 * Lets a musician-side user review and edit a teacher profile passed in as a serialized bean. The
 * editable parts are contact fields, a teaching-years picker, a city picker, an avatar and a
 * certification image. initView reads the bean and the cached user from the application and fills
 * the form through getDate. Fields that already hold a value become non-focusable and only show a
 * toast when tapped. An image is chosen through a bottom popup from the gallery (request 2) or the
 * camera (request 3), then cropped by the system crop activity (request 4); the shared mPosition
 * field decides whether the result is the avatar, uploaded at once, or the certification image,
 * kept in itembean until getUpdateDate saves it along with the profile and then finishes and
 * broadcasts a refresh.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.img.SelectImageForBgHelper;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.ui_musician.mine.bean.TeacherInfoBean;
import com.cm2.yunyin.ui_musician.mine.response.UpdateHeadImgResponse;
import com.cm2.yunyin.ui_musician.view.m_SelectView;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PersonEditActivity extends BaseActivity{
	@ViewInject(R.id.mTitleBar)
	private TitleBar mTitleBar;
	
	@ViewInject(R.id.edit_headphoto_ll)
	private LinearLayout edit_headphoto_ll;
	@ViewInject(R.id.m_iv_head)
	private NetWorkImageView m_iv_head;//头像
	@ViewInject(R.id.edit_phone_et)
	private EditText edit_phone_et;
	@ViewInject(R.id.edit_phone_ll)
	private LinearLayout edit_phone_ll;
	@ViewInject(R.id.edit_email_et)
	private EditText edit_email_et;
	@ViewInject(R.id.edit_email_ll)
	private LinearLayout edit_email_ll;
	@ViewInject(R.id.edit_qq_et)
	private EditText edit_qq_et;
	@ViewInject(R.id.edit_qq_ll)
	private LinearLayout edit_qq_ll;
	@ViewInject(R.id.edit_weixin_et)
	private EditText edit_weixin_et;
	@ViewInject(R.id.edit_weixin_ll)
	private LinearLayout edit_weixin_ll;
	@ViewInject(R.id.edit_weibo_et)
	private EditText edit_weibo_et;
	@ViewInject(R.id.edit_weibo_ll)
	private LinearLayout edit_weibo_ll;
	@ViewInject(R.id.teacher_age_sv)
	private m_SelectView teacher_age_sv;//教龄
	@ViewInject(R.id.edit_location_ll_sv)
	private m_SelectView edit_location_ll_sv;
	@ViewInject(R.id.rongyu_img)
	private ImageView rongyu_img;
	@ViewInject(R.id.rl_auth_img)
	private RelativeLayout rl_auth_img;
	@ViewInject(R.id.edit_teacher_info_et)
	private EditText edit_teacher_info_et;
	@ViewInject(R.id.edit_teache_info_ll)
	private LinearLayout edit_teache_info_ll;
	/**
	 * Set only by onActivityResult from a returned "edit_content" extra; getUpdateDate reads the
	 * EditTexts, not these copies.
	 */
	String phone;
	String email;
	String qq;
	String weixin;
	String weibo;
	
	String age;
	String location;
	String info;
	LinearLayout ll_popup;
	PopupWindow popupWindow;
	Button camera;
	Button gallery;
	Button cancel;
	/**
	 * Cropped certification image waiting to be saved; when non-null, getUpdateDate sends the
	 * profile as a multipart upload that carries it instead of a plain request.
	 */
	ImageItem itembean;
	/**
	 * Profile supplied by the caller under the "bean" extra; setOnClick and the field cases in
	 * onClick read its members without a null check, so it must be present.
	 */
	TeacherInfoBean bean;
	private SelectImageForBgHelper imgHeleper;
	private String mImgPath;
	UserResponse userResponse;
	UserInfo userInfo;
	private ArrayList<String> ageList;
	private ArrayList<String> location_list;
	/**
	 * Camera path built as photoFilePath plus photoName in the request-3 branch.
	 */
	String path;
	/**
	 * Reused in turn for the camera output file, the gallery file path found through MediaStore,
	 * and the saved crop from saveMyBitmap; each step overwrites the previous value.
	 */
	String photoFilePath;//照片的路径
	String photoName;//拍照时照片的名
	private HashMap<Integer, String>  imgMap = new HashMap<Integer, String>();
	String type="0";
	/**
	 * Set in onClick before the popup opens and read again by startPhotoZoom and the request-4
	 * branch, so it must keep its value until the crop returns.
	 */
	private int mPosition=0;//0 头像  1 认证图片
	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_activity_personedit);
		// Injection runs after setContentView because the @ViewInject ids are looked up in the
		// layout just inflated.
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		// The bean must be read before setOnClick and getDate, which both use it.
		bean=(TeacherInfoBean) getIntent().getSerializableExtra("bean");
		userResponse=softApplication.getUserResponse();
     	userInfo=softApplication.getUserInfo();
		setOnClick();
		
		mTitleBar.setTitle("编辑信息");
		mTitleBar.setBack(true);
		mTitleBar.setTitleRight("完成");
		// The title bar's right button is the only path that saves the form.
		mTitleBar.setOnClickRightListener(() -> getUpdateDate());
		 
		//布局
	    getDate();
	    
	    //教龄
	    ageList = new ArrayList<String>();
        // i runs 1 to 21: the first 20 entries are "1年".."20年" and the 21st is "20年以上", which
        // getUpdateDate turns back into "21".
        for (int i = 1; i <=21; i++) {
        	if(i==21){
        		ageList.add("20年以上");
        	}else{
           	 ageList.add(i + "年");
        	}
        }
        teacher_age_sv.setWheelDatas(ageList);
        
        //教学城市
        location_list = new ArrayList<String>();
        // Fixed list; whatever the picker shows is sent as the location string unchanged.
        location_list.add("北京");
        location_list.add("西安");
        location_list.add("天津");
        edit_location_ll_sv.setWheelDatas(location_list);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// View sizes are zero until layout has run, so the certification image is sized here once
		// the window has focus; this repeats each time focus returns, e.g. a 300x200 container
		// gives a 295x195 image.
		if(hasFocus)
		{
			int width = rl_auth_img.getWidth();
			int height = rl_auth_img.getHeight();
			
			LogUtil.log("1111", "width=="+width+",,,height=="+height);
			//减去外层边框
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rongyu_img.getLayoutParams();
			params.width = width-5;
			params.height = height-5;
			
			rongyu_img.setLayoutParams(params);
			
		}
	}
	
	private void getDate()
	{
		if (userInfo != null) {
			// A null headIco is passed as "" so the loader always gets a string.
			softApplication.loadImgUrlNyImgLoaderForHead(userInfo.headIco==null?"":userInfo.headIco,m_iv_head);
		}
		
		if(bean!=null)
		{
			try {
				// "5" shows "5年" and "25" shows "20年以上"; a null or non-numeric value throws, and
				// the catch shows the raw text or "".
				int teach_years = Integer.parseInt(bean.teach_years);
				if(teach_years>20)
				{
					teacher_age_sv.setContent("20年以上");
				}else{
					teacher_age_sv.setContent(bean.teach_years+"年");
				}
			} catch (Exception e) {
				teacher_age_sv.setContent(bean.teach_years==null?"":bean.teach_years);
			}
			
			edit_location_ll_sv.setContent(bean.teacher_location==null?"":bean.teacher_location);
			
			// Each filled field is made non-focusable so no keyboard opens, and onClick shows a
			// toast instead; empty fields stay editable.
			if(!TextUtils.isEmpty(bean.phone))
			{
				edit_phone_et.setText(bean.phone);
				edit_phone_et.setFocusable(false);
			}else{
				edit_phone_et.setFocusable(true);
			}
			
			if(!TextUtils.isEmpty(bean.email))
			{
				edit_email_et.setText(bean.email);
				edit_email_et.setFocusable(false);
			}else{
				edit_email_et.setFocusable(true);
			}
			
			if(!TextUtils.isEmpty(bean.qq))
			{
				edit_qq_et.setText(bean.qq);
				edit_qq_et.setFocusable(false);
			}else{
				edit_qq_et.setFocusable(true);
			}
			
			if(!TextUtils.isEmpty(bean.weixin))
			{
				edit_weixin_et.setText(bean.weixin);
				edit_weixin_et.setFocusable(false);
			}else{
				edit_weixin_et.setFocusable(true);
			}
			
			if(!TextUtils.isEmpty(bean.weibo))
			{
				edit_weibo_et.setText(bean.weibo);
				edit_weibo_et.setFocusable(false);
			}else{
				edit_weibo_et.setFocusable(true);
			}
			if(!TextUtils.isEmpty(bean.teacher_info))
			{
				edit_teacher_info_et.setText(bean.teacher_info);
				edit_teacher_info_et.setFocusable(false);
			}else{
				edit_teacher_info_et.setFocusable(true);
			}
			
			// A non-null authentication_image loads the URL in authentication_image2; otherwise
			// the upload placeholder is shown.
			if(bean.authentication_image!=null){
				softApplication.loadImg_m_UrlByImgLoader_ConcertImg_huaxu(bean.authentication_image2,rongyu_img);
			}else{
				rongyu_img.setImageResource(R.mipmap.m_upload);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_headphoto_ll://编辑头像
			// Avatar crops use mPosition 0, which startPhotoZoom maps to a 1:1 crop.
			mPosition=0;
			HeadPhotoPop();
			break;
		case R.id.rl_auth_img:
			// The certification image is locked once authentication_image2 has text; only then is
			// mPosition left unchanged.
			if(bean!=null&&!TextUtils.isEmpty(bean.authentication_image2)){
				ToastUtils.showToast("已填资料不能编辑");
			}else{
				mPosition=1;
				HeadPhotoPop();
			}
			break;
		case R.id.edit_phone_et://编辑手机号码
			// Tapping a filled field only shows a toast; tapping an empty one lets the focusable
			// EditText take input and does nothing here.
			if(!TextUtils.isEmpty(bean.phone)){
				ToastUtils.showToast("已填资料不能编辑");
			}
			break;
		case R.id.edit_email_et://编辑邮箱
			if(!TextUtils.isEmpty(bean.email)){
				ToastUtils.showToast("已填资料不能编辑");
			}
			break;
		case R.id.edit_qq_et://编辑QQ
			if(!TextUtils.isEmpty(bean.qq)){
				ToastUtils.showToast("已填资料不能编辑");
			}
			break;
		case R.id.edit_weixin_et://编辑微信
			if(!TextUtils.isEmpty(bean.weixin)){
				ToastUtils.showToast("已填资料不能编辑");
			}
			break;
		case R.id.edit_weibo_et://编辑微博
			if(!TextUtils.isEmpty(bean.weibo)){
				ToastUtils.showToast("已填资料不能编辑");
			}
			break;
		case R.id.edit_teacher_info_et://编辑教师简介
			if(!TextUtils.isEmpty(bean.teacher_info)){
				ToastUtils.showToast("已填资料不能编辑");
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code from 111 to 666 must come back with the same result code; its
		// "edit_content" extra is copied into the matching field and EditText.
		if(requestCode==111&&resultCode==111){
			if(data!=null){
				phone = data.getStringExtra("edit_content");
				LogUtil.log("1111", phone);
				edit_phone_et.setText(phone);
			}
		}else if(requestCode==222&&resultCode==222){
			if(data!=null){
				email = data.getStringExtra("edit_content");
				LogUtil.log("1111", email);
				edit_email_et.setText(email);
			}
		}else if(requestCode==333&&resultCode==333){
			if(data!=null){
				qq=data.getStringExtra("edit_content");
				LogUtil.log("1111", qq);
				edit_qq_et.setText(qq);
			}
		}else if(requestCode==444&&resultCode==444){
			if(data!=null){
				weixin=data.getStringExtra("edit_content");
				LogUtil.log("1111", weixin);
				edit_weixin_et.setText(weixin);
			}
		}else if(requestCode==555&&resultCode==555){
			if(data!=null){
				weibo=data.getStringExtra("edit_content");
				LogUtil.log("1111", weibo);
				edit_weibo_et.setText(weibo);
			}
		}else if(requestCode==666&&resultCode==666){
			if(data!=null){
				info=data.getStringExtra("edit_content");
				LogUtil.log("1111", info);
				edit_teacher_info_et.setText(info);
			}
		}
		
		//从相册选择
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Uri imgUripath = data.getData();
			if(imgUripath!=null)
			{
				
				try {
					
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(imgUripath,proj,null, null, null); 
					
					if(cursor != null){
						cursor.moveToFirst();
						photoFilePath = cursor.getString(cursor
								.getColumnIndex(proj[0]));
						cursor.close();
						if (photoFilePath != null  && !photoFilePath.equals("null") && !photoFilePath.equals("")) {
							if (data != null) {
								try {
									startPhotoZoom(data.getData());
								} catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}else {
						// 查询不到时按文件路径处理
						File file = new File(imgUripath.getPath());
						if (!file.exists())
							return;
						//得到图片url
						startPhotoZoom(Uri.fromFile(file));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		//拍照
		if (requestCode == 3 && resultCode == RESULT_OK) {
			// turnToTakePhoto set photoFilePath before launching the camera, so the crop runs on
			// that file through a file URI.
			if (photoFilePath != null && !photoFilePath.equals("")) {
				try {
					path=photoFilePath+photoName;
					Bitmap bitmap = BitmapUtil.getimage(path);
					loadBitmap(photoFilePath, true);
					File tempFile = new File(photoFilePath);
					Uri uri = Uri.fromFile(tempFile);
					startPhotoZoom(uri);
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		//裁剪完成
		if(requestCode==4&&resultCode==RESULT_OK)
		{
			//剪辑头像
			if(mPosition==0)
			{
				// Avatar crops come back as a small bitmap in the "data" extra because
				// startPhotoZoom asked for return-data.
				if (data != null) {
					Bundle extras = data.getExtras();
					
					if (extras != null) {
						Bitmap mBitmap = extras.getParcelable("data");
				
						if (mBitmap != null) {
							
							// The cropped bitmap is written to a PNG so the upload and the preview
							// can work from a file path.
							photoFilePath=saveMyBitmap(mBitmap);
							if(photoFilePath!=null){
								ImageItem item = new ImageItem();
								if (mPosition == 0) { // 头像
									item.setImagePath(photoFilePath);
									uploadHeadImg(item);
								} else if (mPosition == 1) { // 认证图片
									item.setImagePath(photoFilePath);
									itembean = item;
									SoftApplication.softApplication.loadImgUrlNyImgLoaderByBg("file:///" + itembean.getImagePath(),
											rongyu_img);
								}
							}
						}
					}
				}
			}
			
			//剪辑认证图片
			else if(mPosition==1)
			{
				// Certification crops return no bitmap; the crop activity wrote the result over
				// imgUri_zhengshu, so it is decoded from there.
				if(imgUri_zhengshu!= null){
				Bitmap bit = decodeUriAsBitmap(imgUri_zhengshu);//解析成bitmap
				if(bit!=null)
				{
					photoFilePath=saveMyBitmap(bit);
					if(photoFilePath!=null){
						ImageItem item = new ImageItem();
						if (mPosition == 0) { // 头像
							item.setImagePath(photoFilePath);
							uploadHeadImg(item);
						} else if (mPosition == 1) { // 认证图片
							item.setImagePath(photoFilePath);
							itembean = item;
							SoftApplication.softApplication.loadImgUrlNyImgLoaderByBg("file:///" + itembean.getImagePath(),
									rongyu_img);
						}
					}
				}
				
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Last URI passed to startPhotoZoom; the certification crop overwrites this file and the
	 * request-4 branch reads it back.
	 */
	Uri imgUri_zhengshu;
	//实现对图片的旋转处理
	public Bitmap loadBitmap(String imgPath,boolean adjustOritation)
	{
		LogUtil.log("1111", "00000000000000000000000000000000000");
		if(!adjustOritation)
		{
			LogUtil.log("1111", "2222222222222222222222222222222");
			return loadBitmap(imgPath);
		}
		LogUtil.log("1111", "33333333333333333333333333333333333");
		Bitmap bm = loadBitmap(imgPath);
		int digree=0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(exif!=null)
		{
			LogUtil.log("1111", digree+"=================================");
			//读取图片中的相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) 
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree=90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree=180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree=270;
				break;
			}
			LogUtil.log("1111", digree+"==================digree==================================");
		}
		if(digree!=0)
		{
			LogUtil.log("1111", "55555555555555555555555555555555555");
			Matrix m = new Matrix();
			m.postRotate(digree);
			// A 2000x1500 bitmap tagged ROTATE_90 becomes 1500x2000.
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
			LogUtil.log("1111", digree+"==================digree==================================");
		}
		return bm;
	}
	//主要用于图片的压缩加载（不至于oom）
	public Bitmap loadBitmap(String imgPath)
	{
		LogUtil.log("1111", "1111111111111111111111111111111");
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(imgPath, op);
		WindowManager wm = getWindowManager();
		int windowWidth = wm.getDefaultDisplay().getWidth();
		int pow = op.outWidth/windowWidth;
		op.inSampleSize=pow>0?pow:1;
		op.inJustDecodeBounds=false;
		Bitmap bm = BitmapFactory.decodeFile(imgPath, op);
		return bm;
	}
	
	/**
	 * Converts the age label to the number the server gets: "20年以上" becomes "21" and "7年" splits
	 * on "年" to "7"; a null label throws inside the try, and the null is sent as is.
	 */
	public  void getUpdateDate()
	{
		String namgString= teacher_age_sv.getContent();
		try {
			
		if("20年以上".equals(namgString))
			namgString="21";
		else
			namgString = namgString.split("年")[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog opens before either branch, so every exit path below must dismiss it.
		showProgressDialog();
		Request request = RequestMaker_M.getInstance().getTeacherBaseInfoSave(userInfo.id,edit_location_ll_sv.getContent(),namgString,edit_phone_et.getText().toString(), edit_email_et.getText().toString(), edit_qq_et.getText().toString(),edit_weixin_et.getText().toString(), edit_weibo_et.getText().toString(),edit_teacher_info_et.getText().toString());
		
		if(itembean==null){
			// Plain path: onCompleted closes the dialog, and onSuccessed finishes first, then
			// broadcasts the refresh with fresh set to 1 or shows a toast on a null response.
			getNetWorkDate(request, new SubBaseParser(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this)
					{
						@Override
						public void onSuccessed(SubBaseResponse t, String Msg) {
							PersonEditActivity.this.finish();
							if(t!=null)
							{
								Intent intent=new Intent(Constants.fresh_action_mainactivity);
								intent.putExtra(Constants.fresh, 1);
								PersonEditActivity.this.sendBroadcast(intent);
									
							}else{
								ToastUtils.showToast("保存失败");
							}
							
						}
				
						@Override
						public void onCompleted(SubBaseResponse t, String Msg) {
							super.onCompleted(t, Msg);
							dismissProgressDialog();
						}
				
					});
		}else if(itembean!=null){
				
				// With no network the dialog is closed and nothing is sent, so the form stays open
				// for another try.
				if (!NetUtil.isNetDeviceAvailable(this))
				{
					dismissProgressDialog();
					ToastUtils.showToast(R.string.network_is_not_available);
					return;
				}
				else
				{
					
					
					UpLoadImageHelper helper = UpLoadImageHelper.getInstance(this);
					
					InputStream is =BitmapUtil.Bitmap2IS(itembean.getBitmap());
					// The certification image goes as the multipart part "authImage2" with the
					// file name "file.JPEG", in the same request as the profile fields.
					FormFile formFile = new FormFile("authImage2", is, "file.JPEG");
					showProgressDialog("正在上传...");
					helper.upLoadingImage(request, formFile, new SubBaseParser<UpdateHeadImgResponse>(UpdateHeadImgResponse.class), new UpLoadImageHelper.OnUploadImageCompleteListener<UpdateHeadImgResponse>() {
						
						@Override
						public void onUploadImageSuccess(UpdateHeadImgResponse  orderResponse, String imgResult) {
							dismissProgressDialog();
							PersonEditActivity.this.finish();
							if(orderResponse!=null)
							{
								Intent intent=new Intent(Constants.fresh_action_mainactivity);
								intent.putExtra(Constants.fresh, 1);
								PersonEditActivity.this.sendBroadcast(intent);
							}else{
								ToastUtils.showToast("保存失败");
							}
							
						}
						@Override
						public void onUploadImageFailed(UpdateHeadImgResponse orderResponse) {
							dismissProgressDialog();
							ToastUtils.showToast("保存失败");
						}
					});
				}
			}
	}
	
	public void setOnClick()
	{
		// Both the row containers and the EditTexts route taps to onClick, which only reacts to
		// the ids it lists.
		edit_headphoto_ll.setOnClickListener(this);
		edit_phone_ll.setOnClickListener(this);
		edit_email_ll.setOnClickListener(this);
		edit_qq_ll.setOnClickListener(this);
		edit_weixin_ll.setOnClickListener(this);
		edit_weibo_ll.setOnClickListener(this);
		teacher_age_sv.setOnClickListener(this);
		rl_auth_img.setOnClickListener(this);
		edit_teache_info_ll.setOnClickListener(this);
		
		edit_phone_et.setOnClickListener(this);
		edit_email_et.setOnClickListener(this);
		edit_qq_et.setOnClickListener(this);
		edit_weixin_et.setOnClickListener(this);
		edit_weibo_et.setOnClickListener(this);
		edit_teacher_info_et.setOnClickListener(this);
		
		if(bean.teach_years==null||bean.teach_years.equals(""))
			edit_location_ll_sv.setOnClickListener(this);
		if(bean.teacher_location==null||bean.teacher_location.equals(""))
			edit_teache_info_ll.setOnClickListener(this);
	}
	
	/**
	 * 编辑头像
	 */
	private void HeadPhotoPop() {
		// Builds a new popup on each call, dims the activity window to alpha 0.4, and restores
		// alpha 1 in the dismiss listener, so every close path brings the window back.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.m_pop_edit_headphtot, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		gallery = (Button) view.findViewById(R.id.gallery);
		camera = (Button) view.findViewById(R.id.camera);
		cancel = (Button) view.findViewById(R.id.cancel);
		
		// 设置PopupWindow属性
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置允许在外点击消失
		popupWindow.setFocusable(true);
		// 这个是为了点击“返回Back”也能使其消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);

		ColorDrawable dw = new ColorDrawable(0);
		// This transparent ColorDrawable replaces the BitmapDrawable set above; a background must
		// still be set so outside touches and Back close the popup.
		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams wlBackground = getWindow().getAttributes();

		wlBackground.alpha = 0.4f;
		getWindow().setAttributes(wlBackground);
		popupWindow.update();

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams wl = getWindow().getAttributes();
				wl.alpha = 1f;
				getWindow().setAttributes(wl);
			}
		});
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// 设置按钮监听
		gallery.setOnClickListener(clickListener);
		camera.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);

	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.camera:// 拍照
				turnToTakePhoto();
				popupWindow.dismiss();
				break;
			case R.id.gallery://从相册获取
				turnToChoosePhoto();
				popupWindow.dismiss();
				break;
			case R.id.cancel:// 取消
				popupWindow.dismiss();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * 
	 * 从相册选择图片
	 */
	protected void turnToChoosePhoto() {
		Intent i = null;
        if (Build.VERSION.SDK_INT < 19) {
            i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
        } else {
            i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
		startActivityForResult(i, 2);
	}

	/**
	 * 
	 * 拍照获取图片
	 */
	protected void turnToTakePhoto() {
		// 是否有SD卡
		if (!SDcardUtil.isExitsSdcard()) {
			ToastUtils.showToast("未检测到sd卡！");
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		photoName = System.currentTimeMillis() + ".JPGE";
		photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;
		String path = Constants.FILE_PATH_TEMP;
		File dir = new File(path);
		// 看文件夹是否存在，不存在创建
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(photoFilePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(file));
		// With EXTRA_OUTPUT set the camera may return no data, which is why the request-3 branch
		// works from photoFilePath.
		startActivityForResult(intent, 3);
	}

	/**
	 * Decodes the whole image without downsampling and returns null when the URI cannot be opened.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	/**
	 * 裁剪图片
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// The URI is stored before cropping because the certification crop writes its result over
		// this same file.
		imgUri_zhengshu = uri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		if(mPosition==0)
		{                  //头像1：1
			// Avatar: a 1:1 crop at 300x300, returned as a bitmap in the result intent.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			
			// outputX,outputY 是剪裁图片的宽高   300*300
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			intent.putExtra("noFaceDetection", true); // -头像的
			startActivityForResult(intent, 4);
		}else if(mPosition==1){
			// 认证图片3:2
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 2);
			
			// outputX,outputY 是剪裁图片的宽高   480*320
			intent.putExtra("outputX", 480);
			intent.putExtra("outputY", 320);
			
			 intent.putExtra("scale", true);
	         intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//覆盖原图片
	         intent.putExtra("return-data", false);
	         intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	         intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 4);
		}
	}
	/**
	 * 剪切后转成本地图片   并保存
	 * @param bit
	 * @return
	 */
	public String saveMyBitmap(Bitmap bit){
		// Named with the current timestamp plus "header_temp.png" in the external storage root, so
		// each save makes a new file.
		String path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DateUtil.getCurrentDateTimeyyyyMMddHHmmss()+"header_temp.png";
		File f = new File(path);
	    try {
			f.createNewFile();
		} catch (IOException e) {
			ToastUtils.showToast("在保存图片时出错：" + e.toString());
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// Null is returned only when the output stream cannot be opened; a failed
			// createNewFile just shows a toast and continues.
			return null;
		}
		// PNG is lossless, so the quality value of 100 has no effect.
		bit.compress(Bitmap.CompressFormat.PNG, 100, fOut);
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
	    return path;
	}
	
	/**
	 * 上传头像
	 * 
	 * @param useritem
	 */
	private void uploadHeadImg(final ImageItem useritem) {
		// Without network only a toast is shown; with network the upload needs a cached user,
		// otherwise nothing is sent and no dialog opens.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			ToastUtils.showToast(R.string.network_is_not_available);
			return;
		} else {
			UpLoadImageHelper helper = UpLoadImageHelper.getInstance(this);
			InputStream inputStream = BitmapUtil.Bitmap2IS(useritem
					.getBitmap());
			// The avatar is sent as the multipart part "avatar".
			FormFile formFile = new FormFile("avatar", inputStream,
					"file.JPEG");
			if (SoftApplication.softApplication.getUserInfo() != null) {
				showProgressDialog("正在上传...");
				// This local userInfo only supplies the request id; the success callback writes to
				// the activity's field through PersonEditActivity.this.
				final UserInfo userInfo=softApplication.getUserInfo();
				Request headrequest = RequestMaker_M.getInstance().EditAvatar(userInfo.id);
				helper.upLoadingImage(
						headrequest,
						formFile,
						new SubBaseParser<UpdateHeadImgResponse>(
								UpdateHeadImgResponse.class),
						new UpLoadImageHelper.OnUploadImageCompleteListener<UpdateHeadImgResponse>() {

							@Override
							public void onUploadImageSuccess(
									UpdateHeadImgResponse response,
									String imgResult) {
								dismissProgressDialog();
								// The raw result is parsed as JSON and its "imgName" becomes the
								// new headIco, which is then set on the user, persisted as the
								// whole userResponse, set on the application and loaded into the
								// avatar view.
								String headImg = JSONObject.parseObject(imgResult).getString("imgName");
								
								
										PersonEditActivity.this.userInfo.headIco=headImg;
										userResponse.user=PersonEditActivity.this.userInfo;
										softApplication.saveUserInfo(JSONObject.toJSONString(userResponse));
										SoftApplication.softApplication.setUserInfo(PersonEditActivity.this.userInfo);
								SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(headImg==null?"":headImg,m_iv_head);
							}
							@Override
							public void onUploadImageFailed(
									UpdateHeadImgResponse response) {
								// A failed upload only closes the dialog and leaves the old avatar
								// in place.
								dismissProgressDialog();
							}
						});
			}
		}
	}

	/**
	 * Network changes are ignored; getUpdateDate and uploadHeadImg check the network themselves
	 * before sending.
	 */
	@Override
	public void onNetChanged(boolean z, boolean z1) {}
}
