/*
 * Shows one course's details, fetched by id, and lets a logged-in user buy it: an order is created
 * on the server and then paid through WeChat or Alipay. setContentLayout reads the id and
 * registers with WeChat and EventBus. initView starts the course-info request, whose result fills
 * the views. The buy button creates the order through buyCourse, which keeps it in orderBean and
 * opens the payment popup, whose choice drives doPay to fetch signed payment data and start the
 * chosen SDK. The outcome comes back through mHandler (Alipay) or a U_MyWXPayEvent (WeChat);
 * success opens BuyCourseResultActivity, failure opens UserOrderPayActivity with the order id, and
 * both finish this screen.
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
import android.widget.ImageView;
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
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.login_regist.LoginActivity;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.UserOrderPayActivity;
import com.cm2.yunyin.ui_buy_course.bean.CourseBean;
import com.cm2.yunyin.ui_buy_course.bean.CourseInfoBean;
import com.cm2.yunyin.ui_buy_course.bean.OrderBean;
import com.cm2.yunyin.ui_buy_course.bean.OrderEntry;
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

public class NormalBuyCourseActivity extends BaseActivity {

    private BuyPopupWindow popupWindow;
    private ImageView img_back;
    private TextView course_name;
    private TextView course_teacher;

    private TextView teach_type;
    private TextView single_course;
    private TextView course_num;
    private TextView all_money;
    private Button btn_buy;
    private TextView text_buy_money;
    /**
     * Indexed by the server's courseMode in initData, so that mode must be 0, 1 or 2 or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] teachTypes = {"学生上门", "教师上门", "教师或学生上门"};

    /**
     * Replaced in setContentLayout by the "courseId" intent extra, which is null when the extra is
     * absent.
     */
    private String courseId = "TCU18040211402100013";
    /**
     * Order returned by the last successful buyCourse; doPay, the Alipay handler, the WeChat event
     * handler and payok_hint all read it, so it must be set before any payment path runs.
     */
    private OrderBean orderBean;
    private View tv_buy_hint;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_normal_buy_course);
        // Registration happens before any view work so api is ready when wxPay calls sendReq; the
        // EventBus registration is undone in onDestroy.
        regToWx();
        EventBus.getDefault().register(this);
        courseId = getIntent().getStringExtra("courseId");
    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWiFi) {
    }

    @Override
    public void initView() {
        tv_buy_hint = findViewById(R.id.tv_buy_hint);
        img_back = (ImageView) findViewById(R.id.course_buy_img_back);
        course_name = (TextView) findViewById(R.id.course_name);
        course_teacher = (TextView) findViewById(R.id.course_teacher);
        teach_type = (TextView) findViewById(R.id.teach_type);
        single_course = (TextView) findViewById(R.id.single_course_money);
        course_num = (TextView) findViewById(R.id.course_num);
        all_money = (TextView) findViewById(R.id.all_money);
        btn_buy = (Button) findViewById(R.id.btn_buy_course);
        text_buy_money = (TextView) findViewById(R.id.text_buy_money);

        img_back.setOnClickListener(this);
        btn_buy.setOnClickListener(this);

        // Called only after every view is found, because its success callback writes into them
        // through initData.
        getClassInfo(courseId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_buy_img_back:
                finish();
                break;
            case R.id.btn_buy_course:
                if (SoftApplication.isLogin) {
                    // With the tip preference on, the order is created only from the dialog's
                    // submit callback; otherwise it is created at once. Both paths send
                    // invoiceNeed 0 and the "购买" subject type.
                    if (SharedPrefHelper.getInstance().getIsShowBuyTip()) {
                        BuyCourseDialog dialog = new BuyCourseDialog(this);
                        dialog.showDialog();
                        dialog.setOnSubmitClickListener(() -> buyCourse(courseId, 0, "购买"));
                    } else {
                        buyCourse(courseId, 0, "购买");

                    }
                } else {
                    // A logged-out user is sent to login and nothing is bought; the user has to
                    // tap buy again afterwards.
                    UIManager.turnToAct(NormalBuyCourseActivity.this, LoginActivity.class);
                }
                break;
        }

    }


    private void showPhotoPopup() {
        popupWindow = new BuyPopupWindow(this, new itemClick());
        // Anchored at the bottom center of the root layout; item clicks are routed to itemClick.
        popupWindow.showAtLocation(findViewById(R.id.layout_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Maps the popup choice to doPay's flag (WeChat 1, Alipay 0) and dismisses the popup after any
     * click, even one matching neither case.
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
            }
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 购买课程
     *
     * @param orderIds 课程id
     */
    private void buyCourse(String orderIds, int invoiceNeed, String invoiceSubjecType) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().buyCourseMethod(orderIds, invoiceNeed, invoiceSubjecType), new SubBaseParser<OrderEntry>(OrderEntry.class), new OnCompleteListener<OrderEntry>(this) {
            @Override
            public void onSuccessed(OrderEntry orderEntry, String bakMessage) {
                // The payment popup opens only when the response holds a non-null order; otherwise
                // the screen stays as it was.
                if (orderEntry != null) {
                    orderBean = orderEntry.order;
                    if (orderBean != null) {
                        showPhotoPopup();
                    }
                }


            }

            @Override
            public void onCompleted(OrderEntry entry, String bakMessage) {
                super.onCompleted(entry, bakMessage);
                // Runs after onSuccessed, so the spinner started in buyCourse closes whether or
                // not the order came back.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 查看课程信息
     *
     * @param classId 课程id
     */
    private void getClassInfo(String classId) {
        showProgressDialog();
        getNetWorkDate(RequestMaker.getInstance().getClassInfoRequest(classId), new SubBaseParser<CourseBean>(CourseBean.class), new OnCompleteListener<CourseBean>(this) {

            @Override
            public void onSuccessed(CourseBean entry, String bakMessage) {
                if (entry != null) {
                    CourseInfoBean courseInfo = entry.course;
                    if (courseInfo != null) {
                        initData(courseInfo);

                    }
                }
            }

            @Override
            public void onCompleted(CourseBean entry, String bakMessage) {
                super.onCompleted(entry, bakMessage);
                dismissProgressDialog();
            }

        });
    }

    private void initData(CourseInfoBean entry) {
        // Any nonzero trial value shows the hint; only 0 hides it.
        tv_buy_hint.setVisibility(entry.trial == 0 ? View.GONE : View.VISIBLE);
        course_name.setText(entry.name);
        course_teacher.setText(entry.teacherName);
        teach_type.setText(teachTypes[entry.courseMode]);
        // The int cast truncates the unit price, e.g. 99.5 shows "99元/节", while the totals below
        // keep the full double.
        single_course.setText((int) entry.unitPrice + "元/节");
        course_num.setText(entry.courseCount + "节");

        // Total is unit price times course count, e.g. 120.0 × 10 gives 1200.0, formatted by
        // doubleToString; the same text goes to both total views.
        all_money.setText("￥" + UserInfoUtil.doubleToString(entry.unitPrice * entry.courseCount));
        text_buy_money.setText("￥" + UserInfoUtil.doubleToString(entry.unitPrice * entry.courseCount));

    }

    /**
     * 去 购买
     *
     * @param bean     订单
     * @param isWeixin 1 微信  0 支付宝
     */
    private void doPay(OrderBean bean, int isWeixin) {
        String out_trade_no = bean.id;//订单ID
        // String concatenation turns the amount into its Java text form before it is sent to the
        // signing requests.
        String total_fee = bean.money + "";
        String productId = bean.courseId;
        String product_name = bean.name;

        if (isWeixin == 1) {
            // The install check runs before any network call; if it fails, only a toast is shown
            // and no order signing is requested.
            if (isWXAppInstalledAndSupported()) {
                showProgressDialog();
                getNetWorkDate(RequestMaker.getInstance().weixinpay(out_trade_no, total_fee, product_name, productId), new SubBaseParser<OrderSignBean>(OrderSignBean.class), new OnCompleteListener<OrderSignBean>(this) {

                    @Override
                    public void onSuccessed(OrderSignBean signEntry, String bakMessage) {
                        // jsParam is a JSON string that wxPay parses into a PayReq.
                        String jsParam = signEntry.jsParam;
                        wxPay(jsParam);
                    }

                    @Override
                    public void onCompleted(OrderSignBean result, String bakMessage) {
                        super.onCompleted(result, bakMessage);
                        dismissProgressDialog();
                    }
                });
            } else {
                ToastUtils.showToast("对不起，请先安装微信客户端");
            }
        } else if (isWeixin == 0) {
            showProgressDialog();
            // Alipay path: the server returns the signed order string in payLink, which is handed
            // unchanged to PayTask.
            getNetWorkDate(RequestMaker.getInstance().getOrderSignRequest(out_trade_no, total_fee, product_name, productId), new SubBaseParser<OrderSignBean>(OrderSignBean.class), new OnCompleteListener<OrderSignBean>(this) {

                @Override
                public void onSuccessed(OrderSignBean signEntry, String bakMessage) {
                    String orderInfo = signEntry.payLink;
                    alipay(orderInfo);
                }

                @Override
                public void onCompleted(OrderSignBean result, String bakMessage) {
                    super.onCompleted(result, bakMessage);
                    dismissProgressDialog();
                }
            });
        }
    }


    public boolean isWXAppInstalledAndSupported() {
        // A separate API instance is made just for this check; the result is true only when WeChat
        // is installed and supports the API.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constants.APP_ID);
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }


    @SuppressWarnings("deprecation")
    public void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(NormalBuyCourseActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);

                // The result map is sent back as what = 1 so handleMessage can read it on the
                // handler's thread, where starting activities is allowed.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // payV2 blocks until the user leaves the Alipay flow, so it runs on this new thread
        // instead of the main thread.
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = result.getResultStatus();// 同步返回需要验证的信息
                    LogUtil.log("1111", "=====>" + result.toString());
                    // Only the exact status string "9000" counts as success; any other status,
                    // including null, takes the failure branch that reopens the order in
                    // UserOrderPayActivity and closes this screen.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        payok_hint();
                    } else {
                        Bundle b = new Bundle();
                        b.putString("orderId", orderBean.id);
                        UIManager.turnToAct(NormalBuyCourseActivity.this, UserOrderPayActivity.class, b);
                        ToastUtils.showToast("支付失败");
                        finish();

                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * app 向微信注册第三方应用
     */
    public IWXAPI api;

    public void regToWx() {
        // The third argument asks the SDK to check the signature; the same APP_ID is then
        // registered so later sendReq calls are accepted.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        api.registerApp(Constants.APP_ID);
    }


    public void wxPay(String json) {
        PayReq req = null;
        try {
            JSONObject json1 = new JSONObject(json);
            // A "retcode" key marks an error response, and its "retmsg" is shown instead of
            // paying. A missing key or malformed JSON throws JSONException, which is only printed,
            // so nothing is sent and no message appears.
            if (null != json1 && !json1.has("retcode")) {
                req = new PayReq();

                req.appId = json1.getString("appid");

                req.partnerId = json1.getString("partnerid");

                req.prepayId = json1.getString("prepayid");

                req.nonceStr = json1.getString("noncestr");

                req.timeStamp = json1.getString("timestamp");

                req.packageValue = json1.getString("package");

                req.sign = json1.getString("paySign");

                req.extData = "app data"; // optional

                // The payment result does not come back here; it arrives later as a
                // U_MyWXPayEvent.
                api.sendReq(req);// 调起微信支付

            } else {

                ToastUtils.showToast("返回错误:" + json1.getString("retmsg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Subscribe
    public void onEventMainThread(U_MyWXPayEvent event) {
        if (event == null) {
            return;
        }
        // Set before branching, so both the result screen and the retry screen see the order
        // marked with pay mode 1.
        orderBean.payMode = 1;

        // Failure mirrors the Alipay handler: the order id goes to UserOrderPayActivity for
        // another attempt, and this screen closes.
        if (event.isOK) {
            payok_hint();
        } else {
            Bundle b = new Bundle();
            b.putString("orderId", orderBean.id);
            UIManager.turnToAct(NormalBuyCourseActivity.this, UserOrderPayActivity.class, b);
            ToastUtils.showToast("支付失败");
            finish();
        }

    }

    /***
     * 完成界面
     */
    void payok_hint() {
        try {
            // Posted through runOnUiThread because it is reached from both the Alipay handler and
            // the WeChat event subscriber; the whole order travels as a Serializable extra to the
            // result screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle b = new Bundle();
                    b.putSerializable("order", orderBean);
                    UIManager.turnToAct(NormalBuyCourseActivity.this, BuyCourseResultActivity.class, b);// 操作是否成功提示界面
                    finish();
                }
            });
        } catch (Exception e) {
        }
    }


}
