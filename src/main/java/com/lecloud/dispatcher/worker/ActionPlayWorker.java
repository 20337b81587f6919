/*
 * Turns an activity id into an activity record and then chooses between a preroll ad and the live
 * stream. playVideoByActionId stores the ids and sends one GET through LeJsHttp over the JS proxy.
 * On success the parsed ActionInfo is kept, its cover and watermark config is requested, and
 * requestAd either hands an AdElementBean to the callback through playAd or calls playByLive. When
 * the ad finishes, playAdDone records the ad time and then starts the live stream. Each callback
 * that does work first checks isDestoryed(), so nothing reaches workerCallback after destory().
 */
package com.lecloud.dispatcher.worker;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lecloud.ad.AdManager;
import com.lecloud.ad.types.AdElementBean;
import com.lecloud.ad.types.BaseAdBean;
import com.lecloud.ad.types.BaseAdReqParam;
import com.lecloud.ad.types.IPlayAdStatusListener;
import com.lecloud.ad.types.LetvBaseBean;
import com.lecloud.ad.types.StandOutAdCallBackListener;
import com.lecloud.base.net.BaseHttpData;
import com.lecloud.config.LeCloudPlayerConfig;
import com.lecloud.dispatcher.play.parser.ActionParser;
import com.lecloud.dispatcher.play.util.SignUtils;
import com.lecloud.entity.ActionConfig;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.CoverConfig;
import com.lecloud.js.action.LeActionRequestHelper;
import com.lecloud.js.http.BaseJsHttpCallbackListener;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionPlayWorker extends BaseWorkerRequestUseTime {

    /**
     * Receives the outcome of the flow: playAd with an ad element, or playByLive with the activity
     * record.
     */
    DispacherCallback workerCallback;
    /**
     * Stays null until the activity request succeeds; getBusinessline reads it without a null
     * check, so it runs only after that point.
     */
    ActionInfo mActionInfo;

    private static final String ACTION_API = "http://api.live.letvcloud.com/rtmp/getActivityInfoForPlayer";
    public static final boolean DEBUG_CUSTOMERID = true;
    private static final String TAG = ActionPlayWorker.class.getSimpleName();

    private Context context;
    private String businessline;
    private String customerId;
    private AdManager adManager;
    private JavaJsProxy jsProxy;
    /**
     * Also sent as the ad request's sid and used as the key for the watermark config request.
     */
    private String mActionId;

    public ActionPlayWorker(Context context, DispacherCallback workerCallback,
                            JavaJsProxy jsProxy) {
        super();
        this.context = context;
        this.workerCallback = workerCallback;
        adManager = new AdManager();
        this.jsProxy = jsProxy;
    }

    /**
     * Entry point: the ids must be set before the request, because requestActionStreamData reads
     * them from the fields.
     */
    public void playVideoByActionId(String activityId, String businessline,
                                    String customerId) {
        mActionId = activityId;
        this.businessline = businessline;
        this.customerId = customerId;
        requestActionStreamData();
    }

    /**
     * Builds one GET request for the activity info and runs it; ActionParser turns the response
     * into an ActionInfo.
     */
    private void requestActionStreamData() {
        if (isDestoryed()) {
            return;
        }

        // Query parameters for the request; a null businessline or customerId is still put into
        // the map as a null value.
        Map<String, String> params = new HashMap<>();
        params.put("p", this.businessline);
        params.put("customerId", this.customerId);
        params.put("activityId", mActionId);
        params.put("ver", "v4");
        params.put("key", SignUtils.getLiveKey(context));
        params.put("keyType", "2");
        params.put("cf", LeCloudPlayerConfig.getInstance().getCf());


        List<UrlBody> urls = new ArrayList<>();
        UrlBody urlBody = new UrlBody(ACTION_API, "GET", params, null, 1, 5000, 1);
        urls.add(urlBody);


        LeJsHttp<ActionInfo> leHttp = new LeJsHttp<>(context, "活动信息", jsProxy, urls, new BaseJsHttpCallbackListener<ActionInfo>() {

                    @Override
                    public void onSuccess(ActionInfo t, BaseHttpData responseData) {
                        if (isDestoryed()) {
                            return;
                        }

                        // The activity request time is recorded before the null check, so a null
                        // result is still timed.
                        requestMeiziDone();

                        mActionInfo = t;
                        // A null result ends the flow here: no ad is requested and workerCallback
                        // gets no play call.
                        if (t != null) {
                            //获取水印信息
                            getWaterMark();
                            requestAd();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error, String msg) {
                    }
                }, new ActionParser()
        );

        leHttp.doWork();
    }

    /**
     * Prefers the activity's own business line and falls back to the caller's; for example, an
     * empty value in mActionInfo returns the value passed to playVideoByActionId.
     */
    final String getBusinessline() {
        if (!TextUtils.isEmpty(mActionInfo.getBusinessline())) {
            return mActionInfo.getBusinessline();
        }
        return businessline;
    }

    /**
     * Returns null when there is no activity info or its ark is empty or "0"; requestAd treats
     * null as "no ad" and goes straight to playByLive.
     */
    private BaseAdReqParam getArkAdReqParam() {
        BaseAdReqParam adReqParam = null;

        if (mActionInfo != null && !TextUtils.isEmpty(mActionInfo.getArk()) && !mActionInfo.getArk().equals("0")) {
            adReqParam = new BaseAdReqParam();
            adReqParam.arkId = mActionInfo.getArk();
            adReqParam.adReqType = BaseAdReqParam.BaseAdReqType.REQ_Live;
            adReqParam.adZoneType = BaseAdReqParam.BaseLetvAdZoneType.PREROLL;
            adReqParam.dynamicParams = new HashMap<>();
            adReqParam.sid = mActionId;

            // A device UUID and fixed values fill the dynamic params; vlen is "0" because a live
            // stream has no length.
            String uuid = DataUtils.getData(DataUtils.getUUID(context));
            adReqParam.dynamicParams.put("uuid", uuid);
            adReqParam.dynamicParams.put("vlen", "0");
            adReqParam.dynamicParams.put("py", "LeCloud_Android_SDK_4.0");
            adReqParam.dynamicParams.put("ext", getExt());
        }

        return adReqParam;
    }

    /**
     * Joins the business line and customer id with "|"; for example, "bl" and "c1" give "bl|c1",
     * and a null customerId gives just "bl".
     */
    private String getExt() {
        String temp = getBusinessline();
        if (customerId != null) {
            return temp + "|" + customerId;
        }
        return temp;
    }

    protected void getWaterMark() {
        if (isDestoryed()) {
            return;
        }

        // The listener acts only on onConfigChanged; refresh and error callbacks leave the current
        // cover config unchanged.
        LeActionRequestHelper.requestActionConfig(jsProxy, mActionId, new LeActionRequestHelper.OnConfigChangedListener() {
            @Override
            public void onConfigChanged(ActionConfig config) {
                if (isDestoryed()) {
                    return;
                }

                if (mActionInfo != null && config != null) {
                    // A fresh CoverConfig is built on each change, so fields missing from the new
                    // config are not carried over from an earlier one.
                    CoverConfig coverConfig = new CoverConfig();
                    if (!TextUtils.isEmpty(config.background)) {
                        coverConfig.background = (config.background);
                    }
                    if (!TextUtils.isEmpty(config.left_water_mark)) {
                        // Emptiness is tested on the plain URL, while the value stored is chosen
                        // by the HTTPS setting, either the https variant or the plain one.
                        coverConfig.left_water_mark = (LeCloudPlayerConfig.getInstance().isUseHttps() ? config.left_water_mark_https : config.left_water_mark);
                    }
                    if (!TextUtils.isEmpty(config.right_water_mark)) {
                        coverConfig.right_water_mark = (LeCloudPlayerConfig.getInstance().isUseHttps() ? config.right_water_mark_https : config.right_water_mark);
                    }
                    // The cover config is attached to the same ActionInfo object that is later
                    // passed to playByLive.
                    mActionInfo.setCoverConfig(coverConfig);
                }
            }

            @Override
            public void onConfigRefresh(ActionConfig config) {
            }

            @Override
            public void onError(String tips, int code) {
            }
        });
    }

    protected void requestAd() {
        if (isDestoryed()) {
            return;
        }

        BaseAdReqParam adParam;

        adParam = getArkAdReqParam();

        // An ad is requested only when an ark id exists and ads are enabled through setAD, which
        // defaults to true; otherwise the live stream starts at once.
        if (adParam != null && getAd()) {
            // Stamps the ad start time that playAdDone subtracts from.
            startRequestAd();

            // A live preroll has no content playing yet, so the ad SDK is given position and
            // duration 0 and no play URL.
            adParam.mIPlayerStatus = new IPlayAdStatusListener() {

                @Override
                public int getCurrentPosition() {
                    return 0;
                }

                @Override
                public int getDuration() {
                    return 0;
                }

                @Override
                public String getPlayUrl() {
                    return null;
                }
            };

            adManager.getAdData(context, adParam, null, new StandOutAdCallBackListener() {

                @Override
                public void currentAdErrorMsg(String errorMsg) {
                    if (!isDestoryed()) {
                        LeLog.dPrint(TAG, "[currentAdErrorMsg] " + errorMsg);
                        // An ad error falls back to the live stream, so playback still starts.
                        workerCallback.playByLive(mActionInfo);
                    }
                }

                @Override
                public void currentAdMsg(LetvBaseBean adBean) {

                    if (isDestoryed()) {
                        return;
                    }

                    BaseAdBean baseBean = null;
                    baseBean = adBean.getBaseAdBean();
                    if (baseBean != null) {
                        // Only an AdElementBean can be played as an ad; any other bean type, or no
                        // bean, falls back to live.
                        if (baseBean instanceof AdElementBean) {
                            AdElementBean adElementBean = ((AdElementBean) baseBean);
                            workerCallback.playAd(adElementBean);
                        } else {
                            workerCallback.playByLive(mActionInfo);
                        }
                    } else {
                        workerCallback.playByLive(mActionInfo);
                    }
                }
            });

        } else {
            workerCallback.playByLive(mActionInfo);
        }
    }

    /**
     * Called once the ad has played: super records the ad duration, then the live stream starts
     * with the activity record.
     */
    @Override
    public void playAdDone() {
        if (isDestoryed()) {
            return;
        }

        super.playAdDone();

        workerCallback.playByLive(mActionInfo);
    }
}
