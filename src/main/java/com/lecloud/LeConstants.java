/*
 * Holds SDK-wide constants (version strings, a debug flag, HTTP timeouts in milliseconds) and one
 * static Context slot that setContext stores and getContext returns; it stays null until
 * setContext is called.
 */
package com.lecloud;

import android.content.Context;

public class LeConstants {

	/** sdk版本 **/
	public static final String VERSION = "4.0";
	
	/** arkVersion **/
	public static final String ARK_VERSION = "LeCloud_Android_SDK_"+VERSION;

    /** sdk编译时间+当前小时 **/
	public static final String BUILD_VERSION = "2016-04-25-17";
	
	/***调试模式***/
	public static final boolean DEBUG = false;
	
	/***超时时间**/
	public static final int CONNECTION_TIMEOUT = 5 * 1000;
	/**
	 * 5000 ms to connect and 8000 ms to read; AdManager reuses both for its combine request.
	 */
	public static final int SO_TIMEOUT = 8 * 1000;

    private static Context context;

    public static Context getContext(){
        return context;
    }

    public static void setContext(Context c){
        context = c;
    }
	

}
