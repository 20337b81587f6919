/* Stand-in for JPush SDK internals (not served by any registry): the download of a file that
 * is opened from a notification once saved. */
package cn.jpush.android.data;

public class FileDownloadTask extends DownloadTask {

    private static final long serialVersionUID = 1L;

    public String savedPath;

    @Override
    public boolean isFile() {
        return true;
    }
}
