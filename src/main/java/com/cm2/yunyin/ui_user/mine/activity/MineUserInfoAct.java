/*
 * Shows and edits the logged-in student's profile: avatar, real name, nickname, sex, age,
 * instrument to learn and lesson address. initView wires each row's click to onClick and loads the
 * current values through getUserInfo, which caches them in the activity's string fields and keeps
 * the lesson type list for the instrument popup. Each edit first stores the new value in its field
 * and then sends it. Name, sex, age, instrument and address go through dataRequest, the nickname
 * through updateUs, and the avatar as an image upload in editAvatar. Text edits come back through
 * onActivityResult, keyed by request code, and the success callbacks redraw the labels from the
 * cached fields.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.impl.OnItemCheckedListener;
import com.cm2.yunyin.ui_user.mine.bean.EditHeadResponse;
import com.cm2.yunyin.ui_user.mine.bean.MineUserInfoResponse;
import com.cm2.yunyin.ui_user.mine.bean.MyLessonResponse;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.ui_user.mine.image.ui.ImageGridActivity;
import com.cm2.yunyin.ui_user.view.SelectDialog;
import com.cm2.yunyin.ui_user.view.SelectSexDialog;
import com.cm2.yunyin.widget.CircleImageView;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.U_WantLearnPopup;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/****
 * 我的个人信息设置
 */
public class MineUserInfoAct extends BaseActivity {
	private TitleBar mTitleBar;
	private RelativeLayout rl_takephoto,rl_stu_name,rl_nick_name,rl_sex,rl_age,rl_want_learn,rl_lesson_place;
	private CircleImageView civ_headImg;
	private int REQUEST_HEADIMG = 0;
	/**
	 * Request codes for the three InputActivity screens: 1001 for the student name, 1002 for the
	 * nickname, 1003 for the lesson address. onActivityResult tells the answers apart by these
	 * codes.
	 */
	private static final int REQUEST_CODE_1 = 1001;
	private static final int REQUEST_CODE_2 = 1002;
	private static final int REQUEST_CODE_3 = 1003;
	private TextView tv_stu_name,tv_nick_name,tv_sex,tv_age,tv_want_learn,tv_address;
    //上传的参数
	private String user_name,user_avatar,student_name,student_sex,student_age,student_instrument,address;
	U_WantLearnPopup wantLearnPopup;
	/**
	 * Age wheel entries, built on the first age click and reused afterwards: "4岁" through "18岁"
	 * plus one adult entry, 16 items in all.
	 */
	private List<String> list_age;
	/**
	 * Lesson types from getUserInfo; once that call succeeds this is never null, because an empty
	 * list replaces an empty or missing one. It is handed to the instrument popup when the popup
	 * is first built.
	 */
	private ArrayList<MineUserInfoResponse.LessonTypeListBean> lessonTypeList;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.u_act_user_info);
		initTitle();
	}

	private void initTitle() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		mTitleBar.setTitle("个人信息");
		mTitleBar.setBack(true);
	}

	@Override
	public void initView() {
		rl_takephoto  = (RelativeLayout) findViewById(R.id.rl_takephoto);
		rl_stu_name = (RelativeLayout) findViewById(R.id.rl_stu_name);
		rl_nick_name = (RelativeLayout) findViewById(R.id.rl_nick_name);
		rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
		rl_age = (RelativeLayout) findViewById(R.id.rl_age);
		rl_want_learn = (RelativeLayout) findViewById(R.id.rl_want_learn);
		rl_lesson_place = (RelativeLayout) findViewById(R.id.rl_lesson_place);

		civ_headImg = (CircleImageView) findViewById(R.id.civ_headImg);

		tv_stu_name = (TextView) findViewById(R.id.tv_stu_name);
		tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_want_learn = (TextView) findViewById(R.id.tv_want_learn);
		tv_address = (TextView) findViewById(R.id.tv_address);

		rl_takephoto.setOnClickListener(this);
		rl_stu_name.setOnClickListener(this);
		rl_nick_name.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_age.setOnClickListener(this);
		rl_want_learn.setOnClickListener(this);
		rl_lesson_place.setOnClickListener(this);
		// The profile is loaded last, after every view has been found, because its callback writes
		// into those text views.
		getUserInfo();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Intent intent;
		switch (id) {
			case R.id.rl_takephoto:
				intent = new Intent(this, ImageGridActivity.class);
				// IMAGE_PICKER is declared at the end of the class; the picker's answer is
				// accepted only with result code 1004, see onActivityResult.
				startActivityForResult(intent,IMAGE_PICKER);
				break;
			case R.id.rl_stu_name:
				intent = new Intent(this, InputActivity.class);
				intent.putExtra("title","请输入姓名");
				startActivityForResult(intent,REQUEST_CODE_1);
				break;
			case R.id.rl_nick_name:
				intent = new Intent(this, InputActivity.class);
				intent.putExtra("title","输入的昵称");
				startActivityForResult(intent,REQUEST_CODE_2);
				break;
			case R.id.rl_sex:
				SelectSexDialog sexDialog = new SelectSexDialog(this, R.style.CustomDialogTheme);
				sexDialog.setOnCallBack(new SelectSexDialog.MyCallBack() {
					@Override
					public void onCommit(int index) {
						// Index 1 maps to "男"; every other index maps to "女".
						String sex=index==1?"男":"女";
						student_sex=sex;
						// Only the sex argument is filled; dataRequest's success handler then
						// redraws all labels from the cached fields.
						dataRequest(null,null,null,null,sex);
					}
				});
				sexDialog.show();
				break;
			case R.id.rl_age:

				SelectDialog ageDialog = new SelectDialog(this, R.style.CustomDialogTheme);
				if(list_age==null) {
					list_age = new ArrayList<>();
					// The loop runs from 4 to 18 inclusive, giving 15 entries, and the adult entry
					// added after it makes 16.
					for(int index=4;index<=18;index++) {
						list_age.add(index+"岁");
					}
					list_age.add("成年人");
				}
				ageDialog.setWheelDatas(list_age);
				ageDialog.setOnItemCheckedListener(new OnItemCheckedListener() {
					@Override
					public boolean onItemChecked(String itemValue, int position) {
						// The chosen label, for example "5岁", is stored and sent as the age
						// exactly as it appears on the wheel.
						student_age = itemValue;
						dataRequest(null,student_age,null,null,null);
						return false;
					}
				});
				ageDialog.show();
				break;
			case R.id.rl_want_learn:
				// The popup is built once, on the first click, with whatever lessonTypeList holds
				// at that moment, and is reused on later clicks.
				if(wantLearnPopup==null) {
					wantLearnPopup = new U_WantLearnPopup(this, lessonTypeList, new U_WantLearnPopup.SelectCallBack() {
						@Override
						public void onSelected(String Selected_b, String Selected_c, String Selected_d) {
							wantLearnPopup.dismiss();
							// Of the three selected values, only the first is kept as the
							// instrument.
							student_instrument=Selected_b;
							tv_want_learn.setText(student_instrument);
							dataRequest(null,null, student_instrument,null,null);
						}
					});
				}
				wantLearnPopup.showView();
				break;
			case R.id.rl_lesson_place:
				intent = new Intent(this, InputActivity.class);
				intent.putExtra("title","期望上课地址");
				startActivityForResult(intent,REQUEST_CODE_3);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request-code branch ignores a missing intent or an empty "result" extra, so backing
		// out of InputActivity changes nothing.
		if(requestCode == REQUEST_CODE_1){
			if(data != null){
				String result = data.getStringExtra("result");
				if(!TextUtils.isEmpty(result)){
					student_name = result;
					dataRequest(student_name,null,null,null,null);
				}
			}
		}
		if(requestCode == REQUEST_CODE_2){
			if(data != null){
				String result = data.getStringExtra("result");
				if(!TextUtils.isEmpty(result)){
					user_name = result;
					updateUs(user_name);
				}
			}
		}
		if(requestCode == REQUEST_CODE_3){
			if(data != null){
				String result = data.getStringExtra("result");
				if(!TextUtils.isEmpty(result)){
					address = result;
					dataRequest(null,null,null,address,null);
				}
			}
		}
		//图片选择页返回的结果
		if(resultCode == 1004){
			// The picker's answer needs both result code 1004 and request code IMAGE_PICKER; only
			// the first selected item's path is used.
			if(data != null && requestCode == IMAGE_PICKER){
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
				String imgPath = images.get(0).path;
				if(!TextUtils.isEmpty(imgPath)){
					user_avatar = imgPath;
					editAvatar(user_avatar);
				}
			}
		}
	}


	@Override
	public void onNetChanged(boolean isConnected, boolean isWifiConnected) {

	}

	//更新头像
	public void editAvatar(String filePath) {

		if (filePath == null) {
			ToastUtils.showToast("请选择图片");
			return;
		}
		// The user id comes from the application's logged-in user; every request in this class is
		// sent with it.
		String user_id = softApplication.getUserInfo().id;
		showProgressDialog();
		Request request = RequestMaker.getInstance().editAvatar(user_id);
		FileInputStream is = null;
		try {
			is = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// When the file is missing, the caught exception leaves is null, so the same prompt is
		// shown and no upload starts.
		if (is == null) {
			ToastUtils.showToast("请选择图片");
			return;
		}
		// The stream is sent as form field "avatar" with the file name "avatar.png", whatever the
		// picked file's format.
		FormFile fead = new FormFile("avatar", is, "avatar.png");
		UpLoadImageHelper.getInstance(this).upLoadingImage(request, fead,new SubBaseParser<>(EditHeadResponse.class), new UpLoadImageHelper.OnUploadImageCompleteListener<EditHeadResponse>() {
			@Override
			public void onUploadImageSuccess(EditHeadResponse obj, String mErrorInfo) {
				dismissProgressDialog();
				// On success the server's imgName replaces the local path in user_avatar and the
				// round header image is loaded from it; an empty name shows the default head
				// image.
				if (StringUtil.isNotNull(obj.imgName)) {
					user_avatar = obj.imgName;
					SoftApplication.softApplication
						.loadImgUrlNyImgLoaderForHead(user_avatar, civ_headImg);
				} else {
					civ_headImg.setImageResource(R.mipmap.u_default_head_img);
				}
			}
			@Override
			public void onUploadImageFailed(EditHeadResponse obj) {
				dismissProgressDialog();
			}
		});
	}

	//获取用户信息
	private void getUserInfo() {
		String user_id = softApplication.getUserInfo().id;
		getNetWorkDate(RequestMaker.getInstance().getUserInfo(user_id),new SubBaseParser(MineUserInfoResponse.class),new OnCompleteListener<MineUserInfoResponse>(getActivity()) {
			@Override
			public void onSuccessed(MineUserInfoResponse obj, String mErrorInfo) {
				// For each profile value, a non-empty one is cached in its field and shown.
				// Otherwise the label reads "请完善信息" and the field keeps its previous value. Age is
				// shown formatted through StringUtil.getStudentAge.
				if (obj != null) {
					if(StringUtil.isNotNull(obj.userInfo.user_avatar)){
						user_avatar = obj.userInfo.user_avatar;
						SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(user_avatar,civ_headImg);
					}else{
						civ_headImg.setImageResource(R.mipmap.u_default_head_img);
					}
					if(StringUtil.isNotNull(obj.userInfo.student_name)){
						student_name = obj.userInfo.student_name;
						tv_stu_name.setText(student_name);
					} else {
						tv_stu_name.setText("请完善信息");
					}
					if(StringUtil.isNotNull(obj.userInfo.user_name)){
						user_name = obj.userInfo.user_name;
						tv_nick_name.setText(user_name);
					} else {
						tv_nick_name.setText("请完善信息");
					}
					if(StringUtil.isNotNull(obj.userInfo.student_sex)){
						student_sex = obj.userInfo.student_sex;
						tv_sex.setText(student_sex);
					} else {
						tv_sex.setText("请完善信息");
					}
					if(StringUtil.isNotNull(obj.userInfo.student_age)){
						student_age = obj.userInfo.student_age;
						tv_age.setText(StringUtil.getStudentAge(student_age));
					} else {
						tv_age.setText("请完善信息");
					}
					if(StringUtil.isNotNull(obj.userInfo.student_instrument)){
						student_instrument = obj.userInfo.student_instrument;
						tv_want_learn.setText(obj.userInfo.student_instrument);
					} else {
						tv_want_learn.setText("请完善信息");
					}
					if(StringUtil.isNotNull(obj.userInfo.address)){
						address = obj.userInfo.address;
						tv_address.setText(obj.userInfo.address);
					} else {
						tv_address.setText("请完善信息");
					}
					if (CommonUtil.isListEmpty(obj.userInfo.lessonTypeList)) {
						lessonTypeList = new ArrayList<>();
					} else {
						lessonTypeList = obj.userInfo.lessonTypeList;
					}
				}
			}
			@Override
			public void onCompleted(MineUserInfoResponse obj, String mErrorInfo) {
				dismissProgressDialog();
			}
		});
	}


	/**
	 * Sends a student profile update. Callers pass only the changed value and null for the rest;
	 * for example, an age pick calls dataRequest(null, "5岁", null, null, null). The parameters
	 * shadow the fields of the same names.
	 */
	public void dataRequest(String student_name, String student_age,String student_instrument,String address,String student_sex) {
		String user_id = softApplication.getUserInfo().id;
		getNetWorkDate(RequestMaker.getInstance().updateUserStudent(user_id,student_name,student_age,student_instrument,address,student_sex), new SubBaseParser(MyLessonResponse.class), new OnCompleteListener<MyLessonResponse>(this) {
					@Override
					public void onSuccessed(MyLessonResponse obj, String mErrorInfo) {
						// The success handler reads the activity fields through
						// MineUserInfoAct.this, not the parameters, so callers set the field
						// before calling. Every non-empty field is redrawn, and here age is shown
						// raw rather than through getStudentAge.
						if(StringUtil.isNotNull(MineUserInfoAct.this.student_name)){
							tv_stu_name.setText(MineUserInfoAct.this.student_name);
						}
						if(StringUtil.isNotNull(MineUserInfoAct.this.student_sex)){
							tv_sex.setText(MineUserInfoAct.this.student_sex);
						}
						if(StringUtil.isNotNull(MineUserInfoAct.this.student_age)){
							tv_age.setText(MineUserInfoAct.this.student_age);
						}
						if(StringUtil.isNotNull(MineUserInfoAct.this.student_instrument)){
							tv_want_learn.setText(MineUserInfoAct.this.student_instrument);
						}
						if(StringUtil.isNotNull(MineUserInfoAct.this.address)){
							tv_address.setText(MineUserInfoAct.this.address);
						}
					}

					@Override
					public void onCompleted(MyLessonResponse obj, String mErrorInfo) {
						dismissProgressDialog();
					}
				});
	}


    //更新昵称
	public void updateUs(String name) {
		// The nickname goes through a separate request from the student fields. On success the
		// label is set from the user_name field, which onActivityResult assigns before the call.
		String user_id = softApplication.getUserInfo().id;
		//修改基本信息
		getNetWorkDate(RequestMaker.getInstance().updateUs(user_id,name), new SubBaseParser(MyLessonResponse.class), new OnCompleteListener<MyLessonResponse>(this) {
					@Override
					public void onSuccessed(MyLessonResponse obj, String mErrorInfo) {
						if(StringUtil.isNotNull(user_name)){
							tv_nick_name.setText(user_name);
						}
					}

					@Override
					public void onCompleted(MyLessonResponse obj, String mErrorInfo) {
						dismissProgressDialog();
					}
				});
	}



	/**
	 * Request code for the image picker; as a static final constant it can be used in onClick and
	 * onActivityResult above its declaration.
	 */
	private static final int IMAGE_PICKER = 10002;
}
