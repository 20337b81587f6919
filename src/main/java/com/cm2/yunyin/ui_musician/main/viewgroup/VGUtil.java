/*
 * Fills a ViewGroup with every row of an Adapter, without recycling. Builder collects the parent
 * and the adapter, build creates the VGUtil, and bind clears the parent and then adds one fresh
 * view per item.
 */
package com.cm2.yunyin.ui_musician.main.viewgroup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 把适配器的所有条目直接添加到 ViewGroup 中(用于嵌套在滚动布局里的短列表)
 */
public class VGUtil {

    private final ViewGroup mParent;
    private final Adapter mAdapter;

    private VGUtil(Builder builder) {
        this.mParent = builder.parent;
        this.mAdapter = builder.adapter;
    }

    /**
     * 清空 ViewGroup，再依次添加适配器的每个条目
     */
    public VGUtil bind() {
        if (mParent == null) {
            // Without a parent nothing happens; without an adapter the parent is only cleared.
            return this;
        }
        mParent.removeAllViews();
        if (mAdapter == null) {
            return this;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing null as convertView makes each bind create new row views; the earlier ones
            // were removed above.
            View itemView = mAdapter.getView(i, null, mParent);
            mParent.addView(itemView);
        }
        return this;
    }

    public static class Builder {
        private ViewGroup parent;
        private Adapter adapter;

        public Builder setParent(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder setAdapter(Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public VGUtil build() {
            return new VGUtil(this);
        }
    }
}
