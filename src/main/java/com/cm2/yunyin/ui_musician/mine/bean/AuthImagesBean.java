/*
 * Holds one auth image: a remote URL or a local file path; isNetImg, defaulting to true, selects
 * which.
 */
package com.cm2.yunyin.ui_musician.mine.bean;

import java.io.Serializable;

public class AuthImagesBean implements Serializable {
    public String imageurl;
    public String filepath;
    public boolean isNetImg = true;
}
