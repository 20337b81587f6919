/* Stand-in for FileDownloader (org.wlf.filedownloader, not served by Maven Central): the
 * callbacks a download reports its status changes to (on the main thread), and why it failed. */
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnFileDownloadStatusListener {

    void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo);

    /** downloadSpeed in KB/s, remainingTime in seconds (-1 when unknown) */
    void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

    void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);

    class FileDownloadStatusFailReason extends Exception {

        private static final long serialVersionUID = 1L;

        public static final String TYPE_URL_ILLEGAL = "url_illegal";
        public static final String TYPE_STORAGE_SPACE_IS_FULL = "storage_space_is_full";
        public static final String TYPE_STORAGE_SPACE_CAN_NOT_WRITE = "storage_space_can_not_write";
        public static final String TYPE_FILE_NOT_DETECT = "file_not_detect";
        public static final String TYPE_BAD_HTTP_RESPONSE_CODE = "bad_http_response_code";
        public static final String TYPE_HTTP_FILE_NOT_EXIST = "http_file_not_exist";
        public static final String TYPE_SAVE_FILE_NOT_EXIST = "save_file_not_exist";
        public static final String TYPE_NETWORK_DENIED = "network_denied";
        public static final String TYPE_NETWORK_TIMEOUT = "network_timeout";

        private final String type;

        public FileDownloadStatusFailReason(String detailMessage, String type) {
            super(detailMessage);
            this.type = type;
        }

        public FileDownloadStatusFailReason(Throwable cause, String type) {
            super(cause);
            this.type = type;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "FileDownloadStatusFailReason{type=" + type + ", " + getMessage() + "}";
        }
    }
}
