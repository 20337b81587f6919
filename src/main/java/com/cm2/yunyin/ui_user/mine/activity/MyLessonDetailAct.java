/*
 * Shows one course's detail screen. Intent extras fill the top panel and title, then a network
 * request loads per-session records into a ListView whose header and footer depend on the returned
 * study status. setContentLayout's order matters: views are bound, extras read, title set and
 * header/footer views inflated before any request callback needs them. EventBus events start
 * sign-in confirm or refuse requests or a plain reload, and each successful action calls getData
 * again to redraw the list. Clicks open the rating screen, a confirmed phone call or the
 * lesson-info screen, or send the end request shared by headerView2's two buttons.
 */
package com.cm2.yunyin.ui_user.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_MyLessonDetailEvent;
import com.cm2.yunyin.event.U_MyLessonDetial_SignInConfirm;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.find.activity.TeacherDetailAct;
import com.cm2.yunyin.ui_user.home.bean.TeacherBean;
import com.cm2.yunyin.ui_user.mine.adapter.MyLessonDetailAdapter;
import com.cm2.yunyin.ui_user.mine.bean.MyLessonDetailBean;
import com.cm2.yunyin.ui_user.mine.bean.MyLessonDetailResponse;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.widget.CircleImageView;
import com.cm2.yunyin.widget.TitleBar;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 历史课程详情和 我的课程详情  展示的是一样的只不过 每天的排版是不一样而已
 * 
 *
 */
public class MyLessonDetailAct extends BaseActivity {


	private String study_id;//课程的id
	private String lesson_id;//课表的id
	private String teacher_id;

	/**
	 * Starts from the "status" extra, or -1 when it is absent. getExtra forces it to 4 once
	 * study_count reaches total_time. It picks the top panel and the title, and it is passed on to
	 * the rating screen.
	 */
	private int status;  //1 失效  2有效  3终止  4申请中
	private String teacher_name;  //老师名称
	private String type_name;  //课程标题名称
	private String user_avatar;  //头像地址
	private String teacher_phone;  //老师手机号

	private TitleBar mTitleBar;
	private View footerView;
	private View headerView1;
	private View headerView2;
	private ListView lv;

	/**
	 * Starts empty, then each successful load replaces it with the server's list in reversed
	 * order; the rating click reads its first element.
	 */
	private ArrayList<MyLessonDetailBean> list;  //每天课程的集合
	private MyLessonDetailAdapter adapter;  //每天课程的adapter

	private CircleImageView civ_teacher_head;  //老师头像
	private LinearLayout ll_call_teacher;   // 联系老师ll
	private LinearLayout ll_eva_teacher;  //评价老师ll
	private TextView tv_lesson_detail;  //课程详情描述
	private TextView tv_lesson_teacher_name;  //老师姓名
	private LinearLayout ll_show_lesson;  //显示课程详情的ll
	private LinearLayout ll_show_history;  //历史课程详情的ll

	private TextView tv_history_type_name;
	private  TextView tv_history_teacher_name;
	private  TextView tv_history_take_count;
	private  TextView tv_history_unit_price;
	private  TextView tv_history_has_pay;

	private  TextView tv_keep_pay_pay;
	private  TextView tv_keep_pay_end;

	/**
	 * Kept in a field so the button handler can dismiss it; it is set back to null after
	 * dismissal.
	 */
	private Dialog makePhoneDialog;

	/**
	 * Views must be bound before getExtra writes into them, and getExtra must set status before
	 * initTitle picks the title. The EventBus registration here is undone in onDestroy.
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.u_act_my_lesson_detail);
		bindView();
		getExtra();
		initTitle();
		initHeaderFooter();
		EventBus.getDefault().register(this);  //注册订阅者
	}
	private void getExtra() {
		study_id = getIntent().getStringExtra("study_id");
		teacher_id = getIntent().getStringExtra("teacher_id");
		lesson_id = getIntent().getStringExtra("lesson_id");
		// The avatar is loaded only when the extra is non-empty. Otherwise the field becomes an
		// empty string, which is still forwarded to the rating screen.
		if(StringUtil.isNotNull(getIntent().getStringExtra("user_avatar"))){
			user_avatar = getIntent().getStringExtra("user_avatar");
			SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(
					user_avatar, civ_teacher_head);
		}else{
			user_avatar ="";
		}
		if(StringUtil.isNotNull(getIntent().getStringExtra("teacher_name"))){
			teacher_name = getIntent().getStringExtra("teacher_name");
		}else{
			teacher_name ="";
		}
		if(StringUtil.isNotNull(getIntent().getStringExtra("type_name"))){
			type_name = getIntent().getStringExtra("type_name");
		}else{
			type_name ="";
		}
		status = getIntent().getIntExtra("status", -1);
	 
		// If either extra is missing or not an integer, parseInt throws and the empty catch leaves
		// status unchanged. Example: study_count "10" and total_time "10" give 10 >= 10, so status
		// becomes 4 and the history panel is shown.
		try {
			//当这两个数相等的时候  不要存在我的课程  页面 存在去评价的蓝色按钮
			if (Integer.parseInt(getIntent().getStringExtra("study_count"))>=Integer
					.parseInt(getIntent().getStringExtra("total_time"))) {
				status=4;    //他的状态  全部按照 申请中  来显示吧
			}
		} catch (Exception e) {
		}
		// Status 2 or 3 shows the lesson panel, built by joining place, type, minutes per session,
		// session count and total price from the extras. Any other value, including -1 and the
		// forced 4, shows the history panel with the count taken, unit price and amount paid.
		if (status == 2 || status == 3) {   //显示课表详情
			ll_show_lesson.setVisibility(View.VISIBLE);
			ll_show_history.setVisibility(View.GONE);
			tv_lesson_teacher_name.setText(teacher_name);
			tv_lesson_detail.setText(getIntent().getStringExtra("lesson_place")+"  "+type_name+
					getIntent().getStringExtra("single_time")+"分钟/"+getIntent().getStringExtra("total_time")+"节 总价"+getIntent().getStringExtra("total_price"));
		}else{
			ll_show_lesson.setVisibility(View.GONE);
			ll_show_history.setVisibility(View.VISIBLE);
			tv_history_teacher_name.setText(teacher_name);
			tv_history_type_name.setText(type_name);
			tv_history_take_count.setText("已上课"+getIntent().getStringExtra("study_count")+"次");
			tv_history_unit_price.setText(getIntent().getStringExtra("lesson_place")+"  "+ 
					CommonUtil.castDouble(getIntent().getStringExtra("unit_price"))+"元/次");
			tv_history_has_pay.setText("支付￥"+CommonUtil.castDouble(getIntent().getStringExtra("has_pay")));

		}
	}

	private void initTitle() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		mTitleBar.setBack(true);
		// Only status 2 gets the "my courses" title. Status 3 shows the lesson panel but still
		// gets the history title.
		if(status == 2){
			mTitleBar.setTitle("我的课程");
		}else{
			mTitleBar.setTitle("历史课程");
		}
		mTitleBar.setTitleRight("课程详情");
		// Sends the right-side title click to this activity's onClick, which opens the lesson-info
		// screen.
		mTitleBar.setOnRightclickListener(MyLessonDetailAct.this);
	}
	@Override
	public void initView() {
		// Needs lv and study_id already set by setContentLayout. The adapter starts on an empty
		// list so the ListView is bound before any data arrives.
		list = new ArrayList<MyLessonDetailBean>();
		adapter = new MyLessonDetailAdapter(this);
		adapter.setItemList(list);
		lv.setAdapter(adapter);
		getData(study_id);
	}
	/**
	 * 获取课程详情的数据
	 */
	private void getData(String study_id) {
		showProgressDialog();
		getNetWorkDate(RequestMaker.getInstance()
				.getMyLessonDetailRequest(study_id),
				new SubBaseParser(MyLessonDetailResponse.class),
				new OnCompleteListener<MyLessonDetailResponse>(this) {

					@Override
					public void onSuccessed(MyLessonDetailResponse tParsedResult,
							String hintMsg) {
						// An empty or absent list only shows a toast. Rows, header and footer from
						// any earlier load stay as they were.
						if(CommonUtil.isListEmpty(tParsedResult.myLessonDetail)){
							ToastUtils.showToast("没有课程详情记录");
						}else{
							list = tParsedResult.myLessonDetail;

							//集合里面的数据 从下到上  排序   
							Collections.reverse(list);
							adapter.setItemList(list);
							adapter.notifyDataSetChanged();
							// Removing before adding keeps repeated reloads from stacking footers,
							// since getData runs again after every action and reload event.
							lv.removeFooterView(footerView);
							lv.addFooterView(footerView);
							//            添加 头部布局 针对 申请终止
							lv.removeHeaderView(headerView1);  // 针对申请终止 终止之后
							lv.removeHeaderView(headerView2);  //针对警告中的我的课程
							if (tParsedResult.study!=null&&tParsedResult.study.status==4) {
								lv.addHeaderView(headerView1);
							}else if (tParsedResult.study!=null&&tParsedResult.study.status==3) {
								lv.addHeaderView(headerView2);

							}else if (tParsedResult.study!=null&&tParsedResult.study.status==2) {
								//当这两个数相等的时候  不要存在我的课程  页面 存在去评价的蓝色按钮
								try {
									// Server status 2 still gets headerView1 when getExtra forced
									// the local status to 4 because all sessions had been taken.
									if (status==4) {
										lv.addHeaderView(headerView1);
									}
								} catch (Exception e) {
								}
							}
							// When a response has no mobile, teacher_phone keeps its previous
							// value. It stays null until some response supplies one.
							if (tParsedResult.study!=null&&StringUtil.isNotNull(tParsedResult.study.mobile)) {
								teacher_phone =tParsedResult.study.mobile;
							}

						}
					}

					@Override
					public void onCompleted(MyLessonDetailResponse tParsedResult,
							String hintMsg) {
						// The progress dialog shown in getData is closed here rather than in
						// onSuccessed, so it also closes when the list comes back empty.
						dismissProgressDialog();
					}
				});
	}
	private void bindView() {
		lv = (ListView) findViewById(R.id.lv);
		civ_teacher_head = (CircleImageView) findViewById(R.id.actor_head);
		ll_call_teacher = (LinearLayout) findViewById(R.id.ll_call_teacher);
		ll_eva_teacher= (LinearLayout) findViewById(R.id.ll_eva_teacher);
		ll_show_lesson = (LinearLayout) findViewById(R.id.ll_show_lesson);
		tv_lesson_teacher_name = (TextView) findViewById(R.id.tv_lesson_teacher_name);
		tv_lesson_detail = (TextView) findViewById(R.id.tv_lesson_detail);

		ll_show_history = (LinearLayout) findViewById(R.id.ll_show_history);
		tv_history_teacher_name= (TextView) findViewById(R.id.tv_history_teacher_name);
		tv_history_type_name= (TextView) findViewById(R.id.tv_history_type_name);
		tv_history_take_count= (TextView) findViewById(R.id.tv_history_take_count);
		tv_history_unit_price= (TextView) findViewById(R.id.tv_history_unit_price);
		tv_history_has_pay= (TextView) findViewById(R.id.tv_history_has_pay);

		ll_eva_teacher.setOnClickListener(this);
		ll_call_teacher.setOnClickListener(this);

	}
	/**
	 * The views are inflated without a parent so they can be attached to and detached from the
	 * ListView repeatedly. Only headerView2's two buttons get listeners, and they reach onClick as
	 * tv_keep_pay_pay and tv_keep_pay_end.
	 */
	private void initHeaderFooter() {
		footerView = View.inflate(this, R.layout.u_my_lesson_detail_footer, null);
		headerView1 = View.inflate(this, R.layout.u_my_lesson_detail_header_end, null);
		headerView2 = View.inflate(this, R.layout.u_my_lesson_detail_header_keep_pay, null);

		tv_keep_pay_pay = (TextView) headerView2.findViewById(R.id.tv_keep_pay_pay);
		tv_keep_pay_end = (TextView) headerView2.findViewById(R.id.tv_keep_pay_end);

		tv_keep_pay_pay.setOnClickListener(this);
		tv_keep_pay_end.setOnClickListener(this);

	}
	/**
	 * 监听确认和拒绝事件后   刷新布局
	 * @param event
	 */
	@Subscribe
	public void onEventMainThread(U_MyLessonDetial_SignInConfirm event) {
		//课程id   是否确认  0  等待确认  1 拒绝  2 同意  
		if (event.type==2) {  //同意申请操作
			// Types 2 and 3 both go to the confirm request, with the type sent as text, so 2
			// becomes "2". Type 4 goes to the refuse request, and any other type is ignored.
			doSignConfirm(event.id,event.type+"");
		}else if (event.type==3) {
			doSignConfirm(event.id,event.type+"");
		}else if (event.type==4) {  //固定课程取消 申请的拒绝操作
			doFixSignRefuse(event.id);
		}
	}
	@Subscribe
	public void onEventMainThread(U_MyLessonDetailEvent event) {
		// A reload event is ignored when the Intent brought no study_id.
		if (StringUtil.isNotNull(study_id)) {
			getData(study_id);
		}
	}

	/**
	 * 固定课程取消 申请的拒绝操作
	 * @param id
	 */
	private void doFixSignRefuse(String id){
		// No progress dialog is shown here. On success the list is reloaded so its rows and header
		// show the refusal.
		getNetWorkDate(RequestMaker.getInstance()
				.getMyLessonSignRefuse(id),
				new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {
					@Override
					public void onSuccessed(SubBaseResponse tParsedResult,
							String hintMsg) {
						getData(study_id);
					}

					@Override
					public void onCompleted(SubBaseResponse tParsedResult,
							String hintMsg) {

					}
				});

	}
	/**
	 * 签到确认 操作 
	 * @param id
	 * @param type  0  等待确认  1 拒绝  2 同意
	 */
	private void doSignConfirm(String id,String type){
		// The type string is sent as received. On success the whole list is reloaded with the
		// current study_id, not just the changed row.
		getNetWorkDate(RequestMaker.getInstance()
				.getMyLessonSignConfirm(id,type),
				new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {
					@Override
					public void onSuccessed(SubBaseResponse tParsedResult,
							String hintMsg) {
						getData(study_id);
					}

					@Override
					public void onCompleted(SubBaseResponse tParsedResult,
							String hintMsg) {
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_right:   //课程详情事件
			Bundle bundle = new Bundle();
			bundle.putString("lesson_id", lesson_id);
			UIManager.turnToAct(this, MyLessonDetailRightAct.class, bundle);
			break;
		case R.id.ll_call_teacher:   //联系老师事件
			// teacher_phone is set only from a loaded response, so before the first successful
			// load this branch always shows the toast.
			if (StringUtil.isNotNull(teacher_phone)) {
				makePhoneDialog(teacher_phone);
			}else{
				ToastUtils.showToast("该教师未在平台注册手机号");
			}
			break;
		case R.id.ll_eva_teacher:   //评价老师事件
			Bundle rateBundle = new Bundle();
			rateBundle.putString("teacher_id", teacher_id);
			rateBundle.putString("teacher_name", teacher_name);
			rateBundle.putString("type_name", type_name);
			rateBundle.putInt("status", status);
			rateBundle.putString("study_id", study_id);
			// For status 2 or 3 with rows loaded, the first row's id (after reversal) replaces the
			// study_id put above. Otherwise the activity's study_id is sent.
			if ((status==2||status==3) && !list.isEmpty()) {
				rateBundle.putString("study_id", list.get(0).id);
			}else{
				rateBundle.putString("study_id", study_id);
			}
			rateBundle.putString("user_avatar", user_avatar);

			UIManager.turnToAct(this, MyLessonEvaAct.class, rateBundle);
			break;

		case R.id.tv_keep_pay_end:    //结业事件
			// Finishing needs a non-empty study_id. Pay-again below sends the request without that
			// check.
			if (StringUtil.isNotNull(study_id)) {
				doKeepPayEnd(study_id,true);
			}else{
				ToastUtils.showToast("课程id为空");
			}
			break;
		case R.id.tv_keep_pay_pay:   //继续支付事件
			doKeepPayEnd(study_id,false);
			break;
		default:
			break;
		}
	}
	/**
	 * 结课和继续支付 2件事公用一个请求
	 * 继续支付的时候  跳转到老师主页
	 * @param study_id  课程id
	 * @param isEnd    是否结业
	 */
	private void doKeepPayEnd(final String study_id, final boolean isEnd) {
		// Both buttons send the same end request for this study. On success the list reloads, and
		// for pay-again only the teacher's page opens with a TeacherBean that carries just user_id
		// and teacher_name.
		getNetWorkDate(RequestMaker.getInstance()
				.getMyLessonDoEnd(study_id),
				new SubBaseParser(SubBaseResponse.class),
				new OnCompleteListener<SubBaseResponse>(this) {

					@Override
					public void onSuccessed(SubBaseResponse tParsedResult,
							String hintMsg) {
						getData(study_id);
						if (!isEnd) {//不是结课
							TeacherBean bean = new TeacherBean();
							bean.user_id = teacher_id;
							bean.teacher_name = teacher_name;
							Bundle teacherBundle = new Bundle();
							teacherBundle.putSerializable("bean", bean);
							UIManager.turnToAct(MyLessonDetailAct.this,
									TeacherDetailAct.class, teacherBundle);
						}
					}

					@Override
					public void onCompleted(SubBaseResponse tParsedResult,
							String hintMsg) {

					}
				});
	}
	/**
	 * 拨打电话
	 */
	private void makePhoneDialog(final String mobile) {
		// Either button dismisses the dialog first, and only tv_right starts the call.
		makePhoneDialog = DialogUtil.createAlertDialog(getActivity(), "",
				"确定拨打 " + mobile + " ?", "取消", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (makePhoneDialog != null && makePhoneDialog.isShowing()) {
							makePhoneDialog.dismiss();
							makePhoneDialog = null;
						}
						switch (v.getId()) {
						case R.id.tv_left:
						{

						}
						break;
						case R.id.tv_right:
						{
							makePhone(mobile);
						}
						break;
						default:
							break;
						}
					}
				});
		// Not cancelable, so back presses and outside taps do not close it; only its buttons do.
		makePhoneDialog.setCancelable(false);
	}
	// 拨打电话
	private void makePhone(String phone) {
		// ACTION_CALL dials at once and needs the phone-call permission. If starting it throws, a
		// toast appears instead and the exception goes no further.
		Intent phoneIntent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + phone));
		try {
			startActivity(phoneIntent);
		} catch (Exception e) {
			try {
				ToastUtils.showToast("呼叫异常，请检查系统通话设置");
			} catch (Exception ee) {
			}
		}
	}
	@Override
	public void onNetChanged(boolean isConnected, boolean isMobileConnected) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in setContentLayout, so events posted after destruction no
		// longer reach this activity.
		EventBus.getDefault().unregister(this);//注销订阅者
	}




}
