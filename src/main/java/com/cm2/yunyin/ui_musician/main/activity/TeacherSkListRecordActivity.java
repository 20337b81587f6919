/*
 * Shows a teacher's income screen with two lists that take turns: a lesson list loaded whole into
 * skRefreshListView, grouped by class time or by student, and an order list loaded page by page
 * into pullToRefreshListView. The field type records which mode is active, and onResume and both
 * popups branch on it to call either getTeachersSellRecords or queryListFormId. Both loaders fill
 * the same summary views from their response. Accepting or rejecting an order posts an EventBus
 * event, and a RESULT_OK return from the pending-order screen calls onActivityResult; both reload
 * the first page of orders. EventBus registration happens in initView and is undone in onDestroy.
 */
package com.cm2.yunyin.ui_musician.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.DensityUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.TeactherOrderPayActivity;
import com.cm2.yunyin.pay.TeactherOrderPayInfoActivity;
import com.cm2.yunyin.pay.bean.TeactherClassInfoBean;
import com.cm2.yunyin.ui_mine.adapter.SellCourseRecordAdapter;
import com.cm2.yunyin.ui_mine.entity.SellCourseRecord;
import com.cm2.yunyin.ui_mine.entity.SellCourseRecordResponse;
import com.cm2.yunyin.ui_mine.fragment.Event_UpdateCoursersList;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_musician.main.adapter.SkListByStuAdapter;
import com.cm2.yunyin.ui_musician.main.adapter.SkListByTimeAdapter;
import com.cm2.yunyin.ui_musician.main.bean.LearnListByStuResponse;
import com.cm2.yunyin.ui_musician.main.bean.LearnListByTimeResponse;
import com.cm2.yunyin.ui_musician.main.bean.LearnListResponse;
import com.cm2.yunyin.ui_musician.main.bean.TLearnSignResponse;
import com.cm2.yunyin.ui_musician.main.widget.RevertSignDialog;
import com.cm2.yunyin.ui_reflect.activity.Withdrawal_Activity;
import com.cm2.yunyin.ui_reflect.activity.Withdrawal_Recording_Activity;
import com.cm2.yunyin.widget.CustomDialog;
import com.cm2.yunyin.widget.popup.U_PopupSortBeanNew;
import com.cm2.yunyin.widget.popup.U_ScreenLeftPopup;
import com.cm2.yunyin.widget.popup.U_ScreenPopup;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 老师的售课记录
 */
public class TeacherSkListRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2 {

	// 按学员查看
	private static final String GROUP_BY_STU = "1";
	// 按上课时间排序
	private static final String GROUP_BY_TIME = "0";
	/**
	 * Order view. Picking it in the left popup sets type to 2 and shows the paged order list
	 * instead of the lesson list.
	 */
	private static final String GROUP_BY_ORDER = "2";
	
	private ListView skListView;
	private LinearLayout skTotalLayout;

	private ImageView backView;
	private ImageView navServiceImgView;
	private TextView titleName,totalClassNumber,totalMoney,totalStudents;
	/**
	 * 当前查询的条件
	 * GROUP_BY_STU 按学员查看
	 * GROUP_BY_TIME 按上课时间排序
	 */
	private String currentQueryId = GROUP_BY_TIME;
	/**
	 * Lesson list for the time and student views; its item clicks and refreshes go to this
	 * activity's own onItemClick and refresh methods.
	 */
	private PullToRefreshListView skRefreshListView;
	
	//选择上课时间或者招生状态的popup
	private LinearLayout selectByTimeOrStuPop,selectByTipStatusPop;
	//选择的textview
	private TextView selectByTimeOrStuModeTxt,getSelectByTipStatusModeTxt;
	//右侧的popup
	private U_ScreenPopup rightSortPopup;
	//左侧的LEFTpop
	private U_ScreenLeftPopup leftSortPopup;
	//按上课时间或者招生状态的popup
	private ArrayList<U_PopupSortBeanNew> sortByTimeOrStuList = new ArrayList<>();
	/**
	 * Tip filters offered by the right popup outside order view; the chosen id is sent as the
	 * filter of a time-view query.
	 */
	private ArrayList<U_PopupSortBeanNew> sortByTipStatusList = new ArrayList<>();
	/**
	 * Status filters offered by the right popup in order view; the chosen id becomes status for
	 * getTeachersSellRecords.
	 */
	private ArrayList<U_PopupSortBeanNew> sortByTipStatusList2 = new ArrayList<>();

	// 状态筛选:全部
	public static final String STATUS_FILTER_ALL = null;
	// 状态筛选:有效
	public static final String STATUS_FILTER_VALID = "0";
	// 状态筛选:待确认
	public static final String STATUS_FILTER_SURE = "3";
	// 状态筛选:进行中
	public static final String STATUS_FILTER_ING = "4";
	// 状态筛选:已结束
	public static final String STATUS_FILTER_END = "5";
	// 状态筛选:已完成
	public static final String STATUS_FILTER_FINISH = "5";
	// 状态筛选:已取消
	public static final String STATUS_FILTER_CANCEL = "6";
	// 状态筛选:已冻结
	public static final String STATUS_FILTER_FREEZE = "1";
	/**
	 * Built anew on each toRevertSign call; its click listener reads the revert reason from it
	 * before dismissing it.
	 */
	private RevertSignDialog confirmDialog;
	/**
	 * Null means no filter. Kept together with currentQueryId so that onResume, pull-down and a
	 * successful revert can repeat the last lesson query.
	 */
	private String currentQueryFilter = TIME_FILTER_ALL;
	/**
	 * 状态筛选:全部
	 */
	public static final String TIME_FILTER_ALL = null;
	/**
	 * 状态筛选:待指导
	 */
	public static final String TIME_FILTER_NEED_TIP = "0";
	/**
	 * 状态筛选:已指导
	 */
	public static final String TIME_FILTER_TIPED = "1";
	/**
	 * Read in setData; getTeachersSellRecords does nothing while this is null or its identity is
	 * not "0".
	 */
	private UserInfo localUserInfo;
	/**
	 * Order list; its mode allows pull-down only, so the pull-up paging in its listener is not
	 * reached by gesture.
	 */
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Passed to mAdapter at creation; the accept and reject callbacks look up records in it by
	 * position.
	 */
	private List<SellCourseRecord> data;
	private SellCourseRecordAdapter mAdapter;
	private LinearLayout ll_toolbar;
	private RelativeLayout rl_tiqian;
	/**
	 * 2 while the order view is active, and set to 1 by every queryListFormId call. It starts at
	 * 0, which onResume treats the same as 1.
	 */
	private int type;
	private TextView drawMoneyCount;
	private TextView userBalance;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_teacher_sk_list_record_layout);
	}
	/**
	 * Builds the three popup option lists, marking the first entry of each as selected, and reads
	 * the logged-in user. It then wires the order list: its adapter, the accept and reject
	 * actions, item clicks and refresh. Called once, at the end of initView.
	 */
	private void setData() {
		sortByTimeOrStuList.add(new U_PopupSortBeanNew("按上课时间查看", GROUP_BY_TIME, true));
		sortByTimeOrStuList.add(new U_PopupSortBeanNew("按订单查看", GROUP_BY_ORDER, false));
		sortByTimeOrStuList.add(new U_PopupSortBeanNew("按学员查看", GROUP_BY_STU, false));
		
		sortByTipStatusList.add(new U_PopupSortBeanNew("全部", TIME_FILTER_ALL, true));
		sortByTipStatusList.add(new U_PopupSortBeanNew("待课后指导", TIME_FILTER_NEED_TIP, false));
		sortByTipStatusList.add(new U_PopupSortBeanNew("已指导", TIME_FILTER_TIPED, false));
		
		sortByTipStatusList2.add(new U_PopupSortBeanNew("全部", STATUS_FILTER_ALL, true));
		sortByTipStatusList2.add(new U_PopupSortBeanNew("待确认", STATUS_FILTER_SURE, false));
		sortByTipStatusList2.add(new U_PopupSortBeanNew("进行中", STATUS_FILTER_ING, false));
		sortByTipStatusList2.add(new U_PopupSortBeanNew("已结束", STATUS_FILTER_END, false));
		sortByTipStatusList2.add(new U_PopupSortBeanNew("已取消", STATUS_FILTER_CANCEL, false));
		// Without an application instance, localUserInfo stays null and order loading is skipped.
		if (null != SoftApplication.softApplication) {
			localUserInfo = SoftApplication.softApplication.getUserInfo();
		}
		 data = new ArrayList<>();
		mAdapter = new SellCourseRecordAdapter(getActivity(), data);
		mAdapter.setOnClickLitener(new SellCourseRecordAdapter.OnClickLitener() {
			
			@Override
			public void onYesClick(int position) {
				// Status "1" accepts with an empty reason; success posts the event that reloads
				// the order list.
				netTeactherAcceptanceRejection(data.get(position).getId(), "1", "");
				
			}
			
			@Override
			public void onNoClick(int position) {
				CustomDialog.Builder builder = new CustomDialog.Builder(TeacherSkListRecordActivity.this);
				builder.setMessage("确定要拒绝此学员的课程购买吗？");
				builder.setTitle("");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						 // Status "2" rejects with a fixed reason text, and only after the user
						 // confirms in the dialog.
						 netTeactherAcceptanceRejection(data.get(position).getId(), "2", "没有理由");
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create(true).show();
			}
		});
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.plv_focus_person_list);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView = pullToRefreshListView.getRefreshableView();
		View emptyView = View.inflate(getActivity(), R.layout.layout_list_empty_view, null);

		pullToRefreshListView.setEmptyView(emptyView);
		listView.setSelector(R.color.transparent);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Row 0 is treated as a header, so adapter item n sits at position n+1 and
				// position 0 is ignored.
				if (null != mAdapter && position > 0) {
					SellCourseRecord sellCourseRecord = (SellCourseRecord) mAdapter.getItem(position - 1);
					if (null != sellCourseRecord) {
						//待支付
						if ("0".equals(sellCourseRecord.getCourseStatus())) {
							//进入支付页面
							Intent intent = new Intent(getActivity(), TeactherOrderPayActivity.class);
							intent.putExtra("id", sellCourseRecord.getId());
							getActivity().startActivity(intent);
							// 待确认
						} else if ("1".equals(sellCourseRecord.getCourseStatus())) {
							// 进入待确认界面
							Intent intent = new Intent(getActivity(), TeactherOrderPayInfoActivity.class);
							intent.putExtra("id", sellCourseRecord.getId());
							// Request code 1 makes onActivityResult reload the first page of
							// orders when this screen returns RESULT_OK. A course status of "4"
							// leaves the click with no action.
							startActivityForResult(intent,1);
						} else if ("4".equals(sellCourseRecord.getCourseStatus())) {
						}
					}
				}
			}
		});
		// 下拉刷新
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mAdapter == null) {
					return;
				}
				// Pull-down clears the paging cursor, so the adapter is emptied and the first page
				// is loaded again.
				lastDataId = null;
				getTeachersSellRecords(lastDataId, status);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mAdapter == null) {
					return;
				}
				// Pull-up pages from the id of the adapter's last record, and the new page is
				// appended to the list.
				lastDataId = mAdapter.getLastDataId();
				getTeachersSellRecords(lastDataId, status);

			}
		});
		listView.setAdapter(mAdapter);
	}
	@Override
	public void initView() {
		// Registration comes first so that order-change events reach onEventMainThread. The rest
		// binds the header, summary and lesson-list views and routes their clicks to onClick,
		// before setData wires the order list.
		EventBus.getDefault().register(this);
		ll_toolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
		skTotalLayout = (LinearLayout) findViewById(R.id.ll_teacher_sk_data_detail);
		selectByTimeOrStuPop = (LinearLayout) findViewById(R.id.t_sk_select_by_time_or_stu_pop);
		selectByTipStatusPop = (LinearLayout) findViewById(R.id.t_sk_select_by_tip_status_pop);
		selectByTimeOrStuModeTxt = (TextView) findViewById(R.id.t_sk_select_by_time_or_stu_mode_txt);
		getSelectByTipStatusModeTxt = (TextView) findViewById(R.id.t_sk_select_by_tip_status_mode_txt);
		backView = (ImageView) findViewById(R.id.iv_title_back_imageView);
		navServiceImgView = (ImageView) findViewById(R.id.iv_nav_service_imageView);
		navServiceImgView.setVisibility(View.VISIBLE);
		titleName = (TextView) findViewById(R.id.tv_title_name_textView);
		totalClassNumber = (TextView) findViewById(R.id.sk_t_total_class_numbers);
		totalMoney = (TextView) findViewById(R.id.sk_t_total_money);
		totalStudents = (TextView) findViewById(R.id.sk_t_total_students);
		titleName.setText("我的收入");
		drawMoneyCount = (TextView) findViewById(R.id.drawMoneyCount);
		userBalance = (TextView) findViewById(R.id.userBalance);
		rl_tiqian = (RelativeLayout) findViewById(R.id.rl_tiqian);
		// The balance row opens the withdrawal screen; the withdrawn-total text opens the
		// withdrawal records.
		rl_tiqian.setOnClickListener(this);
		drawMoneyCount.setOnClickListener(this);
		skRefreshListView = (PullToRefreshListView) findViewById(R.id.t_sk_list_revord_listView);
		skRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		skListView = skRefreshListView.getRefreshableView();
		View emptyView = View.inflate(getActivity(), R.layout.layout_list_empty_view, null);

		skRefreshListView.setEmptyView(emptyView);
		skListView.setSelector(R.color.transparent);
		skListView.setOnItemClickListener(this);
		skRefreshListView.setOnRefreshListener(this);
		selectByTimeOrStuPop.setOnClickListener(this);
		selectByTipStatusPop.setOnClickListener(this);
		backView.setOnClickListener(this);
		navServiceImgView.setOnClickListener(this);
		setData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the active view each time the screen comes to the front. The order view restarts
		// at its first page; otherwise the last lesson query and filter are repeated. On first
		// start type is 0 and currentQueryId is GROUP_BY_TIME, so the time view loads with no
		// filter.
		if (2 == type) {
			if (null != mAdapter) {
				lastDataId = null;
				getTeachersSellRecords(lastDataId, status);
			}
		} else {
			queryListFormId(currentQueryId, currentQueryFilter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//导航进入在线客服
		case R.id.iv_nav_service_imageView:
			Bundle bundle = new Bundle();
			// Opens a chat with the fixed service account id, titled as online service.
			bundle.putString("userId", "yunyin_service");
			bundle.putString("user_title_Nick", "在线客服");
			UIManager.turnToAct(this, Chat_ServiceActivity.class, bundle);
			break;
		case R.id.drawMoneyCount:
			startActivity(new Intent(this, Withdrawal_Recording_Activity.class));
			break;
		case R.id.rl_tiqian:
			startActivity(new Intent(this, Withdrawal_Activity.class));
			break;
		case R.id.iv_title_back_imageView:
			finish();
			break;
		case R.id.t_sk_select_by_time_or_stu_pop:
			// The left popup is built once and reused. Its callback receives the option id, which
			// is one of the GROUP_BY values.
			if (null == leftSortPopup) {
				leftSortPopup = new U_ScreenLeftPopup(getActivity(), sortByTimeOrStuList, (name, id, position) -> {
					leftSortPopup.dismiss();
					selectByTimeOrStuModeTxt.setText(name);
					changeSelectBtnState(sortByTimeOrStuList, position);
					// Choosing orders resets status to null and the right popup's label and mark
					// to its first option, "全部", then loads the first page.
					if ("2".equals(id)) {
						type = 2;//订单排序
						status = null;
						changeSelectBtnState(sortByTipStatusList2, 0);
						getSelectByTipStatusModeTxt.setText(sortByTipStatusList2.get(0).getName());
						pullToRefreshListView.setVisibility(View.VISIBLE);
						skRefreshListView.setVisibility(View.GONE);
						getTeachersSellRecords(null, status);
					} else {
						pullToRefreshListView.setVisibility(View.GONE);
						skRefreshListView.setVisibility(View.VISIBLE);
						// Returning to the time view resets the tip filter label and mark to "全部",
						// which matches the null filter that queryListFormId(id) sends.
						if("0".equals(id)) {
							getSelectByTipStatusModeTxt.setText(sortByTipStatusList.get(0).getName());
							changeSelectBtnState(sortByTipStatusList, 0);
						}	
						queryListFormId(id);
					}
				});

				// The height is the screen height minus 60dp, converted to pixels for the device;
				// the right popup uses the same height.
				leftSortPopup.setHeight(DensityUtil.getScreenHeight(getActivity()) - DensityUtil.dip2px(getActivity(), 60));
			}
			leftSortPopup.closeLight();
			leftSortPopup.showAsDropDown(ll_toolbar);
			break;
		case R.id.t_sk_select_by_tip_status_pop:
			// Unlike the left popup, the right popup is rebuilt on each click. It lists order
			// statuses in order view and tip statuses otherwise.
			if (2 == type) {
				rightSortPopup = new U_ScreenPopup(getActivity(), sortByTipStatusList2, (name, id, position) -> {
					getSelectByTipStatusModeTxt.setText(name );
					rightSortPopup.dismiss();
					changeSelectBtnState(sortByTipStatusList2, position);
					// Stored so that later pull-downs, resumes, events and returns from the order
					// screen keep the same status filter.
					status = id;
					getTeachersSellRecords(null, status);
				});				
			} else {
				rightSortPopup = new U_ScreenPopup(getActivity(), sortByTipStatusList, (name, id, position) -> {
					getSelectByTipStatusModeTxt.setText(name );
					rightSortPopup.dismiss();
					changeSelectBtnState(sortByTipStatusList, position);
					// Tip filters always query the time view ("0"), whatever view was showing
					// before.
					queryListFormId("0", id);
				});
			}
			rightSortPopup.setHeight(DensityUtil.getScreenHeight(getActivity()) - DensityUtil.dip2px(getActivity(), 60));
			rightSortPopup.closeLight();
			rightSortPopup.showAsDropDown(ll_toolbar);
			break;
		default:
			break;
		}
	}

	/**
	 * 改变点击之后选中按钮的图片状态
	 *
	 * @param sortList
	 * @param position
	 */
	private void changeSelectBtnState(ArrayList<U_PopupSortBeanNew> sortList, int position) {
		// Marks the entry at position as selected and clears all the others; a position outside
		// 0..size-1 leaves none selected.
		for (int i = 0; i < sortList.size(); i++) {
			if (i == position) {
				sortList.get(i).setImgState(true);
			} else {
				sortList.get(i).setImgState(false);
			}
		}
	}

	/**
	 * Fills the summary from a time-view response. A null or empty withdrawn total or balance
	 * shows as ¥0 instead of being passed to formatIncomeInfo.
	 */
	private void setViewUi(LearnListByTimeResponse response) {
		totalClassNumber.setText(String.valueOf(response.totalLearned));
		totalMoney.setText(UserInfoUtil.formatIncomeInfo(response.totalMoney));
		totalStudents.setText(String.valueOf(response.totalStudents));
		if(response.drawMoneyCount == null || "".equals(response.drawMoneyCount)){
			drawMoneyCount.setText("累计提现¥0");
		}else {
			drawMoneyCount.setText("累计提现¥" + UserInfoUtil.formatIncomeInfo(response.drawMoneyCount));
		}
		if(response.userBalance == null || "".equals(response.userBalance)){
			userBalance.setText("余额¥0");
		}else {
			userBalance.setText("余额¥" + UserInfoUtil.formatIncomeInfo(response.userBalance));
		}
	}
/**
 * 教师接受 拒绝接口
 * 
 */
	private void netTeactherAcceptanceRejection(String oid,String status,String reson) {
		
		// Sends the teacher's decision on one order: status "1" accepts and "2" rejects, as passed
		// by the adapter callbacks. The progress dialog is dismissed in both onSuccessed and
		// onCompleted.
		showProgressDialog();
		getNetWorkDate(RequestMaker.getInstance().getTeactherAcceptanceRejection( oid, status,reson),
				new SubBaseParser(TeactherClassInfoBean.class),new OnCompleteListener<TeactherClassInfoBean>(this) {

					@Override
					public void onSuccessed(TeactherClassInfoBean response, String alert) {
						// Any status other than "1" shows the cancel toast.
						if(status.equals("1")){
							ToastUtils.showToast("接受成功!");
						}else{
							ToastUtils.showToast("取消成功!");
						}
						
						//并刷新最新的数据
						EventBus.getDefault().post(new Event_UpdateCoursersList ());
						dismissProgressDialog();
					}

					@Override
					public void onCompleted(TeactherClassInfoBean response, String alert) {
						super.onCompleted(response, alert);
						dismissProgressDialog();
					}

				});
	}
	/**
	 * 按分类查询我的售课纪录
	 */
	//按订单查看时使用的状态筛选
	private String status = STATUS_FILTER_ALL;
	/**
	 * Paging cursor for the order list. Null or empty means the next response replaces the list
	 * instead of being appended.
	 */
	private String lastDataId = null;
	
	/**
	 * Loads one page of the teacher's sold orders. Only users whose identity is "0" get past the
	 * check, and for them it also shows the order list and the status popup. A null lastId starts
	 * from the first page, and a null status stands for "全部".
	 */
	private void getTeachersSellRecords (final String lastId,final String status) {

		if (null == localUserInfo || !"0".equals(localUserInfo.identity)) {
			return;
		}else {
			selectByTipStatusPop.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			skRefreshListView.setVisibility(View.GONE);
		}

		showProgressDialog();
		getNetWorkDate(RequestMarkUtil.getInstance().getTeacherSellRecord(localUserInfo.id, "0", lastId, status), new SubBaseParser(SellCourseRecordResponse.class),
				new OnCompleteListener<SellCourseRecordResponse>(getActivity()) {

					@Override
					public void onSuccessed(SellCourseRecordResponse response, String alert) {
						if (response != null) {
							totalClassNumber.setText(String.valueOf(response.totalLearned));
							totalMoney.setText(UserInfoUtil.formatIncomeInfo(response.totalMoney));
							totalStudents.setText(String.valueOf(response.totalStudents));
							if(response.drawMoneyCount == null || "".equals(response.drawMoneyCount)){
								drawMoneyCount.setText("累计提现¥0");
							}else {
								drawMoneyCount.setText("累计提现¥" + UserInfoUtil.formatIncomeInfo(response.drawMoneyCount));
							}
							if(response.userBalance == null || "".equals(response.userBalance)){
								userBalance.setText("余额¥0");
							}else {
								userBalance.setText("余额¥" + UserInfoUtil.formatIncomeInfo(response.userBalance));
							}
							if (mAdapter != null) {
								// An empty lastId means a first page, so the old rows are cleared
								// before adding; otherwise the page is appended.
								if (TextUtils.isEmpty(lastId)) {
									mAdapter.clearData();
								}
								List<SellCourseRecord> list = new ArrayList<>();
								// Records with a null course count are dropped before display.
								for (SellCourseRecord record : response.getList()) {
									if (record.getCourseCount() != null) {
										list.add(record);
									}
								}
								mAdapter.addDataAndNotify(list);
							}
						}
					}

					@Override
					public void onCompleted(SellCourseRecordResponse response, String alert) {
						// Ends the progress dialog and the pull animation started for this
						// request.
						dismissProgressDialog();
						if (pullToRefreshListView != null) {
							pullToRefreshListView.onRefreshComplete();
						}
					}
				});
	}
	/**
	 * 切换两种分类的请求接口
	 * 
	 * @param queryId
	 */
	private void queryListFormId(String queryId, String filter) {
		// Loads the lesson list. Id "0" gives the time view; any other id, null included, gives
		// the student view ("1"). It remembers the id and filter for repeat queries, shows the
		// lesson list and sets type to 1. Each success installs a new adapter holding the whole
		// list, so there is no paging.
		currentQueryId = queryId;
		currentQueryFilter = filter;
		pullToRefreshListView.setVisibility(View.GONE);
		skRefreshListView.setVisibility(View.VISIBLE);
		type = 1;
		if (GROUP_BY_TIME.equalsIgnoreCase(queryId)) {
			// The status popup is hidden in both lesson views and is shown again only by
			// getTeachersSellRecords.
			selectByTipStatusPop.setVisibility(View.INVISIBLE);
			Request request = RequestMaker.getInstance().getTeacherLearnList(
					"0", filter);
			showProgressDialog();
			TeacherSkListRecordActivity.this.getNetWorkDate(request,
					new SubBaseParser(LearnListByTimeResponse.class),
					new OnCompleteListener<LearnListByTimeResponse>(this) {
						@Override
						public void onSuccessed(LearnListByTimeResponse response, String alert) {
							// A null response or list leaves the previous adapter and summary in
							// place.
							if (response != null && response.list != null) {
								setViewUi(response);
								// The filter is handed to the adapter along with the rows.
								skListView.setAdapter(new SkListByTimeAdapter(TeacherSkListRecordActivity.this,
										response.list, R.layout.item_sk_list_by_time, filter));
							}

						}

						public void onCompleted(LearnListByTimeResponse response, String alert) {
							super.onCompleted(response, alert);
							dismissProgressDialog();

							if (null != skRefreshListView) {
								skRefreshListView.onRefreshComplete();
							}
						}

					});

		} else {
			selectByTipStatusPop.setVisibility(View.INVISIBLE);
			// Student grouping sends "1"; the filter is passed through as given.
			Request request = RequestMaker.getInstance().getTeacherLearnList(
					"1", filter);
			showProgressDialog();
			TeacherSkListRecordActivity.this.getNetWorkDate(request,
					new SubBaseParser(LearnListByStuResponse.class),
					new OnCompleteListener<LearnListByStuResponse>(this) {
						@Override
						public void onSuccessed(LearnListByStuResponse response, String alert) {
							if (response != null && response.list != null) {
								

								// The same summary rules as in setViewUi: a null or empty
								// withdrawn total or balance shows as ¥0.
								totalClassNumber.setText(String.valueOf(response.totalLearned));
								totalMoney.setText(UserInfoUtil.formatIncomeInfo(response.totalMoney));
								totalStudents.setText(String.valueOf(response.totalStudents));
								if(response.drawMoneyCount == null || "".equals(response.drawMoneyCount)){
									drawMoneyCount.setText("累计提现¥0");
								}else {
									drawMoneyCount.setText("累计提现¥" + UserInfoUtil.formatIncomeInfo(response.drawMoneyCount));
								}
								if(response.userBalance == null || "".equals(response.userBalance)){
									userBalance.setText("余额¥0");
								}else {
									userBalance.setText("余额¥" + UserInfoUtil.formatIncomeInfo(response.userBalance));
								}

								// Student rows are shown with their own adapter and item layout;
								// onItemClick tells the two adapters apart by type.
								skListView.setAdapter(new SkListByStuAdapter(TeacherSkListRecordActivity.this,
										response.list, R.layout.item_sk_list_by_stu));
							}

						}

						public void onCompleted(LearnListByStuResponse response, String alert) {
							super.onCompleted(response, alert);
							dismissProgressDialog();
							if (null != skRefreshListView) {
								skRefreshListView.onRefreshComplete();
							}
						}

					});
		}
	}

	/**
	 * Queries with no filter; used by the left popup, where switching views starts unfiltered.
	 */
	private void queryListFormId(String queryId) {
		queryListFormId(queryId, null);
	}

	/**
	 * Asks for a reason for one time-view row. On the right button it sends teacher2Sign with the
	 * row id, "1" and that reason, and on success repeats the current lesson query. Public so that
	 * code outside this class can start it.
	 */
	public void toRevertSign(LearnListByTimeResponse.ClassByTimeBean item) {
		confirmDialog = new RevertSignDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_right:
						Request request = RequestMaker.getInstance().teacher2Sign(item.id, "1",
								confirmDialog.getRevertReason(), null);
						TeacherSkListRecordActivity.this.showProgressDialog();
						TeacherSkListRecordActivity.this.getNetWorkDate(request, new SubBaseParser(TLearnSignResponse.class),
								new OnCompleteListener<TLearnSignResponse>(TeacherSkListRecordActivity.this) {

									@Override
									public void onSuccessed(TLearnSignResponse response, String alert) {
										ToastUtils.showToast("撤销成功");
										queryListFormId(currentQueryId, currentQueryFilter);
									}

									@Override
									public void onCompleted(TLearnSignResponse response, String alert) {
										super.onCompleted(response, alert);
										dismissProgressDialog();
									}
								});
						// The dialog closes as soon as the request is queued, not when the request
						// finishes.
						confirmDialog.dismiss();
						break;
					case R.id.tv_left:
						confirmDialog.dismiss();
						break;
				}
			}
		});
		confirmDialog.show();
	}

	/**
	 * 到售课纪录详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter is unwrapped from HeaderViewListAdapter and the header count subtracted,
		// which gives the row's index in the inner adapter. Time rows supply studentId and student
		// rows supply id. Either one opens the student's record screen; a null or empty id shows a
		// toast instead.
		ListAdapter listAdapter = ((HeaderViewListAdapter) skListView
				.getAdapter()).getWrappedAdapter();

		String studentId = null;
		position = position - skListView.getHeaderViewsCount();
		if (listAdapter instanceof SkListByTimeAdapter) {
			studentId = ((LearnListByTimeResponse.ClassByTimeBean) ((SkListByTimeAdapter) listAdapter).getItem(position)).studentId;
		} else if (listAdapter instanceof SkListByStuAdapter) {
			studentId = ((LearnListResponse.StudentBean) ((SkListByStuAdapter) listAdapter).getItem(position)).id;
		}
		if (!TextUtils.isEmpty(studentId)) {
			Bundle bundle = new Bundle();
			bundle.putString("studentId", studentId);
			UIManager.turnToAct(TeacherSkListRecordActivity.this,
					TeacherSKStudentRecordActivity.class, bundle);
		} else {
			Toast.makeText(this, "没有学生的ID", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onNetChanged(boolean isNetConnect, boolean isWifiConnect) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down repeats the last lesson query with its filter; pull-up does nothing, since
		// lesson lists are loaded whole.
		queryListFormId(currentQueryId, currentQueryFilter);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initView.
		EventBus.getDefault().unregister(this);
	}
	@Subscribe
	public void onEventMainThread(Event_UpdateCoursersList event){
		// Posted after an accept or reject succeeds. It reloads the first page of orders with the
		// current status, which also switches the screen to the order view.
		getTeachersSellRecords(null, status);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		getActivity();

		// Only a RESULT_OK return reloads; request code 1 comes from opening a pending order.
		if (resultCode != RESULT_OK) {
			return;
		}
	    switch (requestCode) {
	    //从待确认订单页返回
		case 1:
			if (null != mAdapter) {
				lastDataId = null;
				getTeachersSellRecords(lastDataId, status);
			}
			break;

		default:
			break;
		}
	}
}
