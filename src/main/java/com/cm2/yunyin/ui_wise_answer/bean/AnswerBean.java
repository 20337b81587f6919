/*
 * Serializable holder for a list of string lists, so it can be put into an Intent or Bundle. The
 * outer list starts empty rather than null.
 */
package com.cm2.yunyin.ui_wise_answer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerBean implements Serializable {
    public ArrayList<ArrayList<String>> answers = new ArrayList<>();
}
