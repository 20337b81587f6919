package com.cm2.yunyin.framework.parser;

/**
 * 解析服务器返回数据的基类
 */
public abstract class BaseParser<T> {

	/**
	 * 把服务器返回的字符串解析为实体
	 */
	public abstract T parse(String jsonString);
}
