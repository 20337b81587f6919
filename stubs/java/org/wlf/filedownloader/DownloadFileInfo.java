/* Stand-in for FileDownloader (org.wlf.filedownloader, not served by Maven Central): the record
 * of one download: its address, where the file goes, sizes and status. Status numbers:
 * 0 unknown, 1 waiting, 2 preparing, 3 prepared, 4 downloading, 5 completed, 6 paused,
 * 7 error, 8 the downloaded file is gone. */
package org.wlf.filedownloader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class DownloadFileInfo {

    static final int STATUS_UNKNOWN = 0;
    static final int STATUS_WAITING = 1;
    static final int STATUS_PREPARING = 2;
    static final int STATUS_PREPARED = 3;
    static final int STATUS_DOWNLOADING = 4;
    static final int STATUS_COMPLETED = 5;
    static final int STATUS_PAUSED = 6;
    static final int STATUS_ERROR = 7;
    static final int STATUS_FILE_NOT_EXIST = 8;

    final String url;
    final String fileDir;
    final String fileName;
    volatile long fileSize;
    volatile long downloadedSize;
    volatile int status;
    /** 每次开始/暂停/删除都加一，旧的下载线程据此停下 */
    volatile int generation;

    DownloadFileInfo(String url, String fileDir, String fileName) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return fileDir + File.separator + fileName;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public int getStatus() {
        return status;
    }

    File file() {
        return new File(fileDir, fileName);
    }

    File tempFile() {
        return new File(fileDir, fileName + ".temp");
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("url", url);
        o.put("dir", fileDir);
        o.put("name", fileName);
        o.put("size", fileSize);
        o.put("done", downloadedSize);
        o.put("status", status);
        return o;
    }

    static DownloadFileInfo fromJson(JSONObject o) throws JSONException {
        DownloadFileInfo info = new DownloadFileInfo(o.getString("url"), o.getString("dir"), o.getString("name"));
        info.fileSize = o.optLong("size");
        info.downloadedSize = o.optLong("done");
        info.status = o.optInt("status");
        return info;
    }

    @Override
    public String toString() {
        return "DownloadFileInfo{url=" + url + ", path=" + getFilePath() + ", status=" + status
                + ", " + downloadedSize + "/" + fileSize + "}";
    }
}
