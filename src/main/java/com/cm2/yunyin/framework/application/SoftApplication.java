/*
 * Central application object that starts the app's third-party SDKs at launch and holds login,
 * authentication, location and city state for the rest of the app. onCreate sets the static
 * instance first and then runs each initializer. Screens then call back into it to load images
 * with preset placeholders, start HTTP tasks, build signed auth parameters and log out. Most user
 * state is static and loaded lazily from SharedPrefHelper. A one-shot location listener feeds the
 * shared search object and the city choice, and a Handler retries push-alias registration after a
 * timeout.
 */
package com.cm2.yunyin.framework.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.service.DownloadService;

import com.alibaba.fastjson.JSONObject;
import com.alivc.player.AliVcMediaPlayer;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.cm2.yunyin.R;
import com.cm2.yunyin.bean.GuidaListResponse;
import com.cm2.yunyin.framework.bean.BaseResponse;
import com.cm2.yunyin.framework.bean.UserInfo;
import com.cm2.yunyin.framework.config.AppConfig;
import com.cm2.yunyin.framework.config.AppInfo;
import com.cm2.yunyin.framework.contant.Constants;
import com.cm2.yunyin.framework.network.HttpRequestAsyncTask;
import com.cm2.yunyin.framework.network.HttpRequestAsyncTaskGet;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.Request;
import com.cm2.yunyin.framework.parser.BaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.framework.util.LogUtil;
import com.cm2.yunyin.framework.util.NetUtil;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.login_regist.Event_Login;
import com.cm2.yunyin.newservice.RetrofitUtil;
import com.cm2.yunyin.service.LocationService;
import com.cm2.yunyin.ui_index.utils.AppManager;
import com.cm2.yunyin.ui_index.utils.EventPool;
import com.cm2.yunyin.ui_index.utils.SharedUtil;
import com.cm2.yunyin.ui_mine.util.RequestMarkUtil;
import com.cm2.yunyin.ui_musician.circlegroup.request.OnGsonCompleteListener;
import com.cm2.yunyin.ui_user.home.bean.CityBean;
import com.cm2.yunyin.ui_wise_answer.bean.QAddress;
import com.cm2.yunyin.ui_wise_answer.bean.TeacherInfo;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import easeui.init.DemoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

/**
 *  自定义Application扩展
 *
 */
public class SoftApplication extends Application {
    private static final String TAG = "SoftApplication";
    /**
     * Assigned as the first step of onCreate. initAppInfo, the auth builders and logout reach the
     * instance through this field, so it must be set before any of them run.
     */
    public static SoftApplication softApplication;

    /**
     * MultiDex.install has to run here, before onCreate, so that classes in secondary dex files
     * can be loaded by everything that follows.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns the shared instance itself, not a copy. The location listener appends addresses to
     * it, and callers who change it change it for every screen.
     */
    public TeacherInfo getSearchTeacher() {
        return searchTeacher;
    }

    public void setSearchTeacher(TeacherInfo searchTeacher) {
        this.searchTeacher = searchTeacher;
    }

    /**
     * Created with the Application, so it is non-null before the location listener first fires.
     */
    private TeacherInfo searchTeacher = new TeacherInfo();

    /** 存放非正常销毁Activity的列表 */
    public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();
    /** 是否登录 */
    public static boolean isLogin;
    /** 用户信息 */
    private static UserInfo userInfo;
    /** 认证状态 */
    private static int authStatus;
    /** 用户登录类型 */
    private static int loginType = -1;
    /** 用户登录token */
    private static String token;
    /** app一些信息 */
    private static AppInfo appInfo;
    /** 本机和服务器的时间差，  我们传递给服务器端的时间戳*/
    private long timeDiff;
    //全局定位信息
    public static BDLocation mLocation;
    /**
     * Instance field, unlike the static cityName below. Nothing in this class reads or writes it.
     */
    public String mBannerCity; //banner搜索城市
    /**
     * Written only by setcCityAndId, and only when the name passed in is non-empty, so a later
     * empty name keeps the previous value.
     */
    public static String cityName;

    /**
     * Stays null until the location listener gets its first successful fix.
     */
    public static BDLocation getmLocation() {
        return mLocation;
    }

    //定位
    public LocationService locationService;




    /**
     * 初始化图片加载器等
     */
    @Override
    public void onCreate() {
        // Set before super.onCreate and before initAppInfo, because initAppInfo passes this static
        // instance to AppConfig.getAppConfigInfo.
        softApplication = this;
        super.onCreate();

        //百度统计
        StatService.autoTrace(this, true, true);

        //获取app相关信息
        appInfo = initAppInfo();

        // Starts the Retrofit-based client with this context. It runs before the image loader and
        // the SDKs below.
        RetrofitUtil.WebApiInit(this);
        // Must run before any loadImg method, because those methods use the options fields that
        // are built here and are null until then.
        initImageLoader();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        //------------------极光推送------------------//
        JPushInterface.setDebugMode(true);
        // The push service is started before the alias-clearing call below, which needs it
        // initialized.
        JPushInterface.init(this);     		// 初始化 JPush

        //友盟统计
        initYouMeng();

        //未登录时清空推送别名
        if (getUserInfo() == null) {
            // With no stored user, the alias is cleared by passing an empty alias and an empty tag
            // set, so pushes for a former account stop reaching this device.
            JPushInterface.setAliasAndTags(this, "", new HashSet<String>());
        }

        // Also starts the push SDK's DownloadService, so it runs after JPushInterface.init.
        initFileDownloadOption();
        /**
         * SDK初始化也可以放到Application中
         */
        DemoHelper.getInstance().init(this);
        // Begins locating right away. The listener unregisters itself after the first successful
        // fix.
        initLocation();

        // 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        //阿里云播放器初始化
        AliVcMediaPlayer.init(getApplicationContext());
        // Registration lets logActivityCreate receive ActivityNotify events. It is never undone,
        // because the Application lives as long as the process.
        EventBus.getDefault().register(this);
        try {
            // Web-core setup runs asynchronously. onViewInitFinished reports whether the engine
            // loaded, and a thrown exception is only logged, so launch continues either way.
            QbSdk.initX5Environment(this,  new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean isX5) {
                    //x5内核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                    Log.e("@@","加载内核是否成功:"+isX5);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Builds the global ImageLoader configuration, then one DisplayImageOptions set per image
     * kind. Each set shows the same drawable for an empty URI, while loading and on failure. All
     * caching is in memory and on disk with RGB_565 bitmaps, which take 2 bytes per pixel instead
     * of 4.
     */
    private void initImageLoader() {
        //第一步
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .denyCacheImageMultipleSizesInMemory()
                        // 线程池数量
                .threadPoolSize(2)
                .memoryCacheSizePercentage(25)
                .diskCacheSize(52428800)
                .diskCacheFileCount(100)
                .writeDebugLogs()
                .build();

        // Decoded images kept in memory are capped at 480x800. Only one size of each image is
        // cached. Two threads, a quarter of the app memory and a 52428800-byte disk cache (50 ×
        // 1024 × 1024, or 50 MB) capped at 100 files.
        ImageLoader.getInstance().init(config);

        //第二部，
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.u_pic_default)
                .showImageOnLoading(R.mipmap.u_pic_default)
                .showImageOnFail(R.mipmap.u_pic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_m_concert = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.m_img_concert_default_img)
                .showImageOnLoading(R.mipmap.m_img_concert_default_img)
                .showImageOnFail(R.mipmap.m_img_concert_default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_m_zhaomu = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.m_img_zhaomu_default)
                .showImageOnLoading(R.mipmap.m_img_zhaomu_default)
                .showImageOnFail(R.mipmap.m_img_zhaomu_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_m_concert_huaxu = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.m_img_concertyuyue_video_defaultimg)
                .showImageOnLoading(R.mipmap.m_img_concertyuyue_video_defaultimg)
                .showImageOnFail(R.mipmap.m_img_concertyuyue_video_defaultimg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_m_circle_video = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.m_img_concertyuyue_video_defaultimg)
                .showImageOnLoading(R.mipmap.m_img_concertyuyue_video_defaultimg)
                .showImageOnFail(R.mipmap.m_img_concertyuyue_video_defaultimg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_m_yuepu_small = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.m_img_yuepu_small_defaultimg)
                .showImageOnLoading(R.mipmap.m_img_yuepu_small_defaultimg)
                .showImageOnFail(R.mipmap.m_img_yuepu_small_defaultimg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_m_yuepu_big = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.m_img_yuepu_big_defaultimg)
                .showImageOnLoading(R.mipmap.m_img_yuepu_big_defaultimg)
                .showImageOnFail(R.mipmap.m_img_yuepu_big_defaultimg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_m_spanner = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.img__spaner_default_ad)
                .showImageOnLoading(R.mipmap.img__spaner_default_ad)
                .showImageOnFail(R.mipmap.img__spaner_default_ad)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        // The only set whose loading placeholder differs from its empty-URI and failure
        // placeholders. It shows the banner default while loading and the teacher default
        // otherwise.
        imgLoaderOptions_u_t_detail = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.u_teacher_default_img)
                .showImageOnLoading(R.mipmap.img__spaner_default_ad)
                .showImageOnFail(R.mipmap.u_teacher_default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_bg = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.u_pic_default)
                .showImageOnLoading(R.mipmap.u_pic_default)
                .showImageOnFail(R.mipmap.u_pic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_city = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.u_city)
                .showImageOnLoading(R.mipmap.u_city)
                .showImageOnFail(R.mipmap.u_city)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        imgLoaderOptions_img_code = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.img_code_bg)
                .showImageOnLoading(R.mipmap.img_code_bg)
                .showImageOnFail(R.mipmap.img_code_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_head = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.m_default_head_img)
                .showImageOnLoading(R.mipmap.m_default_head_img)
                .showImageOnFail(R.mipmap.m_default_head_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();



        imgLoaderOptions_m_upload = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.m_regist3_uploadpic_icon)
                .showImageOnLoading(R.mipmap.m_regist3_uploadpic_icon)
                .showImageOnFail(R.mipmap.m_regist3_uploadpic_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    /**
     * All of these are assigned only in initImageLoader and are never reassigned.
     */
    private DisplayImageOptions imgLoaderOptions;
    private DisplayImageOptions imgLoaderOptions_m_concert;
    private DisplayImageOptions imgLoaderOptions_m_zhaomu;
    private DisplayImageOptions imgLoaderOptions_m_concert_huaxu;
    private DisplayImageOptions imgLoaderOptions_m_circle_video;
    private DisplayImageOptions imgLoaderOptions_m_yuepu_small;//小图
    private DisplayImageOptions imgLoaderOptions_m_yuepu_big;
    private DisplayImageOptions imgLoaderOptions_m_spanner;
    private DisplayImageOptions imgLoaderOptions_u_t_detail;
    private DisplayImageOptions imgLoaderOptions_bg;
    private DisplayImageOptions imgLoaderOptions_city;
    private DisplayImageOptions imgLoaderOptions_img_code;
    private DisplayImageOptions imgLoaderOptions_head;
    private DisplayImageOptions imgLoaderOptions_m_upload;

    /**
     * Turns on analytics debug logging and switches off automatic per-Activity duration tracking,
     * so page timing has to be reported by the screens themselves.
     */
    void initYouMeng() {
        MobclickAgent.setDebugMode(true);
        // 禁止默认的页面统计方式，这样将不会再自动统计Activity
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(SoftApplication.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }


    /**
     * Delivered on the main thread. It only logs the activity name carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logActivityCreate(EventPool.ActivityNotify activityNotify){
        Log.d("ActivityCreate",activityNotify.activityName);
    }
    /**
     * 文件下载
     */
    public  void initFileDownloadOption(){
         // Makes sure the base directory exists before the downloader is configured. mkdirs also
         // creates any missing parent directories.
         File filePath = new File(Constants.FILE_PATH_BASE);
        if (!filePath.exists()){
            filePath.mkdirs();
        }
        // Downloads go to yunyin/yuepu under external storage. Up to 3 tasks run at once and extra
        // tasks wait. Each failed task is retried 3 times, with a 25-second connect timeout (25 *
        // 1000 ms).
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        //设置下载文件的存放路径
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"yunyin"+File.separator+"yuepu");
        //设置下载任务池中任务的最大数量，默认情况是3个，小于等于0为无穷个），超过该数量的下载将等待
        builder.configDownloadTaskSize(3);
        //设置下载任务失败的重试次数，默认为固定的3次
        builder.configRetryDownloadTimes(3);
        //设置是否开启Debug模式：包括开启输出一些调试信息的日志、创建和检测存放下载文件的文件夹（调试阶段开启，发布时必须关闭）；默认是关闭
        builder.configDebugMode(true);
        //设置连接网络的超时时间，单位毫秒，默认为 15 * 1000
        builder.configConnectTimeout(25 * 1000);

        // FileDownloader must be initialized before any download call. releaseFileDownloader
        // undoes this.
        FileDownloader.init(builder.build());

        // Starts the push SDK's DownloadService. onTerminate stops it.
        startService(new Intent(SoftApplication.this, DownloadService.class));
    }

    /**
     * 释放资源
     */
    private void releaseFileDownloader() {
        FileDownloader.release();
    }


    /**
     * Android calls onTerminate only in emulated processes, so on devices the stop and release
     * below usually do not run.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        stopService(new Intent(SoftApplication.this, DownloadService.class));
        releaseFileDownloader();
    }


    /**
     * 获取app及系统信息（IMEI，IMSI，系统版本）
     */
    private AppInfo initAppInfo(){
        // Takes the base AppInfo from AppConfig and then overwrites the device fields, so values
        // AppConfig sets for imei, imsi, osVersion or appVersionCode are replaced.
        AppInfo appInfo = AppConfig.getAppConfigInfo(softApplication);
        appInfo.imei = NetUtil.getIMEI(getApplicationContext());
        // A null IMSI becomes an empty string, so the auth JSON never carries null for it.
        appInfo.imsi = NetUtil.getIMSI(getApplicationContext()) == null?"":NetUtil.getIMSI(getApplicationContext());
        appInfo.osVersion = getOSVersion();
        appInfo.appVersionCode = AppManager.getAppManager().getVersionName(SoftApplication.this);
        try {
            // SERVER_ADDRESS is read from the manifest meta-data. If the package has no meta-data,
            // the exception is logged and serverAddress keeps whatever AppConfig set.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appInfo.serverAddress = info.metaData.getString("SERVER_ADDRESS");
        } catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
        }
        return appInfo;
    }

    /**
     * 获取系统OS_VERSION
     * @return Sting
     */
    public String getOSVersion(){
        // The user-visible release string from Build.VERSION.RELEASE, not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取当前应用版本code
     * @return int
     */
    public int getAppVersionCode(){
        // Returns 0 when the package lookup fails. In practice that cannot happen for the app's
        // own package name.
        PackageManager pm = getPackageManager();
        int code = 0;
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(this.getPackageName(), 0);
            code = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 返回该版本APP的一些信息（用来生成Auth参数）
     */
    public AppInfo getAppInfo(){
        // Null until onCreate has run initAppInfo.
        return appInfo;
    }

    /**
     * 获取系统类型
     * @return String  系统类型
     */
    public String getFrom(){
        // Falls back to an empty string when called before appInfo exists.
        return appInfo==null? "" : appInfo.os;
    }

    /**
     * 生成Auth相关参数字符串
     */
    public String getAuthJsonString(){
        try {
                // Server-adjusted Unix time in seconds. For example, 1000123 ms with a timeDiff of
                // 5 gives 1000 + 5, written as "1005". The value changes every second, so
                // signatures built from it do too.
                String timestamp = "" + (System.currentTimeMillis()/1000+ getTimeDiff());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app_key",appInfo.appKey);
                jsonObject.put("imei",appInfo.imei);
                jsonObject.put("os",appInfo.os);
                jsonObject.put("os_version",appInfo.osVersion);
                jsonObject.put("app_version",appInfo.appVersionCode);
                jsonObject.put("source_id",appInfo.sourceId);
                jsonObject.put("user_id","STU18032117100500012");
                jsonObject.put("time_stamp",timestamp);
                // Token is read from the static field. Before setToken is called it is null.
                jsonObject.put("token",softApplication.getToken());
                return jsonObject.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when building fails, such as when appInfo is still null. getAuthJson
        // returns an empty object in the same case.
        return null;
    }
    /**
     * Builds the same fields as the no-argument getAuthJsonString but returns the JSONObject
     * itself, so callers can add keys before serializing.
     */
    public JSONObject getAuthJson(String userId){
        try {
            String timestamp = "" + (System.currentTimeMillis()/1000+ getTimeDiff());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_key",appInfo.appKey);
            jsonObject.put("imei",appInfo.imei);
            jsonObject.put("os",appInfo.os);
            jsonObject.put("os_version",appInfo.osVersion);
            jsonObject.put("app_version",appInfo.appVersionCode);
            jsonObject.put("source_id",appInfo.sourceId);
            jsonObject.put("user_id","STU18032117100500012");
            jsonObject.put("time_stamp",timestamp);
            jsonObject.put("token",softApplication.getToken());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty object instead of null, so getAuthJsonString(userId) can call toJSONString
        // without a null check.
        return new JSONObject();
    }

    public String getAuthJsonString(String userId){
        return getAuthJson(userId).toJSONString();
    }

    /**
     * Same string as getAuthJsonString(userId). It is a serialized string, not a JSONObject.
     */
    public String getAuthJsonObject(String userId){
        return getAuthJsonString(userId);
    }


    /**
     * 退出应用
     */
    public void quit() {
        // Finishes every tracked Activity, skipping null entries. The list is then emptied so
        // finished Activities are not held.
        for (Activity activity :SoftApplication.unDestroyActivityList) {
            if(activity != null)
                activity.finish(); //销毁所有的activity
        }
        SoftApplication.unDestroyActivityList.clear();
    }

    /**
     * 网络请求操作
     * @param request 请求实体
     * @param listener 回调
     * @param parser 解析类
     * @param <T>
     */
    public <T extends BaseResponse> void requestNetWork(Request request, OnCompleteListener<T> listener, BaseParser<T> parser) {
        // A new task per call, because an AsyncTask can run only once. The listener and parser
        // must be set before execute, since the task uses them when the request completes.
        HttpRequestAsyncTask<T> asyncTask = new HttpRequestAsyncTask<T>();
        asyncTask.setOnCompleteListener(listener);
        asyncTask.setParser(parser);
        asyncTask.execute(request);
    }


    /**
     * Uses the parser that the Gson-based listener supplies, so one object both parses the
     * response and receives the result.
     */
    public <T extends BaseResponse> void requestNetWork(Request request, OnGsonCompleteListener<T> listener) {
        HttpRequestAsyncTask<T> asyncTask = new HttpRequestAsyncTask<T>();
        asyncTask.setOnCompleteListener(listener);
        asyncTask.setParser(listener.getParser());
        asyncTask.execute(request);
    }

    /**
     * Same wiring as requestNetWork but through the GET task type.
     */
    public <T extends BaseResponse> void requestNetWorkGet(Request request, OnCompleteListener<T> listener, BaseParser<T> parser) {
        HttpRequestAsyncTaskGet<T> asyncTask = new HttpRequestAsyncTaskGet<T>();
        asyncTask.setOnCompleteListener(listener);
        asyncTask.setParser(parser);
        asyncTask.execute(request);
    }

    /**
     * 退出
     */
    public void logout() {
        // Clears the in-memory user first, then the stored copy. Otherwise getUserInfo would
        // reload the old user from SharedPrefHelper.
        userInfo = null;
        isLogin = false;
        saveUserInfo("");

        SharedPrefHelper.getInstance().setLoginToken("");
        //清除推送别名
        SoftApplication.softApplication.setAlias(null);
        // Screens subscribed to Event_Login are told the user is now logged out.
        EventBus.getDefault().post(new Event_Login(false));
        try {
            // Any exception from the analytics sign-off is swallowed, so logout continues.
            MobclickAgent.onProfileSignOff();
        } catch (Exception e) {
        }

        JPushInterface.clearAllNotifications(SoftApplication.this);


        // Auto-login for the chat SDK is turned off before logging out, so the chat account does
        // not sign back in on the next start.
        setHXAutoLogin(false);
        //环信退出
        DemoHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                EMClient.getInstance().logout(false);
            }
        });

    }

    /**
     * Sets the auto-login option on the shared chat client for later sign-ins.
     */
    public void setHXAutoLogin(Boolean b){
        EMClient.getInstance().getOptions().setAutoLogin(b);
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(UserInfo info) {
        // loginType is reset to -1 so the next getLoginType call reads the identity from the new
        // user again.
        SoftApplication.userInfo = info;
        loginType = -1;
        // isLogin is only ever set to true here. A null info leaves it unchanged, and only logout
        // sets it back to false.
        if(info != null){
            isLogin = true;
        }
    }

    /**
     * Stores the given string through SharedPrefHelper. logout passes an empty string.
     */
    public void saveUserInfo(String userInfo){
        SharedPrefHelper.getInstance().saveUserInfo(userInfo);

    }

    /**
     * 获取用户信息
     * @return UserInfo
     */
    public UserInfo getUserInfo() {
        // Lazy load: the first call, or the first call after logout, reads the stored user. Later
        // calls return the cached object.
        if(userInfo == null){
            userInfo = SharedPrefHelper.getInstance().getUserInfo();
        }
        return userInfo;

    }

    public String getHXName(){
        // Reads stored prefs twice. Returns null only when there is no stored response at all, and
        // reads user.HuanXinName otherwise.
        return getUserResponse()==null?null:getUserResponse().user.HuanXinName;
    }

    public UserResponse getUserResponse(){
       return SharedPrefHelper.getInstance().getUserResponse();
    }

    /**
     * Counts as logged in whenever a user can be loaded, whatever the isLogin flag says.
     */
    public boolean isLogin_no_turn(){
        return SoftApplication.softApplication.getUserInfo() != null;
    }

    /**
     * 认证是否成功
     * @return boolean,true==认证成功，false==认证失败
     */
    public boolean isLoginAndAuthOk_No_turn() {
        // Result depends on loginType. For type 1, only authStatus 7 passes, and a status of 0 is
        // first turned into 4, which still fails. Any other type, including -1, passes once a user
        // exists. Example: type 1 with status 3 gives false, and type 2 with status 0 gives true.
        UserInfo userInfo = SoftApplication.softApplication.getUserInfo();
        int authStatus = SoftApplication.softApplication.getAuthStatus();
        //没有登录
        if (userInfo == null) {
            return false;
        }

        boolean isLogin = true;
        if(SoftApplication.softApplication.getLoginType() == 1) {
            if (authStatus == 0) {
                authStatus = 4;
            }
            if (authStatus != 7) {
                isLogin = false;
            }
        } else {
            SoftApplication.softApplication.getLoginType();
        }


        if (!isLogin) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same as the other loaders, but passes the progress listener to displayImage so large sheet
     * images can show download progress.
     */
    public void loadImg_m_UrlByImgLoader_YuePuImg_Big(String imgUrl, ImageView target, ImageLoadingProgressListener listener) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_m_yuepu_big,null, listener);
    }

    public void loadImg_m_UrlByImgLoader_YuePuImg_Small(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_m_yuepu_small);
    }


    public void loadImg_m_UrlByImgLoader_m_upload(ImageView target) {
        // Always passes an empty URI, so ImageLoader just shows the empty-URI placeholder, which
        // is the upload icon.
        ImageLoader.getInstance().displayImage("", target, imgLoaderOptions_m_upload);
    }


    public void loadImg_m_UrlByImgLoader_ZhaomuImg(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_m_zhaomu);
    }


    public void loadImg_m_UrlByImgLoader_ConcertImg(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_m_concert);
    }

    public void loadImg_m_UrlByImgLoader_CircleVideo(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_m_circle_video);
    }

    public void loadImg_m_UrlByImgLoader_ConcertImg_huaxu(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_m_concert_huaxu);
    }

    public void loadImg_m_UrlByImgLoader_SpanerImg(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_m_spanner);
    }


    public void loadImg_u_UrlByImgLoader_t_detailImg(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_u_t_detail);
    }


    /**
     * Uses the default options set with its u_pic_default placeholder.
     */
    public void loadImgUrlNyImgLoader(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions);
    }


    /**
     * Same as the two-argument overload, plus a listener for start, completion and failure events.
     */
    public void loadImgUrlNyImgLoader(String imgUrl, ImageView target, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions, listener);
    }


    public void loadImgUrlNyImgLoaderByBg(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_bg);
    }

    /**
     * Uses the default head image as the placeholder while loading, for a missing URL and on
     * failure.
     */
    public void loadImgUrlNyImgLoaderForHead(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_head);
    }


    public void loadImgUrlForCity(String imgUrl, ImageView target) {
        ImageLoader.getInstance().displayImage(imgUrl, target, imgLoaderOptions_city);
    }

    /**
     * 设置是否认证成功(或提交认证资料的状态)
     * @param authStatus
     */
    public void setAuthStatus(int authStatus) {
        // Stored statically and read by isLoginAndAuthOk_No_turn. It is not persisted, so it
        // resets to 0 when the process restarts.
        SoftApplication.authStatus = authStatus;
    }

    /**
     * 获取认证状态
     * @return authStaus
     */
    public int getAuthStatus() {
        return authStatus;
    }

    /**
     * 设置认证的返回token
     * @param token
     */
    public void setToken(String token){
        // Used by getAuthJson, getAuthJsonString and both getSign methods. It is kept only in
        // memory.
        SoftApplication.token = token;
    }

    /**
     * 获取认证的返回token
     * @return token
     */
    public String getToken(){
        return token;
    }

    /**
     * 获取登录类型
     * @return int-type，未登录或无身份时为-1
     */
    public int getLoginType() {
        // -1 doubles as "not yet computed", so a user with no identity is looked up again on every
        // call. Identity "1" caches 1. A non-numeric identity throws NumberFormatException, which
        // is caught, and the result is -1.
        try {
            if (loginType == -1) {
                UserInfo userInfo = getUserInfo();
                if (userInfo == null) {
                    loginType = -1;
                } else if (TextUtils.isEmpty(userInfo.identity)) {
                    loginType = -1;
                } else {
                    loginType = Integer.valueOf(userInfo.identity);
                }
            }
        } catch (Exception e) {
            loginType = -1;
        }

        return loginType;
    }

    /**
     * 获取其本机与服务器时间差
     */
    public long getTimeDiff() {
        // Starts at 0 until setTimeDiff is called. It is added, in seconds, to the local clock in
        // the auth timestamp.
        return timeDiff;
    }

    /**
     * 设置本机与服务器时间差
     * @param timeDiff
     */
    public void setTimeDiff(long timeDiff) {
        // Instance field, unlike the static auth fields. It is logged each time it is set.
        this.timeDiff = timeDiff;
        LogUtil.log("1111","本机与服务器时间差:"+timeDiff);
    }



    /**
     * 返回signMD5验证串
     */
    public String getSign(String url){
        // With a token, the signature is the MD5 of the auth JSON followed by the token. The
        // JSON's timestamp must match the one the caller sends. Without a token, or on failure, it
        // returns "1".
        String json_str = "";
        try {
            if(!StringUtil.isNullOrEmpty(getToken())){
                json_str = CrcUtil.MD5(   getAuthJsonString()+ getToken());


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(json_str))
            return "1";
        return json_str;
    }

    /**
     * Same signing over the userId variant of the auth JSON. Without a token it returns an empty
     * string, not "1".
     */
    public String getSign(String url,String userId){
        String json_str = "";
        try {
            if(!StringUtil.isNullOrEmpty(getToken())){
                json_str = CrcUtil.MD5(   getAuthJsonString(userId)+ getToken());


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json_str;
    }

    /**
     * 获取进程名称
     * @param mContext
     * @param pid
     * @return 进程名称
     */
    public static String getProcessName(Context mContext,int pid) {
        // Scans the running processes for a matching pid. Returns null when the list is null or no
        // process matches.
        ActivityManager acvityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> run = acvityManager.getRunningAppProcesses();
        if (run != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : run) {
                if (runningAppProcessInfo.pid == pid) {
                    return runningAppProcessInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * Handler message code that carries the alias string in msg.obj.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Does not set the alias directly. It queues a message so the Handler performs the call, and a
     * null alias is sent as an empty string.
     */
    public void setAlias(String alias) {
        Log.i("TAG", "JPushInterface.isPushStopped----+====="+JPushInterface.isPushStopped(SoftApplication.softApplication));
        Log.i("TAG", "Set tag and alias setAlias"+" alias="+alias);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias==null?"":alias));
    }

    /**
     * Code 0 only logs success. Code 6002, a timeout, queues the same alias again after 1000 * 60
     * ms, and that retry repeats on each timeout. Any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("TAG", logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("TAG", logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.i("TAG", logs);
            }
        }
    };
    /**
     * Created during Application construction, so it is bound to the main looper. Both setAlias
     * and the retry run their push calls on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.i("TAG", "Set alias in handler.");
                    // Passing null tags changes only the alias and leaves the device's tags as
                    // they are.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i("TAG", "Unhandled msg - " + msg.what);
            }
        }
    };



    /**
     * Registers mListener before starting, so the first fix is not missed. It uses the service's
     * default client options.
     */
    public void initLocation(){
        locationService = new LocationService(getApplicationContext());
        locationService.registerListener(mListener);

        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    /**
     * Restarts locating on the service from initLocation. The listener is not registered again, so
     * a restart after unregisterLication delivers no fixes here.
     */
    public void startLocation(){
        locationService.start();
    }

    /**
     * Safe to call before initLocation, since it does nothing when the service is null. It both
     * detaches the listener and stops the service.
     */
    public void unregisterLication(){
        if(locationService!=null){
            locationService.unregisterListener(mListener);
            locationService.stop();
        }

    }


    /**
     * A null location or type code 167 takes the fallback branch. The fallback returns before
     * unregistering, so the listener keeps receiving later fixes.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if(location==null || location.getLocType() == 167) {
                try {
                    //获取失败 默认北京
                    QAddress addressa = new QAddress();
                    addressa.setName("北京市");
                    addressa.setCity("北京市");
                    addressa.setCityNo("北京市");
                    addressa.setCounty("");
                    addressa.setCountyNo("");
                    // Any exception while adding the fallback address, such as a null address
                    // list, is swallowed.
                    searchTeacher.getAddress().add(addressa);
                }catch (Exception e){

                }
                return;
            }

            // On a fix, the coordinates go into the shared search object and a city-level address
            // is appended to its list.
            searchTeacher.setUserCurrLatitude(location.getLatitude());
            searchTeacher.setUserCurrLongitude(location.getLongitude());
            QAddress address = new QAddress();
            address.setName(location.getCity());
            address.setCity(location.getCity());
            address.setCityNo(location.getCity());
            address.setLatitude(location.getLatitude());
            address.setLongitude(location.getLongitude());
            searchTeacher.getAddress().add(address);

            // Latitude, longitude and city are also saved through SharedUtil as strings under
            // "lat", "lon" and "city".
            SharedUtil.setString(getBaseContext(), "lat", String.valueOf(location.getLatitude()));
            SharedUtil.setString(getBaseContext(), "lon", String.valueOf(location.getLongitude()));
            SharedUtil.setString(getBaseContext(), "city", location.getCity());
            // Strips "市" from the city name, so "上海市" becomes "上海". A null or empty city becomes
            // "北京". The name is then handed to setcCityAndId with no city list.
            String city = StringUtil.isNullOrEmpty(location.getCity()) ? "北京" : location.getCity().replace("市", "");
            setcCityAndId(city,null);
            if (location != null) {
                mLocation = location;
            }

            // Stops locating after the first successful fix, so each launch gets one fix.
            unregisterLication();

        }





    };
    /**
     * False until setcCityAndId has been called once. The first caller only records its input, and
     * each later caller writes the chosen city.
     */
    boolean isSetCityAndIdOtherOk=false;
    CityBean cityBean = null;

    /**
     * Combines two inputs that can come in either order: the located name (with bean null) and the
     * server city list. Example: location first sets cityName, then the list call finds cityName
     * in cityList and stores its name and id, or uses defaultCity when there is no match. If the
     * list arrives first, the later location call, with bean null, stores "北京" with id "1".
     */
    public synchronized void setcCityAndId(String locationCityName,CityBean bean) {
        if(bean!=null){
            this.cityBean = bean;
        }
        if(!TextUtils.isEmpty(locationCityName)){
            SoftApplication.cityName = locationCityName;
        }
        if (isSetCityAndIdOtherOk) {
            if(bean == null){
                SharedPrefHelper.getInstance().setUserCityInfo("北京","1");
            }else {
                //在城市列表中查找定位城市
                boolean isOk = false;
                // The loop runs only when bean is non-null, and this.cityBean has just been set to
                // that bean, so it iterates the list passed in.
                for (CityBean bean1 : this.cityBean.cityList) {
                    if (bean1.city_name.equals(cityName)) {
                        isOk = true;
                        //定位城市的id
                        SharedPrefHelper.getInstance().setUserCityInfo(bean1.city_name, bean1.id);
                        break;
                    }
                }

                if (!isOk) {
                    // With no match in the list and no defaultCity, the stored city is left
                    // unchanged.
                    if (bean.defaultCity != null) {//用返回的默认城市
                        SharedPrefHelper.getInstance().setUserCityInfo(bean.defaultCity.city_name, bean.defaultCity.id);
                    }
                }
            }
        }
        isSetCityAndIdOtherOk = true;
    }


    /**
     * Returns the instance set in onCreate. It is null before then.
     */
    public static SoftApplication getSoftApplication() {
        return softApplication;
    }


    /**
     * 3g/4g网络是否显示提示框
     */
    private boolean mTo4GPopup=true;

    /**
     * Defaults to true. Read and written by playback screens through these accessors.
     */
    public boolean ismTo4GPopup() {
        return mTo4GPopup;
    }

    public void setmTo4GPopup(boolean mTo4GPopup) {
        this.mTo4GPopup = mTo4GPopup;
    }


    /**
     *  用4g移动数据观看，是否继续播放
     */
    private boolean m4GPlayer=false;
    /**
     * Defaults to false. Not persisted, so it resets to false when the process restarts.
     */
    public void set4GPlayer(boolean m4GPlayer) {
        this.m4GPlayer = m4GPlayer;
    }

    public boolean is4GPlayer() {
        return m4GPlayer;
    }

    //阿里云播放器试看时间控制

    private String mLiveValidTime=String.valueOf(21600000);//直播试看时间控制
    private String mLivePublieKey="YOUR_LIVE_AUTH_KEY";
    private String mVodValidTime=String.valueOf(21600000);//点播试看时间控制
    private String mVodPublieKey="YOUR_VOD_AUTH_KEY";


    /**
     * These four values are fixed at construction and have no setters.
     */
    public String getmLiveValidTime() {
        return mLiveValidTime;
    }

    public String getmLivePublieKey() {
        return mLivePublieKey;
    }

    public String getmVodValidTime() {
        return mVodValidTime;
    }

    public String getmVodPublieKey() {
        return mVodPublieKey;
    }
    //是否具备老师的教务权限
    public boolean isTeacheEeducation(){
        // With no user, it returns true. Identity "1" always passes. Identity "0" passes only when
        // educationStatus is "3" or "1". Any other combination returns false.
        UserInfo userInfo=getUserInfo();
        if(userInfo==null) return true;

        if("1".equals(userInfo.identity))
            return true;
        if("0".equals(userInfo.identity) && ("3".equals(userInfo.educationStatus) || "1".equals(userInfo.educationStatus)))
            return true;
        return false;

    }
    /**
     * Called with the downloaded file, or with null when nothing should be shown.
     */
    public interface OnShowListener{
        void onShow(File file);
    }

    /**
     * Fetches the guide list. When it is empty, the old file is deleted and the listener gets
     * null. Otherwise the first item's image is downloaded into the file. OkHttp runs the download
     * callbacks on a background thread, so onShow may not run on the main thread.
     */
    public void loadingImage(File file, OnShowListener clickListener){
        requestNetWork(RequestMarkUtil.getInstance().getGuideList(), new OnGsonCompleteListener<GuidaListResponse>(this) {
            @Override
            public void onSuccessed(GuidaListResponse result, String msg) {
                if(result.getList().size() == 0){
                    file.delete();
                    clickListener.onShow(null);
                }else{
                    OkHttpClient client = new OkHttpClient();
                    // The "?v=" plus current time query makes every URL unique, so no cached copy
                    // of the image is reused.
                    okhttp3.Request request = new okhttp3.Request.Builder().url(((GuidaListResponse.Guidalist) result.getList().get(0)).getImg()+"?v="+ System.currentTimeMillis()).build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            clickListener.onShow(null);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            FileOutputStream fileOutputStream = null;
                            // Opening the stream truncates any existing file before the new bytes
                            // are written.
                            fileOutputStream = new FileOutputStream(file);
                            try {
                                fileOutputStream.write(response.body().bytes());
                                fileOutputStream.flush();
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            } finally {
                                try {
                                    fileOutputStream.close();
                                } catch (Exception e) {
                                }
                            }
                            // Runs even when writing failed, since that exception is only logged.
                            // The listener can get a partly written or empty file.
                            clickListener.onShow(file);

                        }
                    });
                }
            }
        });
    }


    /**
     * 问答模块的学生地址信息
     */
    private QAddress wiseLocation;
    /**
     * Address used by the Q&A module. It stays null until setWiseAddress is called.
     */
    public QAddress getWiseAddress() {
        return wiseLocation;
    }

    public void setWiseAddress(QAddress wiseAddress) {
        this.wiseLocation = wiseAddress;
    }

}
