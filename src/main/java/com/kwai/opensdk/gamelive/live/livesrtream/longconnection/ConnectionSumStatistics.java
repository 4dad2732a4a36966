package com.kwai.opensdk.gamelive.live.livesrtream.longconnection;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * What the long connection went through over one live: retries, the last error code (sent again
 * with the next enter-room request), the servers that failed, the server in use, when the first
 * connect started and when the first feed came.
 */
public class ConnectionSumStatistics {
    private int mRetryCount;
    private int mLastErrorCode;
    private final List<String> mFailedHostPorts = new ArrayList<>();
    private LongConnectionParams.ServerUriInfo mCurrentServerUriInfo;
    private long mConnectStartTime;
    private long mFirstFeedTime;

    public synchronized int getRetryCount() {
        return mRetryCount;
    }

    public synchronized void addRetryCount() {
        mRetryCount++;
    }

    public synchronized int getLastErrorCode() {
        return mLastErrorCode;
    }

    public synchronized void setLastErrorCode(int lastErrorCode) {
        mLastErrorCode = lastErrorCode;
    }

    public synchronized void addFailedHostPort(String hostPort) {
        mFailedHostPorts.add(hostPort);
    }

    /** Only the first connect of the live counts. */
    public synchronized void onStartConnect() {
        if (mConnectStartTime == 0) {
            mConnectStartTime = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void setCurrentServerUriInfo(LongConnectionParams.ServerUriInfo serverUriInfo) {
        mCurrentServerUriInfo = serverUriInfo;
    }

    /** Only the first feed of the live counts. */
    public synchronized void onFirstFeedReceived() {
        if (mFirstFeedTime == 0) {
            mFirstFeedTime = SystemClock.elapsedRealtime();
        }
    }
}
