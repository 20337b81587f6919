/*
 * Shows a concert's detail screen. On creation it sets the orientation from the "isVertical" extra
 * and reads the concert and user ids from the intent. It then sets up the title bar, the share
 * defaults and the WebView, and requests the concert detail from the server. A successful response
 * fills dtBean, dtUbean and isguanzhu, which setDataToUI uses to load the playback page and show
 * the performer's avatar and name. Clicks open either a small "more" popup leading to comments or
 * a performer popup whose follow button toggles the follow state through addFollow. When a click
 * turns away a user who is not logged in, isturnlogin is set so that onResume reloads the details
 * once on return.
 */
package com.cm2.yunyin.ui_musician.concert.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_ConcertListNumsRefreshEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Cloud_MusicActivity;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailBean;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailResponse;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailUserBean;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ConcertPlayDetailsActivity extends BaseActivity {

	@ViewInject(R.id.mTitleBar)
	private TitleBar mTitleBar;
	@ViewInject(R.id.bt_more)
	ImageView bt_more;
	@ViewInject(R.id.play_person_ll)
	private LinearLayout play_person_ll;
	@ViewInject(R.id.concertplay_uavater)
	NetWorkImageView concertplay_uavater;
	@ViewInject(R.id.concertplay_uname)
	TextView concertplay_uname;
	@ViewInject(R.id.bt_danmu_y_n)
	ImageView bt_danmu_y_n;//弹幕按钮
	@ViewInject(R.id.bt_danmu_send)
	ImageView bt_danmu_send;//发送弹幕

	@ViewInject(R.id.webview)
	WebView webView;
	/**
	 * Filled only by a successful detail response; both stay null until then, and setDataToUI,
	 * PersonNamePop and addFollow check for null before use.
	 */
	ConcertListDetailBean dtBean;
	ConcertListDetailUserBean dtUbean;
	/**
	 * Required: getData refuses to send a request when this is null or empty.
	 */
	String concertId;
	/**
	 * The concert user's id from the intent; it is compared with the logged-in user's id to hide
	 * the follow row and is passed on to the person home page.
	 */
	String user_id;
	/******
	 * 弹出框部分
	 *************/
	PopupWindow popupWindow;

	M_SharePopup sharePopup;
	/**
	 * Set when a click turns the user away for login; onResume clears it and reloads the details
	 * exactly once.
	 */
	boolean isturnlogin = false;

	ImageView close_img;
	TextView add_follow_btn, person_main_btn,
			pop_concertplay_uname;
	NetWorkImageView image;

	@ViewInject(R.id.tv_more)
	TextView tv_more;
	Button comment_btn;

	/**
	 * Rebuilt on every bt_more click, so it always refers to the latest "more" popup.
	 */
	PopupWindow morepopupwindow;
	private String share_text, share_title, share_url, share_image;
	/**
	 * Static, so every instance shares the value written by initImagePath; it is passed to
	 * ShareManager_Utils with each share.
	 */
	public static String TEST_IMAGE;
	private final static String FILE_NAME = "yunyin.jpg";
	/**
	 * "1" means the viewer follows the concert user; "0", null or any other value is shown as not
	 * followed. addFollow flips it after a successful request.
	 */
	String isguanzhu;//是否关注用户
	LinearLayout add_follow_btn_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation and the base-class isAllowFullScreen flag are both set before
		// super.onCreate runs; a missing extra means landscape with full screen.
		if (getIntent().getBooleanExtra("isVertical", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			isAllowFullScreen = false;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			isAllowFullScreen = true;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_activity_concert_play_details_user);
		// Injection must follow setContentView so the annotated fields resolve against the
		// inflated layout; every line below depends on them.
		ViewUtils.inject(this);

		concertId = getIntent().getStringExtra("concertId");
		user_id = getIntent().getStringExtra("user_id");
		LogUtil.log("1111",concertId+"---------------------------");

		mTitleBar.setTitle("音乐会详情");
		mTitleBar.setBack(true);
		mTitleBar.setRightBg(R.mipmap.m_share_icon);
		mTitleBar.setBackgroundColor(getResources().getColor(
				R.color.circle_tuijian_userlist_transparent_black));
		mTitleBar.setTitleLineGone();
		mTitleBar.setTitleColor(getResources().getColor(R.color.white));

		mTitleBar
				.setOnClickRightListener(new TitleBar.OnClickRightListener() {
					@Override
					public void onTitleClickRight() {
						showsharePop();
					}
				});

		// initShare sets the default share values first, and the WebView is configured before
		// getData can load a page into it through setDataToUI.
		initShare();

		setInitWebview();

		getData();

		bt_more.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		play_person_ll.setOnClickListener(this);

	}

	void getData() {
		// With no concert id, only a toast is shown and no request is made, so the screen stays
		// empty.
		if (concertId == null || concertId.equals("")) {
			ToastUtils.showToast("参数异常，请返回重试");
			return;
		}

		showProgressDialog();
		// The user id is sent as null for a guest, so the detail request is still made without a
		// login.
		getNetWorkDate(
				RequestMaker_M.getInstance().getConcertListDetail(
						softApplication.getUserInfo() == null ? null
								: softApplication.getUserInfo().id, concertId, false),
				new SubBaseParser(ConcertListDetailResponse.class),
				new OnCompleteListener<ConcertListDetailResponse>(this) {
					@Override
					public void onSuccessed(ConcertListDetailResponse response,
											String tag) {
						// An exception while dismissing the progress dialog is swallowed so that
						// the response is still handled.
						try {
							dismissProgressDialog();
						} catch (Exception e) {
						}
						// A null response only shows a toast; the three fields keep whatever they
						// held before.
						if (response != null) {
							dtBean = response.concertDetail;
							dtUbean = response.concertUser;
							isguanzhu = response.isAttention;
							setDataToUI();
						} else {
							ToastUtils.showToast("加载失败");
						}
					}

					@Override
					public void onCodeError(ConcertListDetailResponse t) {
						try {
							dismissProgressDialog();
						} catch (Exception e) {
						}
						// Each failure path dismisses the dialog first and then falls back to the
						// listener's default handling.
						super.onCodeError(t);
					}

					@Override
					public void onPostFail() {
						try {
							dismissProgressDialog();
						} catch (Exception e) {
						}
						super.onPostFail();
					}
				});
	}

	@Override
	protected void onDestroy() {

		//释放webview资源
		webView.stopLoading();
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.clearView();
		webView.removeAllViews();
		webView.stopLoading();
		webView.destroy();
		webView = null;

		//销毁activity
		super.onDestroy();
	}

	private void setDataToUI() {
		// Posted with 0 every time detail data arrives, including the reload after a return from
		// login.
		EventBus.getDefault().post(new M_ConcertListNumsRefreshEvent(0));

		/**直播****/
		if (dtBean != null) {
			mTitleBar
					.setTitle(dtBean.concert_title == null ? "音乐会详情"
							: dtBean.concert_title);

			UserInfo userinfo = softApplication.getUserInfo();
			// Replaces the LOAD_NO_CACHE mode set in setInitWebview with LOAD_DEFAULT and enables
			// DOM storage before the page loads.
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setDomStorageEnabled(true);
			// A guest gets an empty userId; for example, concertId 42 with no login gives
			// "?userId=&concertId=42".
			webView.loadUrl("?userId="+ ((userinfo != null && userinfo.id != null) ? userinfo.id : "")
					+ "&concertId=" + concertId);
		}

			// The performer header is filled independently of dtBean; a null avatar or name
			// becomes an empty string.
			if (dtUbean != null) {
				SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
						dtUbean.user_avatar == null ? "" : dtUbean.user_avatar,
						concertplay_uavater);
				concertplay_uname
						.setText(dtUbean.user_name == null ? ""
								: dtUbean.user_name);
			}

	}


	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		// The flag is cleared before getData so that one login detour causes only one reload.
		if (isturnlogin) {
			isturnlogin = false;
			getData();
		}
	}

	@Override
	public void setContentLayout() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_more:
				MorePopupWindow();
				break;
			case R.id.tv_more:
				// When isLoginOK_M reports false, only the flag is set, so the details reload the
				// next time this screen resumes.
				if (!isLoginOK_M()) {
					isturnlogin = true;
					return;
				} else {
					// Even when isLoginOK_M passes, a missing user or id sends the user to
					// LoginActivity without setting isturnlogin, so no reload follows on return.
					if (SoftApplication.softApplication.getUserInfo() == null ||
							softApplication.getUserInfo().id == null) {
						UIManager.turnToAct(this,
								LoginActivity.class);

						return;
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("concertId", concertId);
						UIManager.turnToAct(this,
								CommentActivity.class, bundle);
					}

				}
				break;
			case R.id.play_person_ll:

				// Login type 1 opens the performer popup; any other type opens Cloud_MusicActivity
				// instead.
				if (softApplication.getLoginType() == 1) {
					PersonNamePop();
				} else {
					Intent intent = new Intent(ConcertPlayDetailsActivity.this, Cloud_MusicActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.bt_appoint:
				if (!isLoginOK_M()) {
					isturnlogin = true;
					return;
				} else {
					if (softApplication.getUserInfo() == null || softApplication.getUserInfo().id == null) {
						UIManager.turnToAct(this,
								LoginActivity.class);
						ToastUtils.showToast("请先登录");
						return;
					} else {
						if (dtBean != null) {
							if (dtBean.appoint_status != null && !dtBean.appoint_status.equals("")) {
								if (dtBean.appoint_status.equals("0")) {
								} else {
								}
							} else {
								ToastUtils.showToast("请刷新后重试");
							}

						} else {
							ToastUtils.showToast("请刷新后重试");
							return;
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 打开更多窗口
	 */
	private void MorePopupWindow() {

		// Each call inflates a new view and replaces morepopupwindow; the popup is 100dp wide and
		// as tall as its content.
		View view = LayoutInflater.from(this).inflate(R.layout.m_pop_more,
				null);
		comment_btn = (Button) view.findViewById(R.id.comment_btn);

		morepopupwindow = new PopupWindow(view,
				DensityUtil.dip2px(this, 100),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		morepopupwindow.setFocusable(true);
		// A background drawable together with focusable lets a touch outside the popup or the back
		// key dismiss it.
		morepopupwindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window alpha stays at 1.0 here, unlike the performer popup, which dims to 0.4; the
		// dismiss listener also restores 1.0.
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		morepopupwindow.update();
		morepopupwindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						getWindow().setAttributes(lp);
					}
				});

		// Anchored at the bottom-right of the window, 10px from the right edge and 55dp above the
		// bottom.
		morepopupwindow.showAtLocation(bt_more, Gravity.BOTTOM | Gravity.RIGHT,
				10, DensityUtil.dip2px(this, 55));
		// comment_btn is handled by the shared onClickListener, together with the performer
		// popup's buttons.
		comment_btn.setOnClickListener(onClickListener);
	}

	private void PersonNamePop() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.m_pop_concert_person, null);

		close_img = (ImageView) view.findViewById(R.id.close_img);
		add_follow_btn = (TextView) view.findViewById(R.id.add_follow_btn);
		person_main_btn = (TextView) view.findViewById(R.id.person_main_btn);
		add_follow_btn_ll = (LinearLayout) view.findViewById(R.id.add_follow_btn_ll);
		image = (NetWorkImageView) view.findViewById(R.id.image);
		pop_concertplay_uname = (TextView) view.findViewById(R.id.pop_concertplay_uname);
		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
		// Replaces the BitmapDrawable set above; 0x000000 has zero alpha, so the background is
		// fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 40% while the popup shows; the dismiss listener set below
		// restores full opacity.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		if (softApplication.getUserInfo() != null &&
				softApplication.getUserInfo().id != null) {

			// The follow row is hidden when the logged-in user is the concert user, and shown
			// otherwise.
			if (user_id != null && softApplication.getUserInfo().id.equals(user_id)) {
				add_follow_btn_ll.setVisibility(View.GONE);
			} else {
				add_follow_btn_ll.setVisibility(View.VISIBLE);
			}

			// Only "1" shows the followed label; "0", null and any other value show the add-follow
			// label.
			if ("0".equals(isguanzhu)) {
				add_follow_btn.setText("加关注");
			} else if ("1".equals(isguanzhu)) {
				add_follow_btn.setText("已关注");
			} else {
				add_follow_btn.setText("加关注");
			}

		} else {
			add_follow_btn.setText("加关注");
		}

		add_follow_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isLoginOK_M()) {
					isturnlogin = true;
					popupWindow.dismiss();
					return;
				} else {
					if (softApplication.getUserInfo() == null ||
							softApplication.getUserInfo().id == null) {
						add_follow_btn.setText("加关注");
						UIManager.turnToAct(ConcertPlayDetailsActivity.this,
								LoginActivity.class);
						isturnlogin = true;
						ToastUtils.showToast("请先登录");
						popupWindow.dismiss();
						return;
					} else {
						LogUtil.log("1111", isguanzhu + "=============================");
						popupWindow.dismiss();
						// The popup is already dismissed. An existing follow needs confirmation
						// before addFollow toggles it off; otherwise addFollow is called at once.
						if (isguanzhu != null && isguanzhu.equals("1")) {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									ConcertPlayDetailsActivity.this);
							builder.setMessage(
									"您确定要取消关注吗？");
							builder.setTitle("");
							builder.setPositiveButton("确认",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											addFollow();
											dialog.dismiss();
										}
									});
							builder.setNegativeButton(
									"取消",
									(dialog, whichButton) -> dialog
											.dismiss());

							builder.create(true).show();
							return;
						} else {
							addFollow();
						}
					}
				}
			}
		});

		popupWindow.update();
		// Restores full window opacity however the popup closes: close button, outside touch, back
		// key or a button that dismisses it.
		popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams dismissLp = getWindow().getAttributes();
            dismissLp.alpha = 1.0f;
            getWindow().setAttributes(dismissLp);
        });

		popupWindow.showAtLocation(play_person_ll, Gravity.BOTTOM, 0, 0);

		close_img.setOnClickListener(onClickListener);
		person_main_btn.setOnClickListener(onClickListener);
		if (dtUbean != null) {
			SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
					dtUbean.user_avatar == null ? "" : dtUbean.user_avatar,
					image);
			pop_concertplay_uname.setText(dtUbean.user_name == null ? ""
					: dtUbean.user_name);
		}

	}

	/**
	 * Shared by close_img, comment_btn and person_main_btn. Each of these views exists only after
	 * its popup is built, so popupWindow or morepopupwindow is non-null when its case runs.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			switch (v.getId()) {
				case R.id.close_img:
					popupWindow.dismiss();
					break;
				case R.id.comment_btn:
					// The "more" popup is dismissed before the login check, so it closes on every
					// path.
					morepopupwindow.dismiss();
					if (!isLoginOK_M()) {
						isturnlogin = true;
						return;
					} else {
						if (SoftApplication.softApplication.getUserInfo() == null ||
								softApplication.getUserInfo().id == null) {
							UIManager.turnToAct(ConcertPlayDetailsActivity.this,
									LoginActivity.class);

							return;
						} else {
							bundle.putString("concertId", concertId);
							UIManager.turnToAct(ConcertPlayDetailsActivity.this,
									CommentActivity.class, bundle);
						}

					}
					break;
				case R.id.person_main_btn:
					if (!isLoginOK_M()) {
						isturnlogin = true;
						popupWindow.dismiss();
						return;
					} else {
						if (softApplication.getUserInfo() != null &&
								softApplication.getUserInfo().id != null) {
							Bundle bd = new Bundle();
							bd.putString("concertId", user_id);
							UIManager.turnToAct(ConcertPlayDetailsActivity.this,
									PersonHomePageActivity.class, bd);
							popupWindow.dismiss();
						} else {
							add_follow_btn.setText("加关注");
							UIManager.turnToAct(ConcertPlayDetailsActivity.this,
									LoginActivity.class);
							ToastUtils.showToast("请先登录");
							popupWindow.dismiss();
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Precondition: a logged-in user, because the user id is read without a null check; both
	 * callers check it first. The same request serves both follow and unfollow, and the local
	 * state is flipped on success from the previous isguanzhu.
	 */
	private void addFollow() {
		if (dtUbean == null) {
			ToastUtils.showToast("请刷新后重试");
			return;
		}
		showProgressDialog();
		getNetWorkDate(RequestMaker_M.getInstance().AddFollow(
				softApplication.getUserInfo().id, dtUbean.id),
				new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {
					@Override
					public void onSuccessed(SubBaseResponse response, String tag) {
						dismissProgressDialog();
						if (response != null) {
							LogUtil.log("1111", isguanzhu + "==============关注==============");
							// "1" becomes "0" with the unfollow toast; null or "0" becomes "1"
							// with the follow toast; any other value is left as is, with the
							// add-follow label.
							if (isguanzhu != null && !isguanzhu.equals("0")) {
								if (isguanzhu.equals("1")) {
									isguanzhu = "0";
									add_follow_btn.setText("加关注");
									ToastUtils.showToast("成功取消关注");
								} else {
									add_follow_btn.setText("加关注");
								}
							} else {
								isguanzhu = "1";
								add_follow_btn.setText("已关注");
								ToastUtils.showToast("成功添加关注");
							}

						} else {
							ToastUtils.showToast("加载失败");
						}
					}
				});
	}


	/**
	 * Turns on JavaScript and plugins, disables zoom, fits content to a wide viewport and starts
	 * with no cache; setDataToUI later switches to the default cache mode.
	 */
	public void setInitWebview() {

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setBlockNetworkImage(false);//true不显示网络图片
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		//设置Web视图
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigated URL is loaded inside this same WebView.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Any load error replaces the page content with a static error page.
				view.loadData(
						"<html><body><h1>error!</h1></body></html>",
						"text/html", "UTF-8");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

		});
	}

	/**
	 * Uses reflection to clear the static sConfigCallback in webkit internals. Below API 16 it
	 * reaches that field through the types of WebView's mWebViewCore and mBrowserFrame fields;
	 * otherwise it loads BrowserFrame by name. Missing fields or classes and access failures are
	 * silently ignored.
	 */
	public void releaseAllWebViewCallback() {

		if (android.os.Build.VERSION.SDK_INT < 16) {
			try {
				Field field = WebView.class.getDeclaredField("mWebViewCore");
				Field field2 = field.getType().getDeclaredField("mBrowserFrame");
				Field field3 = field2.getType().getDeclaredField("sConfigCallback");
				field3.setAccessible(true);
				field3.set(null, null);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
			}
		} else {
			try {
				Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
				if (sConfigCallback != null) {
					sConfigCallback.setAccessible(true);
					sConfigCallback.set(null, null);
				}
			} catch (NoSuchFieldException e) {
			} catch (ClassNotFoundException e) {
			} catch (IllegalAccessException e) {
			}
		}
	}

	/**
	 * The popup is created once and reused. Its callback rebuilds the share values on every
	 * selection: share_url is always replaced, while share_title keeps the initShare default when
	 * dtBean is null.
	 */
	private void showsharePop(){
		if (sharePopup == null) {
			sharePopup = new M_SharePopup(getActivity(),
					new M_SharePopup.SelectCallBack() {
						@Override
						public void onSelected(int type) {
							sharePopup.dismiss();
							String tmpurl = "";
							// The shared link always carries an empty userId, whoever is logged
							// in.
							tmpurl = "?userId=" + ""+ "&concertId=" + concertId;
							share_url = tmpurl;
							share_image = null;
							if(dtBean != null){
								share_title = "" + dtBean.concert_title;
								if (dtBean.concert_images != null
										&& !dtBean.concert_images.equals("")) {
									// Only the first entry of concert_images is used; if it is
									// empty, share_image stays null.
									ArrayList<String> tmplist = StringUtil.splitToFirstAndOthers(dtBean.concert_images);
									String tmpavatar = tmplist.get(0);
									if (!TextUtils.isEmpty(tmpavatar)) {
										share_image = tmpavatar;
									}
								}
							}
							share_text = "来云音古典乐看音乐会直播回放";
							new ShareManager_Utils(ConcertPlayDetailsActivity.this, share_title, share_url,
									share_text, share_image, TEST_IMAGE).doShare(type);
						}
					});
		}
		sharePopup.showView();
	}

	/**
	 * The logo path is created before the share SDK is initialised; these defaults apply only
	 * until the first share selection overwrites them.
	 */
	private void initShare() {
		initImagePath();
		ShareSDK.initSDK(getActivity());
		share_text = "古典音乐专业人士垂直移动社区";
		share_title = getResources().getString(R.string.app_name);
		share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cm2.yunyin";
	}

	private void initImagePath() {
		// The static field is rewritten by every new instance of this screen.
		TEST_IMAGE = CommonUtil.createShareLogo();
	}

	@Override
	public void onNetChanged(boolean isConnected, boolean isWifi) {
	}

}
