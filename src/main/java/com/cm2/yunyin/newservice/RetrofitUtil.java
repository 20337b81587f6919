/*
 * Builds one shared Retrofit instance for the app's configured server address and lazily creates
 * the APIService proxy from it. The instance uses 15-second timeouts, RxJava2 call adapters and
 * Gson conversion. WebApiInit and getAPIService lock the same RetrofitUtil.class monitor, so a
 * re-init and a lazy creation never interleave. Re-running WebApiInit drops the cached proxy, so
 * the next getAPIService call builds a new one against the new address.
 */
package com.cm2.yunyin.newservice;

import android.content.Context;

import com.cm2.yunyin.framework.application.SoftApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 初始化：以服务器地址为 baseUrl，RxJava2 + Gson
 */
public class RetrofitUtil {

    private static final int TIME_OUT = 15;

    private static Retrofit mRetrofit;
    private static APIService mAPIService;

    /**
     * 在 Application 中调用（服务器地址读取之后）
     */
    public static synchronized void WebApiInit(Context context) {
        // Falls back to the global application instance when the given context is not the
        // application itself, for example an Activity.
        SoftApplication app = context instanceof SoftApplication ? (SoftApplication) context : SoftApplication.softApplication;
        String baseUrl = app.getAppInfo().serverAddress;
        // baseUrl 必须以 / 结尾
        if (!baseUrl.endsWith("/")) {
            // Retrofit rejects a base URL whose path lacks a trailing slash, so a value ending in
            // "/api" becomes "/api/".
            baseUrl = baseUrl + "/";
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Clears the old proxy so the next access rebuilds it from this Retrofit instance.
        mAPIService = null;
    }

    public APIService getAPIService() {
        synchronized (RetrofitUtil.class) {
            if (mAPIService == null) {
                // Covers a first call that arrives before WebApiInit has run.
                if (mRetrofit == null) {
                    WebApiInit(SoftApplication.softApplication);
                }
                mAPIService = mRetrofit.create(APIService.class);
            }
            return mAPIService;
        }
    }
}
