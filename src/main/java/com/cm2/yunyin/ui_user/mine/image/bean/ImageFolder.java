/*
 * Folder name plus its images; images starts empty so loaders can add at once.
 */
package com.cm2.yunyin.ui_user.mine.image.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个图片文件夹及其中的图片
 */
public class ImageFolder implements Serializable {

    public String name; // 文件夹的名字
    public ArrayList<ImageItem> images = new ArrayList<ImageItem>(); // 文件夹中的图片

}
