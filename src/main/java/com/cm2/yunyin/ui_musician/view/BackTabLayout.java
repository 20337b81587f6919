/*
 * Fills the shared tab bar from a list of tag beans, with one tab per tag carrying its id and
 * name.
 */
package com.cm2.yunyin.ui_musician.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cm2.yunyin.newservice.Bean.PersonalTagData;

import java.util.List;

/**
 * 横向可滑动的标签栏(后台分类)：每个标签可显示小红点，点击回调标签id和位置
 */
public class BackTabLayout extends BaseTabLayout {

    public BackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<PersonalTagData.TagsBean> tags) {
        // Old tabs are always cleared first, so a null list leaves an empty bar. Tabs are added
        // with index i, so click indexes match list positions.
        clearTabs();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            addTab(i, tags.get(i).getId(), tags.get(i).getName());
        }
    }
}
