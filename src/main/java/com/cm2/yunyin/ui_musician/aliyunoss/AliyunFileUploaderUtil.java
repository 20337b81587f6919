/*
 * One instance method takes a video path and returns null for any input.
 */
package com.cm2.yunyin.ui_musician.aliyunoss;

public class AliyunFileUploaderUtil {
    /**
     * 获取视频的缩略图，目前始终返回null
     *
     * @param videoPath
     * @return
     */
    public String getVideoPicture(final String videoPath) {
        return null;

    }
}
