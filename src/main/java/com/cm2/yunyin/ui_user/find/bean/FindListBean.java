/*
 * Serializable holder for a list of string lists, which starts empty rather than null.
 */
package com.cm2.yunyin.ui_user.find.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FindListBean implements Serializable {

	public ArrayList<ArrayList<String>> mList = new ArrayList<ArrayList<String>>();

}
