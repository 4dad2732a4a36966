package com.kwai.sdk.combus.bean;

/**
 * Why the SDK asks for one runtime permission: code is the permission name, desc the text the
 * hint dialog shows.
 */
public class PermissionBean {
    private final String code;
    private final String desc;

    public PermissionBean(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
