/*
 * Binds evaluation-tag beans to a one-text-view row, showing each bean's tag_name as the row text.
 */
package com.cm2.yunyin.ui_user.mine.adapter;

import android.content.Context;

import com.cm2.yunyin.R;
import com.cm2.yunyin.framework.adapter.TextListAdapter;
import com.cm2.yunyin.framework.util.StringUtil;
import com.cm2.yunyin.ui_user.mine.bean.EvaTypeBean;

import java.util.List;

/**
 * 老师列表中显示的评价标签(小号，只显示不可选)
 */
public class EvaTypeAdapter_small extends TextListAdapter<EvaTypeBean> {

    public EvaTypeAdapter_small(Context context, List<EvaTypeBean> list) {
        // Passes the row layout and the id of its text view to the base adapter, then sets the
        // list right after construction.
        super(context, R.layout.u_item_eva_type, R.id.tv_eva_type);
        setItemList(list);
    }

    @Override
    protected String getText(EvaTypeBean bean) {
        // When StringUtil.isNotNull rejects tag_name, an empty string is shown instead of the raw
        // value.
        return StringUtil.isNotNull(bean.tag_name) ? bean.tag_name : "";
    }
}
