/*
 * Lists the courses the current user has published and opens SendMyCoursersActivity to add or edit
 * one. The list reloads on every onResume and on each pull-down, and each load replaces both the
 * adapter data and the list field with the server's lessonList. The title bar's add image and add
 * text both open a popup with two choices, which pass type 0 or 1 to the editor. An item's edit
 * control passes type 3 or 4 together with its bean. Every path hands over the teaching address
 * and coordinates; new courses take them from the first listed course.
 */
package com.cm2.yunyin.ui_musician.course.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.course.adapter.MySendCoursersListAdapter;
import com.cm2.yunyin.ui_musician.course.bean.MySendCoursersListBean;
import com.cm2.yunyin.ui_musician.course.bean.MySendCoursersListResponse;
import com.cm2.yunyin.widget.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MySendCoursersListActivity extends BaseActivity {
	@ViewInject(R.id.mTitleBar)
	private TitleBar mTitleBar;
	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView pull_listview;

	TextView tv_right;
	MySendCoursersListAdapter adapter;

	// PopupWindow
	PopupWindow popupWindow;
	/**
	 * Buttons of the current popup. Each new popup reassigns them, and both send their clicks to
	 * this activity's onClick.
	 */
	Button popup_sendcourser_once, popup_sendcourser_much;

	/**
	 * Courses from the last load. Each load replaces the list rather than merging into it, and its
	 * first item seeds the address and coordinates for new courses.
	 */
	List<MySendCoursersListBean> list = new ArrayList<MySendCoursersListBean>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.m_activity_mysendcourserslist);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		tv_right = (TextView) mTitleBar.findViewById(R.id.tv_right);
		mTitleBar.setTitle("课程列表");
		mTitleBar.setBack(true);
		mTitleBar.setTitleRight("添加");
		mTitleBar.setRight0Bg(R.mipmap.m_add_icon);
		// The right image and, below, the right text open the same popup.
		mTitleBar.setOnClickRight0Img(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Popupwindow();
			}
		});
		mTitleBar.setOnRightclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Popupwindow();
			}
		});
		adapter = new MySendCoursersListAdapter(this);
		adapter.setOnEditClickListener(new MySendCoursersListAdapter.OnEditClickListener() {

			@Override
			public void onEditClick(int postion) {
				// The position indexes the adapter's own data list, which getDate sets to the same
				// list as the field.
				MySendCoursersListBean bean = (MySendCoursersListBean) adapter.getDataList().get(postion);
				if (bean != null) {
					Bundle bundles = new Bundle();
					// A missing, empty or "1" total_time opens the editor as type 3, and any other
					// value as type 4; e.g. "10" gives type 4.
					if (bean.total_time == null || bean.total_time.equals("") || bean.total_time.equals("1")) {
						bundles.putInt("type", 3);
					} else {
						bundles.putInt("type", 4);
					}
					bundles.putSerializable("p_bean", bean);
					bundles.putSerializable("teach_adress_last", bean.lesson_workstudio);
					bundles.putSerializable("teach_adress_last_d", bean.lesson_workstudio_d);
					// Coordinates default to -1. A null field is parsed as "-1", and a value that
					// fails to parse is caught, so the coordinate also stays -1.
					double lat = -1, lng = -1;
					try {
						lat = Double.parseDouble((bean.latitude == null) ? "-1" : bean.latitude);
					} catch (Exception e) {
					}
					bundles.putDouble("lat", lat);
					try {
						lng = Double.parseDouble((bean.longitude == null) ? "-1" : bean.longitude);
					} catch (Exception e) {
					}
					bundles.putDouble("lng", lng);
					UIManager.turnToAct(MySendCoursersListActivity.this, SendMyCoursersActivity.class, bundles);
				}
			}
		});
		pull_listview.setAdapter(adapter);
		// Only the pull-down handler loads data; the pull-up handler is empty.
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getDate();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after the editor returns, as well as on
		// first display.
		getDate();
	}

	private void getDate() {
		showProgressDialog();
		UserInfo user = softApplication.getUserInfo();
		// Falls back to an empty user id when no user or user id is stored, and the request is
		// still sent.
		String userId = "";
		if (user != null && user.id != null) {
			userId = user.id;
		}
		getNetWorkDate(RequestMaker_M.getInstance().GetMySendCoursers(userId),
				new SubBaseParser(MySendCoursersListResponse.class),
				new OnCompleteListener<MySendCoursersListResponse>(this) {

					@Override
					public void onSuccessed(MySendCoursersListResponse result, String orgjson) {
						// Ends the pull-to-refresh animation whether the load came from a pull or
						// from onResume.
						pull_listview.onRefreshComplete();
						dismissProgressDialog();
						if (result != null) {
							list = result.lessonList;
							adapter.setDataList(list);
							adapter.notifyDataSetChanged();
						} else {
							ToastUtils.showToast("加载失败");
						}
					}

					@Override
					public void onCodeError(MySendCoursersListResponse errorResult) {
						dismissProgressDialog();
						ToastUtils.showToast("加载失败");
						super.onCodeError(errorResult);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popup_sendcourser_once:
			Bundle bookBundle = new Bundle();
			// Type 0 is the first popup choice and type 1 below is the second. With no listed
			// course only the type is passed, so the editor gets no address or coordinates.
			bookBundle.putInt("type", 0);
			if (list != null && list.size() > 0) {
				bookBundle.putSerializable("teach_adress_last", list.get(0).lesson_workstudio);
				bookBundle.putSerializable("teach_adress_last_d", list.get(0).lesson_workstudio_d);
				double lat = -1, lng = -1;
				try {
					lat = Double.parseDouble((list.get(0).latitude == null) ? "-1" : list.get(0).latitude);
				} catch (Exception e) {
				}
				bookBundle.putDouble("lat", lat);
				try {
					lng = Double.parseDouble((list.get(0).longitude == null) ? "-1" : list.get(0).longitude);
				} catch (Exception e) {
				}
				bookBundle.putDouble("lng", lng);
			}
			UIManager.turnToAct(MySendCoursersListActivity.this, SendMyCoursersActivity.class, bookBundle);
			// Dismissing the popup also triggers its dismiss listener, which restores full window
			// opacity.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.popup_sendcourser_much:
			Bundle bookBundles = new Bundle();
			bookBundles.putInt("type", 1);
			if (list != null && list.size() > 0) {
				bookBundles.putSerializable("teach_adress_last", list.get(0).lesson_workstudio);
				bookBundles.putSerializable("teach_adress_last_d", list.get(0).lesson_workstudio_d);
				double lat = -1, lng = -1;
				try {
					lat = Double.parseDouble((list.get(0).latitude == null) ? "-1" : list.get(0).latitude);
				} catch (Exception e) {
				}
				bookBundles.putDouble("lat", lat);
				try {
					lng = Double.parseDouble((list.get(0).longitude == null) ? "-1" : list.get(0).longitude);
				} catch (Exception e) {
				}
				bookBundles.putDouble("lng", lng);
			}
			UIManager.turnToAct(MySendCoursersListActivity.this, SendMyCoursersActivity.class, bookBundles);
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new popup on each call, dims the activity window to 0.4 alpha while it shows, and
	 * restores alpha 1 when it is dismissed.
	 */
	private void Popupwindow() {
		// 获取自定义布局文件m_popup_sendcourser_activity_topright的视图
		View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.m_popup_sendcourser_activity_topright,
				null);
		popup_sendcourser_once = (Button) popupWindow_view.findViewById(R.id.popup_sendcourser_once);
		popup_sendcourser_much = (Button) popupWindow_view.findViewById(R.id.popup_sendcourser_much);
		// 创建PopupWindow实例,宽度150dp,高度自适应
		popupWindow = new PopupWindow(popupWindow_view, DensityUtil.dip2px(this, 150), WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置此参数获得焦点，否则无法点击
		popupWindow.setFocusable(true);
		// With a background drawable set, a touch outside the focusable popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The dim changes the window's current attributes and only takes effect once they are
		// passed back to setAttributes.
		getWindow().getAttributes().alpha = (float) 0.4;
		getWindow().setAttributes(getWindow().getAttributes());
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				getWindow().getAttributes().alpha = (float) 1;
				getWindow().setAttributes(getWindow().getAttributes());
			}
		});
		// An x offset of the full screen width pushes the popup right until the screen edge stops
		// it, so it sits at the top right, just below the title bar.
		popupWindow.showAsDropDown(mTitleBar, DensityUtil.getScreenWidth(this), 0);
		// The listeners are set after the popup is shown, and onClick tells the two buttons apart
		// by view id.
		popup_sendcourser_once.setOnClickListener(this);
		popup_sendcourser_much.setOnClickListener(this);
	}

	@Override
	public void onNetChanged(boolean hasNet, boolean isWifi) {

	}
}
