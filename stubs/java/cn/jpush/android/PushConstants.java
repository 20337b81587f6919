/* Stand-in for JPush SDK internals (not served by any registry), as far as the JPush
 * DownloadService in the tree needs them: the icon shown in download notifications. */
package cn.jpush.android;

public class PushConstants {

    public static int iconResId = android.R.drawable.stat_sys_download_done;
}
