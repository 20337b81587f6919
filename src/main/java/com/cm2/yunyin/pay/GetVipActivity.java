/*
 * Sells the VIP membership. On start it fetches the VIP list, shows the first entry's name,
 * original price and discounted price, and then requests an order for that entry. The pay button
 * opens a full-screen dialog offering WeChat or Alipay. doPay sends the stored order's fields to
 * the server to get signed payment data. wxPay turns that data into a WeChat PayReq, while alipay
 * hands it to Alipay's PayTask on a worker thread, and the result comes back through mHandler. One
 * dialog field is shared by the payment-choice dialog and the success notice, and the stored order
 * must exist before any payment starts.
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
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.util.ToastUtils;
import com.cm2.yunyin.manager.UIManager;
import com.cm2.yunyin.pay.bean.ServerBean;
import com.cm2.yunyin.pay.bean.VIPOrder;
import com.cm2.yunyin.ui_user.home.bean.OrderSignBean;
import com.cm2.yunyin.ui_user.home.bean.PayResult;
import com.cm2.yunyin.widget.TitleBar;
import com.easemob.chatuis.activity.Chat_ServiceActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVipActivity extends BaseActivity {

    private TitleBar mTitleBar;
    /**
     * Holds whichever dialog was shown last, either the payment choice or the success notice;
     * tv_exit and tv_cancel clicks dismiss that one.
     */
    private Dialog dialog;
    private View tv_pay;

    private TextView tv_name;
    /**
     * First entry of the VIP list; the order request is built from its id.
     */
    private ServerBean.ListBean selectedVip;

    private TextView tv_xianjia;
    private TextView tv_yuanjia;
    private TextView tv_zhekou;
    /**
     * Set only in getToOrder's success callback and read by doPay for the id, money, course id and
     * name; it stays null until that callback runs.
     */
    private VIPOrder.OrderBean vipOrder;
    private View ll_kefu;

    /**
     * Besides the layout, this sets up the title bar and creates the WeChat api object that wxPay
     * later sends its request through.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_get_vip);
        initTitle();
        regToWx();
    }

    @Override
    public void initView() {
        tv_pay = findViewById(R.id.tv_pay);
        tv_xianjia = (TextView) findViewById(R.id.tv_xianjia);
        tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zhekou = (TextView) findViewById(R.id.tv_zhekou);
        ll_kefu = findViewById(R.id.ll_kefu);
        tv_pay.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);

        // The progress dialog stays up across both chained requests. It closes when the order
        // arrives, or right away if the VIP list comes back empty.
        showProgressDialog();
        getNetData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                // A fresh dialog is built on every click and replaces the reference in dialog; its
                // WeChat, Alipay and exit views route their clicks back to this onClick.
                dialog = new Dialog(GetVipActivity.this, R.style.MyDialog);
                dialog.setContentView(R.layout.order_dialog);
                View ll_weixin = dialog.findViewById(R.id.ll_weixin);
                View ll_alipay = dialog.findViewById(R.id.ll_alipay);
                View cancel = dialog.findViewById(R.id.tv_exit);
                ll_weixin.setOnClickListener(this);
                ll_alipay.setOnClickListener(this);
                cancel.setOnClickListener(this);

                // Width and height are set to MATCH_PARENT after setContentView, so the dialog
                // window fills the screen.
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                p.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(p);     //设置生效

                dialog.show();
                break;
            case R.id.ll_alipay:
                doPay(true);
                break;
            case R.id.tv_exit:
            // tv_exit belongs to the payment-choice dialog and tv_cancel to the success notice
            // from payok_hint; both close whatever dialog currently holds.
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.ll_weixin:
                doPay(false);
                break;
            case R.id.ll_kefu:
                //启动客服界面
                Bundle bundle = new Bundle();
                // Opens the chat screen with a fixed service user id and a nickname title.
                bundle.putString("userId", "yunyin_service");
                bundle.putString("user_title_Nick", "在线客服");
                UIManager.turnToAct(getActivity(), Chat_ServiceActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetChanged(boolean isNetConnect, boolean isWifiConnect) {

    }

    private void getNetData() {
        OnCompleteListener<ServerBean> loginListener = new OnCompleteListener<ServerBean>(this) {
            @Override
            public void onSuccessed(ServerBean bean, String msg) {
                // A null or empty list only clears the progress dialog; no order is requested and
                // vipOrder stays null.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    selectedVip = bean.getList().get(0);
                    tv_name.setText(selectedVip.getName());
                    // The discount is in tenths, matching the 折 label. For example, price 200 with
                    // discount 8 gives 200*8/10.0 = 160.0, shown as ￥160.0.
                    tv_xianjia.setText("￥" + (selectedVip.getPrice() * selectedVip.getDiscount() / 10.0));
                    tv_yuanjia.setText("￥" + selectedVip.getPrice());
                    tv_zhekou.setText("现在购买享受" + selectedVip.getDiscount() + "折");
                    // The order request is chained here, so it starts only after the list has
                    // loaded, and it uses the selected entry's id.
                    getToOrder(selectedVip.getId());
                } else {
                    dismissProgressDialog();
                }

            }

            @Override
            public void onCompleted(ServerBean bean, String msg) {
                super.onCompleted(bean, msg);
            }
        };

        getNetWorkDate(RequestMaker.getInstance().getVipList(), new SubBaseParser(ServerBean.class), loginListener);
    }

    private void getToOrder(String id) {
        OnCompleteListener<VIPOrder> loginListener = new OnCompleteListener<VIPOrder>(this) {
            @Override
            public void onSuccessed(VIPOrder bean, String msg) {
                // Storing the order ends the loading sequence started in initView, so the progress
                // dialog is dismissed here.
                vipOrder = bean.getOrder();
                dismissProgressDialog();
            }

            @Override
            public void onCompleted(VIPOrder bean, String msg) {
                super.onCompleted(bean, msg);
            }
        };

        getNetWorkDate(RequestMaker.getInstance().getVipOrder(id), new SubBaseParser(VIPOrder.class), loginListener);
    }

    /**
     * 微信----------------------------------
     **/

    public IWXAPI api;

    /**
     * Creates the WeChat api object for Constants.APP_ID and registers that id; wxPay sends its
     * PayReq through this object.
     */
    public void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
        api.registerApp(Constants.APP_ID);
    }

    private void doPay(boolean isAlipay) {
        // The order id goes into the payLink slot and the money is turned into a string; the same
        // four values are sent to either signing request.
        String payLink = vipOrder.getId();
        String price = vipOrder.getMoney() + "";
        String serverId = vipOrder.getCourseId(); //服务id
        String orderName = vipOrder.getName();
        if (!isAlipay) {//微信
            // The WeChat path proceeds only when the client is installed and supports the API;
            // otherwise a toast is shown and nothing is requested.
            if (isWXAppInstalledAndSupported()) {
                showProgressDialog();
                OnCompleteListener<OrderSignBean> loginListener = new OnCompleteListener<OrderSignBean>(this) {
                    @Override
                    public void onSuccessed(OrderSignBean bean, String msg) {
                        // jsParam is the JSON that wxPay parses. The choice dialog is closed only
                        // in this WeChat success callback; the Alipay branch does not dismiss it.
                        wxPay(bean.jsParam);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCompleted(OrderSignBean bean, String msg) {
                        dismissProgressDialog();
                    }
                };

                getNetWorkDate(RequestMaker.getInstance().weixinpay(payLink, price, orderName, serverId), new SubBaseParser(OrderSignBean.class), loginListener);
            } else {
                ToastUtils.showToast("对不起，请先安装微信客户端");
            }
        } else {
            //支付宝
            showProgressDialog();
            OnCompleteListener<OrderSignBean> loginListener = new OnCompleteListener<OrderSignBean>(this) {
                @Override
                public void onSuccessed(OrderSignBean bean, String msg) {
                    // payLink here is the signed order string from the server, passed unchanged to
                    // alipay.
                    alipay(bean.payLink);
                }

                @Override
                public void onCompleted(OrderSignBean bean, String msg) {
                    dismissProgressDialog();
                }
            };

            getNetWorkDate(RequestMaker.getInstance().getOrderSignRequest(payLink, price, orderName, serverId), new SubBaseParser(OrderSignBean.class), loginListener);
        }

    }

    /******** alipay ********/

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // what 1 is the code that alipay's runnable sets; the result map is wrapped in
            // PayResult, and any status other than 9000 shows a failure toast.
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                //对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                String resultInfo = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    payok_hint();

                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    ToastUtils.showToast("支付失败");
                }
            }
        }
    };

    /**
     * totalPrice carries the signed order string from the server, not an amount. payV2 blocks
     * until the Alipay flow ends, so it runs on a new thread, and the result map is posted to
     * mHandler as message 1 instead of touching views from that thread.
     */
    public void alipay(String totalPrice) {
        final String orderInfo = totalPrice;   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(GetVipActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * ****** weixin ********
     */

    public void wxPay(String jsPara) {
        // Parses the server's jsParam. A retcode key marks an error reply, and its retmsg is shown
        // as a toast; otherwise seven fields are copied into a PayReq. A missing field or
        // malformed JSON throws JSONException, which is only printed, so no request is sent and no
        // message is shown.
        try {
            JSONObject jsObject = new JSONObject(jsPara);
            if (jsObject != null && !jsObject.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = jsObject.getString("appid");
                req.partnerId = jsObject.getString("partnerid");
                req.prepayId = jsObject.getString("prepayid");
                req.nonceStr = jsObject.getString("noncestr");
                req.timeStamp = jsObject.getString("timestamp");
                req.packageValue = jsObject.getString("package");
                req.sign = jsObject.getString("paySign");
                req.extData = "app data"; // optional
                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                api.sendReq(req);
            } else {
                ToastUtils.showToast("返回错误:" + jsObject.getString("retmsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a separate api object with a null app id, registers Constants.APP_ID on it, and
     * returns true only when WeChat is installed and supports the API.
     */
    public boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constants.APP_ID);
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * Called from mHandler on success. It replaces dialog with a full-screen success notice whose
     * tv_cancel is routed to onClick. Any exception while building the dialog is swallowed, so in
     * that case no notice appears.
     */
    void payok_hint() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    dialog = new Dialog(GetVipActivity.this, R.style.MyDialog);
                    dialog.setContentView(R.layout.order_dialog_tag);
                    View cancel = dialog.findViewById(R.id.tv_cancel);
                    cancel.setOnClickListener(GetVipActivity.this);

                    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = WindowManager.LayoutParams.MATCH_PARENT;
                    p.height = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(p);     //设置生效

                    dialog.show();
                }
            });
        } catch (Exception e) {

        }

    }

    private void initTitle() {
        mTitleBar = (TitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle("会员服务");
        mTitleBar.setBack(true);
    }

}
