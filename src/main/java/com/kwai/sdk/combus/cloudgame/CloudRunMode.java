package com.kwai.sdk.combus.cloudgame;

import android.app.Activity;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Running inside a cloud-game host app. Off unless an activity is started by such a host: its
 * intent then carries "kwai_cloud_run_mode" = true, with the host's device id and app version.
 * No host link exists here, so sendData delivers nothing and answers false.
 */
public class CloudRunMode {
    private static volatile boolean on;
    private static volatile String deviceId = "";
    private static volatile String appVersion = "";
    private static final CopyOnWriteArrayList<CloudReceivedDataListener> listeners = new CopyOnWriteArrayList<>();

    public static boolean isOn() {
        return on;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void onActivityCreated(Activity activity) {
        if (on || activity.getIntent() == null
                || !activity.getIntent().getBooleanExtra("kwai_cloud_run_mode", false)) {
            return;
        }
        String id = activity.getIntent().getStringExtra("kwai_cloud_device_id");
        String version = activity.getIntent().getStringExtra("kwai_cloud_app_version");
        deviceId = TextUtils.isEmpty(id) ? "" : id;
        appVersion = TextUtils.isEmpty(version) ? "" : version;
        on = true;
    }

    public static boolean sendData(String cmd, String data) {
        return false;
    }

    public static void addKwaiCloudReceivedDataListener(CloudReceivedDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeKwaiCloudReceivedDataListener(CloudReceivedDataListener listener) {
        listeners.remove(listener);
    }
}
