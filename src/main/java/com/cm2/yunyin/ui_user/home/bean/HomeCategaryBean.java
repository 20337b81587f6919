/*
 * Serializable instrument category holding an id, a name and an icon resource set at construction,
 * plus an isSelected flag that starts false.
 */
package com.cm2.yunyin.ui_user.home.bean;

import java.io.Serializable;

/**
 * 乐器分类(首页分类入口、完善信息时选择乐器)
 */
public class HomeCategaryBean implements Serializable {

    public int id; // 分类编号
    public String name; // 分类名称
    public int resId; // 分类图标
    public boolean isSelected; // 是否选中

    public HomeCategaryBean(int id, String name, int resId) {
        this.id = id;
        this.name = name;
        this.resId = resId;
    }
}
