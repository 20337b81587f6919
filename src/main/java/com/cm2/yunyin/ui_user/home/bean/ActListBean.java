/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.cm2.yunyin.ui_user.home.bean;

public class ActListBean {

}
