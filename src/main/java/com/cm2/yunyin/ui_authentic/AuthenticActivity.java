/*
 * Collects a teacher's verification data (real name, sex, college, ID number, years of teaching
 * and two photos) and submits it to the server. On start it fetches the current verification
 * status and prefills the form either from the user profile or from the last audited submission.
 * Photos come from the camera or the gallery and are kept as local files whose existence marks
 * them as new. On submit, new files are uploaded first and the returned paths are merged into
 * mEducation before update() sends the form. Success posts an event, marks the local status as "2"
 * and leaves the screen.
 */
package com.cm2.yunyin.ui_authentic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.bean.TeacherEducationResponse;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.UploadFileUtil;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_authentic.model.AuthenticModel;
import com.cm2.yunyin.ui_basic.ChooseSchoolActivity;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_teacher_main.activity.Event_UpdateEducationStatus;
import com.cm2.yunyin.ui_wise_answer.bean.ESex;
import com.cm2.yunyin.widget.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AuthenticActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private EditText et_name;
	private TextView tv_sex;
	private TextView tv_school;
	private EditText et_teacher_age;
	private ImageView iamge_face1;
	private ImageView image_education2;
	/**
	 * Sex code sent to the server: "1" for 男 and "2" for 女 when chosen in the dialog or taken from
	 * the profile, otherwise the ordinal of the record's ESex.
	 */
	private String yourChoice;
	private TextView submitView;
	/**
	 * Output target of the most recent openCamera call, read back in onActivityResult for request
	 * codes 3 and 4.
	 */
	File file;
	/**
	 * If this file exists at submit time, it is treated as a new ID photo to upload; otherwise the
	 * remote URL already held in mEducation is reused.
	 */
	private File idCard;
	private File eduCard;
	private RecyclerView mRecyclerList;
	private EditText etTeacherIdCard;

	/**
	 * Teaching start date in yyyy-MM-dd form, derived from the entered years in setAuthenticData
	 * and sent by update().
	 */
	private String strAge = null;
	private DialogUtil dialogUtil;
	/**
	 * Caller tag from the intent extras; "BaseMessage" changes where the screen goes after a
	 * successful submit.
	 */
	private String from;
	private UploadFileUtil uploadFileUtil;
	/**
	 * Last audited record from the server, or a fresh object created at submit; its image URLs are
	 * what update() actually sends.
	 */
	private TeacherEducationResponse.TeacherEducation mEducation;
	private String age;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.u_authentic_layout);
	}

	@Override
	public void initView() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			from = getIntent().getExtras().getString("from");
			age = getIntent().getExtras().getString("age");
		}

		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		et_name = (EditText) findViewById(R.id.et_trueName);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_school = (TextView) findViewById(R.id.tv_school);
		et_teacher_age = (EditText) findViewById(R.id.tv_teacher_age);
		etTeacherIdCard = (EditText) findViewById(R.id.tv_teacher_id_card);
		iamge_face1 = (ImageView) findViewById(R.id.image_id_face1);
		image_education2 = (ImageView) findViewById(R.id.image_id_education2);
		submitView = (TextView) findViewById(R.id.submitView);

		// Both private files are deleted on entry so that leftovers from an earlier visit are not
		// mistaken for newly chosen photos, because setAuthenticData decides what to upload by
		// exists().
		idCard = new File(getFilesDir(), "idCard.jpg");
		eduCard = new File(getFilesDir(), "eduCard.jpg");
		idCard.delete();
		eduCard.delete();

		mTitleBar.setTitle(R.string.text_authentic);
		mTitleBar.setTitleRight(R.string.text_authentic_later);
		uploadFileUtil = new UploadFileUtil(this);

		mTitleBar.setOnRightclickListener(view -> finish());  //稍后认证
		//选择性别
		tv_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSexDialog();

			}
		});

		//选择学院
		tv_school.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIManager.turnToActForresult(AuthenticActivity.this, ChooseSchoolActivity.class,
						Constants.CHOOSE_SCHOOL_RESULT_CODE, null);
			}
		});

		//监听教龄
		et_teacher_age.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only warns with a toast; submit does not re-check the 1–40 range and converts
				// whatever number is present.
				if (!TextUtils.isEmpty(editable.toString())) {

					if (Integer.parseInt(editable.toString()) < 1) {

						Toast.makeText(AuthenticActivity.this, "教龄不能小于1年", Toast.LENGTH_SHORT).show();
					} else if (Integer.parseInt(editable.toString()) > 40) {
						Toast.makeText(AuthenticActivity.this, "教龄不能大于40年", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		//操作身份证明
		iamge_face1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 1 selects the ID photo slot and 2 the education certificate slot; setDialog maps
				// these to request codes.
				showHintDialog(1);
			}
		});

		//操作学历证明
		image_education2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showHintDialog(2);
			}
		});

		//提交
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				setAuthenticData();

			}
		});

		initData();

	}

	/**
	 * 获取用户教师认证信息
	 */
	private void initData() {
		// Called at the end of initView, so all views are bound before the response fills them.
		UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
		showProgressDialog();
		getNetWorkDate(RequestMaker.getInstance().checkTeacherEducationStatus(userInfo.id), new OnGsonCompleteListener<TeacherEducationResponse>(this) {
			@Override
			public void onSuccessed(TeacherEducationResponse data, String msg) {
				mEducation = data.getLastAuditEducation();
				// Status 0 or no previous record means there is nothing audited to show, so the
				// form is filled from the logged-in user's profile; otherwise the last submission
				// is shown again.
				if (data.getStatus() == 0 || mEducation == null) {
					et_name.setText(userInfo.name);
					if (!TextUtils.isEmpty(userInfo.startTime))
						et_teacher_age.setText(UserInfoUtil.getAge(userInfo.startTime, System.currentTimeMillis()));
					if (userInfo.sex.equals("1")) {
						tv_sex.setText("男");
						yourChoice = "1";
					} else {
						tv_sex.setText("女");
						yourChoice = "2";
					}
					tv_school.setText(userInfo.graduateSchool);
					etTeacherIdCard.setText(userInfo.idcard);
				} else {
					et_name.setText(mEducation.getName());
					if (!TextUtils.isEmpty(mEducation.getFinishTime()))
						et_teacher_age.setText(UserInfoUtil.getAge(mEducation.getFinishTime(), System.currentTimeMillis()));
					// A missing sex falls back to ESex.Unknown, so yourChoice is never left empty
					// on this path.
					ESex sex = mEducation.getSex() == null ? ESex.Unknown : mEducation.getSex();
					tv_sex.setText(sex.toString());
					yourChoice = String.valueOf(sex.ordinal());
					tv_school.setText(mEducation.getCollege());
					etTeacherIdCard.setText(mEducation.getIdcard());
				}

				// Previews show the already-uploaded images; their URLs stay in mEducation, so
				// submitting without new photos needs no upload.
				if (mEducation != null) {
					Glide.with(getActivity()).load(mEducation.getFrontImg()).into(iamge_face1);
					Glide.with(getActivity()).load(mEducation.getCcieImg()).into(image_education2);
				}
				dismissProgressDialog();
			}

			@Override
			public void onCodeError(TeacherEducationResponse data) {
				dismissProgressDialog();
				// Without the status response the form cannot be prefilled, so the screen is
				// closed.
				finish();
			}
		});

	}

	/**
	 * Shows a hint dialog first; only its OK button opens the camera/gallery chooser for slot i.
	 */
	private void showHintDialog(final int i) {
		final Dialog chooseDialog = new Dialog(getActivity(), R.style.BottomDialog);
		chooseDialog.setContentView(R.layout.dialog_authentic_hint);
		chooseDialog.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDialog(i);
				chooseDialog.dismiss();
			}
		});
		chooseDialog.show();

	}

	/**
	 * Bottom sheet for choosing sex, which sets both the label and the code in yourChoice.
	 */
	private void setSexDialog() {
		final Dialog chooseDialog = new Dialog(this, R.style.BottomDialog);
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(AuthenticActivity.this).inflate(R.layout.dialog_authentic, null);

		TextView btn1 = (TextView) dialogView.findViewById(R.id.btn_01);
		btn1.setText("男");
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				yourChoice = "1";
				tv_sex.setText("男");
				chooseDialog.dismiss();
			}
		});

		TextView btn2 = (TextView) dialogView.findViewById(R.id.btn_02);
		btn2.setText("女");
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tv_sex.setText("女");
				yourChoice = "2";
				chooseDialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();
			}
		});
		chooseDialog.setContentView(dialogView);
		Window dialogWindow = chooseDialog.getWindow();
		// The sheet is pinned to the bottom edge at full screen width.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = getResources().getDisplayMetrics().widthPixels;

		// Measuring with a spec of 0 (UNSPECIFIED) gives the content's natural height, which
		// becomes the window height so the sheet wraps its buttons.
		dialogView.measure(0, 0);
		lp.height = dialogView.getMeasuredHeight();
		lp.alpha = 9f;
		dialogWindow.setAttributes(lp);
		chooseDialog.show();
	}


	/**
	 * Request code mapping: slot 1 uses camera 3 or gallery 1, and slot 2 uses camera 4 or gallery
	 * 2; onActivityResult relies on these four values.
	 */
	private void setDialog(final int type) {
		final Dialog chooseDialog = new Dialog(this, R.style.BottomDialog);
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(AuthenticActivity.this).inflate(R.layout.dialog_authentic, null);
		dialogView.findViewById(R.id.btn_01).setOnClickListener(new View.OnClickListener() {  //打开相机
			@Override
			public void onClick(View view) {
				if (type == 1) {
					openCamera(3);
				} else {
					openCamera(4);
				}
				chooseDialog.dismiss();
			}
		});

		dialogView.findViewById(R.id.btn_02).setOnClickListener(new View.OnClickListener() {  //打开相册
			@Override
			public void onClick(View view) {
				if (type == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, 2);
				}
				chooseDialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();
			}
		});
		chooseDialog.setContentView(dialogView);
		Window dialogWindow = chooseDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = getResources().getDisplayMetrics().widthPixels;

		dialogView.measure(0, 0);
		lp.height = dialogView.getMeasuredHeight();
		lp.alpha = 9f;
		dialogWindow.setAttributes(lp);
		chooseDialog.show();


	}

	/**
	 * The photo file name is the current time in milliseconds under external storage, so each
	 * capture gets a new file stored in the file field.
	 */
	public void openCamera(int reCode) {

		file = new File(Environment.getExternalStorageDirectory(), "/" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if (Build.VERSION.SDK_INT < 24) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, reCode);

		} else {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					contentValues);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, reCode);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Bitmap bitmap;
		if (resultCode == Activity.RESULT_OK) {
			// Gallery results (1, 2) are decoded and re-encoded as JPEG at quality 100 into the
			// private idCard/eduCard file, so the upload always reads a local JPEG.
			if (requestCode == 1) {


				Uri uri = data.getData();
				ContentResolver cr = getActivity().getContentResolver();
				try {
					bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
					Bitmap.CompressFormat format = null;

					format = Bitmap.CompressFormat.JPEG;

					if (idCard.exists()) idCard.delete();
					FileOutputStream stream = new FileOutputStream(idCard);

					bitmap.compress(format, 100, stream);
					stream.flush();
					stream.close();
					/* 将Bitmap设定到ImageView */
				iamge_face1.setImageBitmap(bitmap);
				} catch (Exception e) {
				}


			} else if (requestCode == 2) {
				Uri uri = data.getData();
				ContentResolver cr = getActivity().getContentResolver();
				try {

					bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
					Bitmap.CompressFormat format = null;

					format = Bitmap.CompressFormat.JPEG;

					if (eduCard.exists()) eduCard.delete();
					FileOutputStream stream = new FileOutputStream(eduCard);

					bitmap.compress(format, 100, stream);
					stream.flush();
					stream.close();
					/* 将Bitmap设定到ImageView */
				image_education2.setImageBitmap(bitmap);
				} catch (Exception e) {
				}

			} else if (requestCode == 3) {
				// Camera results (3, 4) repoint idCard/eduCard at the captured file, so its
				// existence marks it for upload.
				try {
					idCard = file;
					iamge_face1.setImageDrawable(BitmapDrawable.createFromPath(idCard.getPath()));
				} catch (Exception e) {
				}
			} else if (requestCode == 4) {
				try {
					eduCard = file;
					image_education2.setImageDrawable(BitmapDrawable.createFromPath(eduCard.getPath()));
				} catch (Exception e) {
				}
			}
		} else if (resultCode == Constants.CHOOSE_SCHOOL_RESULT_CODE) {
			// The school picker is recognised by the same constant being used as both request and
			// result code.
			if (requestCode == Constants.CHOOSE_SCHOOL_RESULT_CODE) {
				String name = data.getStringExtra(Constants.CHOOSE_SCHOOL_NAME);
				tv_school.setText(name);
			}
		}


	}

	// 判断参数是否合格
	private void setAuthenticData() {

		// Checks run in form order; the first missing or invalid field shows a toast and stops the
		// submit.
		if (TextUtils.isEmpty(et_name.getText().toString())) {
			Toast.makeText(this, "请填写您的真实姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(yourChoice)) {
			Toast.makeText(this, "请选择您的性别", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(tv_school.getText().toString())) {
			Toast.makeText(this, "请选择您的毕业学院", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(etTeacherIdCard.getText().toString())) {
			Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only an upper bound of 18 characters is enforced here.
		if (18 < etTeacherIdCard.getText().toString().length()) {
			Toast.makeText(this, "身份证号码不能大于18位", Toast.LENGTH_SHORT).show();
			return;
		}


		if (TextUtils.isEmpty(et_teacher_age.getText().toString())) {
			Toast.makeText(this, "请填写您的教龄", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Converts years of teaching into a start date: entering 5 gives the date exactly five
			// years before today, formatted as yyyy-MM-dd.
			int teacher_age = Integer.parseInt(et_teacher_age.getText().toString());
			Calendar calendar = Calendar.getInstance();
			Date date = new Date();
			calendar.setTime(date);
			calendar.add(Calendar.YEAR, -teacher_age);
			Date time = calendar.getTime();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			strAge = simpleDateFormat.format(time);
		}


		// Clearing a URL when a new file exists marks that slot to be filled by the upload
		// callback; a slot with neither a file nor a URL blocks submit.
		if (mEducation == null) mEducation = new TeacherEducationResponse.TeacherEducation();
		ArrayList<String> paths = new ArrayList<>();
		// paths is built in a fixed order, ID photo first and certificate second, which the upload
		// callback depends on.
		if (idCard.exists()) {
			paths.add(idCard.getAbsolutePath());
			mEducation.setFrontImg(null);
		} else if (TextUtils.isEmpty(mEducation.getFrontImg())) {
			Toast.makeText(this, "请上传身份证正面照", Toast.LENGTH_SHORT).show();
			return;
		}

		if (eduCard.exists()) {
			paths.add(eduCard.getAbsolutePath());
			mEducation.setCcieImg(null);
		} else if (TextUtils.isEmpty(mEducation.getCcieImg())) {
			Toast.makeText(this, "请上传毕业证书或学生证", Toast.LENGTH_SHORT).show();
			return;
		}


		//开启等待进度条
		dialogUtil = new DialogUtil(AuthenticActivity.this);
		dialogUtil.setMsg("正在上传信息");
		dialogUtil.showDialog();

		// With no new files, both URLs are already known and the form is sent directly.
		if (paths.size() == 0) {
			update();
		} else {
			uploadFileUtil.setOnUpLoadSuccessListener(new UploadFileUtil.UpLoadSuccessListener() {
				@Override
				public void upLoadSuccess(String strFileName) {
					LogUtil.log("upLoadSuccess");
				}

				@Override
				public void upLoadSuccess(ArrayList<String> paths) {
					// Walks the returned list in the same order paths were added, filling only the
					// cleared slots; if only eduCard was new, paths holds one entry and ccieImg
					// gets paths.get(0).
					int i = 0;
					if (TextUtils.isEmpty(mEducation.getFrontImg())) {
						mEducation.setFrontImg(paths.get(i++));
					}
					if (TextUtils.isEmpty(mEducation.getCcieImg())) {
						mEducation.setCcieImg(paths.get(i++));
					}

					update();
				}

				@Override
				public void upLoadOrrer() {
					dialogUtil.closeDialog();
				}
			});
			uploadFileUtil.uploadFiles(paths);
		}
	}

	/**
	 * Sends the form with whatever image URLs mEducation holds at this point, and strAge as the
	 * start date.
	 */
	private void update() {
		getNetWorkDate(RequestMaker.getInstance().uploadAuth(et_name.getText().toString(),
				mEducation.getFrontImg(), mEducation.getCcieImg(), yourChoice,
				tv_school.getText().toString(), strAge,
				etTeacherIdCard.getText().toString())
				, new SubBaseParser(AuthenticModel.class), new OnCompleteListener<AuthenticModel>(AuthenticActivity.this) {
					@Override
					public void onSuccessed(AuthenticModel data, String msg) {

						dialogUtil.closeDialog();
						// Status 2 is broadcast and also written to the cached user, so other
						// screens see the new state without reloading.
						EventBus.getDefault().post(new Event_UpdateEducationStatus(2));
						SoftApplication.softApplication.getUserInfo().educationStatus = "2";
						// Coming from "BaseMessage" opens the musician main screen at position 3;
						// any other caller gets result code 5.
						if (TextUtils.equals(from, "BaseMessage")) {
							Intent intent = new Intent(AuthenticActivity.this, MainActivity_Musician.class);
							intent.putExtra("mainChoosePosition", 3);
							startActivity(intent);
						} else {
							setResult(5);
						}
						finish();
						Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCodeError(AuthenticModel data) {
						super.onCodeError(data);
						dialogUtil.closeDialog();
						Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
					}
				});
	}


	@Override
	public void onClick(View v) {

	}


	@Override
	public void onNetChanged(boolean isAvailable, boolean isWIFI) {

	}
}
