/*
 * Turns each URL-like run of text into a clickable span that is coloured and not underlined, and
 * that opens M_MyWebViewActivity with the matched text as its "url" extra.
 */
package com.cm2.yunyin.framework.util;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cm2.yunyin.ui_musician.m_webview.M_MyWebViewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正文中的超链接
 */
public class UrlUtils {

	/** 网址：http(s):// 或 www. 开头 */
	private static final Pattern URL_PATTERN = Pattern.compile(
			"((https?://)|(www\\.))[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

	/**
	 * 把正文中的网址标成 color 颜色（无下划线），点击打开网页
	 *
	 * @param type 1 音乐人端，2 用户端（网页页面按登录端显示）
	 */
	public static CharSequence formatUrlString(String content, final int color, int type) {
		// Null content gives an empty string instead of a spannable.
		if (content == null) {
			return "";
		}
		SpannableString ss = new SpannableString(content);
		Matcher matcher = URL_PATTERN.matcher(content);
		while (matcher.find()) {
			final String url = matcher.group();
			// SPAN_EXCLUSIVE_EXCLUSIVE makes the span cover exactly the matched range.
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(widget.getContext(), M_MyWebViewActivity.class);
					intent.putExtra("url", url);
					widget.getContext().startActivity(intent);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// The link colour and the removed underline are applied each time the span is
					// drawn.
					ds.setColor(color);
					ds.setUnderlineText(false);
				}
			}, matcher.start(), matcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
}
