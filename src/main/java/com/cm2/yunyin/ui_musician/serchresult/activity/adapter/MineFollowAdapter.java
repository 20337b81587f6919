/*
 * Reuses the fans list row binding for followed users and changes only how the followed state is
 * decided.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.adapter;

import android.content.Context;

import com.cm2.yunyin.ui_musician.mine.adapter.MineFansAdapter;
import com.cm2.yunyin.ui_musician.mine.bean.MyFollowBean;

/**
 * 我的关注列表：头像、昵称、关注按钮(点击取消关注)
 */
public class MineFollowAdapter extends MineFansAdapter {

	public MineFollowAdapter(Context context) {
		super(context);
	}

	/**
	 * Any is_attention other than "0", null included, counts as followed.
	 */
	@Override
	protected boolean isAttention(MyFollowBean bean) {
		// 关注列表中默认都是已关注
		return !"0".equals(bean.is_attention);
	}
}
