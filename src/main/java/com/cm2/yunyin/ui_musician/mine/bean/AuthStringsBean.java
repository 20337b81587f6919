/*
 * Serializable holder for a single title string, titleName.
 */
package com.cm2.yunyin.ui_musician.mine.bean;

import java.io.Serializable;

public class AuthStringsBean implements Serializable {
    public String titleName;
}
