package com.kwai.opensdk.gamelive.log;

import com.kwai.opensdk.gamelive.data.Location;

import java.util.Map;

/**
 * What the live log needs from its host: the values LogManager puts into every report's common
 * package, and the storage and sending rules LogService and LogHandler follow.
 */
public interface LogConfiguration {
    int getProduct();

    int getPlatform();

    /** Experiment name to value; null or empty sends no experiments. */
    Map<String, String> getABTestConfig();

    String getChannel();

    String getVersionName();

    int getVersionCode();

    String getDeviceId();

    /** Null when no user is known. */
    Long getUserId();

    int getAppDiskUsed();

    String getPackageName();

    String getAppName();

    /** False drops every event before it reaches the log service. */
    boolean enableLog();

    /** Server time minus device time in ms, or null when not known. */
    Long getDeviceTimeDiff();

    /** Names the log database's preferences too ("log_" + name). */
    String getDatabaseName();

    LogSender createLogSender();

    /** How long (ms) a failed event is kept before it may be dropped. */
    long getLogRetentionTime();

    /** The pause (ms) between two sends of the stored events. */
    long getLogIntervalSendTime();

    /** How many failed sends an event must reach before it may be dropped. */
    int getMaxFailedCount();

    Location getLocation();
}
