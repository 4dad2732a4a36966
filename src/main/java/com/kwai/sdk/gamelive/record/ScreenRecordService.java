/*
 * Service that puts the app into the foreground with a notification while screen capture runs. On
 * API 26 and above onCreate registers the notification channel that onStartCommand's notification
 * uses, and the framework runs onCreate first. StopResultRunnable stops the service after
 * recording ends, and it accepts no bindings.
 */
package com.kwai.sdk.gamelive.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.combus.util.ResourceUtil;

import io.reactivex.annotations.Nullable;

public class ScreenRecordService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with the same id does not fail, so each onCreate can register
            // it again.
            final NotificationChannel channel = new NotificationChannel
                    ("ks_channel", "ScreenRecordService", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
        KwaiSdk.printlnLog(1, "ScreenRecordService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new Notification.Builder(this, "ks_channel")
                    .setContentTitle(ResourceUtil.getStringByName(getApplicationContext(),"kwai_sdk_record_video"))
                    .setContentText(ResourceUtil.getStringByName(getApplicationContext(),"kwai_sdk_record_video_ing"))
                    .build();
            // The foreground start with the media-projection type happens only on API 29 and
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 123 is the notification id; the notification stays shown until the service stops
                // or leaves the foreground.
                startForeground(123, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            }
        }
        KwaiSdk.printlnLog(1, "ScreenRecordService onStartCommand");
        // START_NOT_STICKY keeps the system from recreating the service after it is killed, since a
        // recreated service would have no media projection to hold.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start and stop the service, not bind to it.
        return null;
    }
}
