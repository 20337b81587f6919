/* Stand-in for FileDownloader (org.wlf.filedownloader, not served by Maven Central): the
 * callbacks of FileDownloader.delete (on the main thread). */
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDeleteDownloadFileListener {

    void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileNeedDelete);

    void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted);

    void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, DeleteDownloadFileFailReason failReason);

    class DeleteDownloadFileFailReason extends Exception {

        private static final long serialVersionUID = 1L;

        public static final String TYPE_FILE_RECORD_IS_NOT_EXIST = "file_record_is_not_exist";
        public static final String TYPE_DELETE_FILE_FAILED = "delete_file_failed";

        private final String type;

        public DeleteDownloadFileFailReason(String detailMessage, String type) {
            super(detailMessage);
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
