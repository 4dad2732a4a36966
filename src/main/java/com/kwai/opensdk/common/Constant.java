/*
 * Builds the web URLs and app-scheme redirect URIs for the login, user-center and game-redirect
 * pages, and holds fixed policy page addresses. Hosts come from CommonConstant, and each query
 * value is joined in exactly as passed, with no encoding, so callers must pass values that are
 * already fit for a query string.
 */
package com.kwai.opensdk.common;

import android.content.Context;

import com.kwai.opensdk.allin.CommonConstant;

public class Constant {

	public static final String VERSION_CODE = "1.0.4.3-channel-stable-b7b0cd07d82.b7b0cd07d82";

	public static final String KWAI_ABOUT_GMPOLICY = "https://www.gamehub.example/game/gmpolicy";
	public static final String CMCC_ABOUT_GMPOLICY = "https://wap.cmpassport.com/resources/html/contract.html";
	public static final String CUCC_ABOUT_GMPOLICY = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
	public static final String CTCC_ABOUT_GMPOLICY = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";

	/** 授权登录网页地址 */
	public static String getWebLoginUrl(String app_id, String response_type, String state, String scope,Context mContext) {
		// For example app_id "a1", response_type "code", state "s" and scope "sc" give the OAuth2
		// host followed by
		// /oauth2/authorize?app_id=a1&response_type=code&state=s&scope=sc&redirect_uri= and the
		// package-based login URI.
		return CommonConstant.getOAuth2OnlineHost() + "/oauth2/authorize?" + "app_id=" + app_id + "&response_type="
				+ response_type + "&state=" + state + "&scope=" + scope + "&redirect_uri=" + getLoginRedirectUrl(mContext);
	}

	/** 个人信息中心 */
	public static String getUserCenterUrl(int hasChange) {
		// The int is written in decimal, for example hasChange 1 gives ...?hasChange=1.
		return CommonConstant.getLoginHost() + "/web/app/user/center?" + "hasChange=" + hasChange;
	}


	/** 游戏下线： 游戏方回调地址 */
	public static String getGameRedirectUrl(String appid, String gameid, String gameToken, String redirectUrl){
		return CommonConstant.getLoginHost()+"/game/redirect?app_id=" + appid + "&game_id=" + gameid + "&game_token=" + gameToken + "&redirect_uri=" + redirectUrl;
	}

	/** web登录的回调地址 */
	public static String getLoginRedirectUrl(Context mContext) {
		return mContext.getPackageName()+"://login/result";
	}

	public static String getBindRedirectUrl() {
		return "com.kwai.game.sdk://bind";
	}

	public static String getSwitchAccountRedirectUrl() {
		return "com.kwai.game.sdk://login";
	}
}
