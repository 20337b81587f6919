package com.cm2.yunyin.ui_musician.main.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.JpushTurnEvent;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.event.M_MyAuthStatusEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.manager.DotDataBean;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_index.interfaces.HomeClickMoreToFindInterface;
import com.cm2.yunyin.ui_index.utils.SharedUtil;
import com.cm2.yunyin.ui_mine.activity.StudentInfoActivity;
import com.cm2.yunyin.ui_mine.fragment.MineMusicFragment;
import com.cm2.yunyin.ui_musician.circlegroup.fragment.CloudMusicFragment;
import com.cm2.yunyin.ui_musician.main.fragment.TeacherHomeFragment;
import com.cm2.yunyin.ui_musician.main.fragment.TeacherSKFragment;
import com.cm2.yunyin.ui_teacher_main.activity.BaseMessageActivity;
import com.cm2.yunyin.ui_user.find.fragment.FindListFragment_u;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import easeui.init.DemoHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity_Musician extends BaseActivity implements HomeClickMoreToFindInterface, RadioGroup.OnCheckedChangeListener {

	public static MainActivity_Musician mainActivity_musician = null;

	private List<Fragment> mFragments = new ArrayList<>();
	private RadioGroup mRadioGroup;
	private RadioButton mRadioIndex, mRadioFind, mRadioGive, mRadioMusic, mRadioMe;
	private TeacherHomeFragment mteacherFragment;
	private TeacherSKFragment mTeacherFragment;
	private CloudMusicFragment mCloudFragment;
	private MineMusicFragment mMineFragment;
	private FindListFragment_u mfindFragment;
	private FrameLayout m_frameLayout;
	private Integer intentType;

	Handler jhand = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 33:
					mRadioFind.setChecked(true);
					break;
				case 34:
					mRadioIndex.setChecked(true);
					break;
				case 35:
					mRadioFind.setChecked(true);
					break;
				case 36:
					mRadioMe.setChecked(true);
					break;
				default:
					break;
			}

		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIndex(intent);
	}

	private void setIndex(Intent intent) {
		int position = intent.getIntExtra("mainChoosePosition", -1);
		if (position != -1) {
			switch (position) {
				case 3:
					Message me = Message.obtain();
					me.what = 36;
					jhand.sendMessage(me);
					break;
				default:
					Message message = Message.obtain();
					message.what = 35;
					jhand.sendMessage(message);
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity_musician = this;
		EventBus.getDefault().register(this);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_activity_main);

		SharedUtil.setString(getActivity(), "toFindSharedData", "0");
		Intent mintent = new Intent(this, M_MaintabService.class);
		bindService(mintent, serviceConnection, Service.BIND_AUTO_CREATE);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		onCheckedChanged(mRadioGroup, 0);
		mRadioGroup.setOnCheckedChangeListener(this);
		mRadioFind = (RadioButton) findViewById(R.id.radio_find);
		mRadioGive = (RadioButton) findViewById(R.id.radio_give);
		mRadioIndex = (RadioButton) findViewById(R.id.radio_index);
		mRadioMusic = (RadioButton) findViewById(R.id.radio_music);
		mRadioMe = (RadioButton) findViewById(R.id.radio_me);
		m_frameLayout = (FrameLayout) findViewById(R.id.m_frameLayout);
		changeDifferentUser();
		setIndex(getIntent());

		UserInfo userInfo = softApplication.getUserInfo();
		if (userInfo != null) {

			if("0".equals(userInfo.identity)){
				// incomplete profile: send to the profile form
				if(TextUtils.isEmpty(userInfo.headIco)||TextUtils.isEmpty(userInfo.name)||TextUtils.isEmpty(userInfo.sex)||TextUtils.isEmpty(userInfo.mode)||
						TextUtils.isEmpty(userInfo.major)||TextUtils.isEmpty(userInfo.graduateStatus)||(TextUtils.isEmpty(userInfo.address)&&TextUtils.isEmpty(userInfo.city)&&
						"0".equals(userInfo.mode))||TextUtils.isEmpty(userInfo.schoolType)||TextUtils.isEmpty(userInfo.graduateSchool)){
					Bundle mBundle = new Bundle();
					mBundle.putString("isFromRegister","0");
					mBundle.putBoolean("isTip",false);
					UIManager.turnToAct(this, BaseMessageActivity.class, mBundle);
				}
			}else if("1".equals(userInfo.identity)){  //学员
				if(TextUtils.isEmpty(userInfo.name)||"云音学员".equals(userInfo.name)){
					Bundle mBundle = new Bundle();
					mBundle.putBoolean("isBack",false);
					UIManager.turnToAct(this, StudentInfoActivity.class, mBundle);
				}
			}
		}
	}

	@Subscribe
	public void onEventMainThread(M_MyAuthStatusEvent event) {
		switch (event.status) {
			case 0:
				if (softApplication.getLoginType() == 1) {
					softApplication.setAuthStatus(1);
				} else {
					softApplication.setAuthStatus(0);
				}
				break;
			case 1:
				softApplication.setAuthStatus(1);
				break;
			case 2:
				softApplication.setAuthStatus(2);
				break;
			case 3:
				softApplication.setAuthStatus(3);
				break;
			case 4:
				softApplication.setAuthStatus(4);
				break;
			case 6:
				softApplication.setAuthStatus(6);
				break;
			case 7:
				softApplication.setAuthStatus(7);
				break;
		}

		//更改 账户里存储的审核状态
		UserResponse localUser = SoftApplication.softApplication.getUserResponse();
		if (localUser != null) {
			localUser.info = event.status;
			softApplication.saveUserInfo(JSONObject.toJSONString(localUser));
		}

		if (mMineFragment != null) {
			mMineFragment.refresh();
		}
	}

	@Subscribe
	public void onEventMainThread(JpushTurnEvent event) {
		new Thread(() -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			jhand.sendEmptyMessage(event.status);
		}).start();
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private Integer mSelectId = null;

	private void changeDifferentUser() {
		Integer one = intentType;
		UserInfo mainUser = softApplication.getUserInfo();
		intentType = mainUser == null || !"0".equals(mainUser.identity) ? 1 : 0;
		if (one != null || !intentType.equals(one)) {
			mRadioGive.setVisibility(intentType == 0 ? View.VISIBLE : View.GONE);
			mRadioFind.setVisibility(intentType == 0 ? View.GONE : View.VISIBLE);
			if (R.id.radio_find == mSelectId || R.id.radio_give == mSelectId) {
				if (intentType == 0) {
					mRadioGive.setChecked(true);
				} else {
					mRadioFind.setChecked(true);
				}
			} else if (intentType != 0 && 1 != intentType) {
				mRadioMe.setChecked(true);
			}
		}
	}

	@Override
	public void initView() {
		checkLatLng();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onNetChanged(boolean isConnected, boolean isWifi) {
	}

	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
		EventBus.getDefault().unregister(this);
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideSoftKeyboard();
		DemoHelper.getInstance().pushActivity(MainActivity_Musician.this);
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		changeDifferentUser();
		getDotData();
	}

	@Override
	protected void onRestart() {
		if (mTeacherFragment != null && !mTeacherFragment.isHidden()) {
			mTeacherFragment.updateDate();
		}
		super.onRestart();
	}

	@Override
	protected void onStop() {
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		DemoHelper.getInstance().popActivity(MainActivity_Musician.this);
		super.onStop();
	}

	EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				DemoHelper.getInstance().getNotifier().onNewMsg(message);
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mfindFragment != null) {
			mfindFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void getDotData() {
		UserInfo userInfo = softApplication.getUserInfo();
		String id = "0";
		if (userInfo != null && userInfo.id != null) {
			id = userInfo.id;
		}
		OnCompleteListener<DotDataBean> onComplete = new OnCompleteListener<DotDataBean>(this) {
			@Override
			public void onSuccessed(DotDataBean data, String json) {
				if (SharedPrefHelper_musican_unread_dot.getInstance().get_activity_max_dot() < data.activity_max) {
					SharedPrefHelper_musican_unread_dot.getInstance().setShowWZDot(true);
				}
				if (SharedPrefHelper_musican_unread_dot.getInstance().get_circle_max_dot() < data.circle_max) {
					SharedPrefHelper_musican_unread_dot.getInstance().setShowQZDot(true);
				}
				if (SharedPrefHelper_musican_unread_dot.getInstance().get_music_time_max_dot() / 1000 < data.music_time_max) {
					SharedPrefHelper_musican_unread_dot.getInstance().setShowYPDot(true);
				}
				if (SharedPrefHelper_musican_unread_dot.getInstance().get_concert_hf_max_dot() < data.concert_hf_max) {
					SharedPrefHelper_musican_unread_dot.getInstance().setShowHFDot(true);
				}
				if (SharedPrefHelper_musican_unread_dot.getInstance().get_concert_zb_max_dot() < data.concert_zb_max) {
					SharedPrefHelper_musican_unread_dot.getInstance().setShowZBDot(true);
				}
				if (SharedPrefHelper_musican_unread_dot.getInstance().get_recruit_max_dot() < data.recruit_max) {
					SharedPrefHelper_musican_unread_dot.getInstance().setShowZMDot(true);
				}
				EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(0, -1));
			}
		};
		getNetWorkDate(RequestMaker.getInstance().getDotData(1, id), new SubBaseParser(DotDataBean.class), onComplete);
	}

	void checkLatLng() {
		if (!NetUtil.isNetAvailable(getActivity())) {
			ToastUtils.showToast("网络异常");
			return;
		}
		UserInfo userInfo = softApplication.getUserInfo();
		if (userInfo == null) {
			return;
		}
		refreshData(userInfo);
	}

	void refreshData(UserInfo userInfo) {
		OnCompleteListener<UserResponse> onComplete = new OnCompleteListener<UserResponse>(this) {
			@Override
			public void onSuccessed(UserResponse data, String json) {
				if (data == null) {
					return;
				}
				saveInfo(data, json);
				if (isFinishing()) {
					return;
				}
				// user already has a location
				if (data.user != null &&
						!TextUtils.isEmpty(data.user.longitude) &&
						!TextUtils.isEmpty(data.user.latitude)) {
					return;
				}
				if (TextUtils.isEmpty(data.teacher_address)) {
					return;
				}
				if (isFinishing()) {
					return;
				}
				initBaidu();
				mSearch.geocode(new GeoCodeOption().city("")
						.address(data.teacher_address));
			}
		};
		getNetWorkDate(RequestMaker.getInstance().getLoginRequest_RefreshUserInfo(userInfo.id),
				new SubBaseParser(UserResponse.class), onComplete);
	}

	private void saveInfo(UserResponse data, String json) {
		SoftApplication.softApplication.saveUserInfo(json);
		SoftApplication.softApplication.setUserInfo(data.user);
		SoftApplication.softApplication.setToken(data.token);
		SoftApplication.softApplication.setAuthStatus(data.info);
	}

	GeoCoder mSearch = null;

	void initBaidu() {
		if (mSearch != null) {
			return;
		}
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);
	}

	OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}
			if (isFinishing()) {
				return;
			}
			LatLng location = result.getLocation();
			if (location == null) {
				return;
			}
			submitLocation(location.longitude + "", location.latitude + "");
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		}
	};

	void submitLocation(final String longitude, final String latitude) {
		if (!NetUtil.isNetAvailable(getActivity())) {
			ToastUtils.showToast("网络异常");
			return;
		}
		if (!softApplication.isLogin_no_turn()) {
			return;
		}
		OnCompleteListener<SubBaseResponse> onComplete = new OnCompleteListener<SubBaseResponse>(this) {
			@Override
			public void onSuccessed(SubBaseResponse data, String json) {
				if (isFinishing()) {
					return;
				}
				UserResponse user = softApplication.getUserResponse();
				if (user == null || user.user == null) {
					return;
				}
				user.user.latitude = latitude;
				user.user.longitude = longitude;
				saveInfo(user, JSONObject.toJSONString(user));

			}
		};
		getNetWorkDate(RequestMaker.getInstance().getRequest_SetLocation(
				softApplication.getUserInfo().id, longitude, latitude),
				new SubBaseParser(SubBaseResponse.class), onComplete);
	}

	@Override
	public void toFind() {
		mRadioFind.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : mFragments) {
			mTransaction.hide(fragment);
		}
		switch (group.getCheckedRadioButtonId()) {
			case R.id.radio_find:
				if (mfindFragment == null) {
					mfindFragment = new FindListFragment_u();
					mFragments.add(mfindFragment);
					mTransaction.add(R.id.m_frameLayout, mfindFragment);
				} else {
					mTransaction.show(mfindFragment);
				}
				break;
			case R.id.radio_give:
				if (mTeacherFragment == null) {
					mTeacherFragment = new TeacherSKFragment();
					mFragments.add(mTeacherFragment);
					mTransaction.add(R.id.m_frameLayout, mTeacherFragment);
				} else {
					mTransaction.show(mTeacherFragment);
				}
				break;
			case R.id.radio_index:
				if (mteacherFragment == null) {
					mteacherFragment = TeacherHomeFragment.newInstance(getActivity(), "teacher", 0, String.valueOf(intentType));
					mFragments.add(mteacherFragment);
					mTransaction.add(R.id.m_frameLayout, mteacherFragment);
				} else {
					mTransaction.show(mteacherFragment);
				}
				break;
			case R.id.radio_me:
				if (mMineFragment == null) {
					mMineFragment = new MineMusicFragment();
					mFragments.add(mMineFragment);
					mTransaction.add(R.id.m_frameLayout, mMineFragment);
				} else {
					mTransaction.show(mMineFragment);
				}
				break;
			case R.id.radio_music:
				if (mCloudFragment == null) {
					mCloudFragment = new CloudMusicFragment();
					mFragments.add(mCloudFragment);
					mTransaction.add(R.id.m_frameLayout, mCloudFragment);
				} else {
					mTransaction.show(mCloudFragment);
				}
				break;
		}
		mTransaction.commit();
		mSelectId = group.getCheckedRadioButtonId();
	}
}
