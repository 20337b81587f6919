package com.cm2.yunyin.ui_notification;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionInfoResponse extends BaseResponse {

    private Version version;

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    /**
     * 最新版本
     */
    public static class Version implements Serializable {

        private String app_version; // 版本号
        private String app_content; // 更新说明
        private String app_url; // 下载地址
        private int is_force; // 是否强制更新 0:否

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public String getApp_content() {
            return app_content;
        }

        public void setApp_content(String app_content) {
            this.app_content = app_content;
        }

        public String getApp_url() {
            return app_url;
        }

        public void setApp_url(String app_url) {
            this.app_url = app_url;
        }

        public int getIs_force() {
            return is_force;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }
    }
}
