/*
 * Holds the settings MyLog reads once at construction to build its tracers, with defaults for
 * everything except the root folder and logcat tag, which only the constructor sets. Most setters
 * return this so calls can be chained.
 */
package com.kwai.common.internal.log;

import java.io.File;

public class MyLogConfig {
	/* 日志等级 */
	private int logLevel = 1 | 2 | 4 | 8 | 16;
	/* 过期时间(在文件追踪启动后生效) 72小时*/
	private long fileKeepPeriod = 72 * 60 * 60 * 1000L;
	/* 文件扩展名(在文件追踪启动后生效)*/
	private String fileExt = ".log";
	/* 文件最大块(在文件追踪启动后生效)*/
	private int fileBlockSize = 1 * 1024 * 1024;
	/* 最大块计数(在文件追踪启动后生效)*/
	private int maxFileBlockCount = 36;
	/* 最大的单个日志文件，默认36M*/
	private long fileMaxSize = 36 * fileBlockSize;
	/* 冲刷文件缓冲区大小(在文件追踪启动后生效)*/
	private int flushBuffSize = 4 * 1024;
	/* 冲刷文件时间段(在文件追踪启动后生效)*/
	private int flushTimeThreshold = 15 * 1000;
	/* 日志文件根目录(在文件追踪启动后生效)*/
	private File logFileRootFolder;

	/**
	 * Both tracers are on by default; MyLog checks these flags on every log call.
	 */
	private boolean enableFileTracer = true;
	private boolean enableLogcatTracer = true;
	
	/* TAG(在日志追踪启动后生效)*/
	private String logcatTAG;

	/**
	 * Root folder and logcat tag have no setters, so they are fixed once built; MyLog rejects a
	 * null root folder.
	 */
	public MyLogConfig(File logFileRootFolder, String logcatTAG){
		this.logFileRootFolder = logFileRootFolder;
		this.logcatTAG = logcatTAG;
	}
	
	public boolean isEnableFileTracer() {
		return enableFileTracer;
	}

	public MyLogConfig setEnableFileTracer(boolean enableFileTracer) {
		this.enableFileTracer = enableFileTracer;
		return this;
	}
	
	public boolean isEnableLogcatTracer() {
		return enableLogcatTracer;
	}

	public MyLogConfig setEnableLogcatTracer(boolean enableLogcatTracer) {
		this.enableLogcatTracer = enableLogcatTracer;
		return this;
	}
	
	public String getLogcatTAG() {
		return logcatTAG;
	}

	public int getLogLevel() {
		return logLevel;
	}

	/**
	 * Takes a bit mask of MyLog level flags; the default 1|2|4|8|16 = 31 sets all five.
	 */
	public MyLogConfig setLogLevel(int logLevel) {
		this.logLevel = logLevel;
		return this;
	}

	/**
	 * Default is 72 h = 72 × 3,600,000 = 259,200,000 ms.
	 */
	public long getFileKeepPeriod() {
		return fileKeepPeriod;
	}

	public MyLogConfig setFileKeepPeriod(long fileKeepPeriod) {
		this.fileKeepPeriod = fileKeepPeriod;
		return this;
	}

	public String getFileExt() {
		return fileExt;
	}

	public MyLogConfig setFileExt(String fileExt) {
		this.fileExt = fileExt;
		return this;
	}

	public int getFileBlockSize() {
		return fileBlockSize;
	}

	/**
	 * Changing the block size later does not update fileMaxSize, already set at construction to 36
	 * × 1,048,576 = 37,748,736 bytes.
	 */
	public MyLogConfig setFileBlockSize(int fileBlockSize) {
		this.fileBlockSize = fileBlockSize;
		return this;
	}

	public int getMaxFileBlockCount() {
		return maxFileBlockCount;
	}

	public MyLogConfig setMaxFileBlockCount(int maxFileBlockCount) {
		this.maxFileBlockCount = maxFileBlockCount;
		return this;
	}

	public long getFileMaxSize() {
		return fileMaxSize;
	}

	public MyLogConfig setFileMaxSize(long fileMaxSize) {
		this.fileMaxSize = fileMaxSize;
		return this;
	}

	public int getFlushBuffSize() {
		return flushBuffSize;
	}

	/**
	 * This setter and the next one return void, so they can't be chained like the others.
	 */
	public void setFlushBuffSize(int flushBuffSize) {
		this.flushBuffSize = flushBuffSize;
	}

	public int getFlushTimeThreshold() {
		return flushTimeThreshold;
	}

	public void setFlushTimeThreshold(int flushTimeThreshold) {
		this.flushTimeThreshold = flushTimeThreshold;
	}

	public File getLogFileRootFolder() {
		return logFileRootFolder;
	}
}
