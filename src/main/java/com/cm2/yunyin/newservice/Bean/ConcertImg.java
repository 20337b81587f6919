/*
 * Holds the single concert image record returned by getConcertImg under the concertImg field, with
 * every value kept as a string.
 */
package com.cm2.yunyin.newservice.Bean;

/**
 * @desc 音乐会图片类
 */
public class ConcertImg {
    public concertImgInfo concertImg;

    public static class concertImgInfo {
        public String id;
        public String html_id;
        public String content;
        public String name;
        public String img;
        public String scan_num;
        public String type;

    }
}
