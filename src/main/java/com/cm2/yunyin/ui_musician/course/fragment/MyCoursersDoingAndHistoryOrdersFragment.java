package com.cm2.yunyin.ui_musician.course.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_MyAgreeToStudyEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ActivitySkipUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.course.activity.MyCoursersBookingOrdersDetailsActivity;
import com.cm2.yunyin.ui_musician.course.adapter.MyCoursersOrdersDoingAndHistoryListAdapter;
import com.cm2.yunyin.ui_musician.course.bean.MyCoursersOrdersBean;
import com.cm2.yunyin.ui_musician.course.bean.MyCoursersOrdersStu_A_HisResponse;
import com.cm2.yunyin.widget.CustomDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单---老师端进行中，结束的课程项
 */
public class MyCoursersDoingAndHistoryOrdersFragment extends BaseFragment implements
		View.OnClickListener {
	PullToRefreshListView pull_refresh_list;
	MyCoursersOrdersDoingAndHistoryListAdapter adapter;
	ListView mylistview;

	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.m_fragment_minecoursersorders);
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Subscribe
	public void onEventMainThread(M_MyAgreeToStudyEvent event) {
		if(event.status==1){
			getData();
		}
	}
	@Override
	public void initView(View view) { 
		pull_refresh_list=(PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mylistview = pull_refresh_list.getRefreshableView();
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter=new MyCoursersOrdersDoingAndHistoryListAdapter(getActivity());
		mylistview.setAdapter(adapter);
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		adapter.setOnCallPhoneClickListener(new MyCoursersOrdersDoingAndHistoryListAdapter.OnCallPhoneClickListener() {
			
			@Override
			public void onCallPhone_Do_Click(int position) {
				LogUtil.log("1111", adapter.getList_doing().get(position)+"===========进行中联系================");
				PhoneClickDialog(adapter.getList_doing().get(position));
			}

			@Override
			public void onCallPhone_End_Click(int position) {
				LogUtil.log("1111", adapter.getList_dhistory().get(position)+"===========结束的联系================");
				PhoneClickDialog(adapter.getList_dhistory().get(position));
			}
		});
		adapter.setOnStopLessonClickListener(new MyCoursersOrdersDoingAndHistoryListAdapter.OnStopLessonClickListener() {
			
			@Override
			public void onStopLessonClick(int position) {//结束进行中的课
				StopLessonClickDialog(adapter.getList_doing().get(position));
			}
		});
		adapter.setCourseItemClickListener(new MyCoursersOrdersDoingAndHistoryListAdapter.OnCourseItemClickListener() {
			
			@Override
			public void onCourseItem_Do_Click(int position) {//进行中的课程条目
				Bundle bundle = new Bundle();
				bundle.putString("id", adapter.getList_doing().get(position).lesson_id);
				ActivitySkipUtil.skip(getActivity(), MyCoursersBookingOrdersDetailsActivity.class, bundle);
			}
			@Override
			public void onCourseItem_End_Click(int position) {//结束的课程条目
				Bundle bundle = new Bundle();
				bundle.putString("id", adapter.getList_dhistory().get(position).lesson_id);
				ActivitySkipUtil.skip(getActivity(), MyCoursersBookingOrdersDetailsActivity.class, bundle);
			}
		});
		getData();
		
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onClick(View v) {
	 
	}

	@Override
	public void onNetChanged(boolean isNetAvailable, boolean isWifi) { 
	}
	public void getData(){
		UserInfo userInfo =mApp.getUserInfo();
		if (userInfo== null|| userInfo.id == null) {
			UIManager.turnToAct(getActivity(), LoginActivity.class);
			return;
		}
		showProgressDialog();
		getNetWorkDate(RequestMaker_M.getInstance().getStudentDoingAndHistory(
				userInfo.id),new SubBaseParser(MyCoursersOrdersStu_A_HisResponse.class),
				new OnCompleteListener<MyCoursersOrdersStu_A_HisResponse>(getActivity()) {
					@Override
					public void onSuccessed(MyCoursersOrdersStu_A_HisResponse data,String url) {
						dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();
						if (data!=null) {
							adapter.setList_Notify(data.studyingList,data.studyHistory);
						}else{
							showToast("加载失败");
						}
					}
					@Override
					public void onCodeError(MyCoursersOrdersStu_A_HisResponse data) {
						super.onCodeError(data);
						showToast("加载失败");
						dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();
					}
				});
	}
	
	/**
	 * 订单--进行中--电话
	 * 
	 * @param beanData
	 */
	private void PhoneClickDialog(final MyCoursersOrdersBean beanData) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("是否联系他？");
		builder.setTitle("");

		builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 电话拨打==========
						if (beanData!=null&& beanData.contact_information!=null) {
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setData(Uri.parse("tel:"+ beanData.contact_information));
							try {
								startActivity(intent);
							} catch (Exception e) {
								showToast("呼叫异常，请检查系统通话设置");
							}
						}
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
		builder.create(true).show();
	}
	/**
	 * 课程--进行中--结束课程--教师
	 * @param beanData
	 */
	private void StopLessonClickDialog(final MyCoursersOrdersBean beanData) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("您确定要结束课程吗？");
		builder.setTitle("");
		builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EndFlowDate(beanData);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create(true).show();
	}

	private void EndFlowDate(MyCoursersOrdersBean bean) {
		showProgressDialog();
		UserInfo userInfo =mApp.getUserInfo();
		getNetWorkDate(RequestMaker_M.getInstance().getStudyingEndLesson(
				userInfo.id,bean.id),new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(getActivity()) {
	
					@Override
					public void onSuccessed(SubBaseResponse data,String url) {
						dismissProgressDialog();
						getData();
					}
	
					@Override
					public void onCompleted(SubBaseResponse data,
							String errMsg) {
						super.onCompleted(data, errMsg);
						dismissProgressDialog();
					}
				});
	}

}
