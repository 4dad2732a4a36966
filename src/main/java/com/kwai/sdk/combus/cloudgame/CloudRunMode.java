package com.kwai.sdk.combus.cloudgame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Running inside a cloud-game host app. Off unless an activity is started by such a host: its
 * intent then carries "kwai_cloud_run_mode" = true, with the host's device id and app version.
 * The host is another app: sendData broadcasts ACTION_TO_HOST (extras "cmd", "data"); the host
 * answers with ACTION_TO_GAME ("cmd", "data", and "request_cmd", the command it answers), which
 * goes to each listener that accepts that command.
 */
public class CloudRunMode {
    private static volatile boolean on;
    private static volatile String deviceId = "";
    private static volatile String appVersion = "";
    private static final CopyOnWriteArrayList<CloudReceivedDataListener> listeners = new CopyOnWriteArrayList<>();
    public static final String ACTION_TO_HOST = "com.kwai.cloudgame.action.GAME_DATA";
    public static final String ACTION_TO_GAME = "com.kwai.cloudgame.action.HOST_DATA";
    private static volatile Context context;
    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            for (CloudReceivedDataListener listener : listeners) {
                if (listener.isAcceptedCmd(intent.getStringExtra("request_cmd"))) {
                    listener.onCloudReceivedData(intent.getStringExtra("cmd"), intent.getStringExtra("data"));
                }
            }
        }
    };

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
        context = activity.getApplicationContext();
        IntentFilter filter = new IntentFilter(ACTION_TO_GAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        on = true;
    }

    public static boolean sendData(String cmd, String data) {
        Context host = context;
        if (!on || host == null) {
            return false;
        }
        host.sendBroadcast(new Intent(ACTION_TO_HOST).putExtra("cmd", cmd).putExtra("data", data));
        return true;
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
