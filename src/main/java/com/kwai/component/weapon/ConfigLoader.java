/*
 * Supplies the values and debug flag that WeaponInitializer passes to WeaponHI.
 */
package com.kwai.component.weapon;

public interface ConfigLoader {
    boolean isDebugMode();
    String getAppId();
    String getAppKey();
    String getUserId();
    String getChannel();
    String getDeviceId();
    String getProductName();
}
