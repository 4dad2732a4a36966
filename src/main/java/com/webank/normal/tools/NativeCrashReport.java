/*
 * Holds a single lazily created instance, guarded by a double-checked lock on the class; it
 * carries no other state or behavior.
 */
package com.webank.normal.tools;

public class NativeCrashReport {

    private static NativeCrashReport instance = null;

    public static NativeCrashReport getInstance() {
        if (instance == null) {
            synchronized (NativeCrashReport.class) {
                if (instance == null) {
                    instance = new NativeCrashReport();
                }
            }
        }
        return instance;
    }

    private NativeCrashReport() {
    }
}
