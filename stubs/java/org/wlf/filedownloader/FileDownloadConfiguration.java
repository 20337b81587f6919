/* Stand-in for FileDownloader (org.wlf.filedownloader, not served by Maven Central): the settings
 * FileDownloader.init takes: download folder, how many downloads run at once, how often a failed
 * connection is retried, debug logging and the connect timeout. */
package org.wlf.filedownloader;

import android.content.Context;

import java.io.File;

public class FileDownloadConfiguration {

    final Context context;
    final String fileDownloadDir;
    final int downloadTaskSize;
    final int retryDownloadTimes;
    final boolean debugMode;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder builder) {
        this.context = builder.context;
        this.fileDownloadDir = builder.fileDownloadDir;
        this.downloadTaskSize = builder.downloadTaskSize;
        this.retryDownloadTimes = builder.retryDownloadTimes;
        this.debugMode = builder.debugMode;
        this.connectTimeout = builder.connectTimeout;
    }

    public static class Builder {

        private final Context context;
        private String fileDownloadDir;
        private int downloadTaskSize = 3;
        private int retryDownloadTimes = 3;
        private boolean debugMode;
        private int connectTimeout = 15 * 1000;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
            this.fileDownloadDir = new File(this.context.getFilesDir(), "file_downloader").getAbsolutePath();
        }

        public Builder configFileDownloadDir(String fileDownloadDir) {
            if (fileDownloadDir != null && fileDownloadDir.length() > 0) {
                this.fileDownloadDir = fileDownloadDir;
            }
            return this;
        }

        /** 同时下载的最大任务数，小于等于0为不限 */
        public Builder configDownloadTaskSize(int downloadTaskSize) {
            this.downloadTaskSize = downloadTaskSize;
            return this;
        }

        public Builder configRetryDownloadTimes(int retryDownloadTimes) {
            this.retryDownloadTimes = Math.max(0, retryDownloadTimes);
            return this;
        }

        public Builder configDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /** 毫秒 */
        public Builder configConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
