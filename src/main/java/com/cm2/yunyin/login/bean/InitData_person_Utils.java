/*
 * Builds the selectable school and major lists, with "海外" and "其他" placed last where they appear.
 */
package com.cm2.yunyin.login.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善资料时的可选数据：院校、专业
 */
public class InitData_person_Utils {

	/**
	 * 毕业院校（"海外"、"其他" 可手动填写）
	 */
	public static List<String> getSchoolList() {
		// A new list is built on every call, so callers can change it without affecting later
		// calls.
		List<String> list = new ArrayList<String>();
		list.add("中央音乐学院");
		list.add("中国音乐学院");
		list.add("上海音乐学院");
		list.add("西安音乐学院");
		list.add("武汉音乐学院");
		list.add("天津音乐学院");
		list.add("四川音乐学院");
		list.add("沈阳音乐学院");
		list.add("星海音乐学院");
		list.add("浙江音乐学院");
		list.add("哈尔滨音乐学院");
		list.add("海外");
		list.add("其他");
		return list;
	}

	/**
	 * 专业（"其他" 可手动填写）
	 */
	public static List<String> getProfessionList() {
		List<String> list = new ArrayList<String>();
		list.add("钢琴系");
		list.add("管弦系");
		list.add("音乐教育系");
		list.add("试唱练耳系");
		list.add("作曲系");
		list.add("声乐系");
		// "其他" is kept last in the major list as well.
		list.add("其他");
		return list;
	}
}
