/*
 * Base for requests handed to another app's component. A subclass names its command, says whether
 * the target app must be validated and how to react when that fails, and performs the launch in
 * execute. toBundle writes the command, the configured app id and the caller package into a Bundle
 * under fixed keys.
 */
package com.kwai.opensdk.allin.internal;

import android.app.Activity;
import android.os.Bundle;

import com.kwai.common.internal.config.CommonConfig;

public abstract class CoreRequest {

    private static final String REQUEST_PROP_COMMAND = "kwai_command";
    private static final String REQUEST_PROP_APP_ID = "kwai_request_app_id";
    private static final String REQUEST_CALLING_PACKAGE = "kwai_request_calling_package";
    /**
     * Stays null until setPackageName is called; if it is never called, toBundle stores a null
     * package string.
     */
    private String packageName;

    /**
     * set the caller package name, used to locate which app launch request
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public abstract String getCommand();

    public abstract boolean needValidateApp();

    public abstract void onValidateAppError();

    /**
     * request service from target component
     */
    public abstract boolean execute(Activity activity);


    public void toBundle(Bundle bundle) {
        bundle.putString(REQUEST_PROP_COMMAND, getCommand());
        bundle.putString(REQUEST_PROP_APP_ID, CommonConfig.getInstance().getAppId());
        bundle.putString(REQUEST_CALLING_PACKAGE, packageName);
    }
}
