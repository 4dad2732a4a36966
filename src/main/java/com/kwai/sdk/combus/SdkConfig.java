/*
 * The switches are read again from the package manager on every call. The permission texts are
 * parsed once and then cached for the life of the process.
 */
package com.kwai.sdk.combus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.kwai.sdk.combus.bean.PermissionBean;
import com.kwai.sdk.combus.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's switches, read from the game's manifest meta-data (a missing key leaves a switch on),
 * and the permission hint texts, from the string array kwai_sdk_permission_desc ("name|text").
 */
public class SdkConfig {
    private static final String KEY_COUPON_ENABLED = "kwai_sdk_coupon_enabled";
    private static final String KEY_REPORT_ALLOWED = "kwai_sdk_report_allowed";

    private static List<PermissionBean> permissionBeans;

    public static boolean isCouponEnabled() {
        return readSwitch(KEY_COUPON_ENABLED);
    }

    public static boolean isReportAllowed() {
        return readSwitch(KEY_REPORT_ALLOWED);
    }

    /**
     * Synchronized, so concurrent first calls build the list only once. An empty list is cached
     * too, so a missing array resource is not looked up again.
     */
    public static synchronized List<PermissionBean> getPermissionBeans() {
        if (permissionBeans == null) {
            List<PermissionBean> beans = new ArrayList<>();
            Context context = GlobalData2.getContext();
            int id = ResourceUtil.getResourceId(context, "kwai_sdk_permission_desc", "array");
            // Id 0 means the array resource is absent; the cached result is then an empty list.
            if (id != 0) {
                for (String item : context.getResources().getStringArray(id)) {
                    int split = item.indexOf('|');
                    // Items with no bar, or starting with one, are skipped. Only the first bar
                    // splits, so "android.permission.CAMERA|Take photos" gives code
                    // "android.permission.CAMERA" and desc "Take photos", and any later bar stays
                    // in the desc.
                    if (split > 0) {
                        beans.add(new PermissionBean(item.substring(0, split), item.substring(split + 1)));
                    }
                }
            }
            permissionBeans = beans;
        }
        return permissionBeans;
    }

    private static boolean readSwitch(String key) {
        try {
            Context context = GlobalData2.getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // No meta-data bundle, or a key that is absent or not a boolean, yields true; a switch
            // is off only when its key is set to false.
            return metaData == null || metaData.getBoolean(key, true);
        } catch (Exception e) {
            // A failure while reading the package info also leaves the switch on.
            return true;
        }
    }
}
