/*
 * Runs the splash screen: it asks for six runtime permissions, then starts three asynchronous
 * tasks (a version check, a login renewal from the saved token and a splash image) and opens the
 * musician main screen only after each has reported back. The tasks share one countdown,
 * mStartNumber, which startMainActivity lowers on every call; initView spends one step and each
 * task spends one. A newer server version opens a dialog that can download the APK over OkHttp,
 * check its signatures against the installed app and hand it to the system installer. Denying any
 * permission closes the screen.
 */
package com.cm2.yunyin.loading;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.cm2.yunyin.Permission;
import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.activity.BaseActivity;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.downloadmanager.util.FileUtils;
import com.cm2.yunyin.framework.network.OnCompleteListener;
import com.cm2.yunyin.framework.network.RequestMaker;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.framework.spfs.SharedPrefHelper;
import com.cm2.yunyin.framework.util.CrcUtil;
import com.cm2.yunyin.login.bean.UserResponse;
import com.cm2.yunyin.ui_index.utils.AppManager;
import com.cm2.yunyin.ui_index.utils.DownloadDialog;
import com.cm2.yunyin.ui_musician.main.activity.MainActivity_Musician;
import com.cm2.yunyin.ui_notification.VersionInfoResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoadingActivity extends BaseActivity
{
    private static final String TAG            = "LoadingActivity";

    /**
     * Request code given to Permission and matched in onRequestPermissionsResult; it covers all
     * six requested permissions, not only storage.
     */
    private static final int    CODE_FOR_WRITE_PERMISSION = 1;
    /**
     * How long a splash image stays on screen after it appears, in milliseconds.
     */
    private static final long   IMAGE_DELAYED_TIME = 3 * 1000;
    /**
     * Minimum time after initView before a splash image may appear; showImage subtracts the time
     * already spent.
     */
    private static final long   DELAYED_TIME = 2 * 1000;

    /**
     * Countdown shared by every path into startMainActivity: one step for initView plus one each
     * for the version check, the token login and the splash image, so the main screen opens on the
     * fourth call.
     */
    private int                     mStartNumber = 4;
    private long                    mStartTime;
    /**
     * True when a cached splash image was already on disk, so the image delivered by the loader is
     * not shown a second time.
     */
    private boolean                 isFile = false;

    private ImageView               mImageLoading;
    /**
     * Created on the main thread, so posted delays run there and may touch views.
     */
    private Handler                 mHandler = new Handler();
    private Permission              mPermission;

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_loading);
    }

    @Override
    public void initView()
    {
        // Taken before any work starts so showImage can measure the elapsed time against
        // DELAYED_TIME.
        mStartTime = System.currentTimeMillis();

        mImageLoading = (ImageView) findViewById(R.id.image_loading);
        StatService.start(this);
        // Spends the step reserved for initView; three steps remain, so the main screen cannot
        // open yet.
        startMainActivity();
        isPermission();
    }

    public void isPermission() {
        mPermission = new Permission(this, CODE_FOR_WRITE_PERMISSION);
        mPermission.addPermission(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);

        // When all permissions are already held the three tasks start at once; otherwise they wait
        // for onRequestPermissionsResult.
        if (!mPermission.isCheck()) {
            mPermission.request();
        } else {
            checkAppVersion();
            getTokenLogin();
            showLoadingImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            // A denial finishes the splash without opening the main screen, because the tasks that
            // spend the countdown never start.
            if (mPermission.isCheck(permissions, grantResults)) {
                checkAppVersion();
                getTokenLogin();
                showLoadingImage();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view)
    {

    }

    @Override
    public void onNetChanged(boolean isConnectivity, boolean isWifi)
    {
    }

    private void showLoadingImage()
    {
        // The splash image is cached under a fixed name in the external cache directory.
        File file = new File(getExternalCacheDir(), "loading_image.jpg");
        isFile = file.exists();
        // A cached image is shown right away, while loadingImage is still called with the same
        // file.
        if (isFile)
            showImage(file);

        ((SoftApplication) getApplication()).loadingImage(file,
                downLod -> {
                    // The loaded result is shown only when nothing was cached, so a cached image
                    // and the loaded one do not both call showImage and spend the image step
                    // twice.
                    if (!isFile)
                        showImage(downLod);
                });
    }

    private void showImage(File file)
    {
        // Waits out the rest of DELAYED_TIME: if 500 ms have passed since initView the delay is
        // 1500 ms, and past 2000 ms it is clamped to 0.
        long delay = DELAYED_TIME - (System.currentTimeMillis() - mStartTime);
        mHandler.postDelayed(
         () -> {
             // A null file means there is no image to show, so the step is spent without the extra
             // display time.
             if (file == null)
                 startMainActivity();
             else
             {
                 mImageLoading.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                 // The image stays up for IMAGE_DELAYED_TIME before this task's step is spent.
                 mHandler.postDelayed(
                         () -> startMainActivity(), IMAGE_DELAYED_TIME);
             }
         }, delay < 0 ? 0 : delay);
    }

    private void startMainActivity()
    {
        mStartNumber--;
        // Opens the main screen and closes the splash once the count reaches zero.
        if (mStartNumber <= 0)
        {
            startActivity(new Intent(this, MainActivity_Musician.class));
            finish();
        }
    }

    /**
     * A missing server version, an equal or older server version, a comparison error or a code
     * error each spend this task's step; a newer version shows the update dialog instead.
     */
    private void checkAppVersion()
    {
        String version = AppManager.getAppManager().getVersionName(this);
        getNetWorkDate(RequestMaker.getInstance().yunyinVersion(version),
                new SubBaseParser(VersionInfoResponse.class),
                new OnCompleteListener<VersionInfoResponse>(getActivity()) {
                    @Override
                    public void onSuccessed(VersionInfoResponse arg0,
                                            String originalString) {
                        if (arg0.getVersion() == null
                                || TextUtils.isEmpty(arg0.getVersion().getApp_version())) {
                            startMainActivity();
                            return;
                        }
                        try
                        {
                            // 按各段数字逐段比较版本号
                            if (compareVersion(version, arg0.getVersion().getApp_version()) >= 0) {
                                startMainActivity();
                            } else {
                                showUpdateDialog(arg0.getVersion());
                            }
                        }
                        catch (Exception e)
                        {
                            // Catches, among others, a NumberFormatException from compareVersion
                            // on an overlong digit run; the app then carries on as if it were
                            // current.
                            Log.e(TAG, e.getMessage(), e);
                            startMainActivity();
                        }
                    }

                    @Override
                    public void onCodeError(VersionInfoResponse arg0) {
                        super.onCodeError(arg0);
                        startMainActivity();
                    }
                });
    }

    /**
     * Compares version strings part by part as numbers and returns -1, 0 or 1. Leading non-digits
     * are dropped, any run of non-digits separates parts, and a missing or empty part counts as 0.
     * For example "v1.2" against "1.10" gives parts 1,2 and 1,10, so the second part decides and
     * the result is -1, while "1.0" against "1" gives 0.
     */
    private static int compareVersion(String a, String b)
    {
        String[] pa = a.replaceAll("^[^0-9]+", "").split("[^0-9]+");
        String[] pb = b.replaceAll("^[^0-9]+", "").split("[^0-9]+");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++)
        {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y)
                return x < y ? -1 : 1;
        }
        return 0;
    }

    /**
     * The prompt cannot be cancelled. Its cancel button, which spends the version step, exists
     * only when is_force is 0; in a forced update the only button downloads, so this path never
     * lets the main screen open.
     */
    private void showUpdateDialog(VersionInfoResponse.Version version)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("更新")
                .setMessage(version.getApp_content())
                .setCancelable(false)
                .setPositiveButton("立即升级",
                        (dialog, which) -> {downLoadApp(version.getApp_url());});
        if (version.getIs_force() == 0)
            builder.setNegativeButton("取消", (dialog, which) -> {
                    dialog.cancel();
                    startMainActivity();
                });
        builder.create().show();
    }

    /**
     * Downloads the APK to a fixed file under FileUtils.getApkFilePath(), shows progress in
     * DownloadDialog and installs the file once the whole body has been written.
     */
    private void downLoadApp(String url)
    {
        DownloadDialog dialog = new DownloadDialog(this);
        dialog.show();

        // Made here on the main thread so OkHttp's background callback can post progress updates
        // back to the dialog.
        Handler handler = new Handler();
        OkHttpClient okHttpClient = new OkHttpClient();

        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e){dialog.setFailed();}

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                boolean complete = false;
                // OkHttp reports -1 when the server sends no length.
                long length = response.body().contentLength();
                if (response.isSuccessful())
                {
                    FileOutputStream fout = null;
                    try
                    {
                        FileUtils.createDirectory(FileUtils.getApkFilePath());
                        FileUtils.createFile(FileUtils.getApkFilePath() + "yunying.apk");
                        fout = new FileOutputStream(
                                new File(FileUtils.getApkFilePath(), "yunying.apk"));

                        InputStream in = response.body().byteStream();
                        byte[] buf = new byte[2048];
                        int len = 0;
                        int progress = 0;

                        while (-1 != (len = in.read(buf)))
                        {
                            fout.write(buf, 0, len);
                            progress += len;
                            // Fraction done, so 1024 of 4096 bytes gives 0.25. It is declared
                            // inside the loop so each posted lambda captures that iteration's
                            // value, and posting is skipped when the length is unknown.
                            double f = (float) progress / length;
                            if (length > 0)
                                handler.post(() -> {dialog.setDialog(f, length);});
                        }
                        // Complete means every announced byte arrived, or no length was announced
                        // and the stream ended; an exception leaves it false.
                        complete = length < 0 || progress == length;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage(), e);
                    }
                    finally
                    {
                        if (null != fout)
                            fout.close();
                    }
                }
                // A non-2xx reply, a write error or a short body all end in setFailed instead of
                // an install.
                if (complete)
                {
                    dialog.dismiss();
                    installApk();
                }
                else
                    dialog.setFailed();
            }
        });
    }

    //获取用户信息
    private void getTokenLogin()
    {
        // Renews the session with the token saved at the last login. Success stores the returned
        // user data and a code error logs out; both spend one countdown step.
        getNetWorkDate(RequestMaker.getInstance().getTokenLogin(SharedPrefHelper.getInstance().getLoginToken()),
                new SubBaseParser(UserResponse.class),
                new OnCompleteListener<UserResponse>(this)
                {
                    @Override
                    public void onSuccessed(UserResponse arg0, String originalString)
                    {
                        saveInfo(arg0, originalString);
                        startMainActivity();
                    }

                    @Override
                    public void onCodeError(UserResponse arg0)
                    {
                        super.onCodeError(arg0);
                        SoftApplication.softApplication.logout();
                        startMainActivity();
                    }
                });
    }

    /**
     * The time difference is server seconds minus local seconds: a timeStamp of 1000 against a
     * local clock of 990 s gives 10. The alias is the MD5 of the user id, and the new token
     * replaces the stored one for the next launch.
     */
    private void saveInfo(UserResponse response, String json)
    {
        SoftApplication.softApplication.saveUserInfo(json);
        SoftApplication.softApplication.setUserInfo(response.user);
        SoftApplication.softApplication.setToken(response.token);
        SoftApplication.softApplication.setAuthStatus(response.info);
        SharedPrefHelper.getInstance().setTimeDiff(response.timeStamp - System.currentTimeMillis() / 1000);
        SoftApplication.softApplication.setTimeDiff(response.timeStamp - System.currentTimeMillis() / 1000);

        SoftApplication.softApplication.setAlias(CrcUtil.MD5(response.user.id));
        SharedPrefHelper.getInstance().setLoginToken(response.token);
    }

    /**
     * Hands the downloaded APK to the system installer only if the file exists and has this app's
     * package name and signatures; any exception is printed and the install is skipped.
     */
    public void installApk()
    {
        try
        {
            File file = new File(FileUtils.getApkFilePath(), "yunying.apk");
            if (!file.exists() || !hasSameSigner(file))
                return;

            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                apkUri = FileProvider.getUriForFile(this,
                        "com.cm2.yunyin.fileProvider", file);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            else
            {
                apkUri = Uri.fromFile(file);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
            // Also posts a notification that reopens the installer with the same intent.
            ShowNotifaction(install);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Signatures are compared as sets, so their order does not matter, and the package name must
     * match as well; an unreadable archive or missing signatures give false.
     */
    private boolean hasSameSigner(File apk)
    {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName))
            return false;
        try
        {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures))
                            .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    private void ShowNotifaction(Intent install)
    {
        // Replaces the flags on the shared intent before it is wrapped in a PendingIntent.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // R.string.app_name serves as both the request code and the notification id, so a later
        // call replaces the earlier pending intent and notification.
        PendingIntent pi = PendingIntent.getActivity(this, R.string.app_name, install,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle("下载完成!")
                .setContentText("点击安装新版本!");
        notification.setContentIntent(pi);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(R.string.app_name, notification.build());
    }
}
