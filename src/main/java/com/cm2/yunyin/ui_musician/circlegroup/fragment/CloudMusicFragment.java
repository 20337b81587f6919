/*
 * Builds the cloud music hall home screen: a banner, a live strip, a two-column review grid, a
 * musician carousel and activity lists, all filled from one moment-index request. initView finds
 * the views, sets up each list's adapter and click handlers, and registers the fragment with
 * EventBus. onResume then calls updateUnreadInfo, which fetches the unread count when logged in,
 * runs getData and loads the banner if it holds no items. getData's success callback shows or
 * hides each section by whether its list is empty, and shows the full-screen empty layout only
 * when all five lists are empty. Pull-down refresh reruns getData, an M_BannerRefreshEvent reloads
 * the banner, and banner autoplay runs between onStart and onStop.
 */
package com.cm2.yunyin.ui_musician.circlegroup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_index.bean.HomeBannerResponse;
import com.cm2.yunyin.ui_musician.circlegroup.activity.Cloud_MusicActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveApplyActivity;
import com.cm2.yunyin.ui_musician.circlegroup.activity.LiveInfoActivity;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.CloudMusicActiveAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.Cloud_Music_ActivityAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.Cloud_Music_HighlightsAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.Cloud_Music_LiveAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.adapter.MuAdapter;
import com.cm2.yunyin.ui_musician.circlegroup.bean.MomentIndexBean;
import com.cm2.yunyin.ui_musician.circlegroup.enums.EBannerModule;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_musician.circlegroup.view.CloudMusicBanner;
import com.cm2.yunyin.ui_musician.circlegroup.widget.carousellayoutmanager.CarouselLayoutManager;
import com.cm2.yunyin.ui_musician.circlegroup.widget.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.cm2.yunyin.ui_musician.circlegroup.widget.carousellayoutmanager.CenterScrollListener;
import com.cm2.yunyin.ui_musician.circlegroup.widget.carousellayoutmanager.ItemTransformation;
import com.cm2.yunyin.ui_musician.helper.AdapterLinearHelper;
import com.cm2.yunyin.ui_notification.activity.NotificationActivity;
import com.cm2.yunyin.ui_teacher_main.activity.ArticleDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.MusicianDetailActivity;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.ui_wise_answer.activity.WiseAnswerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CloudMusicFragment extends BaseFragment implements
		OnBannerListener {

	private CloudMusicBanner mBanner;
	private RelativeLayout mMusicianRoot;
	private RelativeLayout mLiveRoot;
	private RelativeLayout mReviewRoot;
	private RelativeLayout mActiveRoot;
	private RecyclerView mLiveRecyclerView;
	private RecyclerView mReviewRecyclerView;
	private RecyclerView mActiveRecyclerView;
	private RecyclerView mMusicianRecyclerView;
	private RecyclerView mMuRecyclerView;
	private TextView mTextLiveAll;
	private TextView mTextReviewAll;
	private TextView mTextMusicianAll;
	private TextView mTextActiveAll;
	private PullToRefreshScrollView mRefreshLayout;
	private ImageView mImageZHI;
	private ImageView mImageNotify;
	private ImageView mImageLiveApply;
	private TextView mImageNotifyNum;
	private TextView mTextTitle;
	private Cloud_Music_LiveAdapter mLiveAdapter;
	private Cloud_Music_HighlightsAdapter mReviewAdapter;
	private Cloud_Music_ActivityAdapter mActiveAdapter;
	private CloudMusicActiveAdapter mBottomAdapter;
	private RecyclerView mBottomRecyclerView;
	private RelativeLayout mNotifyNumLayout;
	private FrameLayout mEmptyLayout;
	private RelativeLayout mNotifyLayout;
	private LinearLayout mFootLayout;
	/**
	 * Identity string read from user info; "0" hides the wise-answer icon, and "2" is used when no
	 * user info is available.
	 */
	private String identity; // 用户身份


	private BDLocation location;
	private String cityNo = null;
	private CarouselLayoutManager mLayoutManager;
	private MuAdapter muAdapter;


	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.lw_fragment_cloud_music);
		// Stores the host cast to BaseActivity in the inherited activity field; the host must be a
		// BaseActivity or this cast throws ClassCastException.
		activity=(BaseActivity)getActivity();
		onClick();
	}

	@Override
	public void initView(View view) {
		// The live-apply button starts hidden, and getData sets it GONE again in both live
		// branches.
		mImageLiveApply = (ImageView)view.findViewById(R.id.cloud_music_live_special);
		mImageLiveApply.setVisibility(View.GONE);

		mImageZHI = (ImageView)view.findViewById(R.id.iv_zx);
		mImageNotify = (ImageView)view.findViewById(R.id.iv_pub_title_notic_imageView);
		mImageNotifyNum = (TextView)view.findViewById(R.id.tv_pub_title_notic_unreadInfoNum);
		mNotifyNumLayout = (RelativeLayout)view.findViewById(R.id.rl_unreadMsg_layout);
		mNotifyLayout = (RelativeLayout)view.findViewById(R.id.rl_Notice_layout);
		mRefreshLayout=(PullToRefreshScrollView)view.findViewById(R.id.pull_review_refresh);
		mBanner = (CloudMusicBanner) view.findViewById(R.id.cloud_music_banner);
		mLiveRecyclerView = (RecyclerView) view
				.findViewById(R.id.cloud_music_live_recyclerview);
		mReviewRecyclerView = (RecyclerView) view
				.findViewById(R.id.highlights_recyclerview);

		mActiveRecyclerView = (RecyclerView)view.findViewById(R.id.cloud_music_activity_recyclerview);
		mActiveRecyclerView.setVisibility(View.GONE);
		mTextLiveAll = (TextView) view.findViewById(R.id.cloud_music_live_to_all);
		mTextReviewAll = (TextView) view.findViewById(R.id.highlights_to_all);
		mTextMusicianAll = (TextView) view.findViewById(R.id.cloud_music_people_to_all);
		mTextActiveAll = (TextView)view.findViewById(R.id.cloud_music_activity_to_all);
		mLiveRoot = (RelativeLayout) view.findViewById(R.id.cloud_music_live_rel);
		mReviewRoot = (RelativeLayout) view.findViewById(R.id.highlights_rel);
		mActiveRoot = (RelativeLayout)view.findViewById(R.id.cloud_music_activity_rel);
		mMusicianRoot = (RelativeLayout) view.findViewById(R.id.cloud_music_people_rel);
		mFootLayout = (LinearLayout)view.findViewById(R.id.ll_fot_noMore_pub_layout);
		mFootLayout.setVisibility(View.GONE);

		mBottomRecyclerView = (RecyclerView)view.findViewById(R.id.cloud_music_activity_bottom_recyclerview);

		mTextTitle = (TextView)view.findViewById(R.id.page_title_name_txt);
		mEmptyLayout = (FrameLayout)view.findViewById(R.id.empty_layout);
		// Sizes the empty layout to the screen height minus 110 dp of header: with density 3.0 and
		// a 1920 px screen, 330 px is taken off, giving 1590 px.
		WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();  wm.getDefaultDisplay().getMetrics(dm); //获取屏幕尺寸
		float screenHeight  = dm.density*110; //减去headview高度
		int h = (int)screenHeight;
		int height = dm.heightPixels; //dm.heightPixels：屏幕高度，单位为像素
		height-=h;
		mEmptyLayout.getLayoutParams().height = height;
		mEmptyLayout.setVisibility(View.GONE);

		// INVISIBLE rather than GONE keeps the strip's space reserved until getData makes it
		// VISIBLE.
		mLiveRecyclerView.setVisibility(View.INVISIBLE);

		mMuRecyclerView = (RecyclerView)view.findViewById(R.id.cloud_music_musician_pager_2);
		// 音乐人
		muAdapter = new MuAdapter(getActivity());
		 mLayoutManager = new CarouselLayoutManager(LinearLayoutManager.HORIZONTAL);

		mMuRecyclerView.setLayoutManager(mLayoutManager);
		mMuRecyclerView.setHasFixedSize(true);
		// Enable center post scrolling
		mMuRecyclerView.addOnScrollListener(new CenterScrollListener());
		// Enable item post transformation (zooming in/out)
		mLayoutManager.setPostLayoutListener(
				new CarouselZoomPostLayoutListener() {

					@Override
					public ItemTransformation transformChild(
							@NonNull View child, float itemPositionToCenterDiff, int orientation) {
						// scaleY is 1, the value of LinearLayoutManager.VERTICAL, so the
						// vertical-translation branch runs only for orientation 1; otherwise the
						// child is shifted along X.
						int scaleY = 1;
						double Y = 1.05f;
						// Scale f = 1.05·(1 − 1.05·atan(|d|+1)/π): the centered item (d = 0) gets
						// atan(1) = π/4 and f ≈ 0.774, while one slot away gets atan(2) ≈ 1.107
						// and f ≈ 0.661, so items shrink with distance from the center.
						float f = (float) (Y * (-StrictMath.atan(Math.abs(itemPositionToCenterDiff) + 1.0) * Y / Math.PI + 1.0));
						// w = 2·(1 − 2·atan(|d|+1)/π) is exactly 1.0 at d = 0, so the centered
						// item gets no shift; at d = 1 it is about 0.59, shifting the child about
						// 41% of its width in the direction of d's sign.
						float w = (float) ((-StrictMath.atan(Math.abs(itemPositionToCenterDiff) + 1.0) * 2d / Math.PI + 1.0) * 2.0);
						float translationX = 0;
						float translationY = 0;
						if (scaleY ==  orientation) {
							translationY = child.getMeasuredHeight() * (1 - f) / 1.05f
									* Math.signum(itemPositionToCenterDiff);
						} else {
							translationX = child.getMeasuredWidth() * (1 - w) / 1.0f
									* Math.signum(itemPositionToCenterDiff);
						}

						// Both scale axes use f, so items keep their aspect ratio while shrinking.
						return new ItemTransformation(f, f, translationX, translationY);
					}
				});
		mMuRecyclerView.setAdapter(muAdapter);

		location=SoftApplication.mLocation;
		mTextTitle.setText("云音乐厅");

		// resetUserType reads mImageZHI, so it must run after that view has been found above.
		resetUserType();
		setupLiveRecyclerView();
		setupReviewRecyclerView();
		setupActiveRecyclerView();
		setupBottomRecyclerView();

		mImageZHI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.turnToAct(getActivity(), WiseAnswerActivity.class);
			}
		});

		mNotifyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users open notifications with their login type under the key
				// "ldentityFlag"; everyone else is sent to the login screen.
				if (SoftApplication.isLogin){
					Bundle bundle=new Bundle();
					bundle.putInt("ldentityFlag",SoftApplication.softApplication.getLoginType());
					UIManager.turnToAct(getActivity(), NotificationActivity.class, bundle);
				}else {
					UIManager.turnToAct(getActivity(), LoginActivity.class);
				}

			}
		});

		mTextLiveAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With exactly one live item, the link opens the live-apply screen instead of the
				// list; otherwise it opens Cloud_MusicActivity on tab 0.
				if (mLiveAdapter.getItemCount() == 1) {
					getActivity().startActivity(new Intent(getActivity(), LiveApplyActivity.class));
				} else {
					Intent intent = new Intent(getActivity(), Cloud_MusicActivity.class);
					intent.putExtra("current", 0);
					getActivity().startActivity(intent);
				}
			}
		});

		// The review, musician and activity links open Cloud_MusicActivity on tabs 1, 2 and 3,
		// matching tab 0 used for live above.
		mTextReviewAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Cloud_MusicActivity.class);
				intent.putExtra("current", 1);
				getActivity().startActivity(intent);
			}
		});

		mTextMusicianAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Cloud_MusicActivity.class);
				intent.putExtra("current", 2);
				getActivity().startActivity(intent);
			}
		});

		mTextActiveAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Cloud_MusicActivity.class);
				intent.putExtra("current", 3);
				getActivity().startActivity(intent);
			}
		});

		//下拉刷新
		mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down reruns the full index request, whose two callbacks both end the
				// refresh indicator.
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});

		mImageLiveApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIManager.turnToAct(getActivity(), LiveApplyActivity.class);
			}
		});
		// Registered here and unregistered in onDestroy, so banner-refresh events reach the
		// fragment from view creation until destruction.
		EventBus.getDefault().register(this);
	}


	/**
	 * Reloads the banner whenever an M_BannerRefreshEvent is posted, even if it already holds
	 * items, unlike the size check in updateUnreadInfo.
	 */
	@Subscribe
	public void onEventMainThread(M_BannerRefreshEvent myEvent) {
		mBanner.loadBanner(null, EBannerModule.Musican);
	}

	private void setupLiveRecyclerView() {
		LinearLayoutManager liveManager = new LinearLayoutManager(getActivity());
		liveManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mLiveRecyclerView.setLayoutManager(liveManager);
		mLiveAdapter = new Cloud_Music_LiveAdapter(getActivity());
		mLiveRecyclerView.setAdapter(mLiveAdapter);
		new AdapterLinearHelper().attachToRecyclerView(mLiveRecyclerView);
	}

	private void setupReviewRecyclerView() {
		mReviewAdapter = new Cloud_Music_HighlightsAdapter(getActivity());
		// Two columns with vertical scrolling turned off, so the grid does not scroll on its own
		// inside the outer pull-to-refresh scroll view.
		GridLayoutManager reviewManager = new GridLayoutManager(getActivity(), 2){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		mReviewRecyclerView.setLayoutManager(reviewManager);
		mReviewRecyclerView.setAdapter(mReviewAdapter);
	}

	/**
	 * The recycler itself was set GONE in initView; getData toggles only its surrounding
	 * mActiveRoot.
	 */
	private void setupActiveRecyclerView() {
		LinearLayoutManager activeManager = new LinearLayoutManager(getActivity());
		activeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mActiveRecyclerView.setLayoutManager(activeManager);
		mActiveAdapter = new Cloud_Music_ActivityAdapter(getActivity());
		mActiveRecyclerView.setAdapter(mActiveAdapter);
	}

	private void setupBottomRecyclerView() {
		// A vertical list with its own scrolling turned off, so the page's scroll view moves it as
		// a whole.
		LinearLayoutManager activeManager = new LinearLayoutManager(getActivity()){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		activeManager.setOrientation(LinearLayoutManager.VERTICAL);
		mBottomRecyclerView.setLayoutManager(activeManager);

		mBottomAdapter = new CloudMusicActiveAdapter(getActivity());
		mBottomRecyclerView.setAdapter(mBottomAdapter);
	}

	private void getData() {
		System.out.println("CloudMusicFragment.getData");
		showProgressDialog();
		// Guests are sent as user id "0"; the progress dialog opened above is closed in both
		// callbacks.
		String userId = mApp.getUserInfo()==null ? "0" : mApp.getUserInfo().id;
		getNetWorkDate(RequestMaker.getInstance().getMomentIndex(userId), new OnGsonCompleteListener<MomentIndexBean>(getActivity()) {
			@Override
			public void onSuccessed(MomentIndexBean result, String msg) {
				dismissProgressDialog();
				mRefreshLayout.onRefreshComplete();
				mFootLayout.setVisibility(View.VISIBLE);
				List<MomentIndexBean.BannerListBean> bannerList = result.getBannerList();
				List<MomentIndexBean.LiveListBean> liveList = result.getLiveList();
				List<MomentIndexBean.ActiveListBean> activeList = result.getActiveList();
				List<MomentIndexBean.MusicianListBean> musicianLIst = result.getMusicianList();
				List<MomentIndexBean.ReviewListBean> reviewList = result.getReviewList();
				result.getGameList();

				//全空
				if (bannerList.isEmpty() && liveList.isEmpty() && activeList.isEmpty() && reviewList.isEmpty() && musicianLIst.isEmpty()){
					mEmptyLayout.setVisibility(View.VISIBLE);
					mFootLayout.setVisibility(View.GONE);
				}else {
					mEmptyLayout.setVisibility(View.GONE);
					mFootLayout.setVisibility(View.VISIBLE);
				}
				//轮播
				if (!bannerList.isEmpty()){
					// Visibility follows the index response's banner list, while the banner's own
					// content comes from loadBanner.
					mBanner.getBannerBean().size();
					mBanner.setVisibility(View.VISIBLE);
				} else {
					mBanner.setVisibility(View.GONE);
				}

				//直播
				if (!liveList.isEmpty()){
					mLiveAdapter.setmLiveData(liveList);
					mLiveAdapter.notifyDataSetChanged();
					mLiveRoot.setVisibility(View.VISIBLE);
					mLiveRecyclerView.setVisibility(View.VISIBLE);
					mImageLiveApply.setVisibility(View.GONE);
				} else {
					mLiveRecyclerView.setVisibility(View.VISIBLE);
					mImageLiveApply.setVisibility(View.GONE);
				}

				//精彩点评
				if (!reviewList.isEmpty()){
					List<MomentIndexBean.ReviewListBean> data;
					// At most four reviews are shown: with 7, subList(0, 4) passes items 0–3 as a
					// view backed by the response list.
					if (reviewList.size() > 4) {
						data = reviewList.subList(0, 4);
					} else {
						data = reviewList;
					}

					mReviewAdapter.setmReviewData(data);
					mReviewAdapter.notifyDataSetChanged();

					mReviewRoot.setVisibility(View.VISIBLE);
				} else {
					mReviewRoot.setVisibility(View.GONE);
				}

				//音乐人
				if (!musicianLIst.isEmpty()){
					// Musicians are loaded only into an empty adapter, so later refreshes leave
					// the carousel's data and position alone; the first fill also jumps to
					// position 400000 before notifying.
					if (muAdapter.getmActiveData().size() == 0) {
						muAdapter.setmActiveData(musicianLIst);
						mMuRecyclerView.scrollToPosition(400000);
						muAdapter.notifyDataSetChanged();
					}
					mMusicianRoot.setVisibility(View.VISIBLE);
				} else {
					mMusicianRoot.setVisibility(View.GONE);
				}

				//活动
				if (!activeList.isEmpty()){
					// The same activity list feeds both the horizontal strip and the vertical
					// bottom list; when it is empty, both adapters keep their previous items.
					mActiveAdapter.setmActiveData(activeList);
					mActiveAdapter.notifyDataSetChanged();
					mActiveRoot.setVisibility(View.VISIBLE);

					mBottomAdapter.setmActiveData(activeList);
					mBottomAdapter.notifyDataSetChanged();
				} else {
					mActiveRoot.setVisibility(View.GONE);
				}
			}

			@Override
			public void onCodeError(MomentIndexBean result) {
				// On a server error code, this closes the dialog and the refresh, hides the footer
				// and shows the server's message in a toast.
				super.onCodeError(result);
				dismissProgressDialog();
				mRefreshLayout.onRefreshComplete();
				mFootLayout.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "加载失败：" + result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void onClick() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Autoplay runs from onStart to onStop; identity is re-read on each start, so a login or
		// logout elsewhere updates the icon.
		mBanner.startAutoPlay();
		resetUserType();
	}

	@Override
	public void onResume() {
		// Each resume refetches the unread count, the whole index and, if the banner is still
		// empty, the banner.
		super.onResume();
		//获取未读消息数
		updateUnreadInfo();
	}

	/**
	 * 更新banner和未读消息数
	 */
	public void updateUnreadInfo(){
		if (SoftApplication.isLogin){
			getMessageCountRequest(0, new MessageCountCallBack() {
				@Override
				public void onSuccess(HomeBannerResponse result) {
					// A positive count shows the badge with the number; zero or less hides it with
					// INVISIBLE, which keeps its space.
					if (result.messageCount>0)
					{
						mNotifyNumLayout.setVisibility(View.VISIBLE);
						mImageNotifyNum.setText(String.valueOf(result.messageCount));

					}else{
						mNotifyNumLayout.setVisibility(View.INVISIBLE);
					}
				}
			});
		}else
		{
			mNotifyNumLayout.setVisibility(View.INVISIBLE);
		}

		//更新界面信息
		getData();

		//获取banner
		if(mBanner.getBannerBean().size()==0)
		{
			mBanner.loadBanner(null, EBannerModule.Musican);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mBanner.stopAutoPlay();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void OnBannerClick(int position) {
	}

	private void resetUserType() {
		// If getUserInfo returns null, the NullPointerException is caught and identity falls back
		// to "2", which keeps the icon visible; only "0" hides it.
		try {
			identity = mApp.getUserInfo().identity;
		} catch (NullPointerException e) {
			identity = "2";
		}
		mImageZHI.setVisibility(identity.equals("0") ? View.GONE : View.VISIBLE);
	}

	/**
	 * 点击轮播图跳转详情
	 * @param type
	 * @param id
	 */
	private void bannerDetail(String type, String id) {
		// Maps banner type strings to screens, passing id under "id": "0" only shows a toast, "1"
		// opens the teacher screen, "2" and "3" open live info with true and false, "4" opens an
		// article, "5" opens a musician; any other type does nothing.
		switch (type) {
			case "0":
				Toast.makeText(getActivity(), "外部链接", Toast.LENGTH_SHORT).show();
				break;

			case "1":
				Intent intent1 = new Intent(getActivity(), TeacherDetailActivity.class);
				intent1.putExtra("id", id);
				startActivity(intent1);
				break;

			case "2":
				startActivity(LiveInfoActivity.createIntent(getActivity(), id, true));
				break;

			case "3":
				startActivity(LiveInfoActivity.createIntent(getActivity(), id, false));
				break;

			case "4":
				Intent intent4 = new Intent(getActivity(), ArticleDetailActivity.class);
				System.out.println("CloudMusicFragment.bannerDetail " + " " + id);
				intent4.putExtra("id", id);
				startActivity(intent4);
				break;

			case "5":
				Intent intent5 = new Intent(getActivity(), MusicianDetailActivity.class);
				intent5.putExtra("id", id);
				startActivity(intent5);
				break;

			default:
				break;
		}
	}

	@Override
	public void onNetChanged(boolean isNetConnected, boolean isWifi) {

	}
}
