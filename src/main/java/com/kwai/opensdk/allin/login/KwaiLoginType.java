package com.kwai.opensdk.allin.login;

import java.io.Serializable;

/**
 * 存放用户登录方式的type字段
 */
public enum KwaiLoginType implements Serializable{
	/** APP 登录 */
	APP("1"),
	/** H5 登录 */
	H5(""),
	/** 游客登录 */
	VISITOR("2"),
	/** 原样登录 */
	STAND_ALONE(""),
	/** 自动重新登录 */
	REFRESH(""),
	/** QQ登录 */
	QQ("6"),
	/** 微信登录 */
	WEIXIN("5"),
	/** BC账号 */
	BLACK_TAG("9"),
	/** 一键登录 */
	BLACK_TAG_QUICK_LOGIN("8"),
	/** 手机号登录 */
	PHONE("3"),
	/** 手机号一键登录 */
	PHONE_QUICK("7"),
	/** 二维码登录 */
	QRCODE("10");

	/**
	 * Code sent for each login type. H5, STAND_ALONE and REFRESH all use "", so value() cannot
	 * tell them apart.
	 */
	private String type;

	private KwaiLoginType(String type) {
		this.type = type;
	}

	public String value() {
		return this.type;
	}
}
