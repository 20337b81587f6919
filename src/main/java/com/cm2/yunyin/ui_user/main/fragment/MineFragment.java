/*
 * Builds the signed-in user's "mine" screen: a header with name, avatar, balance and an unread
 * badge, plus menu rows that open other screens, most of which send logged-out users to login
 * first. On each resume the header either shows placeholders or is filled from a user-info network
 * request. The fragment registers with EventBus when its layout is set and unregisters in
 * onDestroy, and an event whose info is 0 re-checks the badge. Sharing uses text, title, link and
 * logo path prepared by initShare, a lazily built popup that passes the chosen id to
 * ShareManager_Utils, and ShareSDK result callbacks that post codes to a Handler, which shows the
 * matching toast.
 */
package com.cm2.yunyin.ui_user.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_user_unread_dot;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.login.activity.LoginActivity;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.mine.activity.MineOrderActivity;
import com.cm2.yunyin.ui_user.mine.activity.FeedBackActivity;
import com.cm2.yunyin.ui_user.mine.activity.MineUserInfoAct;
import com.cm2.yunyin.ui_user.mine.activity.MsgListAct;
import com.cm2.yunyin.ui_user.mine.activity.MyFeeAct;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonAct;
import com.cm2.yunyin.ui_user.mine.activity.MyTeacherAct;
import com.cm2.yunyin.ui_user.mine.activity.SettingAct;
import com.cm2.yunyin.ui_user.mine.bean.MineUserInfoResponse;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.widget.CircleImageView;
import com.cm2.yunyin.widget.popup.U_SharePopup;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的Fragment
 */
public class MineFragment extends BaseFragment implements OnClickListener,PlatformActionListener {
	
	/**
	 * Menu row containers; each is bound in bindViews and dispatched by its view id in onClick.
	 */
	private LinearLayout ll_stu_info,ll_msg,ll_my_fee,ll_my_lesson,ll_my_teacher,ll_my_yuyue,ll_share,ll_help,ll_online_service,ll_call_service,ll_setting;
	private CircleImageView civ_user_head;
	/**
	 * title_dot_0 is the unread badge, whose visibility is changed only by checDot.
	 */
	private TextView tv_user_name,tv_balance,title_dot_0;
	
	/**
	 * Kept in a field so the dialog's own click listener can dismiss it and clear the reference.
	 */
	private Dialog makePhoneDialog;
	
	/**
	 * Distinct message codes posted by the share callbacks and matched in the handler's switch.
	 */
	private static final int SHARE_FAIL = 1;
	private static final int SHARE_SUCCESS = 2;
	private static final int SHARE_CANCEL = 3;
	
	/**
	 * initShare fills title, url and text; share_image is not assigned in this class, so it
	 * reaches ShareManager_Utils as null.
	 */
	private String share_title, share_url, share_text,share_image;
	
	/**
	 * Static, so the logo path from CommonUtil.createShareLogo is shared by every instance and
	 * overwritten whenever initShare runs.
	 */
	public static String TEST_IMAGE;  
	private final static String FILE_NAME = "yunyin.jpg";
	U_SharePopup sharePopup;
	
	/**
	 * Created by a field initializer, so it binds to the looper of the thread constructing the
	 * fragment. Overriding dispatchMessage catches every message, and codes other than the three
	 * share codes are ignored.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void dispatchMessage(Message msg) {
			
			switch (msg.what) {
			case SHARE_FAIL:
				showToast("分享失败");
				break;
			case SHARE_SUCCESS:
				showToast("分享成功");
				break;
			case SHARE_CANCEL:
				showToast("取消分享");
				break;
			}
			
		}
		
	};
	
	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.u_mine);
		// Paired with the unregister in onDestroy; EventBus throws if the same subscriber is
		// registered twice.
		EventBus.getDefault().register(this);
	}
	
	@Subscribe
	public void onEventMainThread(U_CheckDotDataAndShowDotEvent event) {
		// Only info 0 refreshes the badge; every other value is ignored.
		switch (event.info) {
		case 0:
			checDot();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView(View v) {
		// Views must be bound first, because checDot below writes to title_dot_0.
		bindViews(v);
		// Sets the share fields before the share row can be tapped.
		initShare();
		checDot();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// When logged out, the header is reset to placeholders so a previous user's name, avatar
		// or balance is not left on screen.
		if (softApplication.getUserInfo() == null) {
			tv_user_name.setText("请登录");
			civ_user_head.setImageResource(R.mipmap.u_default_head_img);
			tv_balance.setText("余额￥0.00");
		} else {
			// Runs on every resume, so the header is fetched again each time the fragment returns
			// to the foreground.
			getUserInfo();
		}
		
	}
	
	private void bindViews(View v) {
		
		ll_stu_info = (LinearLayout) v.findViewById(R.id.ll_stu_info);
		ll_msg = (LinearLayout) v.findViewById(R.id.ll_msg);
		civ_user_head = (CircleImageView) v.findViewById(R.id.civ_user_head);
		tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
		tv_balance = (TextView) v.findViewById(R.id.tv_balance);
		ll_my_fee = (LinearLayout) v.findViewById(R.id.ll_my_fee);
		ll_my_lesson = (LinearLayout) v.findViewById(R.id.ll_my_lesson);
		ll_my_teacher = (LinearLayout) v.findViewById(R.id.ll_my_teacher);
		ll_my_yuyue = (LinearLayout) v.findViewById(R.id.ll_my_yuyue);
		ll_share = (LinearLayout) v.findViewById(R.id.ll_share);
		ll_help = (LinearLayout) v.findViewById(R.id.ll_help);
		ll_online_service = (LinearLayout) v.findViewById(R.id.ll_online_service);
		ll_call_service = (LinearLayout) v.findViewById(R.id.ll_call_service);
		ll_setting = (LinearLayout) v.findViewById(R.id.ll_setting);
		title_dot_0 = (TextView) v.findViewById(R.id.title_dot_0);
		
		ll_stu_info.setOnClickListener(this);
		ll_msg.setOnClickListener(this);
		ll_my_fee.setOnClickListener(this);
		ll_my_lesson.setOnClickListener(this);
		ll_my_teacher.setOnClickListener(this);
		ll_my_yuyue.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		ll_online_service.setOnClickListener(this);
		ll_call_service.setOnClickListener(this);
		ll_setting.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View view) {
		// Every row except share, call service and setting checks login first and opens
		// LoginActivity when no user is stored.
		switch (view.getId()) {
		case R.id.ll_msg: 
			
			if (softApplication.getUserInfo() == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
			} else {
				UIManager.turnToAct(getActivity(), MsgListAct.class);
			}
			
			break;
		case R.id.ll_stu_info: 
			
			if (softApplication.getUserInfo() == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
			} else {
				UIManager.turnToAct(getActivity(), MineUserInfoAct.class);
			}
			
			break;
		case R.id.ll_my_fee: 
			
			if (softApplication.getUserInfo() == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
			} else {
				UIManager.turnToAct(getActivity(), MyFeeAct.class);
			}
			
			break;
		case R.id.ll_my_lesson: 
			
			if (softApplication.getUserInfo() == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
			} else {
				UIManager.turnToAct(getActivity(), MyLessonAct.class);
			}
			
			break;
		case R.id.ll_my_teacher: 
			
			if (softApplication.getUserInfo() == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
			} else {
				UIManager.turnToAct(getActivity(), MyTeacherAct.class);
			}
			
			break;
		case R.id.ll_my_yuyue:
			
			if (softApplication.getUserInfo() == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
			} else {
				UIManager.turnToAct(getActivity(), MineOrderActivity.class);
			}
			break;
			
		case R.id.ll_share: 
			showsharePop();
			break;
		case R.id.ll_help: 
			
			if (softApplication.getUserInfo() == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
			} else {
				UIManager.turnToAct(getActivity(), FeedBackActivity.class);
			}
			
			break;
		case R.id.ll_online_service: 
			
			if (softApplication.getUserInfo() == null) {
		 		UIManager.turnToAct(getActivity(), LoginActivity.class);
			} else {
				// Extras for the chat screen: a fixed service account id and the title shown for
				// it.
				Bundle intent = new Bundle();
				intent.putString("userId", "yunyin_service");
				intent.putString("user_title_Nick", "在线客服");
				UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class, intent);
			}
			
			break;
		case R.id.ll_call_service: 
			makePhoneDialog();
			break;
		case R.id.ll_setting: 
			UIManager.turnToAct(getActivity(), SettingAct.class);
			break;
		}
	}
	
	/**
	 * 创建拨打客服电话对话框
	 */
	private void makePhoneDialog() {
		// The title is empty. One listener handles both buttons: it dismisses the dialog first,
		// and only tv_right goes on to place the call.
		makePhoneDialog = DialogUtil.createAlertDialog(getActivity(),
				"", "确定拨打客服电话?", "取消", "确定", new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (makePhoneDialog != null && makePhoneDialog.isShowing()) {
							makePhoneDialog.dismiss();
							// Cleared so the next tap on the call row builds a new dialog.
							makePhoneDialog = null;
						}

						switch (v.getId()) {
						case R.id.tv_right:// 拨打电话
							makePhone();
							break;
						default:
							break;
						}

					}
				});
		// Back press can close the dialog without placing a call.
		makePhoneDialog.setCancelable(true);
	}
	
	private void makePhone() {
		
		String phone = "13000000000";
		// ACTION_CALL starts the call without the dialer screen and needs the CALL_PHONE
		// permission. Any exception from startActivity, such as a SecurityException, is caught and
		// turned into a toast.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + phone));
		try {
			startActivity(intent);
		} catch (Exception e) {
			// An exception from the toast itself is swallowed, so makePhone never throws.
			try {
				showToast("呼叫异常，请检查系统通话设置");
			} catch (Exception e1) {
				
			}
		}
		
	}
	
	/**
	 * 获取用户信息请求
	 */
	private void getUserInfo() {
		// Only called from onResume after it has checked that getUserInfo() is not null.
		String user_id = softApplication.getUserInfo().id;
		
		Request request = RequestMaker.getInstance().getUserInfo(user_id);
		getNetWorkDate(request, new SubBaseParser<MineUserInfoResponse>(MineUserInfoResponse.class), new OnCompleteListener<MineUserInfoResponse>(getActivity()) {

			@Override
			public void onSuccessed(MineUserInfoResponse result, String resultString) {
				// An empty name or avatar falls back to a prompt text or to the default head
				// image.
				if (result != null) {
					if (StringUtil.isNotNull(result.userInfo.user_name)) {
						tv_user_name.setText(result.userInfo.user_name);
					} else {
						tv_user_name.setText("请完善信息");
					}
					if (StringUtil.isNotNull(result.userInfo.user_avatar)) {
						// The avatar is a relative path, prefixed with
						// Constants.Image_Doload_Path.
						SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(Constants.Image_Doload_Path + result.userInfo.user_avatar, civ_user_head);
					} else {
						civ_user_head.setImageResource(R.mipmap.u_default_head_img);
					}
					// The balance is formatted only when it is positive. "12.5" goes through
					// CommonUtil.castDouble, while "0" or "-3" shows 余额￥0.00. A non-numeric string
					// makes parseDouble throw NumberFormatException.
					if (StringUtil.isNotNull(result.userInfo.trade_money) && Double.parseDouble(result.userInfo.trade_money) > 0) {
						tv_balance.setText("余额￥" + CommonUtil.castDouble(result.userInfo.trade_money));
					} else {
						tv_balance.setText("余额￥0.00");
					}
				}
			}
			
			@Override
			public void onCompleted(MineUserInfoResponse result, String resultString) {
				// Dismisses the progress dialog once the request completes.
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * 弹出分享选择框
	 */
	private void showsharePop() {
		// The popup is built once and reused. Its callback reads the share fields when a platform
		// is chosen, not when the popup is built.
		if (sharePopup == null) {
			sharePopup = new U_SharePopup(getActivity(), new U_SharePopup.SelectCallBack() {
				@Override
				public void onSelected(int id) {
					sharePopup.dismiss();
					// Each selection creates a new ShareManager_Utils, and the selected id decides
					// where to share.
					ShareManager_Utils utils = new ShareManager_Utils(activity,share_title, share_url, share_text,share_image,TEST_IMAGE);
					utils.doShare(id);
				}
			});
		}
		sharePopup.showView();
	}
	
	/**
	 * 初始化分享信息
	 */
	private void initShare() {
		initImagePath();
		ShareSDK.initSDK(getActivity());
		share_text = getResources().getString(R.string.app_share_user_mine_shareapp);
		share_title = getResources().getString(R.string.app_name);
		share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cm2.yunyin";
	}
	
	@Override
	public void onComplete(Platform platform, int action,HashMap<String, Object> data) {
		// Each of the three PlatformActionListener callbacks only posts a code, and the toast is
		// shown later from the handler's thread.
		handler.sendEmptyMessage(SHARE_SUCCESS);		
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		handler.sendEmptyMessage(SHARE_FAIL);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(SHARE_CANCEL);		
	}
	
	/**
	 * 停止分享SDK并注销事件订阅
	 */
	@Override
	public void onDestroy() {
		// ShareSDK is stopped before super.onDestroy, and the EventBus subscription is removed
		// last.
		ShareSDK.stopSDK(getActivity());
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 获取应用logo路径
	 */
	private void initImagePath() {
			TEST_IMAGE = CommonUtil.createShareLogo();	
	}
	
	/**
	 * 判断手机 微信是否安装并且支持
	 */
	public boolean isWXAppInstalledAndSupported() {
		  // Returns true only when WeChat is installed and also supports the API, after
		  // registering Constants.APP_ID with it.
		  IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
		  msgApi.registerApp(Constants.APP_ID);
		  boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
		    && msgApi.isWXAppSupportAPI();
		  return sIsWXAppInstalledAndSupported;
	}
	
	@Override
	public void onNetChanged(boolean oldStatus, boolean newStatus) {
		
	}
	
	/**
	 * The badge shows only when a user is logged in and the getShowQDDot preference is true;
	 * otherwise it is hidden. Called from initView and for events with info 0.
	 */
	void checDot(){
		if (softApplication.getUserInfo()!=null) {
			if (SharedPrefHelper_user_unread_dot.getInstance().getShowQDDot()) {
				title_dot_0.setVisibility(View.VISIBLE);
			} else {
				title_dot_0.setVisibility(View.GONE);
			}
		} else {
			title_dot_0.setVisibility(View.GONE);
		}
	}
	
	

}
