package com.unionpay.mobile.android.pro.views;

import com.unionpay.sdk.core.model.DeviceInfo;

import java.util.ArrayList;

/** Collects the secure devices as they get ready. */
abstract class DeviceHost {
    ArrayList<DeviceInfo> devices;

    abstract void onDevicesReady();
}
