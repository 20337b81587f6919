/*
 * Shows the logged-in teacher's profile and lets them replace their avatar. Each onResume fetches
 * the profile, and setToUi fills the rows; which rows show, and their alternating colours, depend
 * on isLoginAndAuthOk_NoTurn. The teacher_info HTML is rendered through imageGetter, which starts
 * downloads for images it does not have yet; the registered download listener calls setInfo again
 * when a download completes. The avatar path runs HeadPhotoPop, then gallery (request 2) or camera
 * (request 3), then crop (request 4), then saveMyBitmap, then uploadHeadImg, with photoFilePath
 * carried between the steps.
 */
package com.cm2.yunyin.ui_musician.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.BitmapUtil;
import com.cm2.yunyin.framework.util.DateUtil;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.SDcardUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login.bean.M_RegistFirstOldInfoBean;
import com.cm2.yunyin.login.bean.M_RegistFirstOldInfoResponse;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.mine.adapter.Personinfo_Authimgs_Adapter;
import com.cm2.yunyin.ui_musician.mine.bean.AuthImagesBean;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.widget.NoSlidingListView;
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
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class PersonInfoActivity extends BaseActivity {

	@ViewInject(R.id.mTitleBar)
	private TitleBar mTitleBar;

	@ViewInject(R.id.m_iv_head)
	private NetWorkImageView m_iv_head;

	@ViewInject(R.id.m_tv_name)
	private TextView m_tv_name;

	@ViewInject(R.id.sex_tv)
	private TextView sex_tv;

	@ViewInject(R.id.state_tv)
	private TextView state_tv;

	@ViewInject(R.id.school_tv_more_2)
	private TextView school_tv_more_2;

	@ViewInject(R.id.major_tv_more_2)
	private TextView major_tv_more_2;

	@ViewInject(R.id.m_teachername)
	private TextView m_teachername;

	@ViewInject(R.id.age_tv)
	private TextView age_tv;

	@ViewInject(R.id.school_tv_more)
	private TextView school_tv_more;

	@ViewInject(R.id.xueli_tv)
	private TextView xueli_tv;

	@ViewInject(R.id.xueli_tv_2)
	private TextView xueli_tv_2;

	@ViewInject(R.id.school_tv)
	private TextView school_tv;

	@ViewInject(R.id.major_tv)
	private TextView major_tv;

	@ViewInject(R.id.major_tv_more)
	private TextView major_tv_more;

	@ViewInject(R.id.school_age_tv)
	private TextView school_age_tv;

	@ViewInject(R.id.location_tv)
	private TextView location_tv;

	@ViewInject(R.id.phone_tv)
	private TextView phone_tv;

	@ViewInject(R.id.email_tv)
	private TextView email_tv;

	@ViewInject(R.id.tearch_info_tv)
	private TextView tearch_info_tv;

	@ViewInject(R.id.ll_sex_tv)
	private LinearLayout ll_sex_tv;

	@ViewInject(R.id.ll_state_tv)
	private LinearLayout ll_state_tv;

	@ViewInject(R.id.ll_m_teachername)
	private LinearLayout ll_m_teachername;

	@ViewInject(R.id.ll_age_tv)
	private LinearLayout ll_age_tv;

	@ViewInject(R.id.ll_school_tv_more)
	private LinearLayout ll_school_tv_more;

	@ViewInject(R.id.ll_xueli_tv)
	private LinearLayout ll_xueli_tv;

	@ViewInject(R.id.ll_school_tv)
	private LinearLayout ll_school_tv;

	@ViewInject(R.id.ll_major_tv_more)
	private LinearLayout ll_major_tv_more;

	@ViewInject(R.id.ll_major_tv)
	private LinearLayout ll_major_tv;

	@ViewInject(R.id.ll_school_age_tv)
	private LinearLayout ll_school_age_tv;

	@ViewInject(R.id.ll_location_tv)
	private LinearLayout ll_location_tv;

	@ViewInject(R.id.ll_phone_tv)
	private LinearLayout ll_phone_tv;

	@ViewInject(R.id.ll_email_tv)
	private LinearLayout ll_email_tv;

	@ViewInject(R.id.ll_tearch_info_tv)
	private LinearLayout ll_tearch_info_tv;

	@ViewInject(R.id.person_info_ll)
	private LinearLayout person_info_ll;

	@ViewInject(R.id.sc_personinfo)
	private ScrollView sc_personinfo;

	@ViewInject(R.id.list_tearch_auth_imgs)
	private NoSlidingListView list_tearch_auth_imgs;

	@ViewInject(R.id.ll_tearch_auth_imgs)
	private LinearLayout ll_tearch_auth_imgs;

	/**
	 * File name chosen in turnToTakePhoto: the current millisecond count followed by ".JPGE".
	 */
	String photoName;

	/**
	 * Shared across the avatar steps. turnToTakePhoto sets it to the camera target file, request 2
	 * sets it to the gallery image's DATA column, and request 4 sets it to the saved crop.
	 */
	String photoFilePath;

	/**
	 * A new window is created each time HeadPhotoPop runs, replacing the previous reference;
	 * clickListener dismisses whichever one this field holds.
	 */
	PopupWindow popupWindow;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_activity_personinfo);
		// Binds every @ViewInject field above to its view in m_activity_personinfo; it must follow
		// setContentView so the ids can be found.
		ViewUtils.inject(this);
	}

	/**
	 * Last teacherInfo received from the server. It keeps its previous value when a response
	 * arrives without teacherInfo.
	 */
	M_RegistFirstOldInfoBean oldInfoBean = null;

	@Override
	public void initView() {
		// Sizes the header block before the title bar is set up; see DynamicCalc for the ratio.
		DynamicCalc();
		mTitleBar.setTitle("个人信息");
		mTitleBar.setBack(true);
		m_iv_head.setOnClickListener(this);
		mTitleBar.setTitleRight("编辑");
		// The auth state is checked at click time, not once at setup, so a change in auth status
		// picks the other edit screen on the next tap.
		mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {

			@Override
			public void onTitleClickRight() {
				if (!isLoginAndAuthOk_NoTurn()) {
					UIManager.turnToAct(PersonInfoActivity.this,
							M_Editinfo_NoAuthActivity.class);
				} else {
					UIManager.turnToAct(PersonInfoActivity.this,
							M_Editinfo_OkAuthActivity.class);
				}
			}
		});
		// Registered here and unregistered in onDestroy; the listener calls setInfo on this
		// activity, so the two calls must stay paired.
		FileDownloader.registerDownloadStatusListener(onFileDownLoadStatusListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume means returning from either edit screen shows the saved
		// changes without any extra signalling.
		getPREData();
	}

	@Override
	protected void onDestroy() {
		FileDownloader.unregisterDownloadStatusListener(onFileDownLoadStatusListener);
		super.onDestroy();
	}

	private void getPREData() {
		// With no user there is no request and no progress dialog, and the views keep whatever
		// they showed before.
		if (softApplication.getUserInfo() == null) {
			return;
		}
		// The dialog is closed in onCompleted; onSuccessed only stores the bean and fills the
		// views.
		showProgressDialog();
		getNetWorkDate(RequestMaker.getInstance()
				.getMRegist3FirstOldInfoRequest(
						softApplication.getUserInfo().id),
				new SubBaseParser(M_RegistFirstOldInfoResponse.class),
				new OnCompleteListener<M_RegistFirstOldInfoResponse>(this) {
					public void onSuccessed(
							M_RegistFirstOldInfoResponse response, String msg) {
						if (response != null) {
							oldInfoBean = response.teacherInfo;
							if (oldInfoBean != null) {
								setToUi(oldInfoBean);
							}
						}
					};

					public void onCompleted(
							M_RegistFirstOldInfoResponse response, String msg) {
						super.onCompleted(response, msg);
						PersonInfoActivity.this.dismissProgressDialog();
					};
				});
	}

	/**
	 * The whole body sits in one try with an empty catch, so an exception part-way leaves the rows
	 * filled before it and skips everything after it, including the visibility switch.
	 */
	private void setToUi(M_RegistFirstOldInfoBean info) {
		// The response can arrive after the activity has begun finishing; touching its views then
		// is skipped.
		if (isFinishing())
			return;
		try {
			softApplication.loadImgUrlNyImgLoaderForHead(
					info.user_avatar == null ? "" : info.user_avatar,
					m_iv_head);
			m_tv_name
					.setText(info.user_name == null ? "昵称："
							: "昵称：" + info.user_name);
			m_teachername.setText(info.teacher_name == null ? ""
					: info.teacher_name);
			// "b" shows 男 and any other non-null value shows 女; a null sex leaves the text as it
			// was.
			if (info.teacher_sex != null) {
				if (info.teacher_sex.equals("b")) {
					sex_tv.setText("男");
				} else {
					sex_tv.setText("女");
				}
			}
			// Buckets by age: 30 gives "30以下", 35 gives "30-40", and 40 or more gives "40以上". Any
			// value reaches exactly one branch.
			if (info.teacher_age <= 30) {
				age_tv.setText("30以下");
			} else if (info.teacher_age > 30 && info.teacher_age < 40) {
				age_tv.setText("30-40");
			} else if (info.teacher_age >= 40) {
				age_tv.setText("40以上");
			}

			// Only 1 and 0 are mapped; any other value clears the text.
			if (info.is_graduation == 1) {
				state_tv.setText("已毕业");
			} else if (info.is_graduation == 0) {
				state_tv.setText("未毕业");
			} else {
				state_tv.setText("");
			}

			// These rows show element 0 of the split; the _2 views filled in the authenticated
			// branch list the entries from index 1 of a comma split.
			school_tv
					.setText(info.teacher_college == null ? "" : (CharSequence) StringUtil
							.splitToFirstAndOthers(info.teacher_college).get(0));
			school_tv_more
					.setText(info.teacher_college == null ? "" : (CharSequence) StringUtil
							.splitToFirstAndOthers(info.teacher_college).get(0));

			xueli_tv
					.setText(info.teacher_education == null ? "" : (CharSequence) StringUtil
							.splitToFirstAndOthers(info.teacher_education)
							.get(0));

			major_tv
					.setText(info.teacher_profession == null ? "" : (CharSequence) StringUtil
							.splitToFirstAndOthers(info.teacher_profession)
							.get(0));
			major_tv_more
					.setText(info.teacher_profession == null ? "" : (CharSequence) StringUtil
							.splitToFirstAndOthers(info.teacher_profession)
							.get(0));
			// "25" shows "20年以上" and "8" shows "8年". A null or non-numeric value makes parseInt
			// throw, and the catch shows the raw text, or empty when null.
			try {
				int age = Integer.parseInt(info.teach_years);
				if (age > 20) {
					school_age_tv.setText("20年以上");
				} else {
					school_age_tv.setText(info.teach_years + "年");
				}
			} catch (Exception e) {
				school_age_tv.setText(info.teach_years == null ? ""
						: info.teach_years);
			}

			location_tv.setText(info.city_name == null ? "" : info.city_name);
			phone_tv.setText(info.phone == null ? "" : info.phone);
			email_tv.setText(info.email == null ? "" : info.email);

			// Kept in a field so setInfo can render the same HTML again after each image download
			// finishes.
			infotxt = info.teacher_info;

			setInfo();
			// These three rows are visible in both branches below; only their background colours
			// differ.
			ll_sex_tv.setVisibility(View.VISIBLE);
			ll_state_tv.setVisibility(View.VISIBLE);
			ll_location_tv.setVisibility(View.VISIBLE);
			if (isLoginAndAuthOk_NoTurn()) {
				// Extra entries after the first one are shown one per line
				String[] college = info.teacher_college == null ? null : info
						.teacher_college.split(",");
				if (college != null && college.length > 1) {
					try {
						String collegetxt = "";
						for (int i = 1; i < college.length; i++) {
							if (!TextUtils.isEmpty(college[i])) {
								collegetxt += college[i] + ",";
							}
						}
						if (collegetxt.endsWith(",")) {
							collegetxt = collegetxt.substring(0, collegetxt.length() - 1);
						}
						collegetxt = collegetxt.replace(",", "\n");
						school_tv_more_2.setText(collegetxt);
						school_tv_more_2.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						school_tv_more_2.setVisibility(View.GONE);
					}
				} else {
					school_tv_more_2.setVisibility(View.GONE);
				}
				// Same scheme as the college list: entries from index 1 onward, empties skipped,
				// shown one per line in major_tv_more_2, and hidden when there is only one entry.
				String[] profession = info.teacher_profession == null ? null
						: info.teacher_profession.split(",");
				if (profession != null && profession.length > 1) {
					try {
						String professiontxt = "";
						for (int i = 1; i < profession.length; i++) {
							if (!TextUtils.isEmpty(profession[i])) {
								professiontxt += profession[i] + ",";
							}
						}
						if (professiontxt.endsWith(",")) {
							professiontxt = professiontxt.substring(0, professiontxt.length() - 1);
						}
						professiontxt= professiontxt.replace(",", "\n");
						major_tv_more_2.setText(professiontxt);

						major_tv_more_2.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						major_tv_more_2.setVisibility(View.GONE);
					}
				} else {
					major_tv_more_2.setVisibility(View.GONE);
				}

				// Same scheme again for education, filling xueli_tv_2.
				String[] education = info.teacher_education == null ? null
						: info.teacher_education.split(",");
				if (education != null && education.length > 1) {
					try {
						String educationtxt = "";
						for (int i = 1; i < education.length; i++) {
							if (!TextUtils.isEmpty(education[i])) {
								educationtxt += education[i] + ",";
							}
						}
						if (educationtxt.endsWith(",")) {
							educationtxt = educationtxt.substring(0, educationtxt.length() - 1);
						}
						educationtxt = educationtxt.replace(",", "\n");
						xueli_tv_2.setText(educationtxt);
						xueli_tv_2.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						xueli_tv_2.setVisibility(View.GONE);
					}
				} else {
					xueli_tv_2.setVisibility(View.GONE);
				}
				ll_tearch_auth_imgs.setVisibility(View.VISIBLE);
				// A fresh adapter is set on every refresh, so images from an earlier response
				// never linger.
				final Personinfo_Authimgs_Adapter adapter = new Personinfo_Authimgs_Adapter(
						getActivity(), false);
				list_tearch_auth_imgs.setAdapter(adapter);
				try {
					// If authentication_image is null, split throws and the empty catch leaves the
					// list showing the new empty adapter. Empty tokens, such as those from "a,,b",
					// are skipped.
					String[] imgs = info.authentication_image.split(",");
					List<AuthImagesBean> array = new ArrayList<AuthImagesBean>();
					for (int i = 0; i < imgs.length; i++) {
						if (!TextUtils.isEmpty(imgs[i])) {
							AuthImagesBean abb = new AuthImagesBean();
							abb.imageurl = imgs[i];
							array.add(abb);
						}
					}
					adapter.setDataList(array);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}

				// The visible rows alternate between two background colours, in this order from
				// teacher name through teacher info. Showing or hiding a row means reassigning
				// these colours to keep the stripes alternating.
				ll_m_teachername.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color_deeper_ll));

				ll_sex_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color));

				ll_age_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color_deeper_ll));

				ll_state_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color));

				ll_school_tv_more.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color_deeper_ll));

				ll_xueli_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color));

				ll_major_tv_more.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color_deeper_ll));

				ll_school_age_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color));

				ll_location_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color_deeper_ll));

				ll_phone_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color));

				ll_email_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color_deeper_ll));

				ll_tearch_info_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color));

				ll_m_teachername.setVisibility(View.VISIBLE);
				ll_age_tv.setVisibility(View.VISIBLE);
				ll_xueli_tv.setVisibility(View.VISIBLE);
				ll_school_age_tv.setVisibility(View.VISIBLE);
				ll_phone_tv.setVisibility(View.VISIBLE);
				ll_email_tv.setVisibility(View.VISIBLE);
				ll_tearch_info_tv.setVisibility(View.VISIBLE);

				// The authenticated layout shows the _more rows, with their multi-line extras, in
				// place of the short school and major rows hidden just below.
				ll_school_tv_more.setVisibility(View.VISIBLE);
				ll_major_tv_more.setVisibility(View.VISIBLE);

				ll_school_tv.setVisibility(View.GONE);
				ll_major_tv.setVisibility(View.GONE);
			} else {
				// The unauthenticated layout stripes only the five rows it shows: sex, school,
				// major, state, location.
				ll_sex_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color_deeper_ll));

				ll_school_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color));

				ll_major_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color_deeper_ll));

				ll_state_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color));

				ll_location_tv.setBackgroundColor(getResources().getColor(
						R.color.m_allpage_bg_color_deeper_ll));

				ll_school_tv.setVisibility(View.VISIBLE);
				ll_major_tv.setVisibility(View.VISIBLE);

				ll_school_tv_more.setVisibility(View.GONE);
				ll_major_tv_more.setVisibility(View.GONE);

				ll_m_teachername.setVisibility(View.GONE);
				ll_age_tv.setVisibility(View.GONE);
				ll_xueli_tv.setVisibility(View.GONE);
				ll_school_age_tv.setVisibility(View.GONE);
				ll_phone_tv.setVisibility(View.GONE);
				ll_email_tv.setVisibility(View.GONE);
				ll_tearch_info_tv.setVisibility(View.GONE);
				ll_tearch_auth_imgs.setVisibility(View.GONE);
			}

			// Asks the ScrollView to bring the header block into view, so the page stays anchored
			// at the top after rows appear or disappear.
			sc_personinfo.requestChildFocus(person_info_ll, null);
		} catch (Exception e) {
		}
	}

	String infotxt;

	/**
	 * Re-parses the whole HTML on each call, so every img tag goes through imageGetter again and
	 * picks up any files that have finished downloading.
	 */
	void setInfo() {
		tearch_info_tv.setText(infotxt == null ? "" : Html.fromHtml(infotxt, imageGetter, null));
	}

	/**
	 * For each img src: an unknown URL starts a download and returns null; a known download that
	 * has not finished returns null; a finished one is loaded from its file. Bounds are set to the
	 * intrinsic size so the image keeps its natural size. A file that fails to decode also returns
	 * null.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		/**
		 * @param url_source
		 *            <img>标签的src属性
		 */
		@Override
		public Drawable getDrawable(String url_source) {
			String url = url_source;
			final DownloadFileInfo fileInfo = FileDownloader
					.getDownloadFile(url);
			if (fileInfo != null) {
				LogUtil.log("1111", "+fileInfo.getStatus()   "
						+ fileInfo.getStatus());
				// status 5: download completed
				if (fileInfo.getStatus() == 5) {
					Drawable drawable;
					drawable = Drawable.createFromPath(fileInfo.getFilePath());
					if (drawable != null) {
						drawable.setBounds(0, 0,
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight());
					}
					return drawable;
				} else {
					return null;
				}
			} else {
				// When this download completes, the listener calls setInfo, and this getter then
				// finds the finished file.
				FileDownloader.start(url);
				return null;
			}
		}
	};

	/**
	 * Only the completed callback changes the UI; the other callbacks just log.
	 */
	OnFileDownloadStatusListener onFileDownLoadStatusListener = new OnFileDownloadStatusListener() {

		@Override
		public void onFileDownloadStatusWaiting(
				DownloadFileInfo downloadFileInfo) {
			LogUtil.log("1111", "onFileDownloadStatusWaiting");
		}

		@Override
		public void onFileDownloadStatusPreparing(
				DownloadFileInfo downloadFileInfo) {
			LogUtil.log("1111", "onFileDownloadStatusPreparing");
		}

		@Override
		public void onFileDownloadStatusPrepared(
				DownloadFileInfo downloadFileInfo) {
			LogUtil.log("1111", "onFileDownloadStatusPrepared");
		}

		@Override
		public void onFileDownloadStatusDownloading(
				DownloadFileInfo downloadFileInfo, float downloadSpeed,
				long remainingTime) {
			if (downloadFileInfo != null) {
				LogUtil.log("1111", "onFileDownloadStatusDownloading "
						+ downloadSpeed + "  " + remainingTime);
			}
			LogUtil.log("1111", "onFileDownloadStatusDownloading");
		}

		@Override
		public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
			LogUtil.log("1111", "onFileDownloadStatusPaused");
		}

		@Override
		public void onFileDownloadStatusCompleted(
				DownloadFileInfo downloadFileInfo) {
			if (downloadFileInfo != null) {
				LogUtil.log("1111", "1981651651651681891964169841  "
						+ downloadFileInfo.getStatus());
			}
			LogUtil.log("1111", "asdfasdfeasfasdfasdfadfa");
			// Runs for each completed download the listener is told about, so a text with several
			// images is rendered again once per image.
			setInfo();
		}

		@Override
		public void onFileDownloadStatusFailed(String url,
				DownloadFileInfo downloadFileInfo,
				FileDownloadStatusFailReason failReason) {
			// The readable reason is built only for the log line below; the user is not told that
			// an image failed.
			String failType = "下载错误 ";
			if (failReason != null) {
				if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED
						.equals(failReason.getType())) {
					failType += "检测网络";
				} else if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL
						.equals(failReason.getType())) {
					failType += "url无效";
				} else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT
						.equals(failReason.getType())) {
					failType += "连接超时";
				} else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL
						.equals(failReason.getType())) {
					failType += "内存卡已满";
				} else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_CAN_NOT_WRITE
						.equals(failReason.getType())) {
					failType += "内存不能写";
				} else if (FileDownloadStatusFailReason.TYPE_FILE_NOT_DETECT
						.equals(failReason.getType())) {
					failType += "文件不能解析";
				} else if (FileDownloadStatusFailReason.TYPE_BAD_HTTP_RESPONSE_CODE
						.equals(failReason.getType())) {
					failType += "解析失败";
				} else if (FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST
						.equals(failReason.getType())) {
					failType += "http 不存在";
				} else if (FileDownloadStatusFailReason.TYPE_SAVE_FILE_NOT_EXIST
						.equals(failReason.getType())) {
					failType += "保存文件不存在";
				}
			}
			LogUtil.log("1111", "onFileDownloadStatusFailed "
					+ downloadFileInfo + "  " + failType + "  " + failReason);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onNetChanged(boolean isNetDeviceAvailable, boolean isWifi) {

	}

	LinearLayout ll_popup;
	Button gallery;
	Button camera;
	Button cancel;

	/**
	 * Request codes chain together: 2 returns from the gallery, 3 from the camera, and 4 from the
	 * crop screen that both of them launch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri;
		// The DATA column is queried to resolve the file path. A null cursor is treated as a URI
		// whose path is a file, which is cropped only if that file exists.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			uri = data.getData();
			if (uri != null) {
				try {
					ContentResolver resolver = getContentResolver();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = resolver.query(uri, proj, null, null, null);
					if (cursor == null) {
						File file = new File(uri.getPath());
						if (!file.exists()) {
							return;
						}
						Uri url = Uri.fromFile(file);
						startPhotoZoom(url);
						return;
					}
					cursor.moveToFirst();

					photoFilePath = cursor.getString(cursor
							.getColumnIndex(proj[0]));
					cursor.close();
					// A null, empty or literal "null" path means the image has no usable file, and
					// no crop is started; otherwise the original URI is cropped, not the resolved
					// path.
					if (photoFilePath != null && !photoFilePath.equals("null")
							&& !photoFilePath.equals("")) {

						if (data != null) {
							try {
								Uri imguri = data.getData();
								startPhotoZoom(imguri);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The camera has written its image to photoFilePath, set before launch through
		// EXTRA_OUTPUT, so that file is what gets cropped.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			if (photoFilePath != null && !photoFilePath.equals("")) {
				try {
					startPhotoZoom(Uri.fromFile(new File(photoFilePath)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// There is no resultCode check; only a non-null bitmap in the "data" extra, which the crop
		// returns because startPhotoZoom sets return-data, leads to the save and upload.
		if (requestCode == 4) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap photo = bundle.getParcelable("data");
					if (photo != null) {
						// saveMyBitmap returns null when it cannot open the file, and the upload
						// is then skipped.
						photoFilePath = saveMyBitmap(photo);
						if (photoFilePath != null) {
							ImageItem imageItem = new ImageItem();
							imageItem.setImagePath(photoFilePath);
							uploadHeadImg(imageItem);
						}
					}

				}
			}
		}
	}

	/**
	 * Dims the activity window to 0.4 alpha while the popup is open; the dismiss listener restores
	 * it to 1.0 however the popup closes.
	 */
	private void HeadPhotoPop() {
		View popview = LayoutInflater.from(PersonInfoActivity.this).inflate(
				R.layout.m_pop_edit_headphtot, null);
		ll_popup = (LinearLayout) popview.findViewById(R.id.ll_popup);
		gallery = (Button) popview.findViewById(R.id.gallery);
		camera = (Button) popview.findViewById(R.id.camera);
		cancel = (Button) popview.findViewById(R.id.cancel);

		popupWindow = new PopupWindow(popview,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 点击窗口外消失
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style1);
		// Replaces the BitmapDrawable set above with a fully transparent one; the popup keeps a
		// non-null background together with setFocusable, which is what the existing comment
		// relies on for outside taps to dismiss it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		final WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		layoutParams.alpha = 0.4f;
		getWindow().setAttributes(layoutParams);

		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);

		gallery.setOnClickListener(clickListener);
		camera.setOnClickListener(clickListener);
		cancel.setOnClickListener(clickListener);

	}

	/**
	 * Each button dismisses the popup after launching its picker, which also restores the window
	 * alpha.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gallery:
				turnToChoosePhoto();
				popupWindow.dismiss();
				break;
			case R.id.camera:
				turnToTakePhoto();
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

	@SuppressLint("NewApi")
	protected void turnToChoosePhoto() {
		Intent intent = null;
		// Below API 19 a generic image GET_CONTENT is used; otherwise PICK on the MediaStore image
		// collection. Both return through request 2.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 2);

	}

	protected void turnToTakePhoto() {
		// Without external storage only a toast is shown. Otherwise the temp directory and an
		// empty target file are created first, so EXTRA_OUTPUT points at an existing file in an
		// existing directory.
		if (SDcardUtil.isExitsSdcard()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			photoName = System.currentTimeMillis() + ".JPGE";
			photoFilePath = Constants.FILE_PATH_TEMP + "/" + photoName;

			String filePath_temp = Constants.FILE_PATH_TEMP;
			File file_t = new File(filePath_temp);
			if (!file_t.exists()) {
				file_t.mkdirs();
			}
			File file = new File(photoFilePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, 3);
		} else {
			ToastUtils.showToast("未检测到sd卡！");
		}
	}

	/**
	 * Requests a square 1:1 crop scaled to 300 by 300 and returned as a bitmap in the result
	 * extras, which request 4 reads back under "data".
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 4);
	}

	/**
	 * Writes to the external storage root, named by the current timestamp plus "header_temp.png".
	 * A createNewFile failure only toasts, and a stream-open failure returns null; flush or close
	 * failures are logged and the path is still returned.
	 */
	public String saveMyBitmap(Bitmap mBitmap) {
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ DateUtil.getCurrentDateTimeyyyyMMddHHmmss()
				+ "header_temp.png";
		File f = new File(filePath);
		try {
			f.createNewFile();
		} catch (IOException e) {
			ToastUtils.showToast("在保存图片时出错：" + e.toString());
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// PNG is lossless, so the quality value of 100 has no effect on the output.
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
		return filePath;
	}

	/**
	 * Sets the header height to screen width divided by 2.5; a width of 1080 gives 432. Any
	 * exception, such as missing layout params, is only logged.
	 */
	public void DynamicCalc() {
		try {
			ViewGroup.LayoutParams params = person_info_ll.getLayoutParams();
			params.height = (int) (DensityUtil.getScreenWidth(this) / 2.5);
			person_info_ll.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Description: 上传图片
	 */
	private void uploadHeadImg(final ImageItem imageItem) {

		// The network check comes first, so offline uploads end with a toast before any stream is
		// built.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			ToastUtils.showToast(R.string.network_is_not_available);
			return;
		}

		UpLoadImageHelper mUpLoadImageHelper = UpLoadImageHelper
				.getInstance(this);
		InputStream is = BitmapUtil.Bitmap2IS(imageItem.getBitmap());
		// The part is sent under the form field "avatar" with the file name "file.JPEG", whatever
		// format the bitmap stream holds.
		FormFile file = new FormFile("avatar", is, "file.JPEG");

		// With no logged-in user the method returns silently: no dialog is shown and the stream is
		// never sent.
		if (SoftApplication.softApplication.getUserInfo() != null) {
			showProgressDialog("正在上传...");
			UserInfo userInfo = softApplication.getUserInfo();
			mUpLoadImageHelper.upLoadingImage(
					RequestMaker_M.getInstance().EditAvatar(userInfo.id), file,
					new SubBaseParser<SubBaseResponse>(SubBaseResponse.class),
					new UpLoadImageHelper.OnUploadImageCompleteListener<SubBaseResponse>() {

						@Override
						public void onUploadImageSuccess(SubBaseResponse arg,
								String msg) {
							// Both callbacks close the dialog opened above; the avatar view is not
							// refreshed here, which happens on the next profile fetch.
							dismissProgressDialog();
							ToastUtils.showToast("图片上传成功！");
						}

						@Override
						public void onUploadImageFailed(SubBaseResponse arg) {
							dismissProgressDialog();
							ToastUtils.showToast("图片上传失败！");
						}
					});
		}
	}

}
