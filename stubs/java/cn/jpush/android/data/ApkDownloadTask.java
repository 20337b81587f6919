/* Stand-in for JPush SDK internals (not served by any registry): the download of an APK,
 * with what to do once it is there (notify, install, or wait for a network condition). */
package cn.jpush.android.data;

public class ApkDownloadTask extends DownloadTask {

    private static final long serialVersionUID = 1L;

    public String apkPath;
    public String appName;
    public boolean hasAppName;
    public String packageName;
    public String channel;
    /** 条件，例如 "network" = "wifi"：满足时静默下载 */
    public String conditionKey;
    public String conditionValue;
    public boolean conditionMet;
    public boolean showNotification = true;
    public boolean autoInstall;

    @Override
    public boolean isApk() {
        return true;
    }
}
