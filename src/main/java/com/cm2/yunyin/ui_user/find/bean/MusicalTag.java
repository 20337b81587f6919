/*
 * Serializable instrument with an id, a display name and a UI selection flag. Equality and hashing
 * use only id, so two instances with the same id match in lists and sets whatever their name or
 * isCheck.
 */
package com.cm2.yunyin.ui_user.find.bean;

import java.io.Serializable;

/**
 * 乐器(老师擅长的科目)
 */
public class MusicalTag implements Serializable {

    public String id; // 编号
    public String data; // 名称
    public boolean isCheck; // 是否选中(界面状态)

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 编号相同即为同一种乐器
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MusicalTag)) {
            return false;
        }
        MusicalTag other = (MusicalTag) o;
        // Two null ids also count as equal.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
