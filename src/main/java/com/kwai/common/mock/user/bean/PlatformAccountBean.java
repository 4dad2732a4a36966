package com.kwai.common.mock.user.bean;

/**
 * One entry of a user's platform_account list; the SDK reads no field of it.
 */
public class PlatformAccountBean {
}
