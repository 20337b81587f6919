/*
 * Generic wrapper holding one response object, bounded to BaseResponse subtypes.
 */
package com.cm2.yunyin.framework.bean;

public class DataHull<T extends BaseResponse> {
	
	public T dataEntry;
	
}
