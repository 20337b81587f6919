/*
 * Shows the details of one recommended musician, identified by the "promotionId" intent extra.
 * setContentLayout binds the views and logs a page-view analytics event. initView sizes the banner
 * and the three tiles, wires the clicks and sets up sharing. getData then fetches the detail,
 * which also runs again on every onResume. Each successful load replaces dtBean and dtUbean and
 * redraws through setDataToUI. The click handlers read those two fields, so until a load succeeds
 * they only show a "refresh and retry" toast.
 */
package com.cm2.yunyin.ui_musician.concert.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.activity.ImagePagerActivity;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailBean;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailResponse;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailUserBean;
import com.cm2.yunyin.ui_musician.m_webview.M_MyWebViewActivity;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.cm2.yunyin.widget.spanner.PhotoBean;
import com.cm2.yunyin.widget.spanner.SpannerViewPagerNew;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConcertPersonDetailsActivity extends BaseActivity {
	/**
	 * Declared but not read anywhere in this class; the share logo path comes from CommonUtil
	 * instead.
	 */
	private final static String FILE_NAME = "yunyin.jpg";
	/**
	 * Static, so it is shared by every instance; initImagePath sets it during initView and it is
	 * passed as the last argument of each share.
	 */
	public static String TEST_IMAGE;
	M_SharePopup sharePopup;
	@ViewInject(R.id.mTitleBar)
	private TitleBar mTitleBar;
	@ViewInject(R.id.rl_banner)
	private RelativeLayout rl_banner;
	@ViewInject(R.id.pager)
	private SpannerViewPagerNew pager;
	@ViewInject(R.id.tv_huaxu_title)
	TextView tv_huaxu_title;
	@ViewInject(R.id.rl_concert_detail_plinka)
	RelativeLayout rl_concert_detail_plinka;
	@ViewInject(R.id.rl_concert_detail_plinkb)
	RelativeLayout rl_concert_detail_plinkb;
	@ViewInject(R.id.rl_concert_detail_plinkc)
	RelativeLayout rl_concert_detail_plinkc;
	@ViewInject(R.id.concert_detail_plinka)
	ImageView concert_detail_plinka;
	@ViewInject(R.id.concert_detail_plinkb)
	ImageView concert_detail_plinkb;
	@ViewInject(R.id.concert_detail_plinkc)
	ImageView concert_detail_plinkc;
	@ViewInject(R.id.concert_detail_talk)
	LinearLayout concert_detail_talk;
	@ViewInject(R.id.bt_person_home)
	Button bt_person_home;
	@ViewInject(R.id.person_webview)
	WebView person_webview;
	@ViewInject(R.id.play_a)
	ImageView play_a;
	@ViewInject(R.id.play_b)
	ImageView play_b;
	@ViewInject(R.id.play_c)
	ImageView play_c;
	/**
	 * Banner photo list; setDataToUI clears and refills this same list object before handing it to
	 * the pager.
	 */
	List<PhotoBean> phbList = new ArrayList<PhotoBean>();
	/**
	 * Null until the first successful load; setDataToUI and the tile click handlers read it.
	 */
	ConcertListDetailBean dtBean;// 活动详情
	/**
	 * Its id is the gate for every click handler: a null or empty id means no usable detail has
	 * loaded yet.
	 */
	ConcertListDetailUserBean dtUbean;// 活动详情音乐人
	String promotionId;// 推介id

	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_activity_concertpersondetails);
		// Must run before any @ViewInject field is touched, since those fields stay null until
		// injection.
		ViewUtils.inject(this);
		promotionId = getIntent().getStringExtra("promotionId");
		map.clear();
		// Tags the event with the user type: guest when there is no user info, musician when the
		// login type is 1, otherwise the parent side.
		map.put("utype", softApplication.getUserInfo() == null ? "游客" : softApplication.getLoginType() == 1 ? "音乐人"
				: "家长端");
		MobclickAgent.onEventValue(getActivity(), Constants.tuijieren_page, map, 0);
	}

	/**
	 * An instance field initializer, so the map already exists when setContentLayout clears it,
	 * even though it is declared below that method.
	 */
	HashMap map = new HashMap();

	@Override
	public void initView() {
		// Sizes the views before the first load, so images placed later land in boxes of the final
		// size.
		DynamicCalc();
		mTitleBar.setTitle("");
		mTitleBar.setBack(true);
		bt_person_home.setOnClickListener(this);
		concert_detail_talk.setOnClickListener(this);
		rl_concert_detail_plinka.setOnClickListener(this);
		rl_concert_detail_plinkb.setOnClickListener(this);
		rl_concert_detail_plinkc.setOnClickListener(this);
		initShare();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every return to the screen, so edits made in the activities this screen
		// opens show up without a manual refresh.
		getData();
	}

	@Override
	public void onNetChanged(boolean isConnect, boolean isWifi) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_person_home:
			// A failed login check returns at once, and the user-id check below is skipped.
			if (!isLoginOK_M()) {
				return;
			} else {
				if (dtUbean == null || dtUbean.id == null || dtUbean.id.equals("")) {
					ToastUtils.showToast("请刷新后重试");
				} else {
					Bundle bundle = new Bundle();
					// Passes the musician's user id, not the promotion id, under the "concertId"
					// key.
					bundle.putString("concertId", dtUbean.id);
					UIManager.turnToAct(this, PersonHomePageActivity.class, bundle);
				}
			}
			break;
		case R.id.concert_detail_talk:
			if (!isLoginOK_M()) {
				return;
			} else {
				if (dtUbean == null || dtUbean.id == null || dtUbean.id.equals("")) {
					ToastUtils.showToast("请刷新后重试");
				} else {
					Bundle bundle = new Bundle();
					// Unlike the home button, this sends the promotion id as the parent, with
					// sendtype 0.
					bundle.putString("parent_id", promotionId);
					bundle.putInt("sendtype", 0);
					UIManager.turnToAct(this, CooperationInfoActivity.class, bundle);
				}
			}
			break;
		case R.id.rl_concert_detail_plinka:
			if (dtUbean == null || dtUbean.id == null || dtUbean.id.equals("")) {
				ToastUtils.showToast("请刷新后重试");
			} else {
				Bundle bundle = new Bundle();
				// Opens the web view when the tile has a link, or when it has no image either
				// (then with an empty URL). Only an image with no link opens the full-screen image
				// pager on that single image, sized from the tapped view.
				if (!TextUtils.isEmpty(dtBean.concert_link_a) || TextUtils.isEmpty(dtBean.concert_img_a)) {
					bundle.putString("url", dtBean.concert_link_a == null ? "" : dtBean.concert_link_a);
					bundle.putString("title_bundle", "视频");
					UIManager.turnToAct(this, M_MyWebViewActivity.class, bundle);
				} else {
					List<String> list = new ArrayList<String>();
					list.add(0, dtBean.concert_img_a);
					ImagePagerActivity.startImagePagerActivity(this, list, 0,
							new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight()));
				}

			}
			break;
		case R.id.rl_concert_detail_plinkb:
			if (dtUbean == null || dtUbean.id == null || dtUbean.id.equals("")) {
				ToastUtils.showToast("请刷新后重试");
			} else {
				Bundle bundle = new Bundle();
				// Same link-or-image choice as tile a, using the b fields.
				if (!TextUtils.isEmpty(dtBean.concert_link_b) || TextUtils.isEmpty(dtBean.concert_img_b)) {
					bundle.putString("url", dtBean.concert_link_b == null ? "" : dtBean.concert_link_b);
					bundle.putString("title_bundle", "视频");
					UIManager.turnToAct(this, M_MyWebViewActivity.class, bundle);
				} else {
					List<String> list = new ArrayList<String>();
					list.add(0, dtBean.concert_img_b);
					ImagePagerActivity.startImagePagerActivity(this, list, 0,
							new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight()));
				}
			}
			break;
		case R.id.rl_concert_detail_plinkc:
			if (dtUbean == null || dtUbean.id == null || dtUbean.id.equals("")) {
				ToastUtils.showToast("请刷新后重试");
			} else {
				Bundle bundle = new Bundle();
				// Same link-or-image choice as tile a, using the c fields.
				if (!TextUtils.isEmpty(dtBean.concert_link_c) || TextUtils.isEmpty(dtBean.concert_img_c)) {
					bundle.putString("url", dtBean.concert_link_c == null ? "" : dtBean.concert_link_c);
					bundle.putString("title_bundle", "视频");
					UIManager.turnToAct(this, M_MyWebViewActivity.class, bundle);
				} else {
					List<String> list = new ArrayList<String>();
					list.add(0, dtBean.concert_img_c);
					ImagePagerActivity.startImagePagerActivity(this, list, 0,
							new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight()));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each block swallows its own exceptions, so a failure in the banner sizing still lets the
	 * tile sizing run.
	 */
	public void DynamicCalc() {
		int width, height;
		try {
			// 广告栏
			height = DensityUtil.getScreenWidth(this) / 19 * 9;
			ViewGroup.LayoutParams layoutParams = pager.getSubViewPager().getLayoutParams();
			layoutParams.height = height;
			pager.getSubViewPager().setLayoutParams(layoutParams);
		} catch (Exception e) {
		}
		// 花絮图片，三等分屏幕宽度的正方形
		try {
			// Takes 15dp twice from the screen width and splits the rest three ways. If 30dp comes
			// to 90 px on a 1080 px screen, each tile is (1080 - 90) / 3 = 330 px square.
			width = (DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(this, 15 * 2)) / 3;
			// Both the tile containers and the image views inside them get the same square size.
			ViewGroup.LayoutParams layoutParams_bg1 = rl_concert_detail_plinka.getLayoutParams();
			layoutParams_bg1.width = width;
			layoutParams_bg1.height = width;
			ViewGroup.LayoutParams layoutParams_bg2 = rl_concert_detail_plinkb.getLayoutParams();
			layoutParams_bg2.width = width;
			layoutParams_bg2.height = width;
			ViewGroup.LayoutParams layoutParams_bg3 = rl_concert_detail_plinkc.getLayoutParams();
			layoutParams_bg3.width = width;
			layoutParams_bg3.height = width;

			ViewGroup.LayoutParams layoutParams_a = concert_detail_plinka.getLayoutParams();
			layoutParams_a.width = width;
			layoutParams_a.height = width;
			ViewGroup.LayoutParams layoutParams_b = concert_detail_plinkb.getLayoutParams();
			layoutParams_b.width = width;
			layoutParams_b.height = width;
			ViewGroup.LayoutParams layoutParams_c = concert_detail_plinkc.getLayoutParams();
			layoutParams_c.width = width;
			layoutParams_c.height = width;
		} catch (Exception e) {
		}

	}

	// 推荐人详情
	void getData() {
		// With no promotion id nothing is requested, and the previous data stays on screen.
		if (promotionId == null || promotionId.equals("")) {
			ToastUtils.showToast("参数异常，请返回重试");
		} else {
			showProgressDialog();
			UserInfo userInfo = softApplication.getUserInfo();
			// Guests send a null user id; the request still goes out.
			getNetWorkDate(RequestMaker_M.getInstance().getConcertPersonListDetail(userInfo == null ? null : userInfo.id, promotionId),
					new SubBaseParser(ConcertListDetailResponse.class),
					new OnCompleteListener<ConcertListDetailResponse>(this) {
						@Override
						public void onSuccessed(ConcertListDetailResponse info, String modifyDate) {
							// Every callback path dismisses the progress dialog shown above.
							dismissProgressDialog();
							// A null response body counts as a load failure, and the earlier
							// dtBean and dtUbean are kept.
							if (info != null) {
								dtBean = info.concertDetail;
								dtUbean = info.concertUser;
								setDataToUI();
							} else {
								ToastUtils.showToast("加载失败");
							}
						}

						@Override
						public void onCodeError(ConcertListDetailResponse info) {
							dismissProgressDialog();
							super.onCodeError(info);
						}

						@Override
						public void onPostFail() {
							dismissProgressDialog();
							super.onPostFail();
						}
					});
		}
	}

	private void setDataToUI() {
		if (dtBean != null) {
			// Falls back to the fixed "推介详情" title when the concert title is null.
			mTitleBar.setTitle(dtBean.concert_title == null ? "推介详情" : dtBean.concert_title);

			// A null or empty image string leaves the banner with its previous pictures. Otherwise
			// the string is split on commas, so "x.jpg,y.jpg" gives two banner pages.
			if (dtBean.concert_images != null && !dtBean.concert_images.equals("")) {
				phbList.clear();
				String[] imgstr = dtBean.concert_images.split(",");
				for (String it : imgstr) {
					PhotoBean phb = new PhotoBean();
					phb.carousel_image = it;
					phbList.add(phb);
				}
				pager.setPostData(phbList);
			}
			SoftApplication.softApplication
					.loadImg_m_UrlByImgLoader_ConcertImg_huaxu(dtBean.concert_img_a == null ? "" : dtBean.concert_img_a, concert_detail_plinka);
			SoftApplication.softApplication
					.loadImg_m_UrlByImgLoader_ConcertImg_huaxu(dtBean.concert_img_b == null ? "" : dtBean.concert_img_b, concert_detail_plinkb);
			SoftApplication.softApplication
					.loadImg_m_UrlByImgLoader_ConcertImg_huaxu(dtBean.concert_img_c == null ? "" : dtBean.concert_img_c, concert_detail_plinkc);
			// Resolves relative paths in the HTML against the server's app path. A null html_info
			// loads an empty page; otherwise a style block sets 16px text and the paragraph
			// colour.
			person_webview.loadDataWithBaseURL(SoftApplication.softApplication.getAppInfo().serverAddress + "/ClassicalMusic/",
					dtBean.html_info == null ? ""
							: "<style>* {font-size:16px;line-height:20px;}p {color:#d4d5d8;}</style>" + dtBean.html_info,
					"text/html", "UTF-8", null);
			// A colour of 0 is fully transparent, so the page background shows through the web
			// view.
			person_webview.setBackgroundColor(0);

			/** 只有连接才显示 **/
			if (TextUtils.isEmpty(dtBean.concert_link_a)) {
				rl_concert_detail_plinka.setVisibility(View.GONE);
			} else {
				rl_concert_detail_plinka.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(dtBean.concert_link_b)) {
				rl_concert_detail_plinkb.setVisibility(View.GONE);
			} else {
				rl_concert_detail_plinkb.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(dtBean.concert_link_c)) {
				rl_concert_detail_plinkc.setVisibility(View.GONE);
			} else {
				rl_concert_detail_plinkc.setVisibility(View.VISIBLE);
			}
			/** 如果都不显示，隐藏标题 **/
			if (!TextUtils.isEmpty(dtBean.concert_link_a) || !TextUtils.isEmpty(dtBean.concert_link_b) || !TextUtils.isEmpty(dtBean.concert_link_c)) {
				tv_huaxu_title.setVisibility(View.VISIBLE);
			} else {
				tv_huaxu_title.setVisibility(View.GONE);
			}

		}
		// The rest of the method works directly on dtBean's fields, so it stops here when nothing
		// has loaded.
		if (dtBean == null) {
			return;
		}
		/** 播放按钮是否隐藏，与链接相绑定 **/
		if (TextUtils.isEmpty(dtBean.concert_link_a)) {
			play_a.setVisibility(View.GONE);
		} else {
			play_a.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(dtBean.concert_link_b)) {
			play_b.setVisibility(View.GONE);
		} else {
			play_b.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(dtBean.concert_link_c)) {
			play_c.setVisibility(View.GONE);
		} else {
			play_c.setVisibility(View.VISIBLE);
		}
		/** 有链接或者有图片的时候才显示 **/
		if (TextUtils.isEmpty(dtBean.concert_link_a) && TextUtils.isEmpty(dtBean.concert_img_a)) {
			rl_concert_detail_plinka.setVisibility(View.GONE);
		} else {
			rl_concert_detail_plinka.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(dtBean.concert_link_b) && TextUtils.isEmpty(dtBean.concert_img_b)) {
			rl_concert_detail_plinkb.setVisibility(View.GONE);
		} else {
			rl_concert_detail_plinkb.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(dtBean.concert_link_c) && TextUtils.isEmpty(dtBean.concert_img_c)) {
			rl_concert_detail_plinkc.setVisibility(View.GONE);
		} else {
			rl_concert_detail_plinkc.setVisibility(View.VISIBLE);
		}

		/** 如果都不显示，隐藏标题 **/
		if (!TextUtils.isEmpty(dtBean.concert_link_a) || !TextUtils.isEmpty(dtBean.concert_link_b) || !TextUtils.isEmpty(dtBean.concert_link_c)) {
			tv_huaxu_title.setVisibility(View.VISIBLE);
		} else {
			tv_huaxu_title.setVisibility(View.GONE);
		}

		// Runs last, so its result is final: the title shows exactly when at least one tile ended
		// up visible.
		if (rl_concert_detail_plinka.getVisibility() == View.GONE && View.GONE == rl_concert_detail_plinkb.getVisibility()
				&& View.GONE == rl_concert_detail_plinkc.getVisibility()) {
			tv_huaxu_title.setVisibility(View.GONE);
		} else {
			tv_huaxu_title.setVisibility(View.VISIBLE);
		}

	}

	/*************** 分享处理 ****************/
	private void showsharePop() {
		// Builds the popup once and reuses it on later calls.
		if (sharePopup == null) {
			sharePopup = new M_SharePopup(getActivity(), new M_SharePopup.SelectCallBack() {

				@Override
				public void onSelected(int type) {
					sharePopup.dismiss();
					// Cleared on each selection, so an image from an earlier share never carries
					// over when the current detail has none.
					share_image = null;
					if (dtBean != null) {
						// Overwrites the default texts from initShare with this musician's title
						// and the server's download page, but only once a detail has loaded.
						share_text = dtBean.concert_title + "";
						share_url = softApplication.getAppInfo().serverAddress + "/ClassicalMusic/app_download/index.html";
						if (dtBean.concert_images != null && !dtBean.concert_images.equals("")) {
							// Only the first element of the split image list is used as the share
							// image, and only if it is non-empty.
							List<String> slist = StringUtil.splitToFirstAndOthers(dtBean.concert_images);
							String simg = slist.get(0);
							if (!TextUtils.isEmpty(simg)) {
								share_image = simg;
							}
						}
					}
					// Overwrites the default title set in initShare; this happens whether or not a
					// detail has loaded.
					share_title = "古典音乐人推介";
					ShareManager_Utils shareUtils = new ShareManager_Utils(ConcertPersonDetailsActivity.this, share_title, share_url, share_text,
							share_image, TEST_IMAGE);
					shareUtils.doShare(type);
				}
			});

		}
		sharePopup.showView();
	}

	private String share_title, share_text, share_url, share_image;

	/**
	 * Sets the default share texts that apply until a selection in the popup replaces them.
	 */
	private void initShare() {
		initImagePath();
		ShareSDK.initSDK(getActivity());
		share_text = "古典音乐专业人士垂直移动社区";
		share_title = getResources().getString(R.string.app_name);
		share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cm2.yunyin";
	}

	/**
	 * 初始化图片的路径
	 */
	private void initImagePath() {
		TEST_IMAGE = CommonUtil.createShareLogo();
	}
	/*************** 分享处理 ****************/
}
