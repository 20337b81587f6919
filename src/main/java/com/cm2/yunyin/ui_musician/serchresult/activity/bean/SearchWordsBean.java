/*
 * Serializable holder for a single search word string.
 */
package com.cm2.yunyin.ui_musician.serchresult.activity.bean;

import java.io.Serializable;

public class SearchWordsBean implements Serializable{
    public String search_word;
}
