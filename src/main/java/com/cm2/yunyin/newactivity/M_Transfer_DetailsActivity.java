/*
 * Shows the detail page of one posted item: it fetches the item by id and type, then fills an
 * author header, either a video cover or an image list, an HTML body in a WebView, counters for
 * comments, praises and collections, and a comment list sorted newest first. initView reads the
 * intent extras, bindViews wires every view and listener, and only then does initData send the
 * request. Its onNext fills the header, media and body at most once, guarded by onec, but
 * refreshes the counters and comment list on every response. Commenting, replying, praising and
 * collecting each post through APIWrapper. A new comment is added to the local list at once, and
 * the page falls back to a full reload through initData when no local entry can be built. Reply
 * mode swaps the input's key listener and the comment button's click listener, and doComment's
 * completion, loss of focus on the input or a sent reply puts the activity's own listeners back.
 */
package com.cm2.yunyin.newactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.newactivity.adapter.NewsCommentAdapter;
import com.cm2.yunyin.newactivity.adapter.NewsImgAdapter;
import com.cm2.yunyin.newactivity.adapter.SpacesItemDecoration;
import com.cm2.yunyin.newactivity.widget.FullyGridLayoutManager;
import com.cm2.yunyin.newservice.APIWrapper;
import com.cm2.yunyin.newservice.Bean.GetInfoData;
import com.cm2.yunyin.newservice.Bean.ResultStatusData;
import com.cm2.yunyin.newservice.WebApiConstant;
import com.cm2.yunyin.newservice.util.GsonUtil;
import com.cm2.yunyin.ui_musician.circlegroup.activity.VideoPlayerActivity;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.cacheimage.NetWorkImageView;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.easemob.chatuis.utils.CommonUtils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.reactivestreams.Subscription;

import retrofit2.adapter.rxjava2.Result;

public class M_Transfer_DetailsActivity extends BaseActivity implements View.OnKeyListener {
	/**
	 * Log tag passed to LogUtil in every request callback.
	 */
	private String TAG = M_Transfer_DetailsActivity.class.getSimpleName();

	Params newsParams;//请求参数
	GetInfoData newsData;//返回数据

	TextView tv_title_name, tv_title_local, tv_title_time, tv_title_phone;
	NetWorkImageView imgHead;
	EditText comment_et;
	RecyclerView photo_recycler;//图片列表
	RecyclerView comment_recycler;
	RelativeLayout rl_comment, rl_praise, rl_collection;//评论、点赞、收藏
	ImageView img_collection, img_comment, img_praise;
	TextView tv_collection, tv_comment, tv_praise;
	/**
	 * First-load flag: bindViews sets it true, and the first response carrying news clears it, so
	 * later initData reloads only refresh the counters and comments. onStop also clears it, but
	 * only once data has arrived.
	 */
	boolean onec;
	/**
	 * Auth JSON read once, when the activity is constructed; every request in this class sends
	 * this same value.
	 */
	final String auth = SoftApplication.softApplication.getAuthJsonString();
	/**
	 * Image URLs parsed from the item's img field; refilled in place on each first load and handed
	 * to NewsImgAdapter.
	 */
	List<String> imgUrlList = new ArrayList<>();
	NewsImgAdapter mNewsImgAdapter;

	NewsCommentAdapter mNewsCommentAdapter;
	WebView webView;
	LinearLayout ll_parent;
	ImageView videoView;
	RelativeLayout videoView_rl;
	/**
	 * Item type sent with every request and share link; overwritten from the "new_type" extra as a
	 * number turned into text, so a missing key inside a present bundle gives "0".
	 */
	String new_type = "2";
	/**
	 * Label shown after the fixed prefix in the title bar and used in the share text; replaced by
	 * the "new_name" extra, or its default, when a bundle is present.
	 */
	String new_name = "圈内";


	/**
	 * Opening half of the page wrapped around the item's content: it links a stylesheet and a
	 * script from the app's assets. It is added only after cleanContent runs, so the Jsoup
	 * whitelist never strips these tags.
	 */
	String htmlHeader = "<head>  \n" +
			"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />  \n" +
			"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">   \n" +
			"<title> 圈外详情 </title>  \n" +
			"<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/mCss.css\">  \n" +
			"<script src=\"file:///android_asset/js/mJs.js\"></script>  \n" +
			"</head>  \n" +
			"<body>  ";

	/**
	 * Closing half of the wrapper; Jsoup.parse in getNewContent supplies any missing html element
	 * around the pieces.
	 */
	String htmlEnd =
			"</body>  \n" +
					"</html>";

	/**
	 * Comments shown in comment_recycler; replaced by the server list on every response, which may
	 * be null, and appended to locally after each comment is sent.
	 */
	List<GetInfoData.NewsBean.CommentListBeanX> commentList = new ArrayList<>();


	private TitleBar mTitleBar;
	M_SharePopup sharePopup;
	/**
	 * Path of the generated share logo; static, so it is shared by all instances and rewritten by
	 * initImagePath each time bindViews runs.
	 */
	public static String TEST_IMAGE;
	private static final String FILE_NAME = "yunyin.jpg";
	/**
	 * Share strings rebuilt on each platform pick in showsharePop before being handed to
	 * ShareManager_Utils.
	 */
	private String share_title, share_text, share_url;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_transfer_details_activity);
	}

	@Override
	public void initView() {

		newsParams = new Params();
		// Fallback id used only when the activity starts with no extras at all; with a bundle
		// present, a missing "new_id" key gives 0 instead.
		newsParams.news_id = 84;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			newsParams.news_id = bundle.getInt("new_id", 0);
			new_type = bundle.getInt("new_type", 0) + "";
			new_name = bundle.getString("new_name", "幕后");
		}

		// Must run after the bundle is read, because bindViews builds the title from new_name.
		// initData must come after bindViews, since its callbacks write into the views bound
		// there.
		bindViews();
		initData();
	}

	private void initData() {
		String commentJson = GsonUtil.toJson(newsParams);
		showProgressDialog();//提交或者查询时，loading图
		// The type goes in as a separate argument, and the id travels inside the JSON built from
		// newsParams; the request runs on the io scheduler and its callbacks run on the main
		// thread.
		APIWrapper.getInstance().queryGetInfo(new_type, auth, commentJson)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<Result<GetInfoData>>() {
					@Override
					public void onSubscribe(@NonNull Subscription s) {
						// Asks for unbounded demand so the Flowable can emit its result without
						// waiting for further request calls.
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(Result<GetInfoData> getInfoDataResult) {
						// A null Result or null response counts as a server failure: the page
						// shows a toast and closes instead of staying half-built.
						if (getInfoDataResult != null && getInfoDataResult.response() != null) {
							newsData = getInfoDataResult.response().body();
							if (newsData != null && newsData.getNews() != null) {
								// Header, media and body are built only on the first successful
								// response; reloads triggered by comment fallbacks skip this block
								// and only refresh counters and comments.
								if (onec) {
									onec = false;
									if (newsData.getErrCode() == 0) {
										//个人头像，姓名地址
										tv_title_name.setText(newsData.getNews().getUser_name());
										tv_title_local.setText(newsData.getNews().getAddress());
										if (!TextUtils.isEmpty(newsData.getNews().getPublish_time())) {
											tv_title_time.setVisibility(View.VISIBLE);
											// Shows the publish time minus its last three
											// characters; this needs a string at least three
											// characters long.
											tv_title_time.setText(newsData.getNews().getPublish_time().substring(0, newsData.getNews().getPublish_time().length() - 3));
										} else {
											tv_title_time.setVisibility(View.GONE);
										}

										if (!TextUtils.isEmpty(newsData.getNews().getContact())) {
											tv_title_phone.setText("联系方式:" + newsData.getNews().getContact());
										} else {
											tv_title_phone.setVisibility(View.GONE);
										}

										Glide.with(M_Transfer_DetailsActivity.this)
												.load(newsData.getNews().getUser_header())
												.centerCrop()
												.placeholder(R.mipmap.m_default_head_img)
												.error(R.mipmap.m_default_head_img)
												.crossFade()
										;
										// Loads the avatar into imgHead, passing an empty string
										// when the header URL is null.
										softApplication.loadImgUrlNyImgLoaderForHead(
												newsData.getNews().getUser_header() == null ? "" : newsData.getNews().getUser_header(), imgHead);

										//多文本--数据到Web
										String imgJson = newsData.getNews().getImg();
										// A non-empty video field wins over images: the image list
										// is hidden, and the img field supplies the video cover
										// instead.
										if (!TextUtils.isEmpty(newsData.getNews().getVideo())) {
											photo_recycler.setVisibility(View.GONE);
											videoView_rl.setVisibility(View.VISIBLE);
											//加载视频封面！
											String body = imgJson.substring(imgJson.indexOf("[") + 1, imgJson.indexOf("]"));
											softApplication.loadImg_m_UrlByImgLoader_CircleVideo(body == null ? "" : body, videoView);
											//点击播放视频
											videoView_rl.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View view) {
													// The video path is read from newsData when the
													// cover is tapped, not when the listener is set.
													startActivity(new Intent(M_Transfer_DetailsActivity.this, VideoPlayerActivity.class).putExtra("path", newsData.getNews().getVideo()));
												}
											});
										} else if (!TextUtils.isEmpty(imgJson)) {
											//多图片显示!
											photo_recycler.setVisibility(View.VISIBLE);
											videoView_rl.setVisibility(View.GONE);
											// For an img value such as "[a,b]", body becomes
											// "a,b", and the split below yields the two entries
											// "a" and "b".
											String body = imgJson.substring(imgJson.indexOf("[") + 1, imgJson.indexOf("]"));
											//逗号分割！
											String[] imgArray = body.split(",");
											if (imgUrlList != null) {
												imgUrlList.clear();
												for (int i = 0; i < imgArray.length; i++) {
													imgUrlList.add(imgArray[i]);
												}
											} else {
												imgUrlList = new ArrayList<>();
												for (int i = 0; i < imgArray.length; i++) {
													imgUrlList.add(imgArray[i]);
												}
											}

											// A new adapter is created on each first load rather
											// than updating an existing one.
											mNewsImgAdapter = new NewsImgAdapter(R.layout.news_img_item, imgUrlList);
											photo_recycler.setAdapter(mNewsImgAdapter);
										}
										// The raw content is whitelisted first, then wrapped with
										// the asset header and footer, then every img is widened
										// to 100%. A null content becomes the literal text "null"
										// through String.valueOf in cleanContent.
										webView.loadDataWithBaseURL(null, getNewContent(htmlHeader + cleanContent(newsData.getNews().getContent()) + htmlEnd), "text/html", "UTF-8", null);
									}
								}

								//图标小标---点赞 //收藏
								img_praise.setBackgroundResource(newsData.getNews().getHasPraise() == 0 ? R.mipmap.icon_like_big : R.mipmap.icon_like_big_click);
								img_collection.setBackgroundResource(newsData.getNews().getHasCollection() == 0 ? R.mipmap.icon_collect_big : R.mipmap.icon_collect_big_click);
								//评论//点赞//收藏->数量
								if (newsData.getNews().getCommentCount() > 0) {
									tv_comment.setVisibility(View.VISIBLE);
									tv_comment.setText(" " + newsData.getNews().getCommentCount() + " ");
								} else {
									tv_comment.setVisibility(View.INVISIBLE);
								}
								if (newsData.getNews().getPraiseCount() > 0) {
									tv_praise.setVisibility(View.VISIBLE);
									tv_praise.setText(" " + newsData.getNews().getPraiseCount() + " ");
								} else {
									tv_praise.setVisibility(View.INVISIBLE);
								}
								if (newsData.getNews().getCollectionCount() > 0) {
									tv_collection.setVisibility(View.VISIBLE);
									tv_collection.setText(" " + newsData.getNews().getCollectionCount() + " ");
								} else {
									tv_collection.setVisibility(View.INVISIBLE);
								}
								//评论列表
								commentList = newsData.getNews().getCommentList();
								// Sorts the new list and either builds the adapter or swaps its
								// data.
								initAdapter();
								// The content area stays hidden from bindViews until the first
								// response with news arrives.
								ll_parent.setVisibility(View.VISIBLE);


							} else {
								// A response body without news also closes the page.
								ToastUtils.showToast("查询详情失败");
								finish();
							}
						} else {
							ToastUtils.showToast("请求服务器失败");
							finish();
						}
					}

					@Override
					public void onError(Throwable t) {
						LogUtil.log(TAG, t.toString());
						// The progress dialog is dismissed only here and in onComplete, never in
						// onNext.
						dismissProgressDialog();
					}

					@Override
					public void onComplete() {
						LogUtil.log(TAG, "---- onComplete");
						dismissProgressDialog();
					}
				});
	}

	private void initWebView() {
		// SINGLE_COLUMN together with overview mode fits the page to the screen width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置这个属性，HTML页面就会自适应屏幕，用户就不需要在手动的双指放大缩小来查看页面的所有内容了
		webView.getSettings().setLoadWithOverviewMode(true);
		// Needed for the script that the header links from the assets.
		webView.getSettings().setJavaScriptEnabled(true);
//缩放按键设置
		webView.getSettings().setBuiltInZoomControls(true);
//是否显示缩放按键
		webView.getSettings().setDisplayZoomControls(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);


		// Background color 0 is fully transparent, so the layout behind the WebView shows through.
		webView.setBackgroundColor(0);// 设置背景色
		//字符编码
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

		// 允许网络图片的加载；混合内容（http 与 https）一律允许
		webView.getSettings().setBlockNetworkImage(false);
		// setMixedContentMode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.resumeTimers();

		webView.setDrawingCacheEnabled(true);
		webView.buildDrawingCache();
		webView.buildLayer();


		// 开启 DOM storage API 功能
		webView.getSettings().setDomStorageEnabled(true);
		//开启 database storage API 功能
		webView.getSettings().setDatabaseEnabled(true);
		//开启 Application Caches 功能
		webView.getSettings().setAppCacheEnabled(true);
		// The directory is named "cache" inside the app's private storage, and the app cache is
		// pointed at it.
		String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(cacheDirPath);
	}

	/**
	 * 处理图文混排的图片宽度问题
	 *
	 * @param htmltext 原始 HTML
	 * @return 图片宽度设为 100% 后的 HTML
	 */
	private String cleanContent(String content) {
		// Jsoup.clean keeps only the tags and attributes allowed by Whitelist.relaxed, so head,
		// script and link tags in the content are dropped.
		return Jsoup.clean(String.valueOf(content), Whitelist.relaxed());
	}

	/**
	 * Parses the full wrapped page and sets width 100% and height auto on every img element; the
	 * returned text is the whole normalized document that loadDataWithBaseURL receives.
	 */
	private String getNewContent(String htmltext) {
		Document doc = Jsoup.parse(htmltext);
		Elements elements = doc.getElementsByTag("img");
		for (Element element : elements) {
			element.attr("width", "100%").attr("height", "auto");
		}
		return doc.toString();
	}

	private void bindViews() {
		// Reset here so the first response after binding always builds the header and media.
		onec = true;
		webView = findViewById(R.id.webView_content);
		// WebView settings are applied before anything can be loaded into it.
		initWebView();
		videoView = findViewById(R.id.iv_video);
		videoView_rl = findViewById(R.id.ll_video);
		ll_parent = findViewById(R.id.ll_parent);
		ll_parent.setVisibility(View.GONE);

		tv_title_name = findViewById(R.id.tv_title_name);
		tv_title_local = findViewById(R.id.tv_title_local);
		tv_title_time = findViewById(R.id.tv_title_time);
		tv_title_phone = findViewById(R.id.tv_title_phone);

		imgHead = findViewById(R.id.image);
		comment_et = findViewById(R.id.comment_et);
		// The default Enter-to-send handler; reply mode replaces it for a while.
		comment_et.setOnKeyListener(this);

		rl_comment = findViewById(R.id.rl_comment);
		img_comment = findViewById(R.id.img_comment);
		tv_comment = findViewById(R.id.tv_comment);
		rl_praise = findViewById(R.id.rl_praise);
		img_praise = findViewById(R.id.img_praise);
		tv_praise = findViewById(R.id.tv_praise);
		rl_collection = findViewById(R.id.rl_collection);
		img_collection = findViewById(R.id.img_collection);
		tv_collection = findViewById(R.id.tv_collection);

		mTitleBar = findViewById(R.id.mTitleBar);
		mTitleBar.setTitle("圈内·" + new_name);
		mTitleBar.setBack(true);
		mTitleBar.setRightBg(R.mipmap.more);
		// The right image and the right title action both open the same share popup.
		mTitleBar.setOnClickRightImg(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showsharePop();
			}
		});
		mTitleBar.setOnClickRightListener(new TitleBar.OnClickRightListener() {
			@Override
			public void onTitleClickRight() {
				showsharePop();
			}
		});
		// Generates the share logo and initializes the share SDK before the popup can be opened.
		initShare();

		photo_recycler = findViewById(R.id.photo_recycler);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		photo_recycler.setLayoutManager(manager);
		// Vertical list of images, with a SpacesItemDecoration of 50 between items.
		photo_recycler.addItemDecoration(new SpacesItemDecoration(50));

		comment_recycler = findViewById(R.id.comment_recycler);
		// The comment list uses a one-column FullyGridLayoutManager.
		FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 1);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		comment_recycler.setLayoutManager(layoutManager);


		initEvent();
	}

	private void initEvent() {
		// The activity itself is the click listener; onClick below tells the three buttons apart
		// by view id.
		rl_comment.setOnClickListener(M_Transfer_DetailsActivity.this);
		rl_praise.setOnClickListener(M_Transfer_DetailsActivity.this);
		rl_collection.setOnClickListener(M_Transfer_DetailsActivity.this);
		comment_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus leaves reply mode by putting back the activity's default comment
				// handlers.
				if (!hasFocus) {
					rl_comment.setOnClickListener(M_Transfer_DetailsActivity.this);
					comment_et.setOnKeyListener(M_Transfer_DetailsActivity.this);
				}
			}
		});
	}

	/**
	 * 按评论时间降序
	 */
	public class SortComment implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			GetInfoData.NewsBean.CommentListBeanX c1 = (GetInfoData.NewsBean.CommentListBeanX) o1;
			GetInfoData.NewsBean.CommentListBeanX c2 = (GetInfoData.NewsBean.CommentListBeanX) o2;
			// Arguments are swapped so the order is descending. The times are compared as strings,
			// so a locally added comment, stamped in "yyyy-MM-dd HH:mm:ss", lands first when the
			// server times use that same layout and are earlier.
			return c2.getComment_time().compareTo(c1.getComment_time());
		}
	}

	private void initAdapter() {
		//降序
		SortComment sc = new SortComment();
		// The server may send no comment list, so sorting is skipped when it is null.
		if (commentList != null) {
			Collections.sort(commentList, sc);
		}
		// The adapter and its click callbacks are created once; later calls only replace its data.
		if (mNewsCommentAdapter == null) {
			mNewsCommentAdapter = new NewsCommentAdapter(R.layout.activity_news_item, commentList, softApplication, new NewsCommentAdapter.CommentItemOnClickListener() {
				@Override
				public void itemLike(GetInfoData.NewsBean.CommentListBeanX beanX, TextView textView) {
					if (!isLoginOK_M()) {
						return;
					}
					// Comment likes send the comment's id, while a like on the item itself sends
					// comment id 0.
					PraiseInfo praiseInfo = new PraiseInfo();
					praiseInfo.setNews_id(newsParams.news_id);
					praiseInfo.setNews_type(new_type);
					praiseInfo.setComment_id(beanX.getId());
					// Marks the comment praised and shows the count plus one before the request
					// returns; false tells doPraise to leave the item's own counters alone.
					if (beanX.getHasPraise() == 0) {
						beanX.setHasPraise(1);
						textView.setText(" " + (beanX.getPraiseCount() + 1) + " ");
						doPraise(GsonUtil.toJson(praiseInfo), false);
					} else {
						ToastUtils.showToast("您已经点过赞了");
					}
				}

				@Override
				public void itemReply(GetInfoData.NewsBean.CommentListBeanX beanX) {
					if (!isLoginOK_M()) {
						return;
					}
					// Reply mode: the hint names the comment's author, and both the Enter key and
					// the comment button are rebound to send with this comment as parent.
					comment_et.setHint("回复" + beanX.getUser_name());
					comment_et.setFocusable(true);
					comment_et.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
								//内容不能为空
								String content = comment_et.getText().toString();
								if (TextUtils.isEmpty(content)) {
									ToastUtils.showToast("内容不能为空");
									return true;
								}
								CommentInfo commentInfo = new CommentInfo();
								commentInfo.setNews_id(newsParams.news_id);
								commentInfo.setNews_type(new_type);
								// The parent is the tapped comment's id, unlike the default path,
								// which sends parent 0.
								commentInfo.setParent_id(beanX.getId());
								commentInfo.setContent(content);
								//请求提交评论
								doComment(GsonUtil.toJson(commentInfo));
								comment_et.setText("");
								// Goes back to the default handler right after sending. The
								// comment button's listener is only put back later, by doComment's
								// callbacks or by loss of focus.
								comment_et.setOnKeyListener(M_Transfer_DetailsActivity.this);
								//刷新评论列表
								if (softApplication.getUserInfo() != null) {
									String userId = softApplication.getUserInfo().id;
									String userName = softApplication.getUserInfo().name;
									if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
										try {
											// The local entry carries a nested CommentListBean
											// filled from the replied-to comment's author, id
											// fields and content.
											GetInfoData.NewsBean.CommentListBeanX commentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
											commentListBeanX.setNews_id(newsParams.news_id);
											commentListBeanX.setContent(content);
											SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											String commentTime = dateFormat.format(new Date());
											commentListBeanX.setComment_time(commentTime);
											commentListBeanX.setParent_id(0);
											// A user id that is not numeric makes Integer.valueOf
											// throw; the catch then reloads everything from the
											// server instead.
											commentListBeanX.setUser_id(Integer.valueOf(userId));
                                            commentListBeanX.setUser_name(userName);
                                            commentListBeanX.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());
                                            commentListBeanX.getCommentList().setUser_name(beanX.getUser_name());
                                            commentListBeanX.getCommentList().setUser_id(beanX.getUser_id());
                                            commentListBeanX.getCommentList().setParent_id(beanX.getParent_id());
                                            commentListBeanX.getCommentList().setContent(beanX.getContent());
											if (commentList != null) {
												commentList.add(commentListBeanX);
											}
											initAdapter();
										} catch (Exception e) {
											e.printStackTrace();
											initData();
										}
									} else {
										// Without a user id and name, no local entry can be built,
										// so the list is fetched again.
										initData();
									}

								} else {
									initData();
								}
								hideSoftKeyboard();

								return true;
							} else {
								// Keys other than Enter key-down are not consumed, so normal
								// typing still works.
								return false;

							}
						}
					});
					// Focuses the input and opens the soft keyboard so the reply can be typed at
					// once.
					showKeyboard();
					// Click version of the reply send; it builds the same request and local entry
					// as the Enter handler above.
					rl_comment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//内容不能为空
							String content = comment_et.getText().toString();
							if (TextUtils.isEmpty(content)) {
								ToastUtils.showToast("内容不能为空");
								return;
							}
							CommentInfo commentInfo = new CommentInfo();
							commentInfo.setNews_id(newsParams.news_id);
							commentInfo.setNews_type(new_type);
							commentInfo.setParent_id(beanX.getId());
							commentInfo.setContent(content);
							//请求提交评论
							doComment(GsonUtil.toJson(commentInfo));
							comment_et.setText("");
							comment_et.setOnKeyListener(M_Transfer_DetailsActivity.this);
							//刷新评论列表
							if (softApplication.getUserInfo() != null) {
								String userId = softApplication.getUserInfo().id;
								String userName = softApplication.getUserInfo().name;
								if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
									try {
										GetInfoData.NewsBean.CommentListBeanX commentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
										commentListBeanX.setNews_id(newsParams.news_id);
										commentListBeanX.setContent(content);
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										String commentTime = dateFormat.format(new Date());
										commentListBeanX.setComment_time(commentTime);
										commentListBeanX.setParent_id(0);
										commentListBeanX.setUser_id(Integer.valueOf(userId));
                                        commentListBeanX.setUser_name(userName);
                                        commentListBeanX.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());
                                        commentListBeanX.getCommentList().setUser_name(beanX.getUser_name());
                                        commentListBeanX.getCommentList().setUser_id(beanX.getUser_id());
                                        commentListBeanX.getCommentList().setParent_id(beanX.getParent_id());
                                        commentListBeanX.getCommentList().setContent(beanX.getContent());
										if (commentList != null) {
											commentList.add(commentListBeanX);
										}
										initAdapter();
									} catch (Exception e) {
										e.printStackTrace();
										initData();
									}
								} else {
									initData();
								}

							} else {
								initData();
							}

							hideSoftKeyboard();
						}
					});
				}

				@Override
				public void itemReplyToReply(GetInfoData.NewsBean.CommentListBeanX beanX) {
					if (!isLoginOK_M()) {
						return;
					}
					// A reply to a nested reply: the hint, parent id and quoted fields all come
					// from beanX's nested CommentListBean, not from beanX.
					comment_et.setHint("回复" + beanX.getCommentList().getUser_name());
					comment_et.setFocusable(true);
					comment_et.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
								//内容不能为空
								String content = comment_et.getText().toString();
								if (TextUtils.isEmpty(content)) {
									ToastUtils.showToast("内容不能为空");
									return true;
								}
								CommentInfo commentInfo = new CommentInfo();
								commentInfo.setNews_id(newsParams.news_id);
								commentInfo.setNews_type(new_type);
								// Parent is the nested reply's id, so the server gets the inner
								// comment as parent.
								commentInfo.setParent_id(beanX.getCommentList().getId());
								commentInfo.setContent(content);
								//请求提交评论
								doComment(GsonUtil.toJson(commentInfo));
								comment_et.setText("");
								comment_et.setOnKeyListener(M_Transfer_DetailsActivity.this);
								//刷新评论列表
								if (softApplication.getUserInfo() != null) {
									String userId = softApplication.getUserInfo().id;
									String userName = softApplication.getUserInfo().name;
									if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
										try {
											GetInfoData.NewsBean.CommentListBeanX commentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
											commentListBeanX.setNews_id(newsParams.news_id);
											commentListBeanX.setContent(content);
											SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
											String commentTime = dateFormat.format(new Date());
											commentListBeanX.setComment_time(commentTime);
											commentListBeanX.setParent_id(0);
											commentListBeanX.setUser_id(Integer.valueOf(userId));
                                            commentListBeanX.setUser_name(userName);
                                            commentListBeanX.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());

                                            commentListBeanX.getCommentList().setUser_name(beanX.getCommentList().getUser_name());
                                            commentListBeanX.getCommentList().setUser_id(beanX.getCommentList().getUser_id());
                                            // Here the nested parent id is the replied-to reply's
                                            // own id, whereas itemReply copies beanX's parent id.
                                            commentListBeanX.getCommentList().setParent_id(beanX.getCommentList().getId());

                                            commentListBeanX.getCommentList().setContent(beanX.getCommentList().getContent());
											if (commentList != null) {
												commentList.add(commentListBeanX);
											}
											initAdapter();
										} catch (Exception e) {
											e.printStackTrace();
											initData();
										}
									} else {
										initData();
									}

								} else {
									initData();
								}
								hideSoftKeyboard();

								return true;
							} else {
								return false;

							}
						}
					});
					showKeyboard();
					rl_comment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//内容不能为空
							String content = comment_et.getText().toString();
							if (TextUtils.isEmpty(content)) {
								ToastUtils.showToast("内容不能为空");
								return;
							}
							CommentInfo commentInfo = new CommentInfo();
							commentInfo.setNews_id(newsParams.news_id);
							commentInfo.setNews_type(new_type);
							commentInfo.setParent_id(beanX.getCommentList().getId());
							commentInfo.setContent(content);
							//请求提交评论
							doComment(GsonUtil.toJson(commentInfo));
							comment_et.setText("");
							comment_et.setOnKeyListener(M_Transfer_DetailsActivity.this);
							//刷新评论列表
							if (softApplication.getUserInfo() != null) {
								String userId = softApplication.getUserInfo().id;
								String userName = softApplication.getUserInfo().name;
								if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
									try {
										GetInfoData.NewsBean.CommentListBeanX commentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
										commentListBeanX.setNews_id(newsParams.news_id);
										commentListBeanX.setContent(content);
										SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										String commentTime = dateFormat.format(new Date());
										commentListBeanX.setComment_time(commentTime);
										commentListBeanX.setParent_id(0);
										commentListBeanX.setUser_id(Integer.valueOf(userId));
                                        commentListBeanX.setUser_name(userName);
                                        commentListBeanX.setCommentList(new GetInfoData.NewsBean.CommentListBeanX.CommentListBean());

                                        commentListBeanX.getCommentList().setUser_name(beanX.getCommentList().getUser_name());
                                        commentListBeanX.getCommentList().setUser_id(beanX.getCommentList().getUser_id());
                                        commentListBeanX.getCommentList().setParent_id(beanX.getCommentList().getId());

                                        commentListBeanX.getCommentList().setContent(beanX.getCommentList().getContent());
										if (commentList != null) {
											commentList.add(commentListBeanX);
										}
										initAdapter();
									} catch (Exception e) {
										e.printStackTrace();
										initData();
									}
								} else {
									initData();
								}

							} else {
								initData();
							}

							hideSoftKeyboard();
						}
					});
				}
			});

			comment_recycler.setAdapter(mNewsCommentAdapter);
		} else {
			// Passes the same list object again after a local append, so the refresh shows both
			// the new entry and the new sort order.
			mNewsCommentAdapter.setNewData(commentList);
			mNewsCommentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the default comment button and the praise and collection buttons; each needs a
		// logged-in user, checked by isLoginOK_M.
		switch (v.getId()) {
			//评论
			case R.id.rl_comment:
				if (!isLoginOK_M()) {
					return;
				}
				//内容不能为空
				String content = comment_et.getText().toString();
				if (TextUtils.isEmpty(content)) {
					ToastUtils.showToast("内容不能为空");
					return;
				}
				CommentInfo commentInfo = new CommentInfo();
				commentInfo.setNews_id(newsParams.news_id);
				commentInfo.setNews_type(new_type);
				// Parent 0 makes this a comment on the item itself rather than a reply.
				commentInfo.setParent_id(0);
				commentInfo.setContent(content);
				//请求提交评论
				doComment(GsonUtil.toJson(commentInfo));
				comment_et.setText("");
				//刷新评论列表
				if (softApplication.getUserInfo() != null) {
					String userId = softApplication.getUserInfo().id;
					String userName = softApplication.getUserInfo().name;
					if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
						try {
							GetInfoData.NewsBean.CommentListBeanX commentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
							commentListBeanX.setNews_id(newsParams.news_id);
							commentListBeanX.setContent(content);
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String commentTime = dateFormat.format(new Date());
							commentListBeanX.setComment_time(commentTime);
							commentListBeanX.setParent_id(0);
							// Same fallback as in reply mode: a non-numeric user id leads to a
							// full reload.
							commentListBeanX.setUser_id(Integer.valueOf(userId));
							commentListBeanX.setUser_name(userName);
							commentListBeanX.setContent(content);
							if (commentList != null) {
								commentList.add(commentListBeanX);
							}
							initAdapter();
						} catch (Exception e) {
							e.printStackTrace();
							initData();
						}
					} else {
						initData();
					}
				} else {
					initData();
				}
				comment_et.setText("");
				hideSoftKeyboard();
				break;
			case R.id.rl_praise:
				if (!isLoginOK_M()) {
					return;
				}
				//点赞
				PraiseInfo praiseInfo = new PraiseInfo();
				praiseInfo.setNews_id(newsParams.news_id);
				praiseInfo.setNews_type(new_type);
				praiseInfo.setComment_id(0);
				// Only an item not yet praised sends a request; newsData must already be loaded
				// when this button is tapped.
				if (newsData.getNews().getHasPraise() == 0) {
					doPraise(GsonUtil.toJson(praiseInfo));
				} else {
					ToastUtils.showToast("您已经点过赞了");
				}

				break;
			case R.id.rl_collection:
				if (!isLoginOK_M()) {
					return;
				}
				//收藏
				CollectionInfo collectionInfo = new CollectionInfo();
				collectionInfo.setNews_id(newsParams.news_id);
				collectionInfo.setNews_type(new_type);
				// Only an item not yet collected sends a request, and the count is updated in
				// doCollection's success path.
				if (newsData.getNews().getHasCollection() == 0) {
					doCollection(GsonUtil.toJson(collectionInfo));
				} else {
					ToastUtils.showToast("您已经收藏了");
				}
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only Enter on key-down sends, so the matching key-up does not send twice.
		if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (!isLoginOK_M()) {
				// Enter is still consumed when the user is not logged in, so no newline reaches
				// the input.
				return true;
			}
			String content = comment_et.getText().toString();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast("内容不能为空");
				return true;
			}
			CommentInfo commentInfo = new CommentInfo();
			commentInfo.setNews_id(newsParams.news_id);
			commentInfo.setNews_type(new_type);
			// Default path: parent 0, the same as the comment button in onClick.
			commentInfo.setParent_id(0);
			commentInfo.setContent(content);
			//请求提交评论
			doComment(GsonUtil.toJson(commentInfo));
			//刷新评论列表
			if (softApplication.getUserInfo() != null) {
				String userId = softApplication.getUserInfo().id;
				String userName = softApplication.getUserInfo().name;
				if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
					try {
						GetInfoData.NewsBean.CommentListBeanX commentListBeanX = new GetInfoData.NewsBean.CommentListBeanX();
						commentListBeanX.setNews_id(newsParams.news_id);
						commentListBeanX.setContent(content);
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String commentTime = dateFormat.format(new Date());
						commentListBeanX.setComment_time(commentTime);
						commentListBeanX.setParent_id(0);
						commentListBeanX.setUser_id(Integer.valueOf(userId));
						commentListBeanX.setUser_name(userName);
						commentListBeanX.setContent(content);
						if (commentList != null) {
							commentList.add(commentListBeanX);
						}
						initAdapter();
					} catch (Exception e) {
						e.printStackTrace();
						initData();
					}
				} else {
					initData();
				}

			} else {
				initData();
			}
			comment_et.setText("");
			// Registers itself again in case reply mode had swapped the handler.
			comment_et.setOnKeyListener(this);
			hideSoftKeyboard();

			return true;
		} else {
			return false;

		}
	}


	/**
	 * Network changes have no effect on this page.
	 */
	@Override
	public void onNetChanged(boolean netWorkEnable, boolean isWifiType) {

	}


	@Override
	public void hideSoftKeyboard() {
		if (comment_et != null) {
			// CommonUtils hides the keyboard using the input's context and view.
			CommonUtils.hideSoftInput(comment_et.getContext(), comment_et);

		}

	}

	public void showKeyboard() {
		if (comment_et != null) {
			// The input must be focusable and focused before showSoftInput, because the keyboard
			// attaches to the focused view.
			comment_et.setFocusable(true);
			comment_et.setFocusableInTouchMode(true);
			comment_et.requestFocus();
			InputMethodManager imm = (InputMethodManager) comment_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(comment_et, 0);
		}
	}

	/**
	 * Builds a confirm dialog for cancelling a praise; in the shown code both buttons only dismiss
	 * it.
	 */
	public void showDeletePraiseDialog() {

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("您确定要取消点赞吗？");
		builder.setTitle("");

		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		CustomDialog dialog = builder.create(true);
		dialog.show();

	}

	@Override
	protected void onStop() {
		// If no data has arrived yet, onec stays true, so a response that lands after stopping
		// still builds the header.
		super.onStop();
		if (newsData != null) {
			onec = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy so the WebView is torn down after its contents.
		webView.removeAllViews();
		webView.destroy();
	}

	/**
	 * 评论
	 */
	public void doComment(String commentJson) {
		// Unlike the praise and collection calls, this endpoint takes both the auth JSON and the
		// parameters as JSON request bodies.
		final RequestBody authbody = RequestBody.create(WebApiConstant.JSON, auth);
		final RequestBody paramsbody = RequestBody.create(WebApiConstant.JSON, commentJson);
		APIWrapper.getInstance().doComment(authbody, paramsbody)//
				.subscribeOn(Schedulers.io())//
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
					@Override
					public void onSubscribe(@NonNull Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(Result<ResultStatusData> resultStatusDataResult) {
						// An error code only shows a toast; a missing response also reloads the
						// page, so the comment added locally gets replaced by the server's list.
						if (resultStatusDataResult != null && resultStatusDataResult.response() != null) {
							ResultStatusData resultStatusData = resultStatusDataResult.response().body();
							if (resultStatusData != null) {
								if (resultStatusData.getErrCode() == 0) {
									ToastUtils.showToast("评论成功");
								} else {
									ToastUtils.showToast("评论失败");
								}
							}
						} else {
							ToastUtils.showToast("评论失败");
							initData();
						}
					}

					@Override
					public void onError(Throwable t) {
						LogUtil.log(TAG, t.toString());
						// Success and failure both end reply mode by restoring the default
						// handlers and the default hint.
						rl_comment.setOnClickListener(M_Transfer_DetailsActivity.this);
						comment_et.setOnKeyListener(M_Transfer_DetailsActivity.this);
						comment_et.setHint("我想说两句...");
					}

					@Override
					public void onComplete() {
						LogUtil.log(TAG, "---- onComplete");
						rl_comment.setOnClickListener(M_Transfer_DetailsActivity.this);
						comment_et.setOnKeyListener(M_Transfer_DetailsActivity.this);
						comment_et.setHint("我想说两句...");
					}
				});
	}

	/**
	 * 点赞
	 */
	public void doPraise(String praiseJson) {
		// Praise on the item itself: true lets a successful response update the item's praise
		// counter and icon.
		doPraise(praiseJson, true);
	}

	/**
	 * isNews is false for comment likes, whose count was already shown as count plus one by the
	 * adapter callback.
	 */
	private void doPraise(String praiseJson, boolean isNews) {
		APIWrapper.getInstance().doPraise(auth, praiseJson)//
				.subscribeOn(Schedulers.io())//
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
					@Override
					public void onSubscribe(@NonNull Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(Result<ResultStatusData> resultStatusDataResult) {
						if (resultStatusDataResult != null && resultStatusDataResult.response() != null) {
							ResultStatusData resultStatusData = resultStatusDataResult.response().body();
							if (resultStatusData != null) {
								if (resultStatusData.getErrCode() == 0) {
									ToastUtils.showToast("点赞成功");
									//刷新点赞数量
									if (isNews) {
										// The shown count is the loaded count plus one, so a
										// loaded count of 4 displays " 5 ".
										int praiseCount = newsData.getNews().getPraiseCount() + 1;
										tv_praise.setText(" " + praiseCount + " ");
										tv_praise.setVisibility(View.VISIBLE);
										img_praise.setImageResource(R.mipmap.icon_like_big_click);
									}
								} else {
									ToastUtils.showToast("点赞失败");
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						LogUtil.log(TAG, t.toString());
					}

					@Override
					public void onComplete() {
						LogUtil.log(TAG, "---- onComplete");
					}
				});
	}


	/**
	 * 收藏
	 */
	public void doCollection(String collectionJson) {
		// On success the collection badge shows the loaded count plus one and the icon switches to
		// its highlighted form; on failure only a toast appears.
		APIWrapper.getInstance().doCollection(auth, collectionJson)//
				.subscribeOn(Schedulers.io())//
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new FlowableSubscriber<Result<ResultStatusData>>() {
					@Override
					public void onSubscribe(@NonNull Subscription s) {
						s.request(Long.MAX_VALUE);
					}

					@Override
					public void onNext(Result<ResultStatusData> resultStatusDataResult) {
						if (resultStatusDataResult != null && resultStatusDataResult.response() != null) {
							ResultStatusData resultStatusData = resultStatusDataResult.response().body();
							if (resultStatusData != null) {
								if (resultStatusData.getErrCode() == 0) {
									ToastUtils.showToast("收藏成功");
									//刷新收藏数量
									int collectionCount = newsData.getNews().getCollectionCount() + 1;
									tv_collection.setText(" " + collectionCount + " ");
									tv_collection.setVisibility(View.VISIBLE);
									img_collection.setImageResource(R.mipmap.icon_collect_big_click);
								} else {
									ToastUtils.showToast("收藏失败");
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						LogUtil.log(TAG, t.toString());
					}

					@Override
					public void onComplete() {
						LogUtil.log(TAG, "---- onComplete");
					}
				});
	}

	/**
	 * 生成分享用的logo
	 */
	private void initImagePath() {
		// Creates the share logo through CommonUtil and stores its path for every share made from
		// this class.
		TEST_IMAGE = CommonUtil.createShareLogo();
	}


	/**
	 * 显示分享弹窗
	 */
	private void showsharePop() {
		// The popup is built once and reused, and its callback receives the chosen platform.
		if (sharePopup == null) {
			sharePopup = new M_SharePopup(getActivity(), platform -> {
				sharePopup.dismiss();
				// Shares nothing until the item has loaded, since the text and link depend on it.
				if (newsData == null || newsData.getNews() == null) {
					return;
				}
				//分享链接
				share_url = "htmlPlay/news.html" + "?news_type=" + new_type + "&news_id=" + newsParams.news_id;
				if (!TextUtils.isEmpty(new_name)) {
					// With a name set, the text joins the author's name and new_name; otherwise it
					// is the author's name alone.
					share_text = newsData.getNews().getUser_name() + "的" + new_name;
				} else {
					share_text = newsData.getNews().getUser_name();
				}

				share_title = "云音幕后";
				ShareManager_Utils shareManager = new ShareManager_Utils(M_Transfer_DetailsActivity.this,
						share_title, share_url, share_text,
						null, TEST_IMAGE);
				shareManager.doShare(platform);
			});
		}
		sharePopup.showView();
	}

	/**
	 * 分享需的初始化
	 */
	private void initShare() {
		// The share logo is generated before the SDK is initialized with this activity.
		initImagePath();
		ShareSDK.initSDK(getActivity());
	}


	/**
	 * Request parameters for the detail query; GsonUtil.toJson turns its single news_id field into
	 * the JSON that initData sends.
	 */
	class Params implements Serializable {
		public int news_id;

	}

}
