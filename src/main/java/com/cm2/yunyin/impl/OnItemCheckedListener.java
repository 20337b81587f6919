package com.cm2.yunyin.impl;

/**
 * 列表选择监听
 */
public interface OnItemCheckedListener {

	/**
	 * 选中了 position 项，值为 text
	 *
	 * @return 是否处理了这次选择
	 */
	boolean onItemChecked(String text, int position);
}
