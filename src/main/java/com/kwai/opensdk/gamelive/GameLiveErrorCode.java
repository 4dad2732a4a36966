/*
 * Holds the live-stream error codes and messages as strings, and maps a code to a localized tip
 * through getErrorMsg. Several codes share one tip. Some codes handled in the switch, such as 614,
 * 601, 602 and 1, have no constant here. Codes 2 and 619 have only private constants.
 */
package com.kwai.opensdk.gamelive;

import com.kwai.opensdk.gamelive.ui.util.UiUtil;

/**
 * 约定错误码
 */
public class GameLiveErrorCode {


	/**
	 * 初始化错误码
	 * 增加错误码：setLiveInfo()未调用，又需开始直播
	 */
	//未初始化使用100
	public static final String ERROR_CODE_NOT_INIT_SDK = "100";
	//未初始化，使用100
	public static final String ERROR_MSG_NOT_INIT_SDK = "not init sdk,please init sdk first step";

	//初始化之前未调用setLiveInfo()
	public static final String ERROR_CODE_NO_ACCOUNT_INFO = "101";
	public static final String ERROR_MSG_NO_ACCOUNT_INFO = "you should request live permission,and set live info to sdk";

	/**初始化未调用setLiveInfo()，使用100101*/
	public static final String ERROR_CODE_NO_ACCOUNT_INFO_NEW = "100101";
	public static final String ERROR_MSG_NO_ACCOUNT_INFO_NEW = " can not live ,you should set live account info to sdk";

	//无网络
	public static final String ERROR_CODE_NO_NETWORK = "102";
	public static final String ERROR_MSG_NO_NETWORK = "please check network";

	/**网络请求失败*/
	public static final String ERROR_CODE_NETWORK_REQUEST_FAIL = "103";
	/**网络请求超时*/
	public static final  String ERROR_MSG_NETWORK_TIME_OUT = "please check network, http request timeout";

	//用户没有响应录屏授权
	public static final String ERROR_CODE_USER_NOT_GRANT_RECORD_PERMISSION = "104";
	public static final String ERROR_MSG_USER_NOT_GRANT_RECORD_PERMISSION = " can not live ,you should grant record permission ";


	/**重复开启直播，使用105*/
	public static final String ERROR_CODE_IS_TRYING_START_LIVE = "105";
	public static final String ERROR_MSG_IS_TRYING_START_LIVE_PLEASE_TRY_LATER= "trying start live or have living";

	/**未设置直播间或不支持安卓api*/
	public static final String ERROR_CODE_NO_SET_LIVE_VIEW_OR_ANDROID_API_NOT_SUPPORT = "106";
	public static final String ERROR_MSG_NO_SET_LIVE_VIEW_OR_ANDROID_API_NOT_SUPPORT = "no set live view or android api not support";

	/**无录制权限*/
	public static final String ERROR_CODE_NO_RECORD_PERMISSION = "107";
	public static final String ERROR_MSG_NO_RECORD_PERMISSION = " you have no record permission";

	/**无悬浮窗权限*/
	public static final String ERROR_CODE_NO_OVERLAYS_PERMISSION = "108";
	public static final String ERROR_MSG_NO_OVERLAYS_PERMISSION = " you have no overlays permission";

	//封面文件不存在
	public static final String ERROR_CODE_NO_COVER_FILE = "109";
	public static final String ERROR_MSG_NO_COVER_FILE = " you have no file ";

	//用户没有授予悬浮窗权限
	public static final String ERROR_CODE_USER_NOT_GRANT_OVERLAY_PERMISSION= "110";
	public static final String ERROR_MSG_USER_NOT_GRANT_OVERLAY_PERMISSION= " can not live ,you should grant overlay permission ";

	//用户取消直播
	public static final String ERROR_CODE_USER_CANCEL = "111";
	public static final String ERROR_MSG_USER_CANCEL = " user cancel ";

	/**主播未获得直播权限:与服务器交互时，用户没有主播权限*/
	public static final String ERROR_CODE_NO_KWAI_LIVE_PERMISSION = "603";
	public static final String ERROR_MSG_NO_KWAI_LIVE_PERMISSION = " you have no live permission in live app";

	/**太快关闭再开*/
	private static final String  ERROR_CODE_SERVER_TOO_FAST = "2";
	private static final String  ERROR_MSG_SERVER_TOO_FAST = "too fast to start live";

	//封面错误
	private static final String  ERROR_CODE_SERVER_COVER_ERROR= "619";
	private static final String  ERROR_MSG_SERVER_COVER_ERROR= "cover error";

	public final static String ERROR_CODE_IS_DUPLICATE_START_LIVE = "1102";
	public final static String ERROR_MSG_IS_DUPLICATE_START_LIVE = "has already started living";

	/**
	 * Works in three steps: start from the default text, stop early if GameLive has no context,
	 * then parse the code and look up a string resource by name. Any code that is null, not
	 * numeric or not listed keeps the default text.
	 */
	public static String getErrorMsg(String code) {
		String msg = "直播异常";
		// With no context UiUtil cannot load resources, so the default text is returned whatever
		// the code.
		if (GameLive.getInstance().getContext() == null) {
			return msg;
		}
		try {
			// A non-numeric or null code throws NumberFormatException, which the empty catch
			// swallows; for example "abc" gives the default text. An exception from
			// UiUtil.getString is swallowed the same way.
			int c = Integer.parseInt(code);
			switch (c) {
				// Account problems: 101, 100101 and 614 all map to one account tip.
				case 101:
				case 614:
				case 100101:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_account");
					break;
				case 102:
				case 103:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_network");
					break;
				case 104:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_cancel_record");
					break;
				case 111:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_cancel_live");
					break;
				case 105:
				// 105, a repeated start while one is pending, and the server's private code 2
				// share the too-fast tip; 1102, a duplicate start, has its own tip below.
				case 2:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_server_too_fast");
					break;
				case 1102:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_start_live_too_fast");
					break;
				case 107:
				case 603:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_no_live_permission");
					break;
				case 108:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_no_live_overlay");
					break;
				case 109:
				case 619:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_cover");
					break;
				case 110:
					// 110, overlay permission not granted, shows the same tip as 104, record
					// permission not granted.
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_cancel_record");
					break;
				case 106:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_server_device");
					break;
				case 601:
				case 602:
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_link_error");
					break;
				case 1:
					// Case 1 falls through into default, which only breaks, so the
					// face-recognition text set here is what is returned.
					msg = UiUtil.getString(GameLive.getInstance().getContext(), "live_face_recognition_error");
				default:
					break;
			}
		} catch (Exception e) {
		}
		return msg;
	}

}
