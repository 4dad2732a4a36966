/*
 * A third-party login provider. PlatformManager creates one by reflection and calls execute only
 * after appInstalled succeeds.
 */
package com.kwai.opensdk.platform;

import android.app.Activity;
import android.content.Context;

public interface ILoginRequest {
    boolean appInstalled(Context context);//是否安装app

    boolean execute(Activity activity, String scope, ILoginResponse loginResponse);
}
