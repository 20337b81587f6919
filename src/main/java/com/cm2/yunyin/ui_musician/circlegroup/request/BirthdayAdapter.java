/*
 * Converts Date fields to and from the server's JSON. Writing produces a date-only text, or JSON
 * null for a null date. Reading accepts JSON null, a number taken as milliseconds since the epoch,
 * or a text that is trimmed and parsed with the pattern getPattern returns. Subclasses change the
 * format and the field name shown in parse errors by overriding the two protected hooks, as
 * TimeAdapter does.
 */
package com.cm2.yunyin.ui_musician.circlegroup.request;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字段(年-月-日)与服务器约定的格式："yyyy-MM-dd"，也接受毫秒时间戳
 */
public class BirthdayAdapter extends TypeAdapter<Date> {

	private static final String PATTERN = "yyyy-MM-dd";

	@Override
	public void write(JsonWriter out, Date value) throws IOException {
		if (value == null) {
			out.nullValue();
		} else {
			// A new formatter is built for each call, so no formatter state is shared between
			// calls; getPattern gets null here because there is no text to inspect when writing.
			out.value(new SimpleDateFormat(getPattern(null), Locale.CHINA).format(value));
		}
	}

	@Override
	public Date read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		if (in.peek() == JsonToken.NUMBER) {
			return new Date(in.nextLong());
		}
		String text = in.nextString();
		// Blank or whitespace-only text reads as a null date rather than as a parse failure.
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		text = text.trim();
		try {
			return new SimpleDateFormat(getPattern(text), Locale.CHINA).parse(text);
		} catch (ParseException e) {
			// A parse failure becomes an IOException that names the field, so a bad value such as
			// "2017/01/02" makes the whole Gson read fail instead of yielding a wrong date.
			throw new IOException(getFieldName() + "格式错误: " + text, e);
		}
	}

	/**
	 * 格式：text 为读到的文字，写出时为 null
	 */
	protected String getPattern(String text) {
		// Ignores the text and always gives the date pattern; TimeAdapter overrides this to pick a
		// pattern by the text.
		return PATTERN;
	}

	/**
	 * 字段名，用于格式错误的提示
	 */
	protected String getFieldName() {
		return "日期";
	}
}
