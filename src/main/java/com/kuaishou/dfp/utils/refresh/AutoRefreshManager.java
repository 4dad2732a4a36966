/*
 * Schedules the next id check: refresh() reads the check interval in hours from DidStore and
 * passes it, converted to milliseconds, to DeviceUtils.scheduleAlarm under one fixed request code.
 */
package com.kuaishou.dfp.utils.refresh;

import android.content.Context;

import com.kuaishou.dfp.collect.DidStore;
import com.kuaishou.dfp.receiver.DidReceiver;
import com.kuaishou.dfp.utils.DeviceUtils;

/** After an id correction, arms the alarm of the next check of the id. */
public class AutoRefreshManager {
    public static final int CHECK_REQUEST_CODE = 30018;
    private static volatile AutoRefreshManager instance;
    private final Context context;

    private AutoRefreshManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked singleton; the first caller's context is kept and contexts passed later are
     * ignored.
     */
    public static AutoRefreshManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AutoRefreshManager.class) {
                if (instance == null) {
                    instance = new AutoRefreshManager(context);
                }
            }
        }
        return instance;
    }

    public void refresh() {
        // Hours times 3600000 ms, computed in long arithmetic: 12 hours gives 43,200,000.
        long interval = new DidStore(context).getCheckIntervalHours() * 3600000L;
        DeviceUtils.scheduleAlarm(context, DidReceiver.ACTION_CHECK, CHECK_REQUEST_CODE, interval);
    }
}
