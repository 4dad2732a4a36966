/*
 * Initializes the WeaponHI SDK once per process. App id, key and debug mode are read from the
 * ConfigLoader at the call. User, channel, device id and product name go through an
 * IWeaponInitParams whose getters read the ConfigLoader each time WeaponHI calls them.
 */
package com.kwai.component.weapon;

import android.content.Context;

import com.kuaishou.weapon.IWeaponInitParams;
import com.kuaishou.weapon.i.WeaponHI;

public class WeaponInitializer {
    /**
     * Set only after WeaponHI.init returns, so if init throws, a later call tries again.
     */
    public static boolean initialized = false;

    public static void init(Context context, final ConfigLoader config) {
        if (initialized) {
            return;
        }

        WeaponHI.init(context,
                config.getAppId(),
                config.getAppKey(),
                config.isDebugMode(),
                new IWeaponInitParams() {
                    @Override
                    public String getUserId() {
                        return config.getUserId();
                    }

                    @Override
                    public String getChannel() {
                        return config.getChannel();
                    }

                    @Override
                    public String getDeviceId() {
                        return config.getDeviceId();
                    }

                    @Override
                    public String getProductName() {
                        return config.getProductName();
                    }
                });

        initialized = true;
    }
}
