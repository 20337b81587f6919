/*
 * Models a response carrying a list of a teacher's entries on the platform. Each entry holds a
 * type code, a title and the id of the record it links to. The entries are Serializable and the
 * type stays a String.
 */
package com.cm2.yunyin.ui_teacher_main.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 在云音的经历(人物、回放、头条)
 */
public class YunYinExperienceBean extends BaseResponse {

    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public void setData(List<ListBean> data) {
        this.data = data;
    }

    /**
     * 一条经历
     */
    public static class ListBean implements Serializable {

        /**
         * Stored as the text "0", "1" or "2", so compare it with string equality, not as a number.
         */
        private String type; // 类型 0:人物 | 1:回放 | 2:头条
        private String title; // 标题
        private String quoteId; // 关联的编号

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getQuoteId() {
            return quoteId;
        }

        public void setQuoteId(String quoteId) {
            this.quoteId = quoteId;
        }
    }
}
