/*
 * Settings the game must supply at init: game id, record type (TYPE_SCREEN "0" or TYPE_RECORD
 * "1"), log directory and app version details.
 */
package com.kwai.opensdk.gamelive;

/**
 * 布局和配置的约定文件，初始化时必须传入
 */
public interface GameLiveConfig {

	/** 游戏ID*/
	int getGameId();


	String TYPE_SCREEN = "0";
	String TYPE_RECORD= "1";

	/***
	 * 录制类型
	 */
	String getRecordType();

	/*
	游戏缓存路径，用于存放日志
	 */
	String getLogDir();

	/**
	 * 游戏版本号
	 */
	int getAppVersionCode();

	/**
	 * 版本名称
	 */
	String getAppVersion();

	/**
	 * 游戏名称
	 */
	String getAppName();

}
