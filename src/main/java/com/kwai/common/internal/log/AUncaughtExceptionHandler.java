/*
 * Sits in front of the JVM's default uncaught-exception handler and passes each crash first to
 * extra handlers, then to the handler it replaced. init remembers the current default and installs
 * the shared instance. addThirdCrash later takes back the default slot from any handler installed
 * since, and adds that handler to the dispatch list. A thread name is remembered so that a second
 * report from the same-named thread is dropped.
 */
package com.kwai.common.internal.log;

import java.util.ArrayList;
import java.util.List;

public class AUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public interface InitCallback {
        public boolean initCrashWithHasNext();
    }

    private static AUncaughtExceptionHandler mHandler = new AUncaughtExceptionHandler();
    /**
     * Static, so it is shared across instances. It holds the name of the last thread reported, and
     * a further crash on that name returns without calling any handler.
     */
    private static String mThreadName = null;

    private Thread.UncaughtExceptionHandler mSysDefaultHandler;
    private Thread.UncaughtExceptionHandler mUserHandler;
    private List<Thread.UncaughtExceptionHandler> mThirdHandler = new ArrayList<>();

    public static AUncaughtExceptionHandler getInstance() {
        return mHandler;
    }

    private void dispatchException(Thread thread, Throwable throwable) {
        if (mThirdHandler.size() <= 0) {
            return;
        }
        for (Thread.UncaughtExceptionHandler handler: mThirdHandler) {
            handler.uncaughtException(thread, throwable);
        }
    }

    private void setDefault(Thread.UncaughtExceptionHandler exceptionHandler) {
        this.mSysDefaultHandler = exceptionHandler;
        if ("com.android.internal.os.RuntimeInit$UncaughtHandler".equals(exceptionHandler.getClass().getName())) {
        	KwaiSDKlog.i("Crash", "system Java handler: " + exceptionHandler.toString());
            mSysDefaultHandler = exceptionHandler;
            mUserHandler = exceptionHandler;
        } else {
        	KwaiSDKlog.i("Crash", "user Java handler: " + exceptionHandler.toString());
            mUserHandler = exceptionHandler;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (null != mThreadName) {
            if (mThreadName.equals(thread.getName())) {
                return;
            }
        }
        mThreadName = thread.getName();

        // Extra handlers run before the replaced default, which may end the process.
        dispatchException(thread, throwable);
        if (null != mSysDefaultHandler) {
            mSysDefaultHandler.uncaughtException(thread, throwable);
        } else {
            mUserHandler.uncaughtException(thread, throwable);
        }
    }

    public void init() {
        // Replaces the shared instance, so addThirdCrash must be called on the object getInstance
        // returns after init; it compares with this and installs mHandler.
        mHandler = new AUncaughtExceptionHandler();
        mHandler.setDefault(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
    }

    public void addThirdCrash() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Skips the case where this object is still the default, so it is never added to its own
        // list and cannot recurse.
        if (defaultHandler != this) {
            mThirdHandler.add(defaultHandler);
        }
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
    }
}
