/*
 * Collects a user's basic profile (avatar, nickname, sex, school, major, graduation status, and
 * city with coordinates) and submits it as JSON. initView binds the views, reads the intent
 * extras, fills the pickers from the cached lists and starts location. When from is 1088, it
 * switches to the second layout and loads the saved profile into the form. Radio listeners, the
 * location callback and doSubmmit all write into the shared Params p, which isOtherChecked
 * validates before sending; the value of from then chooses where the app navigates after success.
 * The avatar goes through gallery or camera, then a square crop saved to a file, and in the 1086
 * path it is uploaded once the profile request succeeds.
 */
package com.cm2.yunyin.login.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.login.bean.InitData_person_Utils;
import com.cm2.yunyin.login.bean.M_RegistFirstOldInfoBean;
import com.cm2.yunyin.login.bean.M_RegistFirstOldInfoResponse;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.ui_musician.mine.response.UpdateHeadImgResponse;
import com.cm2.yunyin.ui_musician.view.MSelectView_Edit;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every button and the avatar area register the activity itself as their click listener, so all of
 * these clicks are routed by view id in onClick.
 */
public class M_Regist3_FirstinfoActivity extends BaseActivity {

	private TitleBar mTitleBar;
	Button bt_complete_left, bt_complete_right, bt_complete_right2;
	private MSelectView_Edit s_userName, s_school, s_profession, s_location_city;
	RadioGroup l_rg, l_sex;
	private NetWorkImageView m_iv_head;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_regist3_firstinfo_activity);
	}

	@Override
	public void initView() {
		// Views must be bound and from must be read before initData and beginLocation run, because
		// the location callback reads from and selects entries in s_location_city.
		bindViews();
		getPerformDatas();
		initData();
		beginLocation();

		// In the 1088 case the first layout is hidden and the second is shown, and the saved
		// values are fetched from the server to fill the form.
		if (from == 1088) {
			ll_first_regist.setVisibility(View.GONE);
			ll_second_regist.setVisibility(View.VISIBLE);
			mTitleBar.setTitle("修改基本信息");

			getPREData();
		}
	}

	private String mMobile;
	private String pwd;

	/**
	 * Without extras, from stays 0 and userResponse stays null, so doSubmmit later throws on
	 * userResponse.user.id, catches it and returns without submitting.
	 */
	private void getPerformDatas() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			from = bundle.getInt("from");
			userResponse = (UserResponse) bundle.getSerializable("userResponse");

			mMobile = bundle.getString("mobile");
			pwd = bundle.getString("pwd");

		}
	}

	private void bindViews() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		bt_complete_left = (Button) findViewById(R.id.bt_complete_left);
		bt_complete_right = (Button) findViewById(R.id.bt_complete_right);
		bt_complete_right2 = (Button) findViewById(R.id.bt_complete_right2);
		bt_complete_left.setOnClickListener(this);
		bt_complete_right.setOnClickListener(this);
		bt_complete_right2.setOnClickListener(this);

		ll_second_regist = (LinearLayout) findViewById(R.id.ll_second_regist);
		ll_first_regist = (LinearLayout) findViewById(R.id.ll_first_regist);

		s_userName = (MSelectView_Edit) findViewById(R.id.s_userName);
		s_userName.setRightImageShow(false);
		s_userName.setContentHint("请输入昵称");
		s_userName.setContentHintColor(getResources().getColor(R.color.m_class_history_view_bg));
		l_rg = (RadioGroup) findViewById(R.id.l_rg);
		l_sex = (RadioGroup) findViewById(R.id.l_sex);
		s_school = (MSelectView_Edit) findViewById(R.id.s_school);
		s_school.setContentHintColor(getResources().getColor(R.color.m_class_history_view_bg));
		ll_s_school_other = (LinearLayout) findViewById(R.id.ll_s_school_other);
		ev_s_school_other = (EditText) findViewById(R.id.ev_s_school_other);

		edit_headphoto_ll = (RelativeLayout) findViewById(R.id.edit_headphoto_ll);
		m_iv_head = (NetWorkImageView) findViewById(R.id.m_iv_head);

		// Picking the "other" entry clears the field and turns it into free text with a new hint;
		// choosing a list entry again makes the field read-only.
		s_school.setOtherCheckListener(new MSelectView_Edit.OtherCheckListener() {

			@Override
			public void onOtherChecked(boolean otherIsChecked) {
				if (otherIsChecked) {
					s_school.setContent("");
					s_school.setContentHint("请输入海外院校名称");
				}
				s_school.setEditAble(otherIsChecked);
			}
		});

		ll_s_profession_other = (LinearLayout) findViewById(R.id.ll_s_profession_other);
		ev_s_profession_other = (EditText) findViewById(R.id.ev_s_profession_other);
		s_profession = (MSelectView_Edit) findViewById(R.id.s_profession);
		s_profession.setContentHintColor(getResources().getColor(R.color.m_class_history_view_bg));
		s_profession.setOtherCheckListener(new MSelectView_Edit.OtherCheckListener() {

			@Override
			public void onOtherChecked(boolean otherIsChecked) {
				if (otherIsChecked) {
					s_profession.setContent("");
					s_profession.setContentHint("请输入专业名称");
				}
				s_profession.setEditAble(otherIsChecked);
			}
		});

		s_location_city = (MSelectView_Edit) findViewById(R.id.s_location_city);

		mTitleBar.setTitle("注册信息");
		mTitleBar.setBack(true);
		l_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Any checked id other than the in-school button counts as graduated, so
				// p.isGraduation leaves its -1 "not chosen" value as soon as either button is
				// picked.
				if (checkedId == R.id.l_rb_inSchool) {
					p.isGraduation = 0;
					LogUtil.log("1111111111111 p.isGraduation = 0;");
				} else {
					p.isGraduation = 1;
					LogUtil.log("1111111111111 p.isGraduation = 1;");
				}
			}
		});
		l_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// The first button stores "b" and any other stores "g"; setToUi relies on the same
				// letter when it restores the choice.
				if (checkedId == R.id.l_rb_sexl) {
					p.sex = "b";
					LogUtil.log("1111111111111  p.sex = b;");
				} else {
					p.sex = "g";
					LogUtil.log("1111111111111  p.sex = g;");
				}
			}
		});

		edit_headphoto_ll.setOnClickListener(this);
	}

	Params p;
	ImageItem itembean;

	/**
	 * p is created here once per activity, and the radio listeners write into it later. The city
	 * wheel receives names in the cached list's order, so a wheel index equals a list index;
	 * doSubmmit, setToUi and the location callback all depend on that.
	 */
	private void initData() {
		p = new Params();
		List<String> school = new ArrayList<String>();
		school = InitData_person_Utils.getSchoolList();
		s_school.setWheelDatas(school);

		List<String> profession = new ArrayList<String>();
		profession = InitData_person_Utils.getProfessionList();
		s_profession.setWheelDatas(profession);

		final CityBean list_city = SharedPrefHelper.getInstance().getCityList(true);
		if (list_city != null && list_city.cityList != null && list_city.cityList.size() > 0) {
			ArrayList<String> cityName = new ArrayList<String>();
			for (CityBean bean : list_city.cityList) {
				cityName.add(bean.city_name);
			}
			s_location_city.setWheelDatas(cityName);

		} else {

			// With no cached cities the wheel is empty, so no cityId can be found and validation
			// asks the user to choose a city.
			ArrayList<String> cityName = new ArrayList<String>();
			s_location_city.setWheelDatas(cityName);
		}

	}

	/**
	 * The public fields are serialized by fastjson.toJSONString as the request body; isGraduation
	 * stays -1 until a graduation radio button is checked.
	 */
	class Params implements Serializable {

		public String userId;
		public String userName;
		public String sex; // 性别 b、g
		public String college; // 院校
		public String profession; // 专业
		public int isGraduation = -1; // 是否毕业，0、在校生，1、已毕业
		public String latitude;
		public String longitude;
		public String cityId; // 所在城市Id
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows one toast. For
	 * example, a cropped avatar with an empty nickname shows "请填写昵称"; that branch has no return of
	 * its own and falls through to the final return false.
	 */
	private boolean isOtherChecked(Params p) {
		if (!uploadHeadImgFlag) {
			showToast("请上传头像");
			return false;
		} else if (TextUtils.isEmpty(p.userName)) {
			showToast("请填写昵称");
		} else if (TextUtils.isEmpty(p.sex)) {
			showToast("请选择性别");
			return false;
		} else if (TextUtils.isEmpty(p.college)) {
			showToast("请选择院校");
			return false;
		} else if (p.college.equals("其他") || p.college.equals("海外")) {
			showToast("请输入院校名称");
			return false;
		} else if (TextUtils.isEmpty(p.profession)) {
			showToast("请选择专业");
			return false;
		} else if (p.profession.equals("其他")) {
			showToast("请输入专业名称");
			return false;
		} else if (p.isGraduation == -1) {
			showToast("请选择毕业状态");
			return false;
		} else if (TextUtils.isEmpty(p.cityId)) {
			showToast("请选择所在城市");
			return false;
		} else if (TextUtils.isEmpty(p.latitude) || TextUtils.isEmpty(p.longitude)) {
			showToast("请开启定位");
			return false;
		} else if (p.latitude.contains("E") || p.latitude.contains("-1") || p.longitude.contains("-1")) {
			showToast("请开启定位");
			return false;
		} else {
			return true;
		}

		return false;
	}

	private void doSubmmit(final boolean isTurnToRenzheng) {
		String userId;
		try {
			// The id comes from the logged-in user in the 1088 case and from the registration
			// response otherwise; a null anywhere along the way ends the submit silently.
			if (from == 1088) {
				userId = softApplication.getUserInfo().id;
			} else {
				userId = userResponse.user.id;
			}
		} catch (Exception e) {
			LogUtil.log("1111", "Exception-------------ExceptionExceptionExceptionExceptionException===========null");
			return;
		}
		p.userName = s_userName.getContent();
		p.college = s_school.getContent();
		// The typed school name replaces "其他" or "海外" only when it is non-empty; otherwise the
		// picker value stays and isOtherChecked rejects it.
		if (p.college != null && (p.college.equals("其他") || p.college.equals("海外"))) {
			String ops = ev_s_school_other.getText().toString();
			if (!TextUtils.isEmpty(ops))
				p.college = ops;
		}

		p.profession = s_profession.getContent();
		if (p.profession != null && p.profession.equals("其他")) {
			String opp = ev_s_profession_other.getText().toString();
			if (!TextUtils.isEmpty(opp))
				p.profession = opp;
		}
		// Clearing cityId first means a failed lookup leaves it null rather than keeping a value
		// from an earlier tap. A negative position makes get throw, which the empty catch absorbs.
		p.cityId = null;
		int poi = s_location_city.getSel_position();
		final CityBean list_city = SharedPrefHelper.getInstance().getCityList(true);
		if (list_city != null && list_city.cityList != null && list_city.cityList.size() > poi) {
			try {
				p.cityId = list_city.cityList.get(poi).id;
				// A city's stored coordinates are used only when there is no live fix; the block
				// below overwrites them with the device position when a fix exists.
				if (location_ok == null) {
					p.latitude = list_city.cityList.get(poi).latitude;
					p.longitude = list_city.cityList.get(poi).longitude;
				}
			} catch (Exception e) {
			}
		}
		if (location_ok != null) {
			p.latitude = lat + "";
			p.longitude = lng + "";
		}
		if (isOtherChecked(p)) {

			// Outside the 1088 case, the token from the registration response is stored on the
			// application before the request is built.
			if (from != 1088) {
				try {
					softApplication.setToken(userResponse.token);
				} catch (Exception e) {
				}
			}
			p.userId = userId;
			showProgressDialog();
			// The body is p as JSON, including userId, which is set just above.
			Request request = RequestMaker.getInstance().getMRegist3FirstInfoRequest(userId, JSONObject.toJSONString(p));
			getNetWorkDate(request, new SubBaseParser<SubBaseResponse>(SubBaseResponse.class), new OnCompleteListener<SubBaseResponse>(this) {

				@Override
				public void onCompleted(SubBaseResponse subResponse, String resultString) {
					dismissProgressDialog();
				}

				@Override
				public void onSuccessed(SubBaseResponse subResponse, String resultString) {
					try {
						// The catch covers the 1088 case, where userResponse can be null because
						// it was never passed in.
						userResponse.user.user_name = p.userName;
					} catch (Exception e) {
					}
					// Navigation depends on from. The 1086 and 1087 cases set info to 4, save the
					// session, clear the activities above LoginActivity and open the main screen.
					// 1088 only updates the stored name and moves on. Any other value opens the
					// auth screen.
					if (from == 1086) {

						userResponse.info = 4;
						saveInfo(userResponse, JSONObject.toJSONString(userResponse));
						finishActivityAboveIt(LoginActivity.class.getName());
						UIManager.turnToAct(getActivity(), MainActivity_Musician.class);
						if (isTurnToRenzheng) {
							Bundle bundle = new Bundle();
							bundle.putInt("authStatus", userResponse.info);
							UIManager.turnToAct(getActivity(), M_Regist3_SecondinfoActivity.class, bundle);
						}

						if (mMobile != null) {
							SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mMobile);
						}
						if (pwd != null) {
							SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), pwd);
						}
						// The upload runs after saveInfo because uploadHeadImg does nothing unless
						// the application already holds user info, which saveInfo sets from
						// userResponse.user.
						ImageItem tempPhoto = chosenPhoto;
						if (tempPhoto != null) {
							uploadHeadImg(tempPhoto);
						}

						loginHuanxinServer(userResponse.HuanXinName, "a1b2c3d4ef");
					} else if (from == 1088) {

						// In the 1088 case the cached response held by the application is edited
						// and saved again, since this screen has no userResponse of its own.
						UserResponse userResponse_temp = softApplication.getUserResponse();
						userResponse_temp.user.user_name = p.userName;
						saveInfo(userResponse_temp, JSONObject.toJSONString(userResponse_temp));

						UIManager.turnToAct(getActivity(), M_Regist3_SecondinfoActivity.class);
						finish();
					} else if (from == 1087) {
						userResponse.info = 4;
						saveInfo(userResponse, JSONObject.toJSONString(userResponse));
						finishActivityAboveIt(LoginActivity.class.getName());
						UIManager.turnToAct(getActivity(), MainActivity_Musician.class);

						if (isTurnToRenzheng) {
							Bundle bundle = new Bundle();
							bundle.putInt("authStatus", userResponse.info);
							UIManager.turnToAct(getActivity(), M_Regist3_SecondinfoActivity.class, bundle);
						}


						if (mMobile != null) {
							SharedPrefHelper.getInstance().setLoginAccount(SharedPrefHelper.getInstance().getLoginType(), mMobile);
						}
						if (pwd != null) {
							SharedPrefHelper.getInstance().setLoginPwd(SharedPrefHelper.getInstance().getLoginType(), pwd);
						}
						loginHuanxinServer(userResponse.HuanXinName, "a1b2c3d4ef");
					}else {
						//跳转到认证页面
						userResponse.info = 4;
						// The fallback case also sets info to 4 before saving, and passes that
						// value to the auth screen as authStatus.
						saveInfo(userResponse, JSONObject.toJSONString(userResponse));
						UIManager.turnToAct(getActivity(), MainActivity_Musician.class);

						Bundle bundle = new Bundle();
						bundle.putInt("authStatus", userResponse.info);
						UIManager.turnToAct(getActivity(), AuthCenterActivity.class, bundle);
						finish();
					}
				}
			});
		}
	}

	Button gallery, camera, cancel;
	LinearLayout ll_popup;
	PopupWindow popupWindow;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_headphoto_ll:
				HeadPhotoPop();
				break;
			case R.id.bt_complete_left:
				doSubmmit(false);
				break;
			case R.id.bt_complete_right:
				doSubmmit(true);
				break;
			case R.id.bt_complete_right2:
				doSubmmit(true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {

	}

	UserResponse userResponse = null;
	int from = 0;

	/**
	 * Persists the raw JSON and pushes the user, token, auth status and MD5_token alias into the
	 * application, so later screens read the updated session.
	 */
	private void saveInfo(UserResponse result, String resultString) {
		SoftApplication.softApplication.saveUserInfo(resultString);
		SoftApplication.softApplication.setUserInfo(result.user);
		SoftApplication.softApplication.setToken(result.token);

		SoftApplication.softApplication.setAuthStatus(result.info);
		SoftApplication.softApplication.setAlias(result.MD5_token);

	}

	M_RegistFirstOldInfoBean oldInfoBean = null;

	/**
	 * This runs only when a user is logged in; the progress dialog is dismissed in onCompleted,
	 * and onSuccessed fills the form only when teacherInfo is present.
	 */
	private void getPREData() {
		if (softApplication.getUserInfo() != null) {
			showProgressDialog();
			Request request = RequestMaker.getInstance().getMRegist3FirstOldInfoRequest(softApplication.getUserInfo().id);
			getNetWorkDate(request, new SubBaseParser<M_RegistFirstOldInfoResponse>(M_RegistFirstOldInfoResponse.class), new OnCompleteListener<M_RegistFirstOldInfoResponse>(this) {

				@Override
				public void onSuccessed(M_RegistFirstOldInfoResponse result, String resultString) {
					if (result != null) {
						oldInfoBean = result.teacherInfo;
						if (oldInfoBean != null) {
							setToUi(oldInfoBean);
						}
					}
				}

				@Override
				public void onCompleted(M_RegistFirstOldInfoResponse result, String resultString) {
					super.onCompleted(result, resultString);
					dismissProgressDialog();
				}
			});
		}
	}

	// 回显已填写的基本信息
	private void setToUi(M_RegistFirstOldInfoBean oldInfoBean) {
		// Missing values leave the pickers as they are, except the nickname, which becomes an
		// empty string.
		s_userName.setContent(oldInfoBean.user_name == null ? "" : oldInfoBean.user_name);
		if (oldInfoBean.teacher_sex != null && oldInfoBean.teacher_sex.contains("b")) {
			// performClick fires the RadioGroup listeners, so p.sex and p.isGraduation are filled
			// exactly as if the user had tapped the buttons.
			l_sex.findViewById(R.id.l_rb_sexl).performClick();
		} else if (oldInfoBean.teacher_sex != null) {
			l_sex.findViewById(R.id.l_rb_sex2).performClick();
		}
		try {
			// Only the first comma-separated part is shown; a null college or profession throws
			// inside the try and leaves that picker untouched.
			s_school.setContent(oldInfoBean.teacher_college.split(",")[0]);
		} catch (Exception e) {
		}
		try {
			s_profession.setContent(oldInfoBean.teacher_profession.split(",")[0]);
		} catch (Exception e) {
		}
		// Any is_graduation other than 0 selects the graduated button.
		if (oldInfoBean.is_graduation == 0) {
			l_rg.findViewById(R.id.l_rb_inSchool).performClick();
		} else {
			l_rg.findViewById(R.id.l_rb_outSchool).performClick();
		}
		final CityBean list_city = SharedPrefHelper.getInstance().getCityList(true);
		if (list_city != null && list_city.cityList != null && list_city.cityList.size() > 0) {
			for (int i = 0; i < list_city.cityList.size(); i++) {
				CityBean list_cityitem = list_city.cityList.get(i);
				// The loop does not break, so if several cached cities share the id, the last one
				// stays selected.
				if (list_cityitem.id.equals(oldInfoBean.city_id)) {
					s_location_city.setSel_position(i, list_cityitem.city_name);
				}
			}
		}
	}

	/** 定位 ------------------- 开始 -------------------------- */
	LocationClient mLocClient;
	/**
	 * The listener is created together with the activity and set to null in onDestroy after it is
	 * unregistered.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * -1 acts as the no-fix value; isOtherChecked rejects coordinates still holding it.
	 */
	double lat = -1; // 先获取到本地纬度、经度
	double lng = -1;
	private RelativeLayout edit_headphoto_ll;
	LinearLayout ll_second_regist;
	LinearLayout ll_first_regist;
	LinearLayout ll_s_profession_other;
	EditText ev_s_profession_other;
	EditText ev_s_school_other;
	LinearLayout ll_s_school_other;
	BDLocation location_ok;
	boolean isShowHint = false;

	private void beginLocation() {

		// The client delivers results to myListener; a scan span of 100 is passed with bd09ll
		// coordinates, and address info is requested so that getCity can be read in the callback.
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式：低功耗
		int span = 100;
		option.setScanSpan(span);
		// 设置返回结果中坐标类型
		// bd09ll：百度经纬度，即默认的
		// bd09：百度墨卡托坐标
		// gcj02：国测局（google地图、soso地图、aliyun地图、mapabc地图使用），国家二项测绘
		// 不同的地图类型使用对应的类型，才可以避免偏移（延时等处理）
		option.setCoorType("bd09ll");
		// 设置发起定位请求时，是否需要将定位结果转换成详细的地址信息展示给用户
		// 设置为true，才能获取当前位置描述 ，AddrInfo
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);// 是否需要位置描述信息，默认是不需要，即参数为false
		option.setNeedDeviceDirect(false); // 设置是否需要设备方向结果
		option.setLocationNotify(false); // 设置是否当GPS有效时按照时间间隔来定位
		option.setIgnoreKillProcess(true); // 设置定位SDK是否在后台继续运行,默认是杀掉的
		option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果，
		option.setIsNeedLocationPoiList(true); // 设置是否需要POI结果，可以在BDLocation对象中获取到
		option.SetIgnoreCacheException(false); // 设置是否收集Crash信息，默认收集
		mLocClient.setLocOption(option); // 设置定位参数
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.log("1111111111111 location  ");
			LogUtil.log("1111111111111 location  getLatitude---==" + location.getLatitude());
			LogUtil.log("1111111111111 location  getLongitude---==" + location.getLongitude());
			LogUtil.log("1111111111111 location  getCity---==" + location.getCity());

			// 1. 如果定位获取到的是E-14的数据，则不是定位到
			// 2. 如果未定位到，city返回为null
			// 两种情况都视为定位失败
			if ((location.getLatitude() + "").contains("E") || TextUtils.isEmpty(location.getCity())) {
				if (!isShowHint) {
				}
				isShowHint = true;
				// Clearing location_ok and restoring -1 makes doSubmmit fall back to the
				// coordinates of the selected city.
				location_ok = null;
				lat = -1;
				lng = -1;


				// In the 1088 case the wheel is left alone so the city restored by setToUi is not
				// replaced.
				if (from != 1088) {
					final CityBean list_city = SharedPrefHelper.getInstance().getCityList(true);
					CityBean defaultcity = list_city != null ? list_city.defaultCity : null;

					if (list_city != null && list_city.cityList != null && list_city.cityList.size() > 0) {
						for (int i = 0; i < list_city.cityList.size(); i++) {
							CityBean list_cityitem = list_city.cityList.get(i);
							try {
								// A missing default city throws inside the try for each item, so
								// nothing gets selected.
								if (list_cityitem.id.equals(defaultcity.id)) {

									s_location_city.setSel_position(i, list_cityitem.city_name == null ? "" : list_cityitem.city_name);
								}
							} catch (Exception e) {
							}
						}
					}

				}

			} else {
				// Each successful callback stores the newest coordinates, which doSubmmit prefers
				// over the city's own.
				location_ok = location;
				lat = location_ok.getLatitude();
				lng = location_ok.getLongitude();

				String citylocation = location_ok.getCity();

				// 城市轮子默认选中定位到的城市
				if (from != 1088) {
					final CityBean list_city = SharedPrefHelper.getInstance().getCityList(true);
					if (list_city != null && list_city.cityList != null && list_city.cityList.size() > 0) {
						for (int i = 0; i < list_city.cityList.size(); i++) {
							CityBean list_cityitem = list_city.cityList.get(i);
							try {
								// A match is a substring test: a located city "北京市" selects the
								// list entry "北京". Without a break, a later matching entry
								// replaces an earlier one.
								if (citylocation.contains(list_cityitem.city_name)) {
									s_location_city.setSel_position(i, list_cityitem.city_name);
								}
							} catch (Exception e) {
							}
						}
					}
				}

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// The listener is unregistered before the client stops; any exception during teardown is
		// ignored.
		if (mLocClient != null)
			try {
				mLocClient.unRegisterLocationListener(myListener);
				myListener = null;
				mLocClient.stop();
			} catch (Exception e) {

			}
	}

	/** 定位 ------------------- 结束 -------------------------- */

	private boolean uploadHeadImgFlag = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Request code 2 is the gallery pick started by turnToChoosePhoto.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Uri uri = intent.getData();
			if (uri != null) {
				try {
					// 先这样保存原始图片路径
					String[] pojo = {MediaStore.MediaColumns.DATA};
					// The DATA column gives the file path for a media-store URI; the crop is then
					// started on the original URI, not the path.
					Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(pojo[0]);
						photoFilePath = cursor.getString(columnIndex);
						cursor.close();

						if (photoFilePath != null && !photoFilePath.equals("null") && !photoFilePath.equals("") && intent != null) {
							try {
								startPhotoZoom(intent.getData());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					} else {
						// When the query returns no cursor, the URI path is treated as a file and
						// cropped only if that file exists.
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

		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// Request code 3 is the camera capture, written to photoFilePath set by
			// turnToTakePhoto; that file is then sent to the crop.
			if (photoFilePath != null && !photoFilePath.equals("")) {
				try {
					path = photoFilePath + photoName;
					Bitmap bm = BitmapUtil.getimage(path);
					loadBitmap(photoFilePath, true);

					File tepfile = new File(photoFilePath);
					startPhotoZoom(Uri.fromFile(tepfile));

					bm.recycle();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// 裁剪回来后
		else if (requestCode == 4 && resultCode == RESULT_OK && null != intent) {
			// Request code 4 is the crop started by startPhotoZoom, whose bitmap arrives in the
			// extras because return-data is set.
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// 裁剪结果以Bitmap形式存放在Bundle中
				Bitmap bitmap = extras.getParcelable("data");
				if (bitmap != null) {
					// The cropped bitmap is written to a file so ImageItem can hold it by path;
					// setting uploadHeadImgFlag satisfies the first check in isOtherChecked.
					String savePath = saveMyBitmap(bitmap);
					photoFilePath = savePath;
					if (photoFilePath != null) {
						chosenPhoto = new ImageItem();
						chosenPhoto.setImagePath(photoFilePath);
						m_iv_head.setImageBitmap(chosenPhoto.getBitmap());
						uploadHeadImgFlag = true;
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}


	ImageItem chosenPhoto;
	String photoName;
	String photoFilePath;
	String path;
	Uri imgUri_zhengshu;

	/**
	 * Returns null when the URI cannot be opened and otherwise whatever BitmapFactory decodes from
	 * the stream.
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
	 * Requests a square 300×300 crop and asks for the result bitmap inline, which onActivityResult
	 * reads under code 4.
	 */
	private void startPhotoZoom(Uri uri) {
		imgUri_zhengshu = uri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪切
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, 4);
	}

	/**
	 * The file goes to the external storage root with a timestamp prefix, so each crop gets a new
	 * name. A failed createNewFile only shows a toast; null is returned only when the output
	 * stream cannot be opened.
	 */
	public String saveMyBitmap(Bitmap mBitmap) {

		String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+  DateUtil.getCurrentDateTimeyyyyMMddHHmmss() + "header_temp.png";

		File f = new File(path);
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
		return path;
	}

	/**
	 * Without a network connection, only a toast is shown. The upload also needs a logged-in user,
	 * and on success the returned image name is stored on the cached user and shown in the head
	 * view.
	 */
	private void uploadHeadImg(ImageItem imageItem) {

		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			UpLoadImageHelper upLoadImageHelper = UpLoadImageHelper.getInstance(this);
			InputStream inputStream = BitmapUtil.Bitmap2IS(imageItem.getBitmap());
			// The bitmap is sent as form field "avatar" with the file name "file.JPEG".
			FormFile formFile = new FormFile("avatar", inputStream, "file.JPEG");
			if (SoftApplication.softApplication.getUserInfo() != null) {
				showProgressDialog("正在上传...");
				UserInfo u = softApplication.getUserInfo();
				Request request = RequestMaker_M.getInstance().EditAvatar(u.id);
				upLoadImageHelper.upLoadingImage(request, formFile, new SubBaseParser<UpdateHeadImgResponse>(UpdateHeadImgResponse.class),
						new UpLoadImageHelper.OnUploadImageCompleteListener<UpdateHeadImgResponse>() {
							@Override
							public void onUploadImageSuccess(UpdateHeadImgResponse t, String resultString) {
								dismissProgressDialog();
								// imgName is read from the raw response string rather than the
								// parsed response object; a null name loads an empty URL instead
								// of the download path plus the name.
								JSONObject object = JSONObject.parseObject(resultString);
								String imgUrl = object.getString("imgName");
								UserResponse userResponse1 = softApplication.getUserResponse();
								userResponse1.user.user_avatar = imgUrl;
								saveInfo(userResponse1, JSONObject.toJSONString(userResponse1));
								SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(imgUrl == null ? "" : Constants.Image_Doload_Path + imgUrl, m_iv_head);
							}

							@Override
							public void onUploadImageFailed(UpdateHeadImgResponse t) {
								dismissProgressDialog();
							}
						});
			}
		}
	}

	private void HeadPhotoPop() {

		// 引入窗口配置文件
		View view = LayoutInflater.from(this).inflate(R.layout.m_pop_edit_headphtot, null);
		// 创建PopupWindow对象
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		gallery = (Button) view.findViewById(R.id.gallery);
		camera = (Button) view.findViewById(R.id.camera);
		cancel = (Button) view.findViewById(R.id.cancel);
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setFocusable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
		popupWindow.update();
		// 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		gallery.setOnClickListener(clickListener);
		camera.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);

	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.gallery:
					turnToChoosePhoto();
					popupWindow.dismiss();
					break;
				case R.id.camera:
					// 跳转到拍照界面
					turnToTakePhoto();
					popupWindow.dismiss();
					break;
				case R.id.cancel:
					popupWindow.dismiss();
					break;
			}
		}
	};

	/**
	 * Below API 19 a generic image GET_CONTENT intent is used; later versions pick from the
	 * external media store. Both report back under code 2.
	 */
	protected void turnToChoosePhoto() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");

		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 2);
	}

	/**
	 * The capture target is a pre-created file in Constants.FILE_PATH_TEMP, named by the current
	 * time in milliseconds, and its path is kept in photoFilePath for the code 3 result.
	 */
	protected void turnToTakePhoto() {
		if (!SDcardUtil.isExitsSdcard()) {
			showToast("未检测到sd卡！");
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
		Uri imguri = Uri.fromFile(photoFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imguri);
		startActivityForResult(intent, 3);
	}


	/**
	 * With adjustOritation false this just delegates to the sampled loader. Otherwise the EXIF
	 * orientation is read; for example, ORIENTATION_ROTATE_90 gives 90, and the bitmap is redrawn
	 * through a Matrix rotated by that angle. An unreadable EXIF leaves it unrotated.
	 */
	public Bitmap loadBitmap(String imgpath, boolean adjustOritation) {
		LogUtil.log("1111", "00000000000000000000000000000000000");
		if (!adjustOritation) {
			LogUtil.log("1111", "2222222222222222222222222222222");
			return loadBitmap(imgpath);
		} else {
			LogUtil.log("1111", "33333333333333333333333333333333333");
			Bitmap bm = loadBitmap(imgpath);
			int digree = 0;
			ExifInterface exif = null;
			try {
				// imgpath 图片的绝对路径
				exif = new ExifInterface(imgpath);
			} catch (IOException e) {
				e.printStackTrace();
				exif = null;
			}
			if (exif != null) {
				// 读取图片中相机方向信息
				LogUtil.log("1111", digree + "=================================");
				int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						digree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						digree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						digree = 270;
						break;
					default:
						digree = 0;
						break;
				}
				LogUtil.log("1111", digree + "==================digree==================================");
			}
			if (digree != 0) {
				LogUtil.log("1111", "55555555555555555555555555555555555");
				// 旋转图片
				Matrix m = new Matrix();
				m.postRotate(digree);
				// createBitmap returns a new rotated bitmap, so a 400×300 image tagged 90 comes
				// back as 300×400.
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
				LogUtil.log("1111", digree + "==================digree==================================");
			}
			return bm;
		}
	}

	/**
	 * 获取图片
	 */
	public Bitmap loadBitmap(String imgpath) {
		LogUtil.log("1111", "1111111111111111111111111111111");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the size, so the sample factor can be chosen before any
		// pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgpath, options);
		int Wight = getWindowManager().getDefaultDisplay().getWidth();
		// The factor is the integer ratio of image width to screen width: a 3000-pixel image on a
		// 1080-pixel screen gives 2, decoding about 1500 wide; any image narrower than the screen
		// gives 0, which is raised to 1.
		int ratio = options.outWidth / Wight;
		if (ratio <= 0) {
			ratio = 1;
		}
		options.inSampleSize = ratio;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgpath, options);
	}

}
