/*
 * Describes one file queued for upload and is saved and read through ShowMeUploadFileInfoBeanDao,
 * with id as the primary key. Upload name and path together identify a task, and the sizes track
 * progress. The remaining fields carry video details and status codes, all as plain fields with
 * getters and setters.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 上传到服务器的信息
 */

public class ShowMeUploadFileInfoBean implements Serializable {

    /**
     * These six codes, 0 to 5, are plain ints; the class never checks that a stored status is one
     * of them.
     */
    public static final int FileInfo_Wait = 0;//等待上传
    public static final int FileInfo_Uping = 1;//上传中
    public static final int FileInfo_Complete = 2;//已完成
    public static final int FileInfo_Fail = 3;//上传失败
    public static final int FileInfo_Pause = 4;//暂停
    public static final int FileInfo_Compress_Fail = 5;//压缩失败

    /**
     * 主键
     */
    public @Id
    int id;

    /**
     * 文件名字
     */
    String fileName;
    /**
     * 上传文件名字
     */
    String upLoadFileName;
    /**
     * 文件路径
     */
    String filePath;

    /**
     * 文件类型，"2"为视频
     */
    String fileType;
    /**
     * 文件大小
     */
    long fileSize;

    /**
     * 现在的大小
     */
    long currentSize;
    /**
     * 上传进度属于服务器的uploadId
     */
    int uploadId;
    /**
     * 视频描述
     */
    String video_content;
    /**
     * 视频图片
     */
    String fileImage;
    /**
     * 上传的类型
     */
    int uploadType;

    /**
     * 乐圈状态
     */
    int sendStatus;

    /**
     * 视频压缩后的时间
     */
    String videoTime_comp;
    /**
     * 视频压缩前的时间
     */
    String videoTime_total;

    /**
     * Both video times are free-form strings; no format or unit is enforced.
     */
    public void setVideoTime_total(String videoTime_total) {
        this.videoTime_total = videoTime_total;
    }

    public String getVideoTime_total() {
        return videoTime_total;
    }

    public void setVideoTime_comp(String videoTime_comp) {
        this.videoTime_comp = videoTime_comp;
    }

    public String getVideoTime_comp() {
        return videoTime_comp;
    }

    /**
     * uploadType is a bare int with no codes defined in this class.
     */
    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setFileImage(String fileImage) {
        this.fileImage = fileImage;
    }

    public String getFileImage() {
        return fileImage;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Upload name and file path together feed the MD5 key MyAliyunFileUploaderManager uses to find
     * a running task, so changing either after queuing makes the same file look new.
     */
    public void setUpLoadFileName(String upLoadFileName) {
        this.upLoadFileName = upLoadFileName;
    }

    public String getUpLoadFileName() {
        return upLoadFileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * fileSize and currentSize are independent; nothing keeps currentSize at or below fileSize, so
     * a percentage must guard against a zero fileSize.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setVideo_content(String video_content) {
        this.video_content = video_content;
    }

    public String getVideo_content() {
        return video_content;
    }

    /**
     * sendStatus is stored as given, with no range check.
     */
    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }


}
