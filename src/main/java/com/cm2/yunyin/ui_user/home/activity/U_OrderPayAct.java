/*
 * Lets the user pay for an order that arrives in the intent extra "bean", using either Alipay or
 * WeChat Pay. initView binds the views, reads the OrderBean and shows its price. Tapping a method
 * row sets type, and the pay button calls doPay, which asks the server for signed payment data and
 * hands it to the chosen SDK. Alipay results come back through mHandler from a worker thread, and
 * WeChat results come back as a U_MyWXPayEvent on EventBus. Both success paths end in payok_hint,
 * whose dialog can finish the activity with RESULT_OK.
 */
package com.cm2.yunyin.ui_user.home.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cm2.yunyin.R;
import com.cm2.yunyin.event.U_MyWXPayEvent;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.ui_user.home.bean.OrderBean;
import com.cm2.yunyin.ui_user.home.bean.OrderSignBean;
import com.cm2.yunyin.ui_user.home.bean.PayResult;
import com.cm2.yunyin.ui_user.view.DialogUtil;
import com.cm2.yunyin.widget.TitleBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class U_OrderPayAct extends BaseActivity {
    private OrderBean orderBean;
    private TitleBar mTitleBar;
    private TextView h_order_price;
    private RelativeLayout h_order_ll_zhifubao;
    private ImageView zhifubao;
    private CheckBox h_order_cb_zhifubao;
    private RelativeLayout h_order_ll_weixin;
    private ImageView weixin;
    private CheckBox h_order_cb_weixin;
    private Button h_order_pay;
    private static final int ZHIFUBAO = 1;
    private static final int WEIXIN = 2;
    /**
     * Selected method, ZHIFUBAO or WEIXIN. It starts as ZHIFUBAO, so paying without touching
     * either row goes through Alipay.
     */
    private int type = 1;

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.u_order_pay);
        // The WeChat API is created here, before any pay tap, so api is set when wxPay runs. The
        // EventBus registration on the next line is paired with the unregister in onDestroy.
        regToWx();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from holding on to the destroyed activity and delivering
        // events to it.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void onEventMainThread(U_MyWXPayEvent event) {
        // The WeChat outcome arrives as an event posted elsewhere. isOK true shows the success
        // dialog, and anything else shows a failure toast.
        if (event.isOK) {
            payok_hint();
        } else {
            ToastUtils.showToast("支付失败");
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnected, boolean is3gOr4g) {

    }

    @Override
    public void initView() {
        bindViews();
        // getPerfromData must run before initData, because initData reads orderBean.
        getPerfromData();
        initData();
    }


    private void bindViews() {
        mTitleBar = (TitleBar) this.findViewById(R.id.mTitleBar);
        h_order_price = (TextView) this.findViewById(R.id.h_order_price);
        h_order_ll_zhifubao = (RelativeLayout) this.findViewById(R.id.h_order_ll_zhifubao);
        zhifubao = (ImageView) this.findViewById(R.id.zhifubao);
        h_order_cb_zhifubao = (CheckBox) this.findViewById(R.id.h_order_cb_zhifubao);
        h_order_ll_weixin = (RelativeLayout) this.findViewById(R.id.h_order_ll_weixin);
        weixin = (ImageView) this.findViewById(R.id.weixin);
        h_order_cb_weixin = (CheckBox) this.findViewById(R.id.h_order_cb_weixin);
        h_order_pay = (Button) this.findViewById(R.id.h_order_pay);

        h_order_ll_zhifubao.setOnClickListener(this);
        h_order_ll_weixin.setOnClickListener(this);
        h_order_pay.setOnClickListener(this);

        mTitleBar.setTitle("支付");
        mTitleBar.setBack(true);


        h_order_cb_zhifubao.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    private void getPerfromData() {
        // The order arrives as a Serializable under the "bean" key. If there are no extras,
        // orderBean stays null, and both initData and doPay stop with a toast.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            orderBean = (OrderBean) b.getSerializable("bean");
        }
    }

    private void initData() {
        if (orderBean == null) {
            ToastUtils.showToast("订单号为空,请重新提交订单");
            return;
        }
        // The money string is shown as it is, after a yuan sign, with no formatting.
        h_order_price.setText("￥" + orderBean.money);

    }

    private void doPay() {
        if (orderBean == null) {
            ToastUtils.showToast("订单号为空,请重新提交订单");
            return;
        }
        // These values are captured as finals for the anonymous listeners and the request
        // builders.
        final String order_no = orderBean.order_no;
        final String money = orderBean.money;
        final String lesson_id = orderBean.lesson_id;
        final String teacher_name=orderBean.teacher_name;
        if (type == WEIXIN) {
            // The WeChat path runs only when the client is installed and supports the API.
            // Otherwise no request is sent.
            if (isWXAppInstalledAndSupported()) {
                showProgressDialog();
                // The server replies with an OrderSignBean whose jsParam holds the JSON that wxPay
                // turns into a PayReq. onCompleted closes the progress dialog opened just above.
                getNetWorkDate(RequestMaker.getInstance().weixinpay(order_no,money,teacher_name,lesson_id),
                        new SubBaseParser(OrderSignBean.class),
                        new OnCompleteListener<OrderSignBean>(U_OrderPayAct.this) {
                            @Override
                            public void onSuccessed(OrderSignBean result, String resultNote) {
                                wxPay(result.jsParam);
                            }

                            @Override
                            public void onCompleted(OrderSignBean t, String netSequence) {
                                dismissProgressDialog();
                            }
                        });

            } else {
                ToastUtils.showToast("对不起，请先安装微信客户端");
            }
        } else if (type == ZHIFUBAO) {

            showProgressDialog();
            // On the Alipay path the server signs the order and returns payLink, which is passed
            // straight to PayTask as the order string.
            getNetWorkDate(RequestMaker.getInstance().getOrderSignRequest(order_no,money,teacher_name,lesson_id),
                    new SubBaseParser(OrderSignBean.class),
                    new OnCompleteListener<OrderSignBean>(U_OrderPayAct.this) {
                        @Override
                        public void onSuccessed(OrderSignBean result, String resultNote) {
                            alipay(result.payLink);
                        }

                        @Override
                        public void onCompleted(OrderSignBean t, String netSequence) {
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * type is assigned for any id, but only the two constants update the check boxes, and they
     * always leave exactly one of the two checked.
     */
    private void doChangeType(int id) {
        type = id;
        if (id == WEIXIN) {
            h_order_cb_weixin.setChecked(true);
            h_order_cb_zhifubao.setChecked(false);
        } else if (id == ZHIFUBAO) {
            h_order_cb_weixin.setChecked(false);
            h_order_cb_zhifubao.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.h_order_ll_zhifubao:
                doChangeType(ZHIFUBAO);
                break;
            case R.id.h_order_ll_weixin:
                doChangeType(WEIXIN);
                break;
            case R.id.h_order_pay:
                doPay();
                break;
        }
    }


    /**
     * Receives the Alipay result that alipay's worker thread posts. It runs on the thread that
     * created the activity, so the dialog and the toasts are made there. Only message 1 is
     * handled.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by payV2, and PayResult reads the status and
                    // result text from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payok_hint();

                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                }
                break;
            }
        }
    };


    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread. The result map goes
     * to mHandler as message 1.
     */
    public void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(U_OrderPayAct.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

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
     * Builds a WeChat PayReq from the server's JSON, copying appid, partnerid, prepayid, noncestr,
     * timestamp, package and paySign, then sends it through api.
     */
    public void wxPay(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // A payload that contains retcode is not sent. If any key read below is missing, a
            // JSONException is thrown and only printed, so no request goes out and no toast
            // appears.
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
                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                api.sendReq(req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Set by regToWx during setContentLayout and used by wxPay to send the request.
     */
    public IWXAPI api;



    public void regToWx() {
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true); //初始化微信api
        api.registerApp(Constants.APP_ID); //注册appid
    }


    /**
     * A separate IWXAPI instance is created just for this check. Both the installed test and the
     * API-supported test must pass.
     */
    public boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constants.APP_ID);

        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();

        return sIsWXAppInstalledAndSupported;
    }


    void payok_hint() {
        try {
            // Posted through runOnUiThread so the dialog is built on the UI thread whichever
            // payment path reports success.
            runOnUiThread(new Runnable() {
                public void run() {
                    makePhoneDialog(getResources()
                            .getString(R.string.app_payok_hint_string));
                }
            });
        } catch (Exception e) {

        }
    }
     /**
      * Holds the success dialog so that its own button listener can dismiss it and clear the
      * reference.
      */
     private Dialog makePhoneDialog;

    private void makePhoneDialog(final String c_phone) {
        // The dialog is built with an empty title, the success text passed in and a confirm label.
        makePhoneDialog = DialogUtil.createLogoutDialog(getActivity(), "",
                c_phone, "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, and then the pressed button decides what
                        // happens next.
                        if (makePhoneDialog != null && makePhoneDialog.isShowing()) {
                            makePhoneDialog.dismiss();
                            makePhoneDialog = null;
                        }
                        switch (v.getId()) {
                            case R.id.tv_left:
                                break;
                            case R.id.tv_right:
                                // tv_right closes the screen with RESULT_OK so the caller can tell
                                // the payment succeeded. tv_left only closes the dialog.
                                U_OrderPayAct.this.setResult(RESULT_OK);
                                U_OrderPayAct.this.finish();
                                break;

                            default:
                                break;
                        }
                    }
                });
        // Not cancelable, so the back key cannot dismiss it, and the user has to press a button.
        makePhoneDialog.setCancelable(false);
    }


}
