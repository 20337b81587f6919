/*
 * Payload describing an upload by name, content, upload object, file path, a counter and a type,
 * all kept as strings, plus a status. The full constructor fills every field.
 */
package com.cm2.yunyin.event;

public class M_SendShowMe_ActivityDataEvent {
	public String name;
	public String content;
	public String uploadObject;
	public String uploadFilePath;
	public String size;//  储存  下载 次数的标记
	public String type;//  存储   1 为  作品   2为    活动通知
	public int status;
	public   M_SendShowMe_ActivityDataEvent(int status, String name, String content, String uploadObject, String uploadFilePath, String size, String type){
		this.status=status;
		this.name=name;
		this.content= content;
		this.uploadObject = uploadObject;
		this.uploadFilePath = uploadFilePath;
		this.size=size;
		this.type=type;
	}

	/**
	 * Status-only form. All string fields stay null, so readers must check them before use.
	 */
	public   M_SendShowMe_ActivityDataEvent(int status){
		this.status=status;
	}
}
