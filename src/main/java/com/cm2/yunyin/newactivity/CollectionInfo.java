/*
 * Request body for collecting an item, giving the item's id and type; it is serialised to JSON.
 */
package com.cm2.yunyin.newactivity;

/**
 * @desc 收藏（转为 json 作为接口的 info）
 */
public class CollectionInfo {

    private int news_id;
    private String news_type;

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }
}
