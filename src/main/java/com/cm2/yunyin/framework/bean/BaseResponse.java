/*
 * Common serializable base for server replies, with code, message and numeric error code.
 */
package com.cm2.yunyin.framework.bean;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {
	
	private static final long serialVersionUID = 5375804597574885028L;
	
	public String code;
	public String msg;
	
	public int errCode = -1;
	
}
