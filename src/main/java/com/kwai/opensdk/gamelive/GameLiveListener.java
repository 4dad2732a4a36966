/*
 * Callbacks from the live-stream SDK to the game. Some report events: start success or failure
 * with a code, incoming live messages, live end, account problems and statistics. Others supply
 * data on demand: the current frame buffer, the surface view and its render handler, the GL view,
 * the view root and the location. Failure codes match those in GameLiveErrorCode.
 */
package com.kwai.opensdk.gamelive;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;

/**
 * 传递信息的回调，和初始化数据并不冲突，有的回调不是初始化中必须获取的
 */
public interface GameLiveListener {

	/***
	 * 直播启动成功的通知
	 */
	void onLiveStartSuccess();

	/**
	 * 直播启动失败的通知到游戏侧，提示需要根据错误码来
	 */
	void onLiveStartFail(String code, String msg);


	/**
	 * 接收到直播的IM消息
	 */
	boolean onReciveLiveMsg(QLiveDataBundle qLiveDataBundle);


	/***
	 * 中断游戏获取的直播退出消息
	 */
	void onLiveEnd(String reason);


	/**
	 * 获取当前的数据帧
	 */
	BufferData getFrameBufferData();

	/**
	 * 获取 SurfaceView 及其渲染处理器
	 */
	SurfaceViewAndRanderHandler getSurfaceViewAndRanderHandler();

	/***
	 * 获取游戏的GL view
	 */
	GLSurfaceView getGLSurfaceView();

	/**
	 * 横屏的时候，获取整个视图层级
	 */
	View getViewRootWithoutSurfaceView();

	/***
	 * 获取游戏侧的位置信息
	 */
	Location getLocation();

	void showTipDialog(String title,String content);

	void onStatisticsEvent(String value, String type);

	/**当前帐号信息有误，需要重新初始化直播setLiveInfo()*/
	void onChangeUserInfo();
}
