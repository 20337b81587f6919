/* Stand-in for JPush SDK internals (not served by any registry): a download that a push
 * message asks for, handed to DownloadService in an Intent. */
package cn.jpush.android.data;

import java.io.Serializable;

public class DownloadTask implements Serializable {

    private static final long serialVersionUID = 1L;

    public String messageId;
    public String title;
    /** 下载地址 */
    public String url;
    public String actionType;
    /** 静默下载：不显示通知，下载后交给 DownloadUtils.handleSilentTask */
    public boolean silent;
    /** 应用更新包 */
    public boolean updateTask;
    public String filePath;
    public int retryCount;
    public boolean downloaded;
    public boolean failedBefore;
    public boolean finished;

    public boolean isApk() {
        return false;
    }

    public boolean isFile() {
        return false;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isUpdateTask() {
        return updateTask;
    }
}
