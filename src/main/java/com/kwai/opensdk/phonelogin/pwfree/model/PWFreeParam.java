package com.kwai.opensdk.phonelogin.pwfree.model;

/**
 * The settings of one carrier's password-free login (GlobalConfigListener.getPWFreeParams);
 * no field of it is read yet.
 */
public class PWFreeParam {
}
