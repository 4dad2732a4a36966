/*
 * Android context helpers: a lazily created main-looper Handler, a check that the Activity behind
 * a context is still alive, a main-process check and a permission check for the current process.
 */
package com.kwai.middleware.skywalker.ext

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process

val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * False for an activity that is finishing or destroyed; any other context counts as active.
 */
fun Context.isActivityActive(): Boolean {
    // ContextWrapper layers are unwrapped until an Activity or a non-wrapper is reached; e.g. a
    // ContextThemeWrapper around an activity resolves to that activity.
    var context: Context? = this
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    if (context is Activity) {
        return !context.isFinishing && !context.isDestroyed
    }
    return true
}

/**
 * The main process is the one named after the package.
 */
fun isOnMainProcess(context: Context): Boolean {
    // From API 28 the process name is read directly. Earlier versions look it up among the running
    // processes by pid, which can yield null.
    val name: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
    // An unknown name counts as the main process, so a failed lookup never reports a secondary
    // process.
    return name == null || name == context.packageName
}

fun hasPermission(context: Context, permission: String): Boolean {
    return context.checkPermission(permission, Process.myPid(), Process.myUid()) ==
            PackageManager.PERMISSION_GRANTED
}
