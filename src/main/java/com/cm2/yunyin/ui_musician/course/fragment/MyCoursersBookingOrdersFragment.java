package com.cm2.yunyin.ui_musician.course.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_MyAgreeToStudyEvent;
import com.cm2.yunyin.event.M_MyLessonPayedEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ActivitySkipUtil;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.course.activity.MyCoursersBookingOrdersDetailsActivity;
import com.cm2.yunyin.ui_musician.course.adapter.MyCoursersOrdersBookingListAdapter;
import com.cm2.yunyin.ui_musician.course.bean.MyCoursersOrdersBean;
import com.cm2.yunyin.ui_musician.course.bean.MyCoursersOrdersBookingResponse;
import com.cm2.yunyin.widget.CustomDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCoursersBookingOrdersFragment extends BaseFragment implements
		View.OnClickListener {

	PullToRefreshListView pull_refresh_list;
	MyCoursersOrdersBookingListAdapter adapter;
	ListView mylistview;
	List<MyCoursersOrdersBean> list = new ArrayList<>();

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
	public void onEventMainThread(M_MyLessonPayedEvent event) {
		if (event.status == 1) {
			getData();
		}
	}

	@Override
	public void initView(View view) {
		pull_refresh_list = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mylistview = pull_refresh_list.getRefreshableView();
		pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new MyCoursersOrdersBookingListAdapter(getActivity());
		mylistview.setAdapter(adapter);

		pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		adapter.setOnSuccessClickListener(new MyCoursersOrdersBookingListAdapter.OnSuccessClickListener() {

			@Override
			public void onSuccessClick(int position) {
				SuccessClickDialog(adapter.getDataList().get(position));
			}
		});
		adapter.setOnUnSuccessClickListener(new MyCoursersOrdersBookingListAdapter.OnUnSuccessClickListener() {

			@Override
			public void onUnSuccessClick(int position) {
				UnSuccessClickDialog(adapter.getDataList().get(position));
			}
		});
		adapter.setOnCallPhoneClickListener(new MyCoursersOrdersBookingListAdapter.OnCallPhoneClickListener() {

			@Override
			public void onCallPhoneClick(int position) {
				PhoneClickDialog(adapter.getDataList().get(position));
			}
		});
		getData();

		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("id", adapter.getDataList().get(position - 1).lesson_id);
				ActivitySkipUtil.skip(getActivity(),MyCoursersBookingOrdersDetailsActivity.class, bundle);

			}
		});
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

	public void getData() {
		UserInfo userInfo =mApp.getUserInfo();
		if (userInfo== null|| userInfo.id == null) {
			UIManager.turnToAct(getActivity(), LoginActivity.class);
			return;
		}
		showProgressDialog();
		getNetWorkDate(RequestMaker_M.getInstance().getStudentWantStudy(
				userInfo.id),new SubBaseParser(MyCoursersOrdersBookingResponse.class),
				new OnCompleteListener<MyCoursersOrdersBookingResponse>(getActivity()) {
					@Override
					public void onSuccessed(MyCoursersOrdersBookingResponse data,String url) {
						dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();
						if (data != null) {
							adapter.setDataList(data.wantStudyList);
							adapter.notifyDataSetChanged();
						} else {
							showToast("加载失败");
						}
					}
					
					@Override
					public void onCodeError(MyCoursersOrdersBookingResponse data) {
						super.onCodeError(data);
						showToast("加载失败");
						dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();
					}
				});
	}

	/**
	 * 订单--预约--同意订课
	 * 
	 * @param beanData
	 */
	private void SuccessClickDialog(final MyCoursersOrdersBean beanData) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("您确定要同意订课吗？");
		builder.setTitle("");
		// 取消 确认
		builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				goToAgree(beanData.id);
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

	/**
	 * 同意订课
	 */
	public void goToAgree(String lesson_id) {
		UserInfo userInfo =mApp.getUserInfo();
		if (userInfo== null|| userInfo.id == null) {
			UIManager.turnToAct(getActivity(), LoginActivity.class);
			return;
		}
		showProgressDialog();
		getNetWorkDate(RequestMaker_M.getInstance().getStudyAccess(
				userInfo.id, lesson_id),new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(getActivity()) {
					@Override
					public void onSuccessed(SubBaseResponse data,String url) {
						dismissProgressDialog();
						EventBus.getDefault().post(new M_MyAgreeToStudyEvent(1));
						getData();
					}
					
					@Override
					public void onCodeError(SubBaseResponse data) {
						super.onCodeError(data);
						showToast("请求失败");
						dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();
					}
				});
	}

	/**
	 * 订单--电话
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
        //取消 确认
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create(true).show();
	}
	/**
	 * 拒绝订课
	 * @param beanData
	 */
	private void UnSuccessClickDialog(final MyCoursersOrdersBean beanData) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("您确定要拒绝订课吗？");
		builder.setTitle("");

		builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goToUnAgree(beanData.id);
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
	public void goToUnAgree(String lesson_id){
		UserInfo userInfo =mApp.getUserInfo();
		if (userInfo== null|| userInfo.id == null) {
			UIManager.turnToAct(getActivity(), LoginActivity.class);
			return;
		}
		showProgressDialog();
		getNetWorkDate(RequestMaker_M.getInstance().studyRefuse(
				userInfo.id, lesson_id),new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(getActivity()) {
					@Override
					public void onSuccessed(SubBaseResponse data,String url) {
						dismissProgressDialog();
						getData();
					}
					@Override
					public void onCodeError(SubBaseResponse data) {
						super.onCodeError(data);
						showToast("请求失败");
						dismissProgressDialog();
						pull_refresh_list.onRefreshComplete();
					}
				});
	}
	
}
