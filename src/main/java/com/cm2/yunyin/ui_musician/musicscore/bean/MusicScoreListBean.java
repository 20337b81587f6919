/*
 * One page of scores grouped under an author name, with a count kept as a string.
 */
package com.cm2.yunyin.ui_musician.musicscore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 琴谱列表page item
 */
public class MusicScoreListBean implements Serializable {
	public String musicAuthor;
	public String musicAuthorCount;
	public List<MusicScoreBean> pageList;
}
