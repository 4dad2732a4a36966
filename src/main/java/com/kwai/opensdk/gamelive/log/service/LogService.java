/*
 * A background Android service that takes serialized ClientLog.ReportEvent bytes, either as Intent
 * extras in onStartCommand or through the LogBinder calls, and stores them on a dedicated
 * "log-manager" worker thread. The storage and the LogHandler are built by a runnable posted in
 * onCreate, so plain writes queue up behind that setup; real-time events are also wrapped in a
 * one-event batch and handed to LogHandler.sendLog. Alongside, it keeps a list of open page
 * identifiers and a "before page create" flag, both guarded by mPages, which isLastPage combines.
 */
package com.kwai.opensdk.gamelive.log.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.opensdk.gamelive.LogBinder;
import com.kwai.opensdk.gamelive.log.LogConfiguration;
import com.kwai.opensdk.gamelive.log.LogHandler;
import com.kwai.opensdk.gamelive.log.LogManager;
import com.kwai.opensdk.gamelive.log.storage.DatabaseLogStorage;
import com.kwai.opensdk.gamelive.log.storage.LogStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志服务
 */

public class LogService extends Service {
    public static final String KEY_LOG = "log";
    public static final String KEY_PAGE = "keyPage";
    public static final String KEY_DESTROY_PAGE = "destroyCreate";
    public static final String KEY_BEFORE_PAGE_CREATE = "beforePageCreate";
    public static final String KEY_REAL_TIME = "realTime";

    /**
     * Assigned only on the worker thread by the setup runnable; the real-time path checks it for
     * null because it jumps the queue.
     */
    private LogStorage mStorage;
    private Handler mWorkHandler;
    private LogHandler mLogHandler;

    /**
     * 是否处于页面创建之前
     */
    private boolean mBeforePageCreate;
    /**
     * A list, not a set: an identifier added twice needs two destroy calls, since remove drops one
     * occurrence each time. It also serves as the lock for mBeforePageCreate.
     */
    private final List<String> mPages = new ArrayList<>();

    private LogBinder.Stub mStub = new LogBinder.Stub() {
        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble,
                               String aString) throws RemoteException {

        }

        @Override
        public void log(boolean realTime, final byte[] content) throws RemoteException {
            // Binder calls arrive on binder threads; addLog only posts to the worker handler, so
            // no storage work runs here.
            addLog(content, realTime);
        }

        @Override
        public void onPageCreate(String identify) throws RemoteException {
            synchronized (mPages) {
                mBeforePageCreate = false;
                mPages.add(identify);
            }
        }

        @Override
        public void onPageDestroy(String identify) throws RemoteException {
            synchronized (mPages) {
                mPages.remove(identify);
            }
        }

        @Override
        public boolean isLastPage() throws RemoteException {
            synchronized (mPages) {
                // True when no page is open and beforePageCreate has not been signalled since the
                // last page creation; at startup, before any call, it is also true.
                return !mBeforePageCreate && mPages.isEmpty();
            }
        }

        @Override
        public void beforePageCreate() throws RemoteException {
            synchronized (mPages) {
                mBeforePageCreate = true;
            }
        }
    };

    private void addLog(final byte[] log, boolean realTime) {
        if (log != null) {
            if (realTime) {
                // Posting at the front lets a real-time event overtake queued plain writes, but it
                // can also overtake the setup runnable posted in onCreate.
                mWorkHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        if (mStorage == null) {
                            // Storage not built yet: re-post this same runnable to the back of the
                            // queue, behind the setup, and try again there.
                            mWorkHandler.post(this);
                            return;
                        }
                        // Exceptions from parsing, storing or sending are swallowed, so a
                        // malformed byte array is simply dropped.
                        try {
                            ClientLog.ReportEvent logRecord = new ClientLog.ReportEvent();
                            logRecord = MessageNano.mergeFrom(logRecord, log);
                            // addLog sets clientIncrementId and clientTimestamp on logRecord
                            // itself, so the batch sent next carries the same id as the stored
                            // row.
                            mStorage.addLog(logRecord);
                            ClientLog.BatchReportEvent batchReportEvent = new ClientLog.BatchReportEvent();
                            batchReportEvent.event = new ClientLog.ReportEvent[]{logRecord};
                            mLogHandler.sendLog(batchReportEvent);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                });
            } else {
                // A plain post keeps arrival order and runs after the setup runnable posted in
                // onCreate; any failure is swallowed.
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ClientLog.ReportEvent logRecord = new ClientLog.ReportEvent();
                            logRecord = MessageNano.mergeFrom(logRecord, log);
                            mStorage.addLog(logRecord);
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread handlerThread = new HandlerThread("log-manager");
        handlerThread.start();

        if (mWorkHandler == null) {
            mWorkHandler = new Handler(handlerThread.getLooper());
            // The configuration is read here on the main thread and captured; the database and the
            // sender are created on the worker thread.
            final LogConfiguration configuration = LogManager.mConfiguration;
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStorage = new DatabaseLogStorage(getApplicationContext(), configuration.getDatabaseName());
                    mLogHandler = new LogHandler(getApplicationContext(), mStorage,
                            configuration.createLogSender(), configuration);
                }
            });
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service can be restarted by the system with a null intent; there is nothing to
        // process then.
        if (intent == null) {
            return START_STICKY;
        }
        // A missing KEY_LOG extra yields null, which addLog ignores.
        final byte[] log = intent.getByteArrayExtra(KEY_LOG);
        boolean realTime = intent.getBooleanExtra(KEY_REAL_TIME, false);
        addLog(log, realTime);
        String page = intent.getStringExtra(KEY_PAGE);
        String destroyPage = intent.getStringExtra(KEY_DESTROY_PAGE);
        // Order matters: a page is added, then a destroyed page removed, and finally an explicit
        // KEY_BEFORE_PAGE_CREATE extra overrides the flag, so an intent with both KEY_PAGE and
        // KEY_BEFORE_PAGE_CREATE=true ends with the flag true.
        synchronized (mPages) {
            if (!TextUtils.isEmpty(page)) {
                mBeforePageCreate = false;
                mPages.add(page);
            }
            if (!TextUtils.isEmpty(destroyPage)) {
                mPages.remove(destroyPage);
            }
            if (intent.hasExtra(KEY_BEFORE_PAGE_CREATE)) {
                mBeforePageCreate = intent.getBooleanExtra(KEY_BEFORE_PAGE_CREATE, false);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mWorkHandler != null) {
            // Posted, because mLogHandler is set on the worker thread.
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLogHandler != null) {
                        mLogHandler.quit();
                    }
                }
            });
            // quitSafely still runs messages already queued, including the LogHandler.quit
            // runnable and pending writes, then stops; anything posted afterwards does not run.
            mWorkHandler.getLooper().quitSafely();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client gets the same stub instance.
        return mStub;
    }
}
