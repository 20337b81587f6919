package com.cm2.yunyin.impl;

/**
 * 选项切换监听
 */
public interface OnItemChangedListener {

	/**
	 * 选中第 position 项
	 *
	 * @return 是否接受这次切换
	 */
	boolean onItemChecked(int position);
}
