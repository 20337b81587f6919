package com.cm2.yunyin.newservice;

import okhttp3.MediaType;

/**
 * 接口请求体的类型
 */
public class WebApiConstant {

    /** json 文本 */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** 视频文件 */
    public static final MediaType MEDIA = MediaType.parse("video/mp4");
}
