/*
 * Shows one concert's detail screen and lets the viewer book it, share it or open its highlight
 * tiles. setContentLayout picks a layout by login type, injects the views and reads the concertId
 * extra. initView sizes the banner and tiles, wires the clicks, prepares share defaults and calls
 * getData, which onResume also calls each time the screen comes back to the front. getData fills
 * dtBean and dtUbean from the server and setDataToUI maps them onto the views; the click handlers
 * and the share popup read those two fields, so they act fully only after a finished load. A
 * successful booking through goToYuYue switches the button to booked and updates the cached
 * appoint_status.
 */
package com.cm2.yunyin.ui_musician.concert.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.circlegroup.activity.ImagePagerActivity;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailBean;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailResponse;
import com.cm2.yunyin.ui_musician.concert.bean.ConcertListDetailUserBean;
import com.cm2.yunyin.ui_musician.m_webview.M_MyWebViewActivity;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.cm2.yunyin.widget.spanner.PhotoBean;
import com.cm2.yunyin.widget.spanner.SpannerViewPagerNoPoints;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Intro 音乐会预约界面(音乐人端和用户端)
 */
public class ConcertOrderDetails extends BaseActivity {

	/**
	 * Set by initImagePath from CommonUtil.createShareLogo and passed as the last argument to
	 * ShareManager_Utils; being static, it is shared by every instance of this activity and
	 * overwritten each time one runs initShare.
	 */
	public static String TEST_IMAGE;

	private static final String FILE_NAME = "yunyin.jpg";

	@ViewInject(R.id.mTitleBar)
	private TitleBar mTitleBar;// 标题
	@ViewInject(R.id.rl_banner)
	private RelativeLayout rl_banner;

	@ViewInject(R.id.pager)
	private SpannerViewPagerNoPoints pager;

	@ViewInject(R.id.bt_appoint)
	Button bt_appoint;// 预约按钮

	@ViewInject(R.id.concert_detail_name)
	TextView concert_detail_name;// 演出名

	@ViewInject(R.id.concert_detail_pband)
	TextView concert_detail_pband;// 参演乐队

	@ViewInject(R.id.concert_detail_ptime)
	TextView concert_detail_ptime;// 演出日期

	@ViewInject(R.id.tv_huaxu_title)
	TextView tv_huaxu_title;// 演出花絮

	@ViewInject(R.id.concert_detail_place)
	TextView concert_detail_place;// 演出场馆

	@ViewInject(R.id.concert_detail_talk)
	LinearLayout concert_detail_talk;// 我要商洽

	@ViewInject(R.id.concert_detail_plinka)
	ImageView concert_detail_plinka;
	@ViewInject(R.id.concert_detail_plinkb)
	ImageView concert_detail_plinkb;
	@ViewInject(R.id.concert_detail_plinkc)
	ImageView concert_detail_plinkc;

	@ViewInject(R.id.rl_concert_detail_plinka)
	RelativeLayout rl_concert_detail_plinka;
	@ViewInject(R.id.rl_concert_detail_plinkb)
	RelativeLayout rl_concert_detail_plinkb;
	@ViewInject(R.id.rl_concert_detail_plinkc)
	RelativeLayout rl_concert_detail_plinkc;

	@ViewInject(R.id.play_a)
	ImageView play_a;
	@ViewInject(R.id.play_b)
	ImageView play_b;
	@ViewInject(R.id.play_c)
	ImageView play_c;

	/**
	 * Banner photos rebuilt from the comma-separated concert_images on each load; the list is
	 * cleared first, so repeated loads from onResume do not pile up duplicates.
	 */
	List<PhotoBean> phbList = new ArrayList<PhotoBean>();

	/**
	 * Concert detail from the last successful load, null until getData succeeds; it drives the
	 * button text, the tiles and the share title and image.
	 */
	ConcertListDetailBean dtBean;// 想要流转用的bean
	/**
	 * The user part of the same response; the talk and tile clicks treat a non-empty id here as
	 * the sign that a load has finished.
	 */
	ConcertListDetailUserBean dtUbean;// 想要流转用的bean

	/**
	 * Read from the intent extra "concertId"; when null or empty, getData stops with a toast and
	 * nothing is loaded.
	 */
	String concertId;// 想要流转用的参数

	M_SharePopup sharePopup;
	private String share_image;
	private String share_title;
	private String share_text;
	private String share_url;

	/**
	 * Reused attribute map for the analytics event, cleared before each use so no old key is sent.
	 */
	HashMap map = new HashMap<String, String>();

	/**
	 * Set by showUserYuYueDialog and reset to null when one of its buttons closes it.
	 */
	private Dialog userYuYueDialog;

	@Override
	public void setContentLayout() {
		if (softApplication.getLoginType() == 1) {
			setContentView(R.layout.m_activity_concertorderdetails);
		} else {
			setContentView(R.layout.m_activity_concertorderdetails_user);
		}
		ViewUtils.inject(this);
		concertId = getIntent().getStringExtra("concertId");

		map.clear();
		// The analytics user type is visitor when there is no user info, musician for login type
		// 1, and parent otherwise.
		map.put("utype", softApplication.getUserInfo() == null ? "游客"
				: (softApplication.getLoginType() == 1 ? "音乐人" : "家长端"));
		MobclickAgent.onEventValue(getActivity(), Constants.yuyue_page, map, 0);
	}

	@Override
	public void initView() {
		// Only resizes views through their layout params, so it needs the injected views but no
		// loaded data.
		DynamicCalc();
		mTitleBar.setTitle("音乐会详情");
		mTitleBar.setBack(true);
		if (softApplication.getLoginType() == 1) {
			mTitleBar.setRightBg(R.mipmap.m_share_icon);
		} else {
			mTitleBar.setRightBg(R.mipmap.u_share);
		}

		mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {

			@Override
			public void onTitleClickRight() {
				showsharePop();
			}
		});

		bt_appoint.setOnClickListener(this);
		concert_detail_talk.setOnClickListener(this);
		rl_concert_detail_plinka.setOnClickListener(this);
		rl_concert_detail_plinkb.setOnClickListener(this);
		rl_concert_detail_plinkc.setOnClickListener(this);
		// Sets TEST_IMAGE, starts ShareSDK and fills default share fields before any share can be
		// tapped; the popup callback later replaces the title, url and text.
		initShare();
		getData();
	}



	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	public void onNetChanged(boolean netAvaiable, boolean mobile) {
	}

	 /*******************************************其他代码***********************************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_appoint:// 预约
			if (!isLoginOK_M()) {
				return;
			}
			// Booking needs a passed login check and a loaded dtBean with a non-empty
			// appoint_status; otherwise the user is asked to refresh.
			if (dtBean == null || dtBean.appoint_status == null
					|| dtBean.appoint_status.equals("")) {
				ToastUtils.showToast("请刷新后重试");
				return;
			}
			// Only status "0" acts, so a tap on an already booked concert ("1") or any other value
			// does nothing. Login type 1 books at once; other types are sent to the login screen
			// when there is no user info, and book otherwise.
			if (dtBean.appoint_status.equals("0")) {// 登录后判断，1:已预约;0:未预约
				if(softApplication.getLoginType() == 1){
					goToYuYue();
				}else {
					if(softApplication.getUserInfo()==null){
						UIManager.turnToAct(getActivity(), LoginActivity.class);
					}else{
						goToYuYue();
					}
				}

			}// 点击按钮后直接 预约完成，下次再进来设置为已预约
			break;
		case R.id.concert_detail_talk:// 我要商洽
			if (!isLoginOK_M()) {
				return;
			}
			if (dtUbean == null || dtUbean.id == null || dtUbean.id.equals("")) {
				ToastUtils.showToast("请刷新后重试");
				return;
			}
			// Opens the negotiation screen with this concert's id as parent_id and sendtype 1.
			Bundle bundle = new Bundle();
			bundle.putString("parent_id", concertId);
			bundle.putInt("sendtype", 1);
			UIManager.turnToAct(this, CooperationInfoActivity.class, bundle);
			break;
		case R.id.rl_concert_detail_plinka:// 花絮:链接为空且有图片则查看大图，否则打开链接页面
			if (dtUbean == null || dtUbean.id == null || dtUbean.id.equals("")) {
				ToastUtils.showToast("请刷新后重试");
				return;
			}
			Bundle bundle1 = new Bundle();
			// With no link but an image, the image opens full screen, sized from the tapped tile's
			// measured width and height, and the method returns; otherwise the link opens in the
			// web view, as an empty url when the link is null.
			if (TextUtils.isEmpty(dtBean.concert_link_a)) {
				if(!TextUtils.isEmpty(dtBean.concert_img_a)){
					List<String> urls = new ArrayList<String>();
					urls.add(0, dtBean.concert_img_a);
					ImagePagerActivity.startImagePagerActivity(this, urls, 0, new ImagePagerActivity.ImageSize(v.getMeasuredWidth(),v.getMeasuredHeight()));
					return;
				}
			}
			bundle1.putString("url",
					dtBean.concert_link_a == null ? "" : dtBean.concert_link_a);
			bundle1.putString("title_bundle", "花絮");
			UIManager.turnToAct(this, M_MyWebViewActivity.class, bundle1);
			break;
		case R.id.rl_concert_detail_plinkb:// 花絮:链接为空且有图片则查看大图，否则打开链接页面
			if (dtUbean == null || dtUbean.id == null || dtUbean.id.equals("")) {
				ToastUtils.showToast("请刷新后重试");
				return;
			}
			Bundle bundle2 = new Bundle();
			// Same rule as tile a, using the b link and image.
			if (TextUtils.isEmpty(dtBean.concert_link_b)) {
				if(!TextUtils.isEmpty(dtBean.concert_img_b)){
					List<String> urls = new ArrayList<String>();
					urls.add(0, dtBean.concert_img_b);
					ImagePagerActivity.startImagePagerActivity(this, urls, 0, new ImagePagerActivity.ImageSize(v.getMeasuredWidth(),v.getMeasuredHeight()));
					return;
				}
			}
			bundle2.putString("url",
					dtBean.concert_link_b == null ? "" : dtBean.concert_link_b);
			bundle2.putString("title_bundle", "花絮");
			UIManager.turnToAct(this, M_MyWebViewActivity.class, bundle2);
			break;
		case R.id.rl_concert_detail_plinkc:// 花絮:链接为空且有图片则查看大图，否则打开链接页面
			if (dtUbean == null || dtUbean.id == null || dtUbean.id.equals("")) {
				ToastUtils.showToast("请刷新后重试");
				return;
			}
			Bundle bundle3 = new Bundle();
			// Same rule as tile a, using the c link and image.
			if (TextUtils.isEmpty(dtBean.concert_link_c)) {
				if(!TextUtils.isEmpty(dtBean.concert_img_c)){
					List<String> urls = new ArrayList<String>();
					urls.add(0, dtBean.concert_img_c);
					ImagePagerActivity.startImagePagerActivity(this, urls, 0, new ImagePagerActivity.ImageSize(v.getMeasuredWidth(),v.getMeasuredHeight()));
					return;
				}
			}
			bundle3.putString("url",
					dtBean.concert_link_c == null ? "" : dtBean.concert_link_c);
			bundle3.putString("title_bundle", "花絮");
			UIManager.turnToAct(this, M_MyWebViewActivity.class, bundle3);
			break;
		default:
			break;
		}
	}

	



	/**
	 * Each block sits in its own try, so a failure while sizing the banner does not stop the tiles
	 * from being sized; any exception is dropped and the layout keeps its XML sizes.
	 */
	public void DynamicCalc() {
		try {
			ViewGroup.LayoutParams params = pager.getSubViewPager().getLayoutParams();
			// A 16:9 banner from the screen width, divided before multiplying: a width of 1080 px
			// gives 1080 / 16 = 67, then 67 * 9 = 603 px, not 607.5.
			int height = DensityUtil.getScreenWidth(this) / 16 * 9;
			params.height = height;
			pager.getSubViewPager().setLayoutParams(params);
		} catch (Exception e) {
		}
		try {
			// Three square tiles share the width less 30 dp; at 1080 px and a density of 3 (30 dp
			// = 90 px) each is (1080 - 90) / 3 = 330 px.
			int width = (DensityUtil.getScreenWidth(this) - DensityUtil
					.dip2px(this, 30)) / 3;
			ViewGroup.LayoutParams layoutParams = rl_concert_detail_plinka
					.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = width;
			ViewGroup.LayoutParams layoutParamsb = rl_concert_detail_plinkb
					.getLayoutParams();
			layoutParamsb.width = width;
			layoutParamsb.height = width;
			ViewGroup.LayoutParams layoutParamsc = rl_concert_detail_plinkc
					.getLayoutParams();
			layoutParamsc.width = width;
			layoutParamsc.height = width;

			// The images inside the tiles get the same square size as their containers.
			ViewGroup.LayoutParams layoutParams2a = concert_detail_plinka
					.getLayoutParams();
			layoutParams2a.width = width;
			layoutParams2a.height = width;
			ViewGroup.LayoutParams layoutParams2b = concert_detail_plinkb
					.getLayoutParams();
			layoutParams2b.width = width;
			layoutParams2b.height = width;
			ViewGroup.LayoutParams layoutParams2c = concert_detail_plinkc
					.getLayoutParams();
			layoutParams2c.width = width;
			layoutParams2c.height = width;
		} catch (Exception e) {
		}
	}

	/**
	 * 获取音乐会详情
	 */
	void getData() {
		if (concertId == null || concertId.equals("")) {
			ToastUtils.showToast("参数异常，请返回重试");
			return;
		}
		if (!NetUtil.isNetAvailable(getActivity())) {
			ToastUtils.showToast("网络异常");
			return;
		}
		showProgressDialog();
		UserInfo user = softApplication.getUserInfo();
		// A visitor sends a null user id, so details still load without a login.
		getNetWorkDate(
				RequestMaker_M.getInstance().getConcertListDetail(
						user == null ? null : user.id, concertId, false),
				new SubBaseParser(ConcertListDetailResponse.class),
				new OnCompleteListener<ConcertListDetailResponse>(this) {

					@Override
					public void onSuccessed(
							ConcertListDetailResponse response, String md5Key) {
						dismissProgressDialog();
						// Both beans are replaced together on success; a null response keeps the
						// previous beans and only shows a failure toast.
						if (response != null) {
							dtBean = response.concertDetail;
							dtUbean = response.concertUser;
							setDataToUI();
						} else {
							ToastUtils.showToast("加载失败");
						}
					}

					@Override
					public void onCodeError(ConcertListDetailResponse response) {
						// Error paths close the progress dialog before handing the response to the
						// base listener.
						dismissProgressDialog();
						super.onCodeError(response);
					}

					@Override
					public void onPostFail() {
						dismissProgressDialog();
						super.onPostFail();
					}
				});
	}

	/**
	 * 将数据设置到UI上
	 */
	private void setDataToUI() {
		// Nothing is updated until dtBean is loaded; null text fields show as empty, and a null
		// title falls back to the default screen title.
		if (dtBean != null) {
			mTitleBar.setTitle(dtBean.concert_title == null ? "音乐会详情"
					: dtBean.concert_title);
			concert_detail_name.setText(dtBean.concert_title == null ? " "
					: dtBean.concert_title);// 演出名
			concert_detail_place.setText(dtBean.concert_scene == null ? ""
					: dtBean.concert_scene);// 演出场馆
			concert_detail_pband
					.setText(dtBean.concert_band == null ? ""
							: dtBean.concert_band);// 参演乐队
			// A date D and bgn_time T show as "D T"; with a null date, the field is empty even
			// when a start time exists.
			concert_detail_ptime
					.setText(dtBean.date == null ? "" : dtBean.date + " "
							+ (dtBean.bgn_time == null ? "" : dtBean.bgn_time));// 演出日期
																				// 时间

			if (dtBean.concert_images != null
					&& !dtBean.concert_images.equals("")) {
				phbList.clear();
				String[] split = dtBean.concert_images.split(",");
				for (String element : split) {
					PhotoBean pb = new PhotoBean();
					pb.carousel_image = element;
					phbList.add(pb);
				}
				pager.setPostData(phbList);
			}

			// Each tile loads its own image, passing an empty string for a null url.
			SoftApplication.softApplication
					.loadImg_m_UrlByImgLoader_ConcertImg_huaxu(
							dtBean.concert_img_a == null ? ""
									: dtBean.concert_img_a,
							concert_detail_plinka);// 图片链接1
			SoftApplication.softApplication
					.loadImg_m_UrlByImgLoader_ConcertImg_huaxu(
							dtBean.concert_img_b == null ? ""
									: dtBean.concert_img_b,
							concert_detail_plinkb);// 图片链接2
			SoftApplication.softApplication
					.loadImg_m_UrlByImgLoader_ConcertImg_huaxu(
							dtBean.concert_img_c == null ? ""
									: dtBean.concert_img_c,
							concert_detail_plinkc);// 图片链接3

			// The play icon shows only on tiles that have a link, marking tiles that open a web
			// page rather than an image.
			if(TextUtils.isEmpty(dtBean.concert_link_a)){
				play_a.setVisibility(View.GONE);
			}else{
				play_a.setVisibility(View.VISIBLE);
			}
			if(TextUtils.isEmpty(dtBean.concert_link_b)){
				play_b.setVisibility(View.GONE);
			}else{
				play_b.setVisibility(View.VISIBLE);
			}
			if(TextUtils.isEmpty(dtBean.concert_link_c)){
				play_c.setVisibility(View.GONE);
			}else{
				play_c.setVisibility(View.VISIBLE);
			}

			// 展示区域
			if (TextUtils.isEmpty(dtBean.concert_link_a)
					&& TextUtils.isEmpty(dtBean.concert_img_a)) {
				rl_concert_detail_plinka.setVisibility(View.GONE);
			} else {
				rl_concert_detail_plinka.setVisibility(View.VISIBLE);
			}	
			if (TextUtils.isEmpty(dtBean.concert_link_b)
					&& TextUtils.isEmpty(dtBean.concert_img_b)) {
				rl_concert_detail_plinkb.setVisibility(View.GONE);
			} else {
				rl_concert_detail_plinkb.setVisibility(View.VISIBLE);
			}		
			if (TextUtils.isEmpty(dtBean.concert_link_c)
					&& TextUtils.isEmpty(dtBean.concert_img_c)) {
				rl_concert_detail_plinkc.setVisibility(View.GONE);
			} else {
				rl_concert_detail_plinkc.setVisibility(View.VISIBLE);
			}

			// 演出花絮区域
			if (TextUtils.isEmpty(dtBean.concert_link_a)
					&& TextUtils.isEmpty(dtBean.concert_link_b)
					&& TextUtils.isEmpty(dtBean.concert_link_c)) {
				tv_huaxu_title.setVisibility(View.GONE);
			} else {
				tv_huaxu_title.setVisibility(View.VISIBLE);
			}	
			if (View.GONE == rl_concert_detail_plinka.getVisibility()
					&& View.GONE == rl_concert_detail_plinkb.getVisibility()
					&& View.GONE == rl_concert_detail_plinkc.getVisibility()) {
				tv_huaxu_title.setVisibility(View.GONE);
			} else {
				tv_huaxu_title.setVisibility(View.VISIBLE);
			}	
			
			



			// Null, empty or "0" shows the booking label; any other status shows booked.
			if (dtBean.appoint_status == null
					|| dtBean.appoint_status.equals("")) {// 预约状态 1:已预约;0:未预约
				bt_appoint.setText("预约");
			} else {
				if (dtBean.appoint_status.equals("0")) {
					bt_appoint.setText("预约");
				} else {
					bt_appoint.setText("已预约");
				}
			}

		}
		if (dtUbean != null) {
			 
		}
	}

	/**
	 * 音乐人预约提示弹窗
	 */
	private void onYuYueClickDialog() {
		// A confirm tap books and then closes the dialog; cancel only closes it.
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("您确定要预约吗？");
		builder.setTitle("");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goToYuYue();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create(true).show();
	}

	/**
	 * 去预约
	 */
	void goToYuYue() {
		// Sends the booking with the user id, or null when there is no user info.
		showProgressDialog();
		UserInfo user = softApplication.getUserInfo();
		getNetWorkDate(
				RequestMaker_M.getInstance().getConcertGoToYuYue(
						user == null ? null : user.id, concertId),
				new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {

					@Override
					public void onSuccessed(SubBaseResponse response,
							String md5Key) {
						dismissProgressDialog();
						if (response != null) {
							// Only errCode 0 marks the concert booked; setting appoint_status to
							// "1" makes later booking taps do nothing until the next reload, and
							// the try guards a null dtBean.
							if (response.errCode == 0) {
								bt_appoint.setText("已预约");
								try {
									dtBean.appoint_status = "1";
								} catch (Exception e) {
								}
							}
						} else {
							ToastUtils.showToast("加载失败");
						}
					}

					@Override
					public void onCodeError(SubBaseResponse response) {
						dismissProgressDialog();
						super.onCodeError(response);
					}

					@Override
					public void onPostFail() {
						dismissProgressDialog();
						super.onPostFail();
					}
				});
	}

	/**
	 * 显示分享弹窗
	 **/
	private void showsharePop() {
		// The popup is created once and reused, and its callback reads dtBean at tap time, so it
		// always shares the latest loaded data.
		if (sharePopup == null) {
			sharePopup = new M_SharePopup(getActivity(),
					new M_SharePopup.SelectCallBack() {
						@Override
						public void onSelected(int id) {
							sharePopup.dismiss();
							// Replaces the default share url with a query that carries an empty
							// userId and this concert's id.
							share_url = "?userId=&concertId=" + concertId;
							// Reset before each share so an image from an earlier concert is not
							// reused when the current one has none.
							share_image = null;
							if (dtBean != null) {
								share_title = "" + dtBean.concert_title;
								if (dtBean.concert_images != null
										&& !dtBean.concert_images.equals("")) {
									// Takes the first image of the comma-separated list;
									// share_image stays null when that entry is empty.
									List<String> list = StringUtil
											.splitToFirstAndOthers(dtBean.concert_images);
									String img = list.get(0);
									if (!TextUtils.isEmpty(img)) {
										share_image = img;
									}
								}
							}

							share_text = "来云音古典乐看音乐会直播预约";// 分享文本

							// The chosen popup item id decides the share target inside doShare.
							new ShareManager_Utils(
									ConcertOrderDetails.this,
									share_title,
									share_url,
									share_text, share_image, TEST_IMAGE)
									.doShare(id);
						}
					});
		}

		sharePopup.showView();
	}

	/** 初始化分享数据 */
	private void initShare() {
		// TEST_IMAGE is set first, and ShareSDK is started before any share runs.
		initImagePath();

		ShareSDK.initSDK(getActivity());
		share_text = "古典音乐专业人士垂直移动社区";
		share_title = getResources().getString(R.string.app_name);
		share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cm2.yunyin";
	}

	/** 初始化默认图片的路径 */
	private void initImagePath() {
		TEST_IMAGE = CommonUtil.createShareLogo();
	}

	/**
	 * 用户预约提示弹窗
	 */
	private void showUserYuYueDialog() {

		// Either button closes the dialog and clears the field; the right button then books, the
		// left one does nothing more.
		userYuYueDialog = DialogUtil.createAlertDialog(getActivity(), "",
				"您确定要预约吗？", "取消", "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (userYuYueDialog != null
								&& userYuYueDialog.isShowing()) {
							userYuYueDialog.dismiss();
							userYuYueDialog = null;
						}
						switch (v.getId()) {
						case R.id.tv_left:

							break;
						case R.id.tv_right:
							goToYuYue();
							break;
						}

					}
				});

		// Not cancelable, so back or an outside touch will not close it; only its buttons do.
		userYuYueDialog.setCancelable(false);
	}

}
