/*
 * Exposes the application's custom push-message permission name as a constant string.
 */
package com.cm2.yunyin;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.cm2.yunyin.permission.JPUSH_MESSAGE";
  }
}
