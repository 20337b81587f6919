/*
 * Serializable holder for one message's fields, all strings, including the is_read flag.
 */
package com.cm2.yunyin.ui_musician.message;

import java.io.Serializable;

public class MessageBean implements Serializable {

	public String id;
	public String message_title;
	public String message_content;
	public String update_time;
	public String type;
	public String is_read;
	
}
