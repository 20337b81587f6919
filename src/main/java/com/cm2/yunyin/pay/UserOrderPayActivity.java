/*
 * Shows one course order fetched by the id passed in the intent, runs a countdown that closes an
 * unpaid order 24 hours after its purchase time, and lets the user pay with Alipay or WeChat Pay.
 * Views are bound in initView, which requests the order; the response fills the views and may
 * start a Timer whose background ticks are posted to handler on the main thread. Paying fetches
 * signed data from the server: Alipay results come back through mHandler, and WeChat results
 * arrive as a U_MyWXPayEvent on EventBus. Both success paths end in payok_hint, and userOrder, num
 * and dialog are shared by all of these steps.
 */
package com.cm2.yunyin.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_MyWXPayEvent;
import com.cm2.yunyin.event.U_ReOrderListEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.bean.BaseResultBean;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.CommonUtil;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.ShareManager_Utils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.ui_buy_course.activity.BuyCourseResultActivity;
import com.cm2.yunyin.ui_buy_course.bean.OrderBean;
import com.cm2.yunyin.ui_buy_course.bean.OrderEntry;
import com.cm2.yunyin.ui_user.home.bean.OrderSignBean;
import com.cm2.yunyin.ui_user.home.bean.PayResult;
import com.cm2.yunyin.widget.TitleBar;
import com.cm2.yunyin.widget.popup.M_SharePopup;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderPayActivity extends BaseActivity {

    /**
     * Set only when the order request succeeds; doPay returns without doing anything while it is
     * still null.
     */
    private OrderBean userOrder;
    private TitleBar mTitleBar;
    private Dialog dialog;
    private M_SharePopup sharePopup;
    private String orderId;
    private TextView tv_class_name, tv_money, tv_code, tv_pay_time, tv_beneficiary, tv_pay_type, tv_context, tv_teacher,
            tv_classs, tv_pay_class_time, tv_teach_type, tv_pay_money, tv_zekou, tv_money_count, tv_otitle;
    private View tv_pay, btn_pay, iv_next;

    /**
     * Seconds left before the unpaid order closes. getNetData sets it once and handler lowers it
     * by one on each tick.
     */
    private long num = 0;

    /**
     * The Timer runs on its own thread and cannot touch views, so its task only posts a message to
     * handler. It is cancelled when the countdown reaches zero and in onDestroy.
     */
    private Timer timer = new Timer();/*构造定时器实例*/

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity, which
     * lets it update views. Each message lowers num first and then tests it. At zero it also
     * clears every pending message in mHandler, including an unhandled Alipay result, stops the
     * timer and hides all three pay controls.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            num--;
            if (num <= 0) {
                mHandler.removeCallbacksAndMessages(null);
                timer.cancel();
                tv_otitle.setText("订单已取消");
                iv_next.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
            } else {
                // time2time expects milliseconds, hence num * 1000; with num = 3725 the title
                // shows 01:02:05.
                tv_otitle.setText("订单将于" + time2time(num * 1000) + "后关闭");
            }

        }

;
    };


    /**
     * The layout must be set before initTitle looks up the title bar. The WeChat API is registered
     * before any payment, and the EventBus registration is undone in onDestroy.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_pay_order);
        initTitle();
        regToWx();
        EventBus.getDefault().register(this);

    }

    @Override
    public void onNetChanged(boolean isConnected, boolean isWifi) {

    }

    @Override
    public void initView() {
        tv_class_name = (TextView) findViewById(R.id.tv_class_name);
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
        btn_pay = findViewById(R.id.btn_pay);
        tv_pay = findViewById(R.id.tv_pay);
        tv_otitle = (TextView) findViewById(R.id.tv_otitle);
        iv_next = findViewById(R.id.iv_next);

        tv_pay.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        // The progress dialog stays up until the order request's onCompleted closes it.
        showProgressDialog();
        // The same "orderId" extra key is used when this screen reopens itself after a failed
        // WeChat payment.
        orderId = getIntent().getStringExtra("orderId");
        getNetData(orderId);
    }

    /**
     * Shared by the screen's pay buttons and the rows of the payment dialog. Both pay buttons
     * build a new full-screen chooser dialog, and its two rows call doPay with the Alipay flag set
     * or cleared.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
            case R.id.btn_pay:
                dialog = new Dialog(this, R.style.MyDialog);
                dialog.setContentView(R.layout.order_dialog);
                dialog.findViewById(R.id.ll_weixin).setOnClickListener(this);
                dialog.findViewById(R.id.ll_alipay).setOnClickListener(this);
                dialog.findViewById(R.id.tv_exit).setOnClickListener(this);

                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
                dialog.setCancelable(true);
                dialog.show();
                break;

            case R.id.ll_weixin:
                doPay(false);
                break;
            case R.id.ll_alipay:
                doPay(true);
                break;


            case R.id.ll_tuikuan:
                RefundRequest(orderId);
                break;

            // Closing goes through dialog, so it expects the chooser dialog to have been created
            // by an earlier pay click.
            case R.id.tv_exit:
            case R.id.tv_cancel:
                dialog.dismiss();
                finish();
                break;
            case R.id.more_exit:
                dialog.dismiss();
                break;

        }
    }


    /**
     * Sends a refund request for the order with an empty second argument. Success and a server
     * error code both close the dialog and show a toast, using the server's message for the error
     * case.
     */
    private void RefundRequest(String orderId) {
        getNetWorkDate(RequestMaker.getInstance().applyRefundRequest(orderId, ""), new SubBaseParser(BaseResultBean.class), new OnCompleteListener<BaseResultBean>(this) {
            @Override
            public void onSuccessed(BaseResultBean bean, String msg) {

                dialog.dismiss();
                ToastUtils.showToast("退款成功!");

            }

            @Override
            public void onCodeError(BaseResultBean resultBean) {
                super.onCodeError(resultBean);
                dialog.dismiss();
                ToastUtils.showToast(resultBean.msg);
            }


            @Override
            public void onCompleted(BaseResultBean result, String msg) {
                super.onCompleted(result, msg);
            }
        });
    }


    /**
     * 显示分享弹窗
     */
    private void showsharePop() {

        // The popup is built once and reused. Its callback closes it and then shares to whichever
        // platform was picked.
        if (sharePopup == null) {
            sharePopup = new M_SharePopup(getActivity(), platform -> {
                sharePopup.dismiss();
                new ShareManager_Utils((BaseActivity) getActivity(), "分享给朋友", "www.baidu.com", "欢迎", null, CommonUtil.createShareLogo()).doShare(platform);
            });
        }
        sharePopup.showView();
    }

    /**
     * Loads the order, fills every detail view, and decides whether a countdown runs or the order
     * shows as already closed.
     */
    private void getNetData(String orderId) {

        getNetWorkDate(RequestMaker.getInstance().getClassOrderInfo(orderId), new SubBaseParser(OrderEntry.class), new OnCompleteListener<OrderEntry>(this) {

            @Override
            public void onSuccessed(OrderEntry mData, String msg) {
                userOrder = mData.order;
                // With no order in the reply, the views keep their layout defaults, no countdown
                // starts and paying stays disabled.
                if (userOrder == null) {
                    ToastUtils.showToast("获取订单信息失败");
                    return;
                }
                tv_money.setText("￥" + mData.order.money);
                tv_code.setText(mData.order.id);
                tv_pay_time.setText(mData.order.buyTime);
                tv_beneficiary.setText(mData.order.payee);
                // payMode is matched as the strings "0" and "1". Any other value, including null,
                // shows the order as unpaid.
                if ("0".equals(mData.order.payMode)) {
                    tv_pay_type.setText("支付宝");
                } else if ("1".equals(mData.order.payMode)) {
                    tv_pay_type.setText("微信");
                } else {
                    tv_pay_type.setText("未支付");
                }
                tv_context.setText(mData.order.name);
                tv_teacher.setText(mData.order.teacher);
                tv_classs.setText(mData.order.unitPrice + "元/节");
                tv_pay_class_time.setText(mData.order.payCount + "节");
                if ("0".equals(mData.order.learnMode)) {
                    tv_teach_type.setText("学生上门");
                } else if ("1".equals(mData.order.learnMode)) {
                    tv_teach_type.setText("教师上门");
                } else {
                    tv_teach_type.setText("教师或学生上门");
                }
                //实付金额
                tv_pay_money.setText(mData.order.money + "元");
                //优惠
                tv_zekou.setText(((1.0 - mData.order.discount) * mData.order.money) + "元");
                //合计
                tv_money_count.setText(mData.order.discount * mData.order.money + "节");
                //课程名称
                tv_class_name.setText(mData.order.name);
                // The countdown and close logic only apply when studentStatus is not 1.
                if (1 != mData.order.studentStatus) {

                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    // If buyTime cannot be parsed, date keeps the current time, so the countdown
                    // starts from the full 24 hours.
                    try {
                        date = sDateFormat.parse(mData.order.buyTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // 86400 seconds minus the seconds since purchase. For an order bought 23 hours
                    // ago num is 3600, and because the first tick fires at once and decrements
                    // first, the title shows 00:59:59.
                    num = (24 * 60 * 60) - ((new Date().getTime() - date.getTime()) / 1000);
                    if (num > 0) {
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(0);
                            }
                        }, 0, 1000);/*立即调度TimerTask,之后每隔1000毫秒执行一次*/
                    } else {
                        // Once the deadline has passed, the closed state is shown straight away
                        // and no timer is started.
                        tv_otitle.setText("订单已取消");
                        iv_next.setVisibility(View.GONE);
                        tv_pay.setVisibility(View.GONE);
                        btn_pay.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onCompleted(OrderEntry mData, String msg) {
                super.onCompleted(mData, msg);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Turns milliseconds into zero-padded HH:MM:SS. Hours are not wrapped at 24, and zero or
     * negative input gives 00:00:00. For 3725000, h = 1, m = 62 - 60 = 2 and s = 3725 - 3600 - 120
     * = 5.
     */
    public String time2time(long l) {
        if (l <= 0) {
            return "00:00:00";
        }
        long h = l / (1000 * 60 * 60);
        long m = l / (1000 * 60) - 60 * h;
        long s = l / (1000) - 60 * h * 60 - 60 * m;
        return (h < 10 ? "0" + h : h + "") + ":" + (m < 10 ? "0" + m : m + "") + ":" + (s < 10 ? "0" + s : s + "");


    }

    /**
     * The right-hand icon opens the chat screen, passing a fixed service user id and title.
     */
    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("订单详情");
        mTitleBar.setBack(true);
        mTitleBar.setRight0Bg(R.mipmap.order_msg);
        mTitleBar.setOnClickRight0Img(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", "yunyin_service");
            bundle.putString("user_title_Nick", "在线客服");
            UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class, bundle);
        });
    }

    /**
     * Created and registered in regToWx, then used by wxPay to send the payment request to WeChat.
     */
    public IWXAPI api;

    public void regToWx() {
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        api.registerApp(Constants.APP_ID);
    }

    /**
     * Both branches send the order id, price as text, name and course id to the server to get
     * signed payment data. The Alipay branch passes payLink to alipay and leaves the chooser
     * dialog open. The WeChat branch first checks that the app is usable, then passes jsParam to
     * wxPay and closes the chooser.
     */
    private void doPay(final boolean isAliPay) {
        if (userOrder == null) {
            return;
        }
        String orderNo = userOrder.id;
        String orderPrice = userOrder.money + "";
        String mClassTimeId = userOrder.courseId;

        String tvClassName = userOrder.name;
        if (isAliPay) {
            showProgressDialog();
            getNetWorkDate(RequestMaker.getInstance().getOrderSignRequest(orderNo, orderPrice, tvClassName, mClassTimeId), new SubBaseParser(OrderSignBean.class), new OnCompleteListener<OrderSignBean>(this) {
                @Override
                public void onSuccessed(OrderSignBean bean, String msg) {
                    alipay(bean.payLink);
                }

                @Override
                public void onCompleted(OrderSignBean mData, String msg) {
                    dismissProgressDialog();

                }
            });
        } else {
            if (isWXAppInstalledAndSupported()) {

                showProgressDialog();
                getNetWorkDate(RequestMaker.getInstance().weixinpay(orderNo, orderPrice, tvClassName, mClassTimeId), new SubBaseParser(OrderSignBean.class), new OnCompleteListener<OrderSignBean>(this) {
                    @Override
                    public void onSuccessed(OrderSignBean mData, String msg) {
                        wxPay(mData.jsParam);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCompleted(OrderSignBean mData, String msg) {
                        dismissProgressDialog();

                    }
                });
            } else {
                ToastUtils.showToast("对不起，请先安装微信客户端");
            }

        }
    }

    /**
     * Receives on the main thread the result map that alipay's worker thread posts with what = 1.
     * A resultStatus of "9000" is treated as success; any other status only shows a failure toast.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {

                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payok_hint();
                        finish();
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                }
            }
        }

        ;
    };

    /**
     * payV2 blocks until the user finishes in the Alipay SDK, so it runs on a new thread, and the
     * result is passed back through mHandler because views can only change on the main thread.
     */
    public void alipay(final String payLink) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(UserOrderPayActivity.this);
            Map<String, String> result = alipay.payV2(payLink, true);
            Log.i("msp", result.toString());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 微信支付
     *
     * @param jsParam
     */
    public void wxPay(String jsParam) {
        // A reply holding "retcode" is treated as an error and its "retmsg" is shown. Otherwise
        // the PayReq fields are copied from their JSON keys. A malformed string or a missing key
        // throws JSONException, which is only printed, so nothing is sent.
        try {
            JSONObject json = new JSONObject(jsParam);
            if (null != json && !json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("paySign");
                req.extData = "app data";
                api.sendReq(req);
            } else {
                ToastUtils.showToast("返回错误:" + json.getString("retmsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 判断手机是否安装微信客户端
    public boolean isWXAppInstalledAndSupported() {
        // Uses its own IWXAPI instance created with a null app id and then registered. It returns
        // true only when WeChat is installed and supports the API.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constants.APP_ID);
        boolean isWXAppInstalled = msgApi.isWXAppInstalled();
        boolean isWXAppSupportAPI = msgApi.isWXAppSupportAPI();
        return isWXAppInstalled && isWXAppSupportAPI;
    }

    @Subscribe
    public void onEventMainThread(U_MyWXPayEvent event) {
        if (event == null) return;
        userOrder.payMode = 1;

        if (event.isOK) {
            payok_hint();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", userOrder.id);
            UIManager.turnToAct(this, UserOrderPayActivity.class, bundle);
            finish();
            ToastUtils.showToast("支付失败");
        }
    }

    /**
     * Tells order lists to refresh, closes this screen and opens the result screen with userOrder
     * as a Serializable. Any exception along the way is swallowed.
     */
    void payok_hint() {
        try {
            EventBus.getDefault().post(new U_ReOrderListEvent(true));
            finish();
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", userOrder);
            UIManager.turnToAct(this, BuyCourseResultActivity.class, bundle);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from reaching handler after the screen is gone, and
        // unregistering pairs with the registration in setContentLayout.
        super.onDestroy();
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }
}
