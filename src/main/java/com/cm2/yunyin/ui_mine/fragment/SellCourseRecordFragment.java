/*
 * Shows a teacher's course-sale records and wallet totals, loaded page by page from the server and
 * filtered by order status. initView builds the filter options and adapter, binds the views, makes
 * the first request and registers for EventBus events. Every later load goes through
 * getTeachersSellRecords with the shared status field: pull down, pull up, a filter pick, a return
 * from the pay-info screen and an update event. A request with an empty page id replaces the list,
 * and any other id appends to it. Each successful response also rewrites the summary text views
 * through updateUI.
 */
package com.cm2.yunyin.ui_mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.pay.TeactherOrderPayActivity;
import com.cm2.yunyin.pay.TeactherOrderPayInfoActivity;
import com.cm2.yunyin.ui_mine.adapter.SellCourseRecordAdapter;
import com.cm2.yunyin.ui_mine.entity.SellCourseRecord;
import com.cm2.yunyin.ui_mine.entity.SellCourseRecordResponse;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_reflect.activity.Withdrawal_Activity;
import com.cm2.yunyin.ui_reflect.activity.Withdrawal_Recording_Activity;
import com.cm2.yunyin.widget.popup.U_PopupSortBeanNew;
import com.cm2.yunyin.widget.popup.U_ScreenPopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述：我的钱包售课记录界面
 * 
 */
public class SellCourseRecordFragment  extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2,View.OnClickListener{

	//最新数据ID
	private String lastDataId = null;
	//筛选界面的布局
	private LinearLayout selectByTipStatusPop;
	//售课记录
	private List<SellCourseRecord> data;
	//售课记录adapter
	private SellCourseRecordAdapter mAdapter;
	//售课记录列表
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
    //列表详情布局显示
	private LinearLayout skTotalLayout;
	private TextView getSelectByTipStatusModeTxt;
    //售课金额
	private TextView sellCourseMoneyTv;
    //售出节数
	private TextView sellCourseCountTv;
    //总收入
	private TextView totalMoneyTv;
    //完成授课节数
	private TextView teachCourseTv;
    //提现入口
	private View rl_tiqian;
    //累计提现金额
	private TextView drawMoneyCountTv;
    //账号余额
	private TextView userBalanceTv;

	//右侧筛选
	private U_ScreenPopup rightSortPopup;
	//user
	private UserInfo localUserInfo;
	//右侧列表
	private ArrayList<U_PopupSortBeanNew> sortByTipStatusList;

	/**
	 * Status codes sent as the filter parameter. Only ALL, SURE, ING, END and CANCEL are offered
	 * in the popup built in init.
	 */
	public static final String STATUS_FILTER_ALL    = null;
	public static final String	STATUS_FILTER_FREEZE = "1";// 冻结
	public static final String	STATUS_FILTER_VALID = "0";
	public static final String	STATUS_FILTER_END 	= "2";// 已结束
	public static final String	STATUS_FILTER_SURE 	= "3";// 待确认
	public static final String	STATUS_FILTER_ING 	= "4";// 进行中
	public static final String	STATUS_FILTER_FINISH = "5";// 已完成
	public static final String	STATUS_FILTER_CANCEL = "6";// 已取消
	/**
	 * Starts as STATUS_FILTER_ALL (null). Every reload passes this field, so refreshes and paging
	 * keep whatever filter was last picked.
	 */
	private String status = STATUS_FILTER_ALL;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_sell_course_record);
	}

	@Override
	public void initView(View rootView) {
      // init must run before findAndSetView and the first request, because it creates mAdapter,
      // which the list is given, and reads localUserInfo, which the request checks.
      init();
      findAndSetView(rootView);
      //请求售课记录
      getTeachersSellRecords(lastDataId,status);
      //EventBus注册
      EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		// Matches the register call in initView, so the bus stops delivering update events to this
		// fragment after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEventMainThread(Event_UpdateCoursersList event) {
		// Reloads from the first page with the current filter; the null page id makes the success
		// handler clear the list before adding rows.
		getTeachersSellRecords(null,status);
	}

	private void init() {
		data = new ArrayList<SellCourseRecord>();
		sortByTipStatusList = new ArrayList<U_PopupSortBeanNew>();
		// The order here is the popup's display order, and changeSelectBtnState marks entries by
		// this index. "全部" starts selected, which matches the initial value of status.
		sortByTipStatusList.add(new U_PopupSortBeanNew("全部",STATUS_FILTER_ALL,true));
		sortByTipStatusList.add(new U_PopupSortBeanNew("待确认",STATUS_FILTER_SURE,false));
		sortByTipStatusList.add(new U_PopupSortBeanNew("进行中",STATUS_FILTER_ING,false));
		sortByTipStatusList.add(new U_PopupSortBeanNew("已结束",STATUS_FILTER_END,false));
		sortByTipStatusList.add(new U_PopupSortBeanNew("已取消",STATUS_FILTER_CANCEL,false));

		mAdapter = new SellCourseRecordAdapter(getActivity(), data);
		// If mApp is null, localUserInfo stays null and every getTeachersSellRecords call returns
		// without sending a request.
		if (mApp != null)
			localUserInfo = mApp.getUserInfo();

	}
	private void findAndSetView(View rootView) {

		//右侧筛选(全部)
		getSelectByTipStatusModeTxt = (TextView) rootView.findViewById(R.id.t_sk_select_by_tip_status_mode_txt);
		//全部的布局
		selectByTipStatusPop = (LinearLayout) rootView.findViewById(R.id.t_sk_select_by_tip_status_pop);
		selectByTipStatusPop.setOnClickListener(this);

        //统计数据的显示布局
		skTotalLayout = (LinearLayout) rootView.findViewById(R.id.ll_teacher_sk_data_detail);
		//售课金额
		sellCourseMoneyTv = (TextView) rootView.findViewById(R.id.sk_t_total_sell_money);
		//售出节数
		sellCourseCountTv = (TextView) rootView.findViewById(R.id.tv_sk_sell_course);
		//总收入
		totalMoneyTv = (TextView) rootView.findViewById(R.id.sk_t_total_money);
		//完成授课节数
		teachCourseTv = (TextView) rootView.findViewById(R.id.tv_sk_teach_count);
		//累计提现
		drawMoneyCountTv = (TextView) rootView.findViewById(R.id.drawMoneyCount);
		//余额
		userBalanceTv = (TextView) rootView.findViewById(R.id.userBalance);
        //提现入口
		rl_tiqian = rootView.findViewById(R.id.rl_tiqian);
		rl_tiqian.setOnClickListener(this);

		//售课记录列表
		pullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.plv_focus_person_list);
		// BOTH enables pull-down, which is routed to onPullDownToRefresh, and pull-up, which is
		// routed to onPullUpToRefresh.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullToRefreshListView.getRefreshableView();

		//空布局
		View emptyView = View.inflate(getActivity(),R.layout.layout_list_empty_view,null);

		pullToRefreshListView.setEmptyView(emptyView);

		listView.setSelector(R.color.transparent);
		listView.setOnItemClickListener(this);

		//提现记录
		drawMoneyCountTv.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		//适配器
		listView.setAdapter(mAdapter);
	}

	/**
	 * 查询老师售课记录
	 */
	private void getTeachersSellRecords(String nextPageId, String status) {
		// Only users whose identity is "0" load records. For anyone else nothing is requested and
		// no progress dialog is shown.
		if (localUserInfo == null || !"0".equals(localUserInfo.identity)) {
			return;
		}
		showProgressDialog();
		getNetWorkDate(RequestMarkUtil.getInstance().getTeacherSellRecord(localUserInfo.id,"0", nextPageId,status),
				new SubBaseParser(SellCourseRecordResponse.class),
				new OnCompleteListener<SellCourseRecordResponse>(getActivity()) {
					@Override
					public void onSuccessed(
							SellCourseRecordResponse resultVo, String other) {
						if (resultVo != null) {
							updateUI(resultVo);
							if(mAdapter != null) {
								// A null or empty nextPageId marks a first-page load, so old rows
								// are dropped. For example, pull-down passes null and the list is
								// replaced, while pull-up passes the adapter's last id and the new
								// rows are appended.
								if(TextUtils.isEmpty(nextPageId))
									mAdapter.clearData();
								List<SellCourseRecord> temp = new ArrayList<SellCourseRecord>();
								// Records whose course count is null are left out of the list.
								for (SellCourseRecord x: resultVo.getList()){
									if(x.getCourseCount()!=null) {
										temp.add(x);
									}
								}
								mAdapter.addDataAndNotify(temp);
							}
						}
					}

					@Override
					public void onCompleted(SellCourseRecordResponse resultVo,
							String other) {
						// Closes the dialog opened before the request and ends the pull-to-refresh
						// animation, so the list can be pulled again.
						dismissProgressDialog();
						if (pullToRefreshListView != null)
							pullToRefreshListView.onRefreshComplete();
					}
				});
	}

	private void updateUI(SellCourseRecordResponse resultVo) {
		if(resultVo == null)
			return;
		// A null amount is written back as "0" on the response itself before formatting, so the
		// view shows a formatted zero rather than failing on null.
		if(resultVo.getCourseMoney() == null)
			resultVo.setCourseMoney("0");
        //售课金额
		sellCourseMoneyTv.setText(UserInfoUtil.formatIncomeInfo(resultVo.getCourseMoney()));

		// Null and empty counts both fall back to zero. For example, "12" gives "累计售出12节", and ""
		// gives "累计售出0节".
		if(resultVo.getCountCourse() != null && !"".equals(resultVo.getCountCourse())){
			sellCourseCountTv.setText("累计售出" + resultVo.getCountCourse() + "节");
		}else{
			sellCourseCountTv.setText("累计售出0节");
		}
		if(resultVo.getTotalMoney() == null)
			resultVo.setTotalMoney("0");
        //总金额
		totalMoneyTv.setText(UserInfoUtil.formatIncomeInfo(resultVo.getTotalMoney()));
		if(resultVo.getTotalLearned() != null && !"".equals(resultVo.getTotalLearned())){
			teachCourseTv.setText("完成授课" + resultVo.getTotalLearned() + "节");
		}else{
			teachCourseTv.setText("完成授课" + "0节");
		}
		// When the total is missing, a fixed "0.00" is shown instead of calling formatIncomeInfo.
		if(resultVo.getDrawMoneyCount() != null && !"".equals(resultVo.getDrawMoneyCount())){
			//累计提现
			drawMoneyCountTv.setText("累计提现" + "¥" + UserInfoUtil.formatIncomeInfo(resultVo.getDrawMoneyCount()) + "元");
		}else{
			//累计提现
			drawMoneyCountTv.setText("累计提现" + "¥" + "0.00" + "元");
		}
		if(resultVo.getUserBalance() != null && !"".equals(resultVo.getUserBalance())){
			userBalanceTv.setText("余额" + "¥" + UserInfoUtil.formatIncomeInfo(resultVo.getUserBalance()));
		}else{
			userBalanceTv.setText("余额" + "¥" +  "0.00" + "元");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 右侧筛选
		 	 case R.id.t_sk_select_by_tip_status_pop://筛选全部
				// The popup is built once and reuses sortByTipStatusList. Its callback updates the
				// label, moves the check mark, closes the popup, stores the chosen status and
				// reloads from the first page.
				if(rightSortPopup == null){
					rightSortPopup = new U_ScreenPopup(getActivity(),sortByTipStatusList,(str,state,position)-> {
						getSelectByTipStatusModeTxt.setText(str);
						changeSelectBtnState(sortByTipStatusList, position);
						rightSortPopup.dismiss();
						status = state;
						getTeachersSellRecords(null, status);
					});
					// The popup height is the screen height minus 60dp.
					rightSortPopup.setHeight(DensityUtil.getScreenHeight(getActivity()) - DensityUtil.dip2px(getActivity(), 60.0F));
				}
				rightSortPopup.closeLight();
				// The popup drops down beneath the summary layout, so the totals stay visible
				// above it.
				rightSortPopup.showAsDropDown(skTotalLayout);
				break;
			case R.id.rl_tiqian://提现
				startActivity(new Intent(getContext(),Withdrawal_Activity.class));
				break;
			case R.id.drawMoneyCount://提现记录
				startActivity(new Intent(getActivity(), Withdrawal_Recording_Activity.class));
				break;
		}
	}

	private void changeSelectBtnState(ArrayList<U_PopupSortBeanNew> sortByTipStatusList,
			int selectPosition) {
		// Exactly one entry ends up marked. For example, position 2 sets only "进行中" to true and
		// clears the other four.
		for (int i = 0; i < sortByTipStatusList.size(); i++) {
			if (i == selectPosition) {
				sortByTipStatusList.get(i).setImgState(true);
			} else {
				sortByTipStatusList.get(i).setImgState(false);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and the rest shift by one, so list position 1 maps to adapter item
		// 0.
		if( mAdapter != null && position > 0) {
			SellCourseRecord x = (SellCourseRecord) mAdapter.getItem(position - 1);
			if (x == null)
				return;
			// Course status "0" opens the pay screen directly. Status "1" opens the info screen
			// for a result with request code 1, which onActivityResult handles. Status "4" and any
			// other value do nothing.
			if ("0".equals(x.getCourseStatus())) {
				Intent intent = new Intent(getActivity(), TeactherOrderPayActivity.class);
				intent.putExtra("id", x.getId());
				getActivity().startActivity(intent);
			} else if ("1".equals(x.getCourseStatus())) {
				Intent intent = new Intent(getActivity(),
						TeactherOrderPayInfoActivity.class);
				intent.putExtra("id", x.getId());
				startActivityForResult(intent, 1);
			} else if ("4".equals(x.getCourseStatus())) {
			}
		}
	}

	/**
	 * 界面返回时触发
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// Only RESULT_OK with request code 1 triggers a reload. lastDataId is reset first, so the
		// list is rebuilt from the first page.
		switch (resultCode) {
			case Activity.RESULT_OK:
				if (requestCode == 1) {
					if (mAdapter != null){
						lastDataId = null;
						getTeachersSellRecords(lastDataId,status);
					}
				}
				break;
			case Activity.RESULT_CANCELED:
				break;
		}
	}

	/**
	 * 下拉刷新执行
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if(mAdapter != null){
			lastDataId = null;
			getTeachersSellRecords(lastDataId,status);
		}
	}

	/**
	 * 上拉加载执行
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(mAdapter != null){
			// The next page is keyed by the adapter's last data id, and the success handler then
			// appends the results rather than clearing the list.
			lastDataId = mAdapter.getLastDataId();
			getTeachersSellRecords(lastDataId,status);
		}
	}

	/**
	 * Network changes are ignored. Lists reload only on pull gestures, filter picks, screen
	 * results and update events.
	 */
	@Override
	public void onNetChanged(boolean isConnected, boolean isWifi) {

	}
}
