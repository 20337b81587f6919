/*
 * Shows the details of one paid course order. The order id comes from the launching intent, one
 * network request loads the order, and the success callback fills the text views, centres the map
 * on the lesson address and shows or hides action sections according to the order's statuses. The
 * callback sets userOrder and stringBuffer, and the click handlers then read them, so the actions
 * that use order data are only meaningful after the request has succeeded. The title bar adds a
 * "more" dialog (refund, share, close) and a link to the customer-service chat.
 */
package com.cm2.yunyin.pay;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.bean.UserOrderPayBean;
import com.cm2.yunyin.ui_buy_course.activity.OtherBuyCourseActivity;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_refundment.dialog.ClassInfoDialog;
import com.cm2.yunyin.ui_teacher_main.activity.TeacherDetailActivity;
import com.cm2.yunyin.widget.MyTextview;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.easemob.chatuis.activity.Chat_ServiceActivity;

public class UserOrderPayInfoActivity extends BaseActivity {
	private TextureMapView mMapView = null;
	private TextView tv_cancel;
	/**
	 * Lesson location; set from the course coordinates when the order loads and used to centre the
	 * map.
	 */
	private LatLng latLng_me = null;
	private TitleBar mTitleBar;
	/**
	 * Built anew on every tap of the title bar's right image, so it is non-null by the time its
	 * own close item sends more_exit to onClick.
	 */
	private Dialog dialog;
	private TextView tv_money, tv_code, tv_pay_time, tv_beneficiary,
			tv_pay_type;
	private TextView tv_context, tv_teacher, tv_classs, tv_pay_class_time,
			tv_teach_type, tv_pay_money, tv_zekou, tv_money_count;
	private TextView tv_shengyu, tv_name, tv_phone, tv_position;
	private String orderId;
	private View tv_daohang;
	/**
	 * Lesson address (city, county and street joined with no separator); null until the order
	 * loads, which is why the navigation click checks it.
	 */
	private StringBuffer stringBuffer;
	/**
	 * Order returned by the server; it stays null until onSuccessed runs.
	 */
	private UserOrderPayBean.OrderBean userOrder;
	private MyTextview tv_tip_content;
	private View ll_call,ll_box1,ll_box2,ll_box3,ll_lxqr;
	private ClassInfoDialog classInfoDialog;
	private M_SharePopup sharePopup;

	@Override
	public void setContentLayout() {
		// The Baidu map SDK has to be initialized before a layout containing a TextureMapView is
		// inflated, so this stays ahead of setContentView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_user_pay_order_info);
		initTitle();
		classInfoDialog = new ClassInfoDialog(this,R.style.CustomDialogTheme);
		orderId = getIntent().getStringExtra("orderId");
		// Without an order id there is nothing to request, so the screen closes at once.
		if (orderId == null) {
			finish();
			return;
		}
		getNetData(orderId);

	}

	@Override
	public void initView() {
		mMapView = (TextureMapView) findViewById(R.id.bmapView);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
		tv_beneficiary = (TextView) findViewById(R.id.tv_beneficiary);
		tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		tv_context = (TextView) findViewById(R.id.tv_context);
		tv_teacher = (TextView) findViewById(R.id.tv_teacher);
		tv_classs = (TextView) findViewById(R.id.tv_classs);
		tv_pay_class_time = (TextView) findViewById(R.id.tv_pay_class_time);
		tv_teach_type = (TextView) findViewById(R.id.tv_teach_type);
		tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
		tv_zekou = (TextView) findViewById(R.id.tv_zekou);
		tv_money_count = (TextView) findViewById(R.id.tv_money_count);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_daohang = findViewById(R.id.tv_daohang);
		tv_tip_content = (MyTextview) findViewById(R.id.tv_tip_content);
		ll_call = findViewById(R.id.ll_call);
		ll_lxqr = findViewById(R.id.ll_lxqr);
		ll_box1 = findViewById(R.id.ll_box1);
		ll_box2 = findViewById(R.id.ll_box2);
		ll_box3 = findViewById(R.id.ll_box3);
		tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
		// The three clickable rows all route to this activity's onClick, which dispatches on the
		// view id.
		tv_daohang.setOnClickListener(this);
		ll_call.setOnClickListener(this);
		ll_box1.setOnClickListener(this);
		tv_tip_content.setmLineSpace(10);
	}

	// Converts half-width characters to their full-width forms
	public String ToDBC(String input) {
		// Each char below 127 is shifted into the full-width block, for example 'A' (65) + 65248 =
		// 65313. A space (32) instead becomes the ideographic space 12288. A null input throws on
		// toCharArray.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			if (c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_exit:
			dialog.dismiss();
			break;
		case R.id.ll_fenxiang:
			showsharePop();
			break;
		case R.id.ll_call:
			// Before the order loads there is no phone number to dial.
			if (userOrder == null) {
				break;
			}
			call(userOrder.getTeacherPhone());
			break;
		case R.id.ll_box1:
				// Course type "0" labels the dialog as a single trial lesson and "1" as a package.
				// Any other value leaves whatever type the dialog already holds.
				if ("0".equals(userOrder.getCourse().getCourseType())) {
					classInfoDialog.setClassType("单节试课");
				} else if ("1".equals(userOrder.getCourse().getCourseType())) {
					classInfoDialog.setClassType("打包课程");
				}
				classInfoDialog.setClassName(userOrder.getCourseName());
				// The int cast drops the fraction, so a unit price of 99.9 shows as "99元/节".
				classInfoDialog.setPrice((int)userOrder.getUnitPrice()+"元/节");
				classInfoDialog.setClassTime(userOrder.getCourse().getUnitTime()+"分钟");
				classInfoDialog.setClassNumber(userOrder.getResidueCount()+"节");
				classInfoDialog.setClassDesc(userOrder.getCourse().getDescribe());
				if ("0".equals(userOrder.getLearnMode())) {
					classInfoDialog.setAttendClassType("学生上门");
				} else if ("1".equals(userOrder.getLearnMode())) {
					classInfoDialog.setAttendClassType("教师上门");
				} else {
					classInfoDialog.setAttendClassType("教师或学生上门");
				}
				// The listener is replaced every time the dialog opens, so the callbacks always
				// read the current userOrder.
				classInfoDialog.setOnDialogBtnClickListener(new ClassInfoDialog.DialogBtnClickListener() {
					@Override
					public void allClassViewClick() {
						Intent intent = new Intent(getActivity(),TeacherDetailActivity.class);
						intent.putExtra("id",userOrder.getCourse().getTeacherId());
						startActivity(intent);
					}

					@Override
					public void buyClassViewClick() {
						Bundle bundle = new Bundle();
						bundle.putString("courseId",userOrder.getCourseId());
						UIManager.turnToAct(UserOrderPayInfoActivity.this, OtherBuyCourseActivity.class,bundle);
					}
				});
				classInfoDialog.show();
			break;
		case R.id.ll_tuikuan:
			// A trial course whose teacher status is "1" cannot be refunded; the user gets a toast
			// and nothing else happens.
			if ("0".equals(userOrder.getCourse().getCourseType())&&"1".equals(userOrder.getTeacherStatus())) {
				ToastUtils.showToast("试课课程不可以退款");
				return;
			}
			Bundle bundle=new Bundle();
			bundle.putString("orderId", orderId);
			// Remaining lesson count and unit price go into the bundle only when the order has a
			// course. The full order is also passed as a Serializable.
			if (userOrder.getCourse()!=null) {
				bundle.putInt("CourseCount", userOrder.getResidueCount());
				bundle.putDouble("UnitPrice", userOrder.getCourse().getUnitPrice());
			}
			bundle.putString("Teacher",userOrder.getTeacher());
			bundle.putSerializable("userOrder",userOrder);
			bundle.putString("name", userOrder.getCourseName());
			UIManager.turnToAct(getActivity(),RefundActivity.class,bundle);
			// This screen closes once the refund screen is launched, so coming back from the
			// refund does not land on these order details.
			finish();
			break;
		case R.id.tv_daohang:
			if (userOrder == null || stringBuffer == null) {
				break;
			}
			// The map screen gets the joined address text, the raw coordinates and the teacher's
			// phone.
			Intent intent = new Intent(getBaseContext(), MapViewActivity.class);
			intent.putExtra("content", stringBuffer.toString());
			intent.putExtra("latitude", userOrder.getCourse().getLatitude());
			intent.putExtra("longitude", userOrder.getCourse().getLongitude());
			intent.putExtra("phone", userOrder.getTeacherPhone());
			startActivity(intent);

			break;
		default:
			break;
		}
	}

	private void showsharePop(){
		// The popup is created once and reused for later taps. Picking a share type closes it and
		// shares a fixed title, link and greeting with the generated logo.
		if (sharePopup==null) {
			sharePopup = new M_SharePopup(getActivity(), type -> {
				sharePopup.dismiss();
				new ShareManager_Utils((BaseActivity) getActivity(), "分享给朋友", "www.baidu.com", "欢迎", null,
						CommonUtil.createShareLogo()).doShare(type);
			});
		}
		sharePopup.showView();
	}

	private void call(final String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
		// call.
		Intent phoneIntent = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:" + phone));
		// 启动
		phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(phoneIntent);
	}

	// 获取订单信息
	private void getNetData(String courseId) {

		// The argument is the order id from the intent, whatever the parameter name says. The
		// success callback writes to views that initView assigns.
		getNetWorkDate(RequestMaker.getInstance().getClassOrderInfo(courseId),
				new SubBaseParser(UserOrderPayBean.class),
				new OnCompleteListener<UserOrderPayBean>(this) {

					@Override
					public void onSuccessed(UserOrderPayBean result, String id) {
						userOrder=result.getOrder();
						tv_phone.setText(userOrder.getTeacherPhone());
						tv_name.setText(userOrder.getName()+"("+userOrder.getTeacher()+")");
						UserOrderPayBean.OrderBean.CourseBean courseBean = userOrder.getCourse();
						// Kept as a field so that the navigation click can pass the same address
						// text on to MapViewActivity.
						stringBuffer = new StringBuffer();
						stringBuffer.append(courseBean.getCity());
						stringBuffer.append(courseBean.getCounty());
						stringBuffer.append(courseBean.getAddress());
						tv_position.setText(stringBuffer.toString());
						latLng_me = new LatLng(courseBean.getLatitude(),
								courseBean.getLongitude());

						MapStatusUpdate msu = MapStatusUpdateFactory
								.newLatLngZoom(latLng_me, 16.0f);
						// Any exception from setting the map status is swallowed, so a map failure
						// does not stop the rest of the order from being shown.
						try {
							mMapView.getMap().setMapStatus(msu);
						} catch (Exception e) {
						}
						tv_shengyu.setText("剩余"+userOrder // 剩余
								.getResidueCount()+"节");
						tv_money.setText("￥" // 实际支付费用
								+ UserInfoUtil.doubleToString(userOrder
										.getMoney()));
						tv_code.setText(result.getOrder().getId());
						tv_pay_time.setText(result.getOrder().getPayTime());
						tv_beneficiary.setText(result.getOrder().getPayee());
						// Pay mode "0" shows Alipay; every other value, including null, shows
						// WeChat.
						if ("0".equals(result.getOrder().getPayMode())) {
							tv_pay_type.setText("支付宝");
						} else {
							tv_pay_type.setText("微信");
						}
						tv_context.setText(result.getOrder().getName());
						tv_teacher.setText(result.getOrder().getTeacher());
						tv_classs.setText((int)result.getOrder().getUnitPrice()+"元/节"); // 课时费
						tv_pay_class_time.setText(result.getOrder()
								.getPayCount() + "节");
						if ("0".equals(result.getOrder().getLearnMode())) {
							tv_teach_type.setText("学生上门");
						} else if ("1".equals(result.getOrder().getLearnMode())) {
							tv_teach_type.setText("教师上门");
						} else {
							tv_teach_type.setText("教师或学生上门");
						}
						// Teacher status "0" shows ll_lxqr, unless the student status is "5", in
						// which case ll_lxqr is hidden and tv_cancel shown. Status "1" hides
						// ll_lxqr and shows the first two boxes. Any other status shows the boxes
						// and leaves ll_lxqr as the layout set it.
						if ("0".equals(result.getOrder().getTeacherStatus())) {
							ll_lxqr.setVisibility(View.VISIBLE);
							if ("5".equals(result.getOrder().getStudentStatus())){
								ll_lxqr.setVisibility(View.GONE);
								tv_cancel.setVisibility(View.VISIBLE);
							}
						} else if ("1"
								.equals(result.getOrder().getTeacherStatus()))  {
							ll_lxqr.setVisibility(View.GONE);
							ll_box1.setVisibility(View.VISIBLE);
							ll_box2.setVisibility(View.VISIBLE);
						} else{
							ll_box1.setVisibility(View.VISIBLE);
							ll_box2.setVisibility(View.VISIBLE);
						}
						tv_pay_money.setText("￥" // 支付总费用
								+ UserInfoUtil.doubleToString(result.getOrder()
										.getMoney()));
						// The discount field is a multiplier. With money 200 and discount 0.8 the
						// saving shown here is (1 − 0.8) × 200 = 40, and the total below is 0.8 ×
						// 200 = 160, each formatted by UserInfoUtil.doubleToString.
						tv_zekou.setText("￥"
								+ UserInfoUtil.doubleToString((1 - result.getOrder()
										.getDiscount())
										* result.getOrder().getMoney()));
						tv_money_count.setText("￥"
								+ UserInfoUtil.doubleToString(result
										.getOrder().getDiscount()
										* result.getOrder().getMoney()));

					}

					@Override
					public void onCompleted(UserOrderPayBean result, String id) {
						super.onCompleted(result, id);
					}
				});

	}

	private void initTitle() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		mTitleBar.setTitle("订单详情");
		mTitleBar.setBack(true);
		mTitleBar.setRight0Bg(R.mipmap.order_msg);
		mTitleBar.setRightBg(R.mipmap.nav_more);
		mTitleBar.setOnClickRightImg(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is sized to match the parent window in both directions, and its
				// close, refund and share items are handled by this activity's onClick.
				dialog = new Dialog(UserOrderPayInfoActivity.this,
						R.style.MyDialog);
				dialog.setContentView(R.layout.order_dialog_item);
				dialog.findViewById(R.id.more_exit).setOnClickListener(
						UserOrderPayInfoActivity.this);
				dialog.findViewById(R.id.ll_tuikuan).setOnClickListener(UserOrderPayInfoActivity.this);
				dialog.findViewById(R.id.ll_fenxiang).setOnClickListener(UserOrderPayInfoActivity.this);
				WindowManager.LayoutParams dialog_params = dialog.getWindow()
						.getAttributes();
				dialog_params.width = WindowManager.LayoutParams.MATCH_PARENT;
				dialog_params.height = WindowManager.LayoutParams.MATCH_PARENT;
				dialog.getWindow().setAttributes(dialog_params);
				dialog.show();
			}
		});
		mTitleBar.setOnClickRight0Img(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// Opens the chat screen with a fixed service account id and the title shown to the
				// user.
				bundle.putString("userId", "yunyin_service");
				bundle.putString("user_title_Nick", "在线客服");
				UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class,
						bundle);
			}
		});
	}

	@Override
	public void onNetChanged(boolean isConnected, boolean isWifi) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The TextureMapView needs the host activity's lifecycle calls forwarded to it; here that
		// is destroy and resume.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

}
