/* Stand-in for JPush SDK internals (not served by any registry): what DownloadWorker tells
 * about a download (result 0 = saved, see DownloadWorker for the failure codes). */
package cn.jpush.android.service;

interface DownloadCallback {

    void onProgress(long downloaded, long total);

    void onSuccess(String fileName, boolean fullPkg);

    void onFinished(int result);
}
