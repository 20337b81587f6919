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

        public DeleteDownloadFileFailReason(String detailMessage) {
            super(detailMessage);
        }
    }
}
