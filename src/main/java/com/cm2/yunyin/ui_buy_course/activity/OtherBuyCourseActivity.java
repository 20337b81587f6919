/*
 * Lets a user buy one course, either at full price or through a trial-course package, and then pay
 * with WeChat or Alipay. On start it sends two requests. One loads the course and any package it
 * offers and fills in the prices. The other fetches how many trial courses the user already bought
 * from this teacher, which can block buying. Tapping buy creates an order on the server; a package
 * purchase with uses left skips payment, otherwise a popup picks the payment channel. Alipay
 * results return through mHandler and WeChat results through an EventBus event, ending on the
 * result screen or the order payment screen.
 */
package com.cm2.yunyin.ui_buy_course.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_MyWXPayEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.UserOrderPayActivity;
import com.cm2.yunyin.ui_buy_course.bean.CourseAmount;
import com.cm2.yunyin.ui_buy_course.bean.CourseBean;
import com.cm2.yunyin.ui_buy_course.bean.CourseInfoBean;
import com.cm2.yunyin.ui_buy_course.bean.OrderBean;
import com.cm2.yunyin.ui_buy_course.bean.OrderEntry;
import com.cm2.yunyin.ui_buy_course.bean.SystemTrialCourse;
import com.cm2.yunyin.ui_buy_course.bean.UserTrialCourse;
import com.cm2.yunyin.ui_buy_course.dialog.BuyCourseDialog;
import com.cm2.yunyin.ui_buy_course.util.BuyPopupWindow;
import com.cm2.yunyin.ui_mine.util.UserInfoUtil;
import com.cm2.yunyin.ui_user.home.bean.OrderSignBean;
import com.cm2.yunyin.ui_user.home.bean.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买课程界面
 */
public class OtherBuyCourseActivity extends BaseActivity {
    private TextView text_course_name, text_course_teacher, text_course_money, text_course_time;
    private LinearLayout layout_use_package;
    private CheckBox buy_check_1, buy_check_2;
    private RelativeLayout layout_just_buy;
    private TextView text_use_package;
    private TextView text_package_times;
    private TextView text_package_intr;
    private RelativeLayout layout_all_money;
    private TextView text_all_money;      //不使用优惠套餐支付的价格
    private RelativeLayout layout_not_package;
    private TextView text_just_buy;
    private TextView text_buy_course_money;     //显示底部购买按钮显示的价格，区分免费课和收费课
    private Button btn_buy_course;
    private ImageView iv_tip, image_back;
    private BuyPopupWindow popupWindow;
    /**
     * These defaults are always replaced in setContentLayout by the intent extras, even when those
     * extras are absent and come back null.
     */
    private String courseId = "TCU18032400433100000";
    private String teacherId = "TEA18031723584500016";
    /**
     * Registered in regToWx and used by wxPay to send the payment request to the WeChat app.
     */
    public IWXAPI api;
    /**
     * Price charged when paying with a package: 0 when the user already owns one, or the system
     * package money when one is on offer. It is shown on the buy button when the package row is
     * chosen.
     */
    private double unitPrice;
    private int isSupport;
    /**
     * Order created by buyCourse. The payment popup, the Alipay handler, the WeChat event handler
     * and payok_hint all read it, so it must be set before any of them run.
     */
    private OrderBean orderBean;
    /**
     * Full course price, shown when the plain-buy row is chosen.
     */
    private double just_price;
    /**
     * 1 when the package row is chosen, 0 for plain buy. It starts at 0, so buying without tapping
     * a row takes the plain price path.
     */
    private int payType;
    /**
     * Count from buyTestCourseCheck; any value above 0 stops the buy button from creating an
     * order.
     */
    private int amount;
    /**
     * Uses left in the user's own package. It is only set when the course info carries one, so
     * otherwise it stays 0 and a package order still goes to payment.
     */
    private int remain;
    private View tv_buy_hint;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_other_buy_course);
        // WeChat registration and the EventBus subscription happen before the views exist; the
        // subscription is removed in onDestroy.
        regToWx();
        EventBus.getDefault().register(this);
        courseId = getIntent().getStringExtra("courseId");
        teacherId = getIntent().getStringExtra("teacherId");
    }

    @Override
    public void initView() {
        tv_buy_hint = findViewById(R.id.tv_buy_hint);
        iv_tip = findViewById(R.id.iv_tip);
        image_back = findViewById(R.id.course_buy_img_back);
        text_course_name = findViewById(R.id.text_course_name);
        text_course_teacher = findViewById(R.id.text_course_teacher);
        text_course_money = findViewById(R.id.text_course_money);
        text_course_time = findViewById(R.id.text_course_time);
        layout_use_package = findViewById(R.id.layout_1);    //使用优惠套餐
        buy_check_1 = findViewById(R.id.buy_check_1);
        text_use_package = findViewById(R.id.text_use_test);
        text_package_times = findViewById(R.id.text_test_times);
        text_package_intr = findViewById(R.id.text_intr_test);
        layout_all_money = findViewById(R.id.layout_all_money);
        text_all_money = findViewById(R.id.text_all_money);
        layout_not_package = findViewById(R.id.layout_not_package);

        layout_just_buy = findViewById(R.id.layout_just_buy);
        buy_check_2 = findViewById(R.id.buy_check_2);
        text_just_buy = findViewById(R.id.text_just_buy);
        text_buy_course_money = findViewById(R.id.text_buy_money);
        btn_buy_course = findViewById(R.id.btn_buy_course);                  //购买按钮

        image_back.setOnClickListener(this);
        layout_not_package.setOnClickListener(this);
        btn_buy_course.setOnClickListener(this);
        layout_use_package.setOnClickListener(this);
        layout_just_buy.setOnClickListener(this);
        // The two requests run independently. Until they answer, the trial layout is shown by
        // default and amount stays 0, so a tap on buy before the check returns is not blocked.
        getClassInfo(courseId);
        setShowView(1);
        buyTestCourseCheck(teacherId, courseId);

    }

    /**
     * A value of 1 shows the hint plus the package and plain-buy rows; any other value shows only
     * the full-price rows. getClassInfo calls this again through initData with the course's real
     * trial flag.
     */
    private void setShowView(int trial) {
        if (trial == 1) {
            tv_buy_hint.setVisibility(View.VISIBLE);
            iv_tip.setVisibility(View.VISIBLE);
            layout_use_package.setVisibility(View.VISIBLE);
            layout_just_buy.setVisibility(View.VISIBLE);
            layout_all_money.setVisibility(View.GONE);
            layout_not_package.setVisibility(View.GONE);
        } else {
            tv_buy_hint.setVisibility(View.GONE);
            iv_tip.setVisibility(View.GONE);
            layout_all_money.setVisibility(View.VISIBLE);
            layout_not_package.setVisibility(View.VISIBLE);
            layout_use_package.setVisibility(View.GONE);
            layout_just_buy.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setContentLayout so a finished screen stops receiving
        // WeChat pay events.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onNetChanged(boolean netMobile, boolean noNet) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_course://跳到支付界面
                // A guest is sent to login and no order is made.
                if (SoftApplication.isLogin) {
                    if (amount > 0) {
                        ToastUtils.showToast("您已经购买过一次该教师的试课，不可再次购买");
                    } else {
                        // When the tip setting is on, the order is only created after the dialog's
                        // submit is pressed.
                        if (SharedPrefHelper.getInstance().getIsShowBuyTip()) {
                            BuyCourseDialog buyCourseDialog = new BuyCourseDialog(this);
                            buyCourseDialog.showDialog();
                            buyCourseDialog.setOnSubmitClickListener(() -> buyCourse(courseId, payType, "购买"));
                        } else {
                            buyCourse(courseId, payType, "购买");
                        }
                    }
                } else {
                    //没有登录跳到登录页面
                    UIManager.turnToAct(this, LoginActivity.class);
                }
                break;
            case R.id.course_buy_img_back://返回
                finish();
                break;
            case R.id.layout_1://使用优惠的套餐
                // Switches the bottom price to the package price and checks only the first box.
                payType = 1;
                text_buy_course_money.setText("￥" + UserInfoUtil.doubleToString(unitPrice));
                buy_check_1.setChecked(true);
                buy_check_2.setChecked(false);
                break;
            case R.id.layout_just_buy://不使用优惠币套餐
                // Switches the bottom price back to the full course price and checks only the
                // second box.
                payType = 0;
                text_buy_course_money.setText("￥" + UserInfoUtil.doubleToString(just_price));
                buy_check_1.setChecked(false);
                buy_check_2.setChecked(true);
                break;
            case R.id.layout_not_package://选择了不使用优惠套餐
                break;
            default:
                break;
        }

    }

    /**
     * Click handler for the payment popup. The WeChat row pays with channel 1, the Alipay row with
     * channel 0, and the popup closes whatever was tapped.
     */
    class itemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_pay_weixin:
                    doPay(orderBean, 1);
                    break;
                case R.id.layout_pay_zhifubao:
                    doPay(orderBean, 0);
                    break;
                default:
                    break;
            }
            popupWindow.dismiss();
        }

    }


    /**
     * 微信/支付宝支付弹窗
     */
    private void showPhotoPopup() {
        // A new popup is built on each call and anchored to the bottom center of the root layout.
        popupWindow = new BuyPopupWindow(this, new itemClick());
        popupWindow.showAtLocation(findViewById(R.id.layout_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 买课
     *
     * @param orderType 购买的类型
     */

    private void buyCourse(String courseId, final int payType, String orderType) {
        showProgressDialog();
        // The server creates the order for this course, pay type and order type. The progress
        // dialog closes in onCompleted whatever the outcome.
        getNetWorkDate(RequestMaker.getInstance().buyCourseMethod(courseId, payType, orderType), new SubBaseParser(OrderEntry.class), new OnCompleteListener<OrderEntry>(this) {
            @Override
            public void onSuccessed(OrderEntry orderEntry, String msg) {
                if (orderEntry != null) {
                    orderBean = orderEntry.order;
                    if (orderBean != null) {
                        // A package purchase with uses left needs no money, so the order is marked
                        // package-paid (payMode 2) and goes straight to the result screen. For
                        // example, payType 1 with remain 3 skips payment, while payType 1 with
                        // remain 0, as with a system package, opens the payment popup.
                        if (payType == 1 && remain > 0) {
                            //使用试课礼包支付
                            orderBean.payMode = 2;
                            payok_hint();
                        } else {
                            showPhotoPopup();
                        }
                    }
                }
            }

            @Override
            public void onCompleted(OrderEntry orderEntry, String msg) {
                super.onCompleted(orderEntry, msg);
                dismissProgressDialog();
            }
        });

    }

    /**
     * 购买新的试课包前的验证
     */
    private void buyTestCourseCheck(String teacherId, String courseId) {
        showProgressDialog();
        // Reads how many trial courses of this teacher the user already bought; the result only
        // lands in the amount field that the buy button checks.
        getNetWorkDate(RequestMaker.getInstance().buyTestCourseCheck(teacherId, courseId), new SubBaseParser(CourseAmount.class), new OnCompleteListener<CourseAmount>(this) {
            @Override
            public void onSuccessed(CourseAmount courseAmount, String msg) {
                if (null != courseAmount) {
                    amount = courseAmount.amount;
                }
            }

            @Override
            public void onCompleted(CourseAmount data, String msg) {
                super.onCompleted(data, msg);
                dismissProgressDialog();
            }
        });
    }


    /**
     * 获取课程信息（包括优惠套餐等信息）
     */
    private void getClassInfo(String courseId) {
        showProgressDialog();
        // Loads the course with its package data, fills in the texts and decides which price each
        // row carries.
        getNetWorkDate(RequestMaker.getInstance().getClassInfoRequest(courseId), new SubBaseParser(CourseBean.class), new OnCompleteListener<CourseBean>(this) {
            @Override
            public void onSuccessed(CourseBean courseBean, String msg) {
                if (courseBean != null) {
                    final CourseInfoBean course = courseBean.course;
                    if (course != null) {
                        initData(course);
                        // The plain-buy price comes straight from the course in every package
                        // case.
                        just_price = course.unitPrice;
                        //如果可使用试课包
                        if (course.trial == 1) {
                            // The user's own package is checked before any system package. Its
                            // price is 0 because remaining uses cover the cost.
                            UserTrialCourse userTrialCourse = courseBean.userTrialCourse;
                            if (userTrialCourse != null) {
                                //用户有优惠的套餐可以使用
                                unitPrice = 0;
                                text_use_package.setText("使用试课礼包支付");
                                remain = userTrialCourse.remain;
                                text_package_times.setText("剩余" + userTrialCourse.remain + "次");
                                text_package_intr.setText("试课包平均单节课程" + (int) userTrialCourse.untiPrice + "/次");
                            } else {//有系统的试课包
                                SystemTrialCourse systemTrialCourse = courseBean.systemTrialCourse;
                                if (systemTrialCourse != null) {
                                    layout_use_package.setVisibility(View.VISIBLE);
                                    // A system package charges its money. Since remain stays 0,
                                    // that order is paid through the popup.
                                    unitPrice = systemTrialCourse.money;
                                    text_package_times.setText((int) systemTrialCourse.untiPrice + "/次");
                                    text_package_intr.setText(systemTrialCourse.describe);
                                    text_use_package.setText("试课礼包");
                                } else {//用户没有试课包和系统试课包
                                    // With neither package, the package row is hidden and made
                                    // unclickable, leaving only the plain-buy row to choose.
                                    layout_use_package.setVisibility(View.GONE);
                                    text_use_package.setText("没有剩余的试课包");
                                    text_package_intr.setText("暂时不能购买新的试课包");
                                    buy_check_1.setChecked(false);
                                    layout_use_package.setClickable(false);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCompleted(CourseBean courseBean, String msg) {
                super.onCompleted(courseBean, msg);
                dismissProgressDialog();
            }
        });

    }


    private void initData(CourseInfoBean course) {
        text_course_name.setText(course.name);              //课程名称
        text_course_teacher.setText(course.teacherName);       //老师名称
        // The list price is cast to int, so the fraction is dropped: 99.5 shows as 99元. The
        // right-hand and bottom prices go through doubleToString instead.
        text_course_money.setText((int) course.unitPrice + "元");        //列表文字显示的课程价格
        text_course_time.setText(course.unitTime + "分钟");         //课程的时间
        //根据是否可使用试课包切换显示
        setShowView(course.trial);
        text_just_buy.setText((int) course.unitPrice + "元/次");             //不使用试课包支付的时候显示的价格
        text_all_money.setText("￥" + UserInfoUtil.doubleToString(course.unitPrice));             //不使用试课包支付的时候右侧显示的价格

        text_buy_course_money.setText("￥" + UserInfoUtil.doubleToString(course.unitPrice));  //设置底部按钮上需要显示的价格

    }

    /**
     * 支付方式  0 支付宝  1 微信
     */
    private void doPay(OrderBean orderBean, int payNo) {
        String order_id = orderBean.id;
        // This local is the order money as a string, not the amount field. It is sent with the
        // order id, name and course id to the signing request of either channel.
        String amount = orderBean.money + "";
        String subject = orderBean.courseId;
        String body = orderBean.name;
        if (payNo == 1) {//微信支付
            // WeChat is only tried when its app is installed and supports the API; otherwise a
            // toast is shown and no request is sent.
            if (isWXAppInstalledAndSupported()) {
                showProgressDialog();
                getNetWorkDate(RequestMaker.getInstance().weixinpay(order_id, amount, body, subject), new SubBaseParser(OrderSignBean.class), new OnCompleteListener<OrderSignBean>(this) {
                    @Override
                    public void onSuccessed(OrderSignBean payBean, String msg) {
                        // jsParam carries the JSON that wxPay turns into the payment request.
                        wxPay(payBean.jsParam);
                    }

                    @Override
                    public void onCompleted(OrderSignBean payBean, String msg) {
                        super.onCompleted(payBean, msg);
                        dismissProgressDialog();
                    }
                });
            } else {
                ToastUtils.showToast("对不起，请先安装微信客户端");
            }
        } else if (payNo == 0) {//支付宝支付
            showProgressDialog();
            getNetWorkDate(RequestMaker.getInstance().getOrderSignRequest(order_id, amount, body, subject), new SubBaseParser(OrderSignBean.class), new OnCompleteListener<OrderSignBean>(this) {
                @Override
                public void onSuccessed(OrderSignBean payBean, String msg) {
                    // payLink is the signed order string handed to the Alipay SDK.
                    alipay(payBean.payLink);
                }

                @Override
                public void onCompleted(OrderSignBean payBean, String msg) {
                    super.onCompleted(payBean, msg);
                    dismissProgressDialog();

                }
            });
        }

    }


    /**
     * 判断手机是否安装了微信客户端
     */
    public boolean isWXAppInstalledAndSupported() {

        // Uses a separate API instance just for this check; payment itself goes through the api
        // field.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constants.APP_ID);
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

    /**
     * 调用支付宝
     */
    public void alipay(final String payInfo) {
        // payV2 blocks until the user finishes in the Alipay UI, so it runs on a new thread and
        // posts its result map to mHandler as message 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OtherBuyCourseActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field setup, so it is bound to the main thread's looper and the result
     * handling below runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // Marks the order as Alipay-paid before either screen is shown.
                    orderBean.payMode = 0;//支付宝支付
                    // Only the status string "9000" counts as success. Any other status shows a
                    // toast and opens the order payment screen for this order id, leaving this
                    // screen open.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        //支付成功，跳到购买结果界面
                        payok_hint();
                    } else {
                        //支付失败--仍然跳到支付订单界面
                        ToastUtils.showToast("支付失败");
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderBean.id);
                        UIManager.turnToAct(OtherBuyCourseActivity.this, UserOrderPayActivity.class, bundle);
                    }
                }
                break;
            }
        }
    };

    /**
     * 支付完成，跳到购买结果界面
     */
    void payok_hint() {
        try {
            // Runs the navigation on the UI thread, so it also works if called from another
            // thread; the order travels as a serializable extra.
            runOnUiThread(() -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("order", orderBean);
                UIManager.turnToAct(OtherBuyCourseActivity.this, BuyCourseResultActivity.class, bundle);
            });
        } catch (Exception e) {

        }
    }

    public void regToWx() {
        // Registers with the app id so that api.sendReq in wxPay can hand requests to WeChat.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        api.registerApp(Constants.APP_ID);
    }

    public void wxPay(String requestJson) {
        try {
            JSONObject json = new JSONObject(requestJson);
            // A response containing retcode is treated as an error and its retmsg is shown.
            // Otherwise each field of the signed JSON fills the PayReq. A missing key throws
            // JSONException, which is only printed, so no request is sent.
            if (null != json && !json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("paySign");
                req.extData = "app data"; // optional
                api.sendReq(req);
            } else {
                ToastUtils.showToast("返回错误:" + json.getString("retmsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 微信支付结果回调
     */
    @Subscribe
    public void onEventMainThread(U_MyWXPayEvent wxChatPayEvent) {
        // A null event is ignored; any other event marks the order as WeChat-paid.
        if (wxChatPayEvent == null) {
            return;
        }
        orderBean.payMode = 1;
        // Success goes to the result screen. Failure opens the order payment screen and closes
        // this one, unlike the Alipay failure path.
        if (wxChatPayEvent.isOK) {
            //微信支付成功的回调
            payok_hint();
        } else {
            //支付失败，跳到支付订单界面
            Bundle bundle = new Bundle();
            bundle.putString("orderId", orderBean.id);
            UIManager.turnToAct(this, UserOrderPayActivity.class, bundle);
            ToastUtils.showToast("支付失败");
            finish();
        }
    }

}
