/*
 * Response model that groups MusicalTag instruments under named categories, each CategoryListBean
 * pairing a category name with its instruments. Code outside can read these fields only through
 * getters.
 */
package com.cm2.yunyin.ui_user.find.bean;

import com.cm2.yunyin.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 乐器分类
 */
public class MusicalTagBean extends BaseResponse {

    private List<CategoryListBean> categoryList;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    /**
     * 一个分类及其中的乐器
     */
    public static class CategoryListBean implements Serializable {

        private String data; // 分类名称
        private List<MusicalTag> list; // 乐器

        public String getData() {
            return data;
        }

        public List<MusicalTag> getList() {
            return list;
        }
    }
}
