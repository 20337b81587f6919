/*
 * Selects where log output goes: console, file, or both.
 */
package com.letv.recorder.util;

/**
 * 日志的输出模式：仅输出到控制台
 * KLogFileOnly仅输出到文件
 * KLogConsoleFile输出到控制台和文件
 */
public enum LogMode {
	
    KLogConsoleOnly,
	KLogFileOnly,
	KLogConsoleFile
}
