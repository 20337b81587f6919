/*
 * Plain data row for one show-me item from the list reply, read by the image and video list
 * fragments; its like fields are edited in place.
 */
package com.cm2.yunyin.ui_musician.showme.bean;

import java.io.Serializable;

public class ShowMeListBean implements Serializable {

    public String type;

    public String add_status;
    public String video_image;
    public String id;
    public String user_id;
    public String user_name;
    public String add_time;
    public String text_content;
    public String video_recording;
    /**
     * 图片
     */
    public String photographs;
    public String sound_recording;// 音频
    public String sound_totaltime;// 语音时长

    public int count_praise;// 点赞数
    /**
     * Holds "1" or "0" when set by the fragments' like events.
     */
    public String is_praise;// 是否点赞
}
