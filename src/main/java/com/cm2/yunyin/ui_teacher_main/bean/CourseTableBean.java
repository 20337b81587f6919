package com.cm2.yunyin.ui_teacher_main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 课程表的一格
 * itemType: 1 左边的时段(上午/下午/晚上) | 2 上边的星期 | 3 课程格子
 */
public class CourseTableBean implements MultiItemEntity {

    public static final int TYPE_LEFT = 1;
    public static final int TYPE_TOP = 2;
    public static final int TYPE_CELL = 3;

    private int itemType;
    private String name; // 显示的文字
    private int spanSize; // 在表格中占的列数
    private String id; // 有值表示该时段可上课

    public CourseTableBean(int itemType, String name, int spanSize) {
        this.itemType = itemType;
        this.name = name;
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
