/*
 * Shows a lesson that is waiting for payment and collects the student's name, gender, age, address
 * and remark before the order is placed or paid. initView binds the views and sets the keyboard
 * threshold. It then reads lesson_id, order_no and isEdit from the intent extras and fetches
 * lesson and student details; the response fills the screen and stores total_price, teacher_id and
 * the teacher name. The pay button runs doPrepareOrder, which checks the form and then takes one
 * of three paths: it submits a free order directly, forwards an existing order_no to
 * U_OrderPayAct, or creates a new order and then forwards it. Payment results and picked avatar
 * images both come back through onActivityResult, and a layout listener hides the bottom bar while
 * the soft keyboard is up.
 */
package com.cm2.yunyin.ui_user.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_MyLessonRefreshEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.uploadimage.FormFile;
import com.cm2.yunyin.framework.uploadimage.UpLoadImageHelper;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_user.home.bean.InsTypeBean;
import com.cm2.yunyin.ui_user.home.bean.OrderBean;
import com.cm2.yunyin.ui_user.home.bean.WaitPayInfoResponse;
import com.cm2.yunyin.ui_user.mine.activity.MyLessonAct;
import com.cm2.yunyin.ui_user.mine.bean.EditHeadResponse;
import com.cm2.yunyin.ui_user.mine.image.bean.ImageItem;
import com.cm2.yunyin.ui_user.mine.image.ui.ImageGridActivity;
import com.cm2.yunyin.ui_user.view.SelectView;
import com.cm2.yunyin.widget.CircleImageView;
import com.cm2.yunyin.widget.TitleBar;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅课程
 */
public class U_OrderLessonActivity extends BaseActivity {
	private TitleBar mTitleBar;
	private TextView h_order_teacherName;
	private TextView h_order_lessonCatogary;
	private TextView h_order_lessonName;
	private TextView h_order_lessonInfo;
	private TextView h_order_lessonType;
	private TextView h_order_lessonNum;
	private CircleImageView h_order_stuHead;
	private SelectView h_order_stuName;
	private SelectView h_order_stuGender;
	private SelectView h_order_stuAge;
	private EditText h_order_address;// 防止多行显示不下右对齐
	private SelectView h_order_remark;
	private LinearLayout h_detail_ll_phone;
	private RelativeLayout rl_show_address;
	private TextView h_order_price;
	private Button h_order_pay;
	/**
	 * Holds this placeholder text until the server sends a price, and doPrepareOrder compares
	 * against the same text to refuse payment when no price has arrived.
	 */
	private String total_price = "价钱异常";// 总价格
	private String lesson_id;
	/* 课程类型，1为教师上门，2为学生上门 */
	private int lessonType = 1;
	private ArrayList<String> ageList;
	/**
	 * Set from lessonInfo.user_id in initLessonInfo and sent with every order prepare request.
	 */
	private String teacher_id;
	private LinearLayout h_order_stuHead_ll;
	/**
	 * Request code for the image picker; onActivityResult also requires result code 1004 before it
	 * treats a result as a picked image.
	 */
	private static final int IMAGE_PICKER = 10002;
	/**
	 * Request code used when U_OrderPayAct is opened; a RESULT_OK reply with this code means
	 * payment succeeded.
	 */
	private int REQUEST_PAY = 0;
	/**
	 * Passed to the pay screen inside OrderBean, and stays empty if the server sends no teacher
	 * name.
	 */
	private String order_teacher_name = "";/* 教师姓名 */
	RelativeLayout rl_send_layout_page_all;
	LinearLayout ll_bottom;
	/**
	 * A non-empty value means the order already exists, so paying skips order creation and a
	 * successful payment posts a refresh event instead of opening MyLessonAct.
	 */
	private String order_no;
	/**
	 * When false, initUserInfo locks the name, gender, age and address fields so the stored
	 * student details are used unchanged.
	 */
	private boolean isEdit;
	private int from;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.u_order_lesson);

	}

	@Override
	public void initView() {
		bindViews();
		// Read here, before any layout change, so the keyboard listener has a nonzero threshold
		// from the first layout pass.
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();// 获取屏幕高度
		keyHeight = screenHeight / 3;// 阀值设置为屏幕高度的1/3
		// Starts the network fetch first; initData then sets the picker lists and the local
		// avatar, which the fetched avatar may replace when the response arrives.
		getPerfromData();
		initData();
	}

	private void bindViews() {
		mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
		h_order_teacherName = (TextView) findViewById(R.id.h_order_teacherName);
		h_order_lessonCatogary = (TextView) findViewById(R.id.h_order_lessonCatogary);
		h_order_lessonName = (TextView) findViewById(R.id.h_order_lessonName);
		h_order_lessonInfo = (TextView) findViewById(R.id.h_order_lessonInfo);
		h_order_lessonType = (TextView) findViewById(R.id.h_order_lessonType);
		h_order_lessonNum = (TextView) findViewById(R.id.h_order_lessonNum);
		h_order_stuHead = (CircleImageView) findViewById(R.id.h_order_stuHead);
		h_order_stuHead_ll = (LinearLayout) findViewById(R.id.h_order_stuHead_ll);
		// The whole avatar row opens the image picker, and the chosen image comes back in
		// onActivityResult under IMAGE_PICKER.
		h_order_stuHead_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.log("11111h_order_stuHead");
				Intent intent = new Intent(U_OrderLessonActivity.this, ImageGridActivity.class);
				startActivityForResult(intent, IMAGE_PICKER);
			}
		});
		h_order_stuName = (SelectView) findViewById(R.id.h_order_stuName);
		h_order_stuGender = (SelectView) findViewById(R.id.h_order_stuGender);
		h_order_stuAge = (SelectView) findViewById(R.id.h_order_stuAge);
		h_order_address = (EditText) findViewById(R.id.h_order_address);
		h_order_remark = (SelectView) findViewById(R.id.h_order_remark);
		h_detail_ll_phone = (LinearLayout) findViewById(R.id.h_detail_ll_phone);
		rl_show_address = (RelativeLayout) findViewById(R.id.rl_show_address);
		h_order_price = (TextView) findViewById(R.id.h_order_price);
		h_order_pay = (Button) findViewById(R.id.h_order_pay);
		// The activity itself is the listener, so onClick dispatches by view id.
		h_order_pay.setOnClickListener(this);
		mTitleBar.setTitle("待支付");
		mTitleBar.setBack(true);
		rl_send_layout_page_all = (RelativeLayout) findViewById(R.id.rl_send_layout_page_all);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
	}

	private void getPerfromData() {
		Bundle extras = getIntent().getExtras();
		// Without extras no lesson is loaded, so total_price keeps its placeholder and payment
		// stays refused.
		if (extras == null)
			return;

		lesson_id = extras.getString("lesson_id");
		order_no = extras.getString("order_no");
		isEdit = extras.getBoolean("isEdit");
		getInfo(lesson_id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added on each onResume and toggles ll_bottom as the root layout shrinks
		// or grows.
		rl_send_layout_page_all.addOnLayoutChangeListener(onLayoutChangeListener);

	}

	/*
	 * 1:获得课程信息接口
	 */
	private void getInfo(String lesson_id) {
		UserInfo userInfo = softApplication.getUserInfo();
		// Without a logged-in user no request is sent and the screen stays unfilled.
		if (userInfo == null)
			return;
		showProgressDialog();
		String student_id = userInfo.id;
		Request request = RequestMaker.getInstance().getOrderCommitRequest(student_id, lesson_id);
		SubBaseParser resolver = new SubBaseParser(WaitPayInfoResponse.class);
		getNetWorkDate(request, resolver, new OnCompleteListener<WaitPayInfoResponse>(this) {

			@Override
			public void onSuccessed(WaitPayInfoResponse response, String method) {
				// Both fill steps need lesson info, so a response that carries user info but no
				// lesson info leaves the whole form empty.
				if (response == null || response.lessonInfo == null)
					return;

				initLessonInfo(response);
				initUserInfo(response);

			}

			@Override
			public void onCompleted(WaitPayInfoResponse response, String method) {
				// Closes the progress dialog opened before this request.
				dismissProgressDialog();
			}
		});
	}

	/**
	 * 课程详情信息显示
	 * 
	 * @param response
	 *            需要由网络获取的数据
	 */
	private void initLessonInfo(WaitPayInfoResponse response) {
		WaitPayInfoResponse.WaitPayLessonInfo lessonInfo = response.lessonInfo;
		if (lessonInfo == null)
			return;

		if (StringUtil.isNotNull(lessonInfo.teacher_name)) {
			h_order_teacherName.setText(lessonInfo.teacher_name);
			order_teacher_name = lessonInfo.teacher_name;
		}

		// Joins each category name followed by "·" and then drops the final separator, so
		// categories A and B show as "A·B".
		if (!CommonUtil.isListEmpty(lessonInfo.teacherlesson)) {				
			String typeCatogary = "";
			for (InsTypeBean typeBean : lessonInfo.teacherlesson) {
				typeCatogary += typeBean.type_name + "·";
			}
			h_order_lessonCatogary.setText(typeCatogary.substring(0, typeCatogary.length() - 1));
		} else {
			h_order_lessonCatogary.setText("");
		}

		if (StringUtil.isNotNull(lessonInfo.type_name))
			h_order_lessonName.setText(lessonInfo.type_name);

		// For example, single_time 45 and total_time 10 show as "45分钟/10节".
		if (StringUtil.isNotNull(lessonInfo.type_name))
			h_order_lessonInfo.setText(lessonInfo.single_time + "分钟/" + lessonInfo.total_time + "节");

		// lesson_place 1 means the teacher visits and the address field becomes editable; any
		// other value is treated as the student visiting, so the studio address is shown read-only
		// and rl_show_address is hidden.
		if (lessonInfo.lesson_place == 1) {
			rl_show_address.setVisibility(View.VISIBLE);
			lessonType = 1;
			h_order_lessonType.setText("教师上门");
			// The student's stored address is prefilled when present; otherwise only a hint is
			// shown.
			String address = response.userInfo == null || response.userInfo.address == null ? "" : response.userInfo.address;
			if (StringUtil.isNotNull(address)) {
				h_order_address.setText(address);
			} else {
				h_order_address.setHint("请输入地址");
			}
		} else {// "学生上门"
			rl_show_address.setVisibility(View.GONE);
			lessonType = 2;
			h_order_lessonType.setText("学生上门");
			h_order_address.setFocusable(false);
			h_order_address.setEnabled(false);
			h_order_address.setHint("");
			String temp = lessonInfo.lesson_workstudio == null ? "" : lessonInfo.lesson_workstudio;
			h_order_address.setText(temp);
		}

		// h_order_address限定右对齐设置
		int lineCount = h_order_address.getLineCount();
		// Text that wraps onto more than one line starts from the left; a single line stays
		// right-aligned.
		if (lineCount > 1) {
			h_order_address.setGravity(Gravity.LEFT);// 从左开始
		} else {
			h_order_address.setGravity(Gravity.RIGHT);
		}

		// Only a non-empty price replaces the placeholder, so a missing price keeps payment
		// blocked.
		if (StringUtil.isNotNull(lessonInfo.total_price)) {
			h_order_price.setText(" ￥" + lessonInfo.total_price);
			total_price = lessonInfo.total_price;
		}

		teacher_id = lessonInfo.user_id;
	}

	private void initUserInfo(WaitPayInfoResponse response) {
		WaitPayInfoResponse.WaitPayUserInfo userInfo = response.userInfo;
		if (userInfo == null)
			return;

		// Non-edit mode makes the shown student fields read-only.
		if (!isEdit) {
			h_order_stuAge.setEditAble(false);
			h_order_stuGender.setEditAble(false);
			h_order_stuName.setEditAble(false);
			h_order_address.setEnabled(false);
		}

		if (StringUtil.isNotNull(userInfo.student_name)) {
			h_order_stuName.setContent(userInfo.student_name);
		} else {
			h_order_stuName.setContent("");
		}

		h_order_stuAge.setContent(StringUtil.getStudentAge(userInfo.student_age));
		h_order_stuGender.setContent(StringUtil.isNullOrEmpty(userInfo.student_sex) ? "" : userInfo.student_sex);
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(userInfo.user_avatar, h_order_stuHead);
	}

	private void initData() {
		UserInfo userinfo = softApplication.getUserInfo();
		if (userinfo == null) {
			ToastUtils.showToast("登陆信息失效,请重新登陆");
			return;
		}
		SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(userinfo.headIco, h_order_stuHead);

		// Gender choices for the wheel picker; the chosen text is sent as student_sex unchanged.
		ArrayList<String> sxList = new ArrayList<>();
		sxList.add("男");
		sxList.add("女");
		h_order_stuGender.setWheelDatas(sxList);

		// Ages 4 to 18 followed by an adult entry; doPrepareOrder strips "岁" to get the number and
		// sends the adult entry as 19.
		ageList = new ArrayList<>();
		ageList.add("4岁");
		ageList.add("5岁");
		ageList.add("6岁");
		ageList.add("7岁");
		ageList.add("8岁");
		ageList.add("9岁");
		ageList.add("10岁");
		ageList.add("11岁");
		ageList.add("12岁");
		ageList.add("13岁");
		ageList.add("14岁");
		ageList.add("15岁");
		ageList.add("16岁");
		ageList.add("17岁");
		ageList.add("18岁");
		ageList.add("成年人");
		h_order_stuAge.setWheelDatas(ageList);
	}

	/**
	 * 判断输入的信息是否有效
	 */
	private boolean isOtherChecked(String name, String gender, String age, String address) {
		// The checks run in order, and the first empty value shows its toast and stops, so only
		// one message appears per tap.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast("请填写名字");
			return false;
		}

		if (TextUtils.isEmpty(gender)) {
			ToastUtils.showToast("请选择性别");
			return false;
		}

		if (TextUtils.isEmpty(age)) {
			ToastUtils.showToast("请选择年龄");
			return false;
		}

		// An address is required only for teacher-visit lessons; for student visits the caller
		// passes an empty address, which passes this check.
		if (lessonType == 1 && TextUtils.isEmpty(address)) {
			ToastUtils.showToast("请填写地址");
			return false;
		}

		return true;
	}

	/**
	 * 点击支付按钮触发事件方法
	 */
	private void doPrepareOrder() {
		String student_id = softApplication.getUserInfo().id;// 获取学生id
		String order_money = total_price;
		// Matching the placeholder means the price never loaded from the server.
		if ("价钱异常".equals(order_money)) {
			ToastUtils.showToast("价钱异常");
			return;
		}

		String student_name = h_order_stuName.getContent();
		String student_sex = h_order_stuGender.getContent();
		String age = h_order_stuAge.getContent();
		String content = h_order_remark.getContent();
		// For student-visit lessons the studio address shown in the field is not sent; an empty
		// address is sent instead.
		String student_address = lessonType == 2 ? "" : h_order_address.getText().toString().trim();

		if (!isOtherChecked(student_name, student_sex, age, student_address))
			return;

		String student_age = "";
		// For example, "7岁" splits to "7", while "成年人" or "18岁以上" become "19".
		if (!"18岁以上".equals(age) && !"成年人".equals(age)) {
			student_age = age.split("岁")[0];
		} else {
			student_age = "19";// 成年统一按19岁提交
		}

		// Any price equal to zero, such as "0" or "0.00", takes the free-order path.
		double orderMoney = Double.parseDouble(order_money);
		if (orderMoney == 0) { // 0元订单，不调用支付
			showProgressDialog();
			// A free order is sent with both amount arguments set to "0", and on success the user
			// goes straight to MyLessonAct without the payment screen.
			Request request = RequestMaker.getInstance().getOrderPrepareRequest(student_id, lesson_id, teacher_id, content, "0", "0",
					student_sex, student_name, student_age, student_address);
			SubBaseParser resolver = new SubBaseParser(OrderBean.class);
			getNetWorkDate(request, resolver, new OnCompleteListener<OrderBean>(this) {

				@Override
				public void onSuccessed(OrderBean result, String method) {
					if (result == null)
						return;
					ToastUtils.showToast("支付成功");
					UIManager.turnToAct(U_OrderLessonActivity.this, MyLessonAct.class);
					finish();
				}

				@Override
				public void onCompleted(OrderBean result, String method) {
					dismissProgressDialog();
				}
			});

		} else {
			// An existing order number skips the prepare request, and a new OrderBean with the
			// money, lesson id, order number and teacher name is handed to U_OrderPayAct.
			if (StringUtil.isNotNull(order_no)) {
				OrderBean orderBean = new OrderBean();
				orderBean.money = order_money;
				orderBean.lesson_id = lesson_id;
				orderBean.order_no = order_no;
				orderBean.teacher_name = order_teacher_name;
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", orderBean);
				UIManager.turnToActForresult(U_OrderLessonActivity.this, U_OrderPayAct.class, REQUEST_PAY, bundle);
			} else {
				showProgressDialog();
				// Otherwise the order is created first, with the real price as the amount argument
				// where the free path sends "0".
				Request request = RequestMaker.getInstance().getOrderPrepareRequest(student_id, lesson_id, teacher_id, content, "0", order_money,
						student_sex, student_name, student_age, student_address);
				SubBaseParser resolver = new SubBaseParser(OrderBean.class);
				getNetWorkDate(request, resolver, new OnCompleteListener<OrderBean>(U_OrderLessonActivity.this) {

					@Override
					public void onSuccessed(OrderBean result, String method) {
						if (result == null)
							return;

						// The server's order is given the local price, lesson id and teacher name
						// before it goes to the pay screen; its other fields stay as returned.
						result.money = order_money;// 获得这个后开始支付
						result.lesson_id = lesson_id;
						result.teacher_name = order_teacher_name;
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", result);
						UIManager.turnToActForresult(U_OrderLessonActivity.this, U_OrderPayAct.class, REQUEST_PAY, bundle);

					}

					@Override
					public void onCompleted(OrderBean result, String method) {
						dismissProgressDialog();
					}
				});
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.h_order_stuHead:
			LogUtil.log("11111h_order_stuHead");

			Intent intent = new Intent(this, ImageGridActivity.class);
			startActivityForResult(intent, IMAGE_PICKER);

			break;
		case R.id.h_order_pay:// 支付按钮
			doPrepareOrder();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After payment, an existing order posts U_MyLessonRefreshEvent, while a new order opens
		// MyLessonAct; in both cases this screen then closes.
		if (resultCode == RESULT_OK && requestCode == REQUEST_PAY) {// 支付成功
			if (StringUtil.isNotNull(order_no)) {
				EventBus.getDefault().post(new U_MyLessonRefreshEvent());
			} else {
				UIManager.turnToAct(U_OrderLessonActivity.this, MyLessonAct.class);
			}
			finish();
		} else if (resultCode == 1004 && data != null && requestCode == IMAGE_PICKER) {// 图片选择返回
			ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
			String mImgPath = images.get(0).path;
			if (!TextUtils.isEmpty(mImgPath)) {
				editAvatar(mImgPath);
			}
		}
		// Any other result code, including the picker's 1004, returns here without reaching the
		// base class handler.
		if (resultCode != RESULT_OK) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 软件盘弹起后所占高度阀值
	private int keyHeight = 0;
	// 获取屏幕的高度
	private int screenHeight = 0;

	/**
	 * @Description: 软键盘展示状态中
	 */
	View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {

		// With a 1800-pixel screen, keyHeight is 600; a root bottom that drops from 1800 to 1000
		// (a change of 800) hides the bottom bar, and rising back shows it again. Zero bottoms are
		// skipped so the first layout pass is not counted.
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
			if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
				ll_bottom.setVisibility(View.GONE);
			} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
				ll_bottom.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onNetChanged(boolean hasNet, boolean noWork) {

	}

	/**
	 * Sends the picked file as the user's new avatar and then shows the image the server returns.
	 */
	public void editAvatar(String path) {
		if (path == null) {
			ToastUtils.showToast("请选择图片");
			return;
		}

		String userId = softApplication.getUserInfo().id;
		showProgressDialog();
		Request request = RequestMaker.getInstance().editAvatar(userId);
		// If the file cannot be opened, the stream stays null, so the dialog is closed and the
		// user is asked to pick again.
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(path);
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
		}
		if (fileInputStream == null) {
			dismissProgressDialog();
			ToastUtils.showToast("请选择图片");
			return;
		}
		// The file is always sent as form field "avatar" with the name avatar.png, whatever the
		// real image format is.
		FormFile formFile = new FormFile("avatar", fileInputStream, "avatar.png");
		UpLoadImageHelper.getInstance(this).upLoadingImage(request, formFile, new SubBaseParser<>(EditHeadResponse.class),
				new UpLoadImageHelper.OnUploadImageCompleteListener<EditHeadResponse>() {

					@Override
					public void onUploadImageSuccess(EditHeadResponse result, String method) {

						dismissProgressDialog();
						// Shows the image name the server returns, or the default head image when
						// the name is empty.
						if (StringUtil.isNotNull(result.imgName)) {
							SoftApplication.softApplication.loadImgUrlNyImgLoaderForHead(result.imgName, h_order_stuHead);
						} else {
							h_order_stuHead.setImageResource(R.mipmap.u_default_head_img);
						}
					}

					@Override
					public void onUploadImageFailed(EditHeadResponse result) {
						// On failure only the dialog is closed, and the avatar keeps whatever
						// image it already showed.
						dismissProgressDialog();
					}
				});
	}
}
