/*
 * Response holding the hot search keyword list; each HotWords entry wraps one keyword string that
 * is read through its getter.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索热词
 */
public class HotWordsBean extends BaseResponse {

    private List<HotWords> hotWordsList;

    public List<HotWords> getHotWordsList() {
        return hotWordsList;
    }

    /**
     * 一个热词
     */
    public static class HotWords implements Serializable {

        private String keywords; // 关键词

        public String getKeywords() {
            return keywords;
        }
    }
}
