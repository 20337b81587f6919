/*
 * A bean type with no fields or methods, so it carries no data.
 */
package com.cm2.yunyin.ui_user.find.bean;

public class TeacherFreeBean {
}
