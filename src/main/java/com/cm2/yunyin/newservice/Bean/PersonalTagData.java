/*
 * Parsed list of tags for posts: flat id and name pairs, with none of the nesting found in
 * TagData.
 */
package com.cm2.yunyin.newservice.Bean;

import java.util.List;

/**
 * @desc 动态标签
 */
public class PersonalTagData {

    private List<TagsBean> tags;

    public List<TagsBean> getTags() {
        return tags;
    }

    public static class TagsBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
