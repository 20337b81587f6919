/*
 * Fetches preroll ad creatives from the ad library on a background thread, then posts their media
 * URLs with the video URL to a combine server that answers with one merged stream address and
 * per-segment success flags. getAdData drives this path and reports to AdCallBack with code 1
 * (merged URI, total duration and the kept elements), 2 (combining failed) or 3 (no ads, or the ad
 * request failed). combineRequest does the HTTP POST and reports through CombineBack. Each of
 * these outcomes closes the timing tag that getAdData opens, just before the callback fires.
 * initAd separately initializes the ad library in the background.
 */
package com.lecloud.ad;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.lecloud.LeConstants;
import com.lecloud.ad.types.BaseAdElement;
import com.lecloud.ad.types.BaseAdReqParam;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;
import com.lecloud.test.usetime.UseTimeResult;
import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.HttpUtils;
import com.lecloud.xutils.http.RequestParams;
import com.lecloud.xutils.http.ResponseInfo;
import com.lecloud.xutils.http.callback.RequestCallBack;
import com.lecloud.xutils.http.client.HttpRequest.HttpMethod;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.sdk.types.AdElementMime;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class AdManager {
    public static final boolean DEBUG = LeConstants.DEBUG;

    private static final String TAG = "LetvAdManager";

    /**
     * Endpoint that combineRequest posts its form fields to.
     */
    public static final String SERVER_URL = "http://combine.example/m3u8api/";

    public static final int RETRY_COUNT = 0;

    public static final int CONNECTION_TIMEOUT = LeConstants.CONNECTION_TIMEOUT;

    public static final int SO_TIMEOUT = LeConstants.SO_TIMEOUT;

    /**
     * P1, P2 and P3 go to CommonAdDataService.initAd as the decimal strings "3", "32" and "322".
     */
    public static final int P1 = 3;

    public static final int P2 = 32;

    public static final int P3 = 322;

    /**
     * 初始化广告
     */
    public static void initAd(final Context context, final String version) {
        // Runs on an AsyncTask worker; any exception is only logged, so the caller gets no sign
        // that initialization failed.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    String uid = DataUtils.generateDeviceId(context);
                    //P1  P2 P3写死
                    CommonAdDataService.initAd(context, false, true,
                            2, uid, P1 + "", P2 + "", P3 + "", version, "010510000");
                } catch (Exception e) {
                    LeLog.d(TAG, "广告初始化错误");
                }
                return null;
            }
        }.execute(null, null);
    }

    /**
     * 根据广告条件请求广告链接
     */
    public void getAdData(final Context mContext, final BaseAdReqParam reqParam, final String videoUrl, final AdCallBack mAdCallBack) {
        // Every branch below ends this tag before calling mAdCallBack, so the timing covers both
        // the ad request and the combine call.
        UseTimeResult.startByTag("请求广告");

        new AsyncTask<String, String, ArrayList<AdElementMime>>() {

            @Override
            protected ArrayList<AdElementMime> doInBackground(String... params) {
                long start = System.currentTimeMillis();
                LeLog.dPrint(TAG, "开始请求广告 arkId = " + reqParam.arkId);
                // Runs on the worker thread; a null list is treated as a failed request, an empty
                // list as no ads available, and both report code 3.
                ArrayList<AdElementMime> adInfo = CommonAdDataService.getAdData(reqParam.getArkAdReqParam());
                LeLog.dPrint(TAG, "广告请求耗时  ： " + (System.currentTimeMillis() - start));
                return adInfo;
            }

            // Runs on the UI thread once doInBackground returns.
            protected void onPostExecute(final ArrayList<AdElementMime> adInfo) {
                if (adInfo != null) {
                    if (adInfo.size() == 0) {
                        LeLog.dPrint(TAG, "请求不到广告 ");
                        UseTimeResult.endByTag("请求广告");
                        mAdCallBack.onAdBack(3, null, 0, null);
                    } else {
                        // Joins each ad's media URL plus the "&m3v=1&tss=ios" suffix with "|", for
                        // example two ads a and b give "a&m3v=1&tss=ios|b&m3v=1&tss=ios";
                        // combineRequest sends this as the ahl field.
                        StringBuilder urlBuilder = new StringBuilder();
                        int size = adInfo.size();
                        for (int i = 0; i < size; i++) {
                            urlBuilder.append(adInfo.get(i).mediaFileUrl
                                    + "");
                            urlBuilder.append("&m3v=1&tss=ios");
                            if (i < adInfo.size() - 1) {
                                urlBuilder.append("|");
                            }

                        }
                        LeLog.dPrint(TAG, "拼接地址 ： " + urlBuilder.toString());
                        final long s1 = System.currentTimeMillis();
                        // atl is passed as null, so only ahl and vl are posted.
                        combineRequest(mContext, urlBuilder.toString(), videoUrl, null,
                                new CombineBack() {

                                    @Override
                                    public void onEvent(int resultCode, AdModel model) {
                                        // Code 1 always comes with a non-null model. ahs is a
                                        // comma-separated list whose i-th entry matches
                                        // adInfo.get(i); for ahs "12,0" only the first ad is kept
                                        // and duration is that ad's duration.
                                        if (resultCode == 1 && !TextUtils.isEmpty(model.getAhs())){
                                            String[] ahs = model.getAhs().split(",");
                                            ArrayList<BaseAdElement> mBaseAdElements = new ArrayList<BaseAdElement>();
                                            int duration = 0;
                                            int mAhsL = ahs.length;
                                            for (int i = 0; i < mAhsL; i++) {
                                                if (ahs[i] != null && Integer.valueOf(ahs[i]) > 0) {
                                                    mBaseAdElements.add(new BaseAdElement().createFromAdElementMime(adInfo.get(i)));
                                                    duration += adInfo.get(i).duration;
                                                }else{
                                                    LeLog.dPrint(TAG,"某段广告拼接失败" + adInfo.get(i).getShortPath());
                                                }
                                            }
                                            // Success needs at least one segment with a positive
                                            // flag; if every flag is zero or below, control falls
                                            // through to code 2.
                                            if (mBaseAdElements.size() > 0) {
                                                LeLog.dPrint(TAG, "广告拼接成功 " + "广告个数 ： " + mBaseAdElements.size() + "  耗时 ："
                                                        + (System.currentTimeMillis() - s1) +
                                                        "  地址 ：" + model.getMuri());
                                                UseTimeResult.endByTag("请求广告");
                                                mAdCallBack.onAdBack(1, model.getMuri(), duration, mBaseAdElements);
                                                return;
                                            }
                                        }
                                        // Reached when combining failed, ahs was empty, or no
                                        // segment was kept.
                                        UseTimeResult.endByTag("请求广告");
                                        mAdCallBack.onAdBack(2, null, 0, null);
                                        LeLog.dPrint(TAG, "广告拼接失败");
                                    }
                                });
                    }

                } else {
                    LeLog.dPrint(TAG, "请求广告失败");
                    UseTimeResult.endByTag("请求广告");
                    mAdCallBack.onAdBack(3, null, 0, null);
                }
            }
        }.execute(null, null, null);
    }

    /**
     * 根据接口调用合成地址
     */
    public void combineRequest(Context context, String ahl, String vl,
                               String atl, final CombineBack combineBack) {
        // Each non-null argument becomes a POST body field; null arguments are left out of the
        // request.
        RequestParams params = new RequestParams();
        if (ahl != null) {
            params.addBodyParameter("ahl", ahl);
        }
        if (vl != null) {
            params.addBodyParameter("vl", vl);
        }
        if (atl != null) {
            params.addBodyParameter("atl", atl);
        }
        // A new HttpUtils is built per call and given the shared connect and read timeouts.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configSoTimeout(SO_TIMEOUT);
        httpUtils.configTimeout(CONNECTION_TIMEOUT);
        httpUtils.send(HttpMethod.POST, SERVER_URL, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only HTTP 200 with a body that AdParser turns into a model gives code 1;
                        // any other response gives code 0 with a null model.
                        if (responseInfo != null
                                && responseInfo.statusCode == 200) {
                            AdParser adParser = new AdParser();
                            AdModel model = adParser.parseModel(responseInfo.result);
                            if (model != null) {
                                LeLog.dPrint(TAG, "广告拼接请求成功 ");
                                combineBack.onEvent(1, model);
                                return;
                            }
                        }
                        LeLog.dPrint(TAG, "广告拼接失败 ");
                        combineBack.onEvent(0, null);//拼接失败
                    }

                    /** 合成接口请求失败 */
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        LeLog.dPrint(TAG, "广告拼接请求失败 combine ad request failure " + arg1 + " http:exception-" + arg0.getMessage());
                        combineBack.onEvent(0, null);//拼接失败
                    }
                });
    }

    /**
     * 拼接成一条地址之后的回调接口
     */
    public interface CombineBack {
        /**
         * resultCode is 1 with a parsed model, or 0 with null when the request or parsing failed.
         */
        public void onEvent(int resultCode, AdModel model);
    }

}
