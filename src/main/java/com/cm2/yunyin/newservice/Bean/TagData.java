/*
 * Parsed tag tree for news: top-level tags, each with child tags that can nest further. Only the
 * selection flag can be changed, so a picker can mark its choices locally.
 */
package com.cm2.yunyin.newservice.Bean;

import java.util.List;

/**
 * @desc 资讯标签
 */
public class TagData {

    private List<TagsBean> tags;

    public List<TagsBean> getTags() {
        return tags;
    }

    public static class TagsBean {

        private int id;
        private String name;
        /** 下级标签 */
        private List<ChildrenListBean> childrenList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildrenListBean> getChildrenList() {
            return childrenList;
        }

        /**
         * Refers to itself through childrenList, so the tree can go to any depth; walk it
         * recursively and treat a null list as a leaf.
         */
        public static class ChildrenListBean {

            private int id;
            private String name;
            /** 是否选中（本地） */
            private boolean ischecked;
            /** 下级标签 */
            private List<ChildrenListBean> childrenList;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * Changes only this local object; a freshly parsed tag is unchecked unless the
             * response sets ischecked.
             */
            public void setIschecked(boolean ischecked) {
                this.ischecked = ischecked;
            }

            public List<ChildrenListBean> getChildrenList() {
                return childrenList;
            }

            public boolean isIschecked() {
                return ischecked;
            }
        }
    }
}
