/*
 * Search categories; toString returns each constant's Chinese label rather than its name.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.enums;

public enum ESearchType {
	Teacher("老师"),
	Live("直播"),
	Playback("回放"),
	Activity("活动");

	private String text;

	private ESearchType(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	/**
	 * Null, negative or too-large input returns null; for example, 3 gives Activity and 4 gives
	 * null.
	 */
	public static ESearchType formOrdinal(Integer ordinal) {
		ESearchType result = null;
		if (ordinal != null && ordinal >= 0 && ESearchType.values().length > ordinal) {
			result = ESearchType.values()[ordinal];
		}
		return result;
	}
}
