package com.cm2.yunyin.framework.img;

/**
 * 选择背景图片的帮助类（个人资料页只声明了它，背景图的选择在页面里直接完成）
 */
public class SelectImageForBgHelper {
}
