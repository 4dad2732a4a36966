// Stand-in for the closed risk-control SDK's init parameters (read again on every use).
package com.kuaishou.weapon;

public interface IWeaponInitParams {
    String getUserId();

    String getChannel();

    String getDeviceId();

    String getProductName();
}
