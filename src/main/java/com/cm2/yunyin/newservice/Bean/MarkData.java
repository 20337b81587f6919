/*
 * Response of getNewsCount: a tag list in which each tag carries its id, parent, type, order and
 * count of new messages.
 */
package com.cm2.yunyin.newservice.Bean;

import java.util.List;

/**
 * @desc 消息数量
 */
public class MarkData {

    public List<MarkTag> tagList;

    public static class MarkTag {

        public int id;
        public int parent_id;
        public String name;
        public String isleaf;
        public int type;
        public int sequence;
        public int newsCount;
    }

}
