/*
 * Shows the teacher's course dashboard. It requests the index summary for the logged-in user when
 * the view is built and again on every resume, then fills in the header counts, the three wallet
 * amounts and the instructions text. Each header button opens its own screen, and goes to login
 * instead when no user id is stored. When the fragment is shown again after being hidden, it
 * clears a cached unread-dot flag and posts an event so that dot indicators are rechecked.
 */
package com.cm2.yunyin.ui_musician.course.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.M_CheckDotDataAndShowDotEvent;
import com.cm2.yunyin.framework.activity.BaseFragment;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker_M;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper_musican_unread_dot;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_musician.course.activity.MineCoursesOrdersActivity;
import com.cm2.yunyin.ui_musician.course.activity.MySendCoursersListActivity;
import com.cm2.yunyin.ui_musician.course.bean.Courser_IndexResponse;
import com.cm2.yunyin.ui_musician.mine.activity.MineBalanceActivity;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;

import org.greenrobot.eventbus.EventBus;

public class CourseFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * These views are bound in initView and written by the getData callback, so initView must run
	 * before any response arrives.
	 */
	LinearLayout ll_header_bt_sendcourse,ll_header_bt_buycourses,ll_header_bt_myhome,
	ll_header_line_jine;
	
	TextView tv_header_bt_courser_send,tv_header_bt_courser_buyed,
    tv_header_txt_jine_tie,tv_header_txt_jine_xue,tv_header_txt_jine,
    tv_courser_teacher_teachersInstructions;
	
	@Override
  	public void onNetChanged(boolean isFirstInitNet, boolean avaiable) {
  	}
    
	@Override
	public void setContentLayout(Bundle savedInstanceState) {
		setContentView(R.layout.m_fragment_course);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// This runs only when the fragment becomes visible. The flag is cleared before the event
		// is posted, so any listener that reads the cached dot state sees it already turned off.
		if (hidden == false) {
			// 达到用户查看消息， 则从本地获取当前缓存的红点情况， 并隐藏红点
			SharedPrefHelper_musican_unread_dot.getInstance().setShowXFDot(false);
			EventBus.getDefault().post(new M_CheckDotDataAndShowDotEvent(
					0, 3));
		}
	}
	
	@Override
	public void initView(View view) {
        
		ll_header_bt_sendcourse = (LinearLayout) view.findViewById(R.id.ll_header_bt_sendcourse);
		
		ll_header_bt_buycourses = (LinearLayout) view.findViewById(R.id.ll_header_bt_buycourses);
		
		ll_header_bt_myhome = (LinearLayout) view.findViewById(R.id.ll_header_bt_myhome);
		
		ll_header_line_jine = (LinearLayout) view.findViewById(R.id.ll_header_line_jine);
		
		tv_header_bt_courser_send = (TextView) view.findViewById(R.id.tv_header_bt_courser_send);
		tv_header_bt_courser_buyed = (TextView) view.findViewById(R.id.tv_header_bt_courser_buyed);
		
		tv_header_txt_jine_tie   = (TextView) view.findViewById(R.id.tv_header_txt_jine_tie);
		tv_header_txt_jine_xue   = (TextView) view.findViewById(R.id.tv_header_txt_jine_xue);
		tv_header_txt_jine   = (TextView) view.findViewById(R.id.tv_header_txt_jine);
		
        tv_courser_teacher_teachersInstructions = (TextView) view.findViewById(R.id.tv_courser_teacher_teachersInstructions);
		
		ll_header_bt_sendcourse.setOnClickListener(this);
		ll_header_bt_buycourses.setOnClickListener(this);
		ll_header_bt_myhome.setOnClickListener(this);
		ll_header_line_jine.setOnClickListener(this);
		
		// The first load happens here, and onResume calls getData again, so the numbers are
		// refreshed each time the user comes back to this fragment.
		getData();
		
	}

	
	/**
	 * Returns without a request or any message when there is no user or no id, so the views keep
	 * whatever text they had. Unlike onClick, this does not redirect to login.
	 */
	public void getData() {
		
		UserInfo info = mApp.getUserInfo();
		if(info == null || info.id == null) {
			return ;
		}
		com.cm2.yunyin.framework.network.Request url = RequestMaker_M.getInstance().getCourserLessonIndex(info.id);
		// The response is parsed into Courser_IndexResponse. Both the success path and the
		// error-code path dismiss the progress dialog.
		getNetWorkDate(url, new SubBaseParser(Courser_IndexResponse.class), new OnCompleteListener<Courser_IndexResponse>(getActivity()) {

			@Override
			public void onSuccessed(Courser_IndexResponse result, String url) {
				dismissProgressDialog();
				
				if(result != null) {
					
					// Only a null count falls back to 0 here, so "3" shows "已发布课程3个". The
					// studyCount line below also treats an empty string as 0.
					tv_header_bt_courser_send.setText( result.lessonCount == null ? "已发布课程0个" : "已发布课程" + result.lessonCount + "个");
					tv_header_bt_courser_buyed.setText((result.studyCount == null || result.studyCount.equals("")) ? "已有0条订课记录" : "已有" + result.studyCount + "条订课记录");
					tv_courser_teacher_teachersInstructions.setText( (result.teachersInstructions == null ? "" : result.teachersInstructions));
                    if(result.wallet != null){
                    	try {
                    		
                    		// A null amount becomes the string "0.0", which parses to 0 and shows
                    		// "0.00". A positive value shows the server text unchanged, so "12.5"
                    		// stays "12.5". A value of zero or less, such as "-3", shows "0.00".
                    		double money_zero = 0.00;
                    		
        					double money = Double.parseDouble( result.wallet.trade_money == null ? money_zero + "" : result.wallet.trade_money+"");
        					if (money <= 0){
        						tv_header_txt_jine.setText("0.00");
        					}else{
        						tv_header_txt_jine.setText(result.wallet.trade_money == null ? money_zero + "" : result.wallet.trade_money+"");
        					}
						} catch (Exception e) {
							// This is reached when the text is not a number, for example "12,5".
							// The raw server text is then shown as it is.
							tv_header_txt_jine.setText(result.wallet.trade_money == null ? "0.00" : result.wallet.trade_money+"");
						}
                    	
                    	try {
                    		
                    		double total_money_zero = 0.00;
                    		
        					// Uses the same rule with a "学费：" prefix: "300" shows "学费：300", while
        					// "0" or "-5" shows "学费：0.00".
        					double total_money = Double.parseDouble( result.wallet.total_income_lessons == null ? total_money_zero + "" : result.wallet.total_income_lessons+"");
        					if (total_money <= 0){
        						tv_header_txt_jine_xue.setText( "学费：0.00");
        					}else{
        						tv_header_txt_jine_xue.setText( result.wallet.total_income_lessons == null ? "学费：0.00" : "学费：" + result.wallet.total_income_lessons);
        					}
						} catch (Exception e) {
							tv_header_txt_jine_xue.setText( result.wallet.total_income_lessons == null ? "学费：0.00" : "学费：" + result.wallet.total_income_lessons);
						}
                    	
                    	
                    	try {
                    		
                    		double bubald_zero = 0.00;
        					// Uses the same rule for the subsidy with a "补贴：" prefix, and a null
        					// value falls to the zero text.
        					double bubald = Double.parseDouble( result.wallet.total_income_system == null ? bubald_zero+"" : result.wallet.total_income_system +"");
        					if (bubald <= 0){
        						tv_header_txt_jine_tie.setText( "补贴：0.00" );
        					}else{
        						tv_header_txt_jine_tie.setText( result.wallet.total_income_system == null ? "补贴：0.00" : "补贴：" + result.wallet.total_income_system);
        					}
						} catch (Exception e) {
							tv_header_txt_jine_tie.setText( result.wallet.total_income_system == null ? "补贴：0.00" : "补贴：" + result.wallet.total_income_system);
						}
                    	
                    	
                    }else{
                    	// With no wallet object, all three amounts show zero so that stale values
                    	// are not left on screen.
                    	tv_header_txt_jine.setText("0.00");
                    	tv_header_txt_jine_xue.setText( "学费：0.00");
                    	tv_header_txt_jine_tie.setText( "补贴：0.00" );
                    }
					
				} else {
					// A null parsed result counts as a failed load and only shows a toast.
					showToast("加载失败");
				}
			}
			
			@Override
			public void onCodeError(Courser_IndexResponse t) {
				super.onCodeError(t);
				showToast("加载失败");
				dismissProgressDialog();
			}
		});
	}
	

	@Override
	public void onResume() {
		super.onResume();
		
		//刷新UI
		getData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		// Each case reads the user info again at click time, so a user who has logged out since
		// the last load is sent to LoginActivity.
		UserInfo info = null;
		switch (v.getId()) {
		case R.id.ll_header_bt_sendcourse://发布的课程
			info = mApp.getUserInfo();
			if (info == null|| info.id == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
				return;
			}
			UIManager.turnToAct(getActivity(), MySendCoursersListActivity.class);
			break;
			
		case R.id.ll_header_bt_buycourses://购买的课程
			info = mApp.getUserInfo();
			if (info == null|| info.id == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
				return;
			}
			UIManager.turnToAct(getActivity(), MineCoursesOrdersActivity.class);
			break;
			
		case R.id.ll_header_bt_myhome://我的主页
			
			info = mApp.getUserInfo();
			if (info == null|| info.id == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
				return;
			}
			
			// Only the teacher's name and user id are set on this bean. It is passed to
			// TeacherDetailAct as a serializable extra under the key "bean".
			TeacherBean bean = new TeacherBean();
			
			bean.teacher_name = info.name;
			bean.user_id = info.id;
			
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("bean", bean);
			UIManager.turnToAct(getActivity(), TeacherDetailAct.class, mBundle);
			
			
			break;
			
		case R.id.ll_header_line_jine://金额
			info = mApp.getUserInfo();
			if (info == null|| info.id == null) {
				UIManager.turnToAct(getActivity(), LoginActivity.class);
				return;
			}
			UIManager.turnToAct(getActivity(), MineBalanceActivity.class);
			
			break;

		default:
			break;
		}

	}

}
