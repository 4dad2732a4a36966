// Stand-in for the closed risk-control SDK's entry WeaponHI: init keeps the app's keys and
// parameters; the risk engine itself is not there.
package com.kuaishou.weapon.i;

import android.content.Context;
import android.util.Log;

import com.kuaishou.weapon.IWeaponInitParams;

public class WeaponHI {
    public static Context sContext;
    public static String sAppId;
    public static String sAppKey;
    public static boolean sDebug;
    public static IWeaponInitParams sParams;

    public static void init(Context context, String appId, String appKey, boolean debug, IWeaponInitParams params) {
        sContext = context != null ? context.getApplicationContext() : null;
        sAppId = appId;
        sAppKey = appKey;
        sDebug = debug;
        sParams = params;
        if (debug && params != null) {
            Log.d("WeaponHI", "init appId=" + appId + " did=" + params.getDeviceId() + " channel=" + params.getChannel());
        }
    }
}
