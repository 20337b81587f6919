/*
 * Reuses the date adapter's read and write for time-of-day fields. It picks "HH:mm:ss" when
 * writing, or when the text has at least three colon-separated parts, and "HH:mm" otherwise.
 */
package com.cm2.yunyin.ui_musician.circlegroup.request;

/**
 * 时间字段(时:分:秒)与服务器约定的格式："HH:mm:ss"(也接受"HH:mm")，也接受毫秒时间戳
 */
public class TimeAdapter extends BirthdayAdapter {

	private static final String PATTERN = "HH:mm:ss";
	private static final String PATTERN_SHORT = "HH:mm";

	@Override
	protected String getPattern(String text) {
		// "08:30" splits into 2 parts and gets the short pattern, "08:30:00" into 3 and gets the
		// full one; null text when writing always gets the full one.
		return text == null || text.split(":").length > 2 ? PATTERN : PATTERN_SHORT;
	}

	@Override
	protected String getFieldName() {
		return "时间";
	}
}
