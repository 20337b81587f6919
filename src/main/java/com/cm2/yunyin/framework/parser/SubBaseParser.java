/*
 * Parses a JSON response string into an instance of a chosen class with fastjson; without a class
 * argument the target is SubBaseResponse, cast unchecked to T.
 */
package com.cm2.yunyin.framework.parser;

import com.alibaba.fastjson.JSON;
import com.cm2.yunyin.framework.bean.SubBaseResponse;

/**
 * 把整个返回数据映射到指定的实体类（fastjson）
 */
public class SubBaseParser<T> extends BaseParser<T> {

	private Class<T> clazz;

	@SuppressWarnings("unchecked")
	public SubBaseParser() {
		this.clazz = (Class<T>) SubBaseResponse.class;
	}

	public SubBaseParser(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T parse(String jsonString) {
		return JSON.parseObject(jsonString, clazz);
	}
}
