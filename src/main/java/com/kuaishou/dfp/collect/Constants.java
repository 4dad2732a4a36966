package com.kuaishou.dfp.collect;

import android.content.Context;
import android.text.TextUtils;

/** The app's identity as the env report carries it. */
public class Constants {
    private static volatile Constants instance;
    private final Context context;

    private Constants(Context context) {
        this.context = context;
    }

    public static Constants getInstance(Context context) {
        if (instance == null) {
            synchronized (Constants.class) {
                if (instance == null) {
                    instance = new Constants(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** The app key, with this app's package when withPackage; "" without an app key. */
    public String query(String appKey, boolean withPackage) {
        if (TextUtils.isEmpty(appKey)) {
            return "";
        }
        return withPackage ? appKey + "|" + context.getPackageName() : appKey;
    }
}
