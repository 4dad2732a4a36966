/*
 * Finds the current process name by trying, in order, the platform API from Android P,
 * /proc/<pid>/cmdline, reflection on ActivityThread and finally the ActivityManager process list,
 * stopping at the first non-empty answer. getProcessName caches the result in a static field, and
 * isMainProcess treats the process as main when its name equals the package name.
 */
package com.kwai.kanas.g;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

/**
 * 获取当前进程名，首次调用getProcessName()时解析并缓存
 */
public class ProcessNameUtils {

  /**
   * Null or empty counts as not cached, so a failed lookup is retried on the next call.
   */
  public static String cachedProcessName;

  public static boolean isMainProcess(Context context) {
    String processName = getProcessName(context);
    // An unresolved name never counts as the main process.
    return !TextUtils.isEmpty(processName) && TextUtils.equals(processName, context.getPackageName());
  }

  public static String getProcessName(Context context) {
    if (TextUtils.isEmpty(cachedProcessName)) {
      cachedProcessName = resolveProcessName(context);
    }
    return cachedProcessName;
  }

  public static String resolveProcessName(Context context) {
    // 系统从P开始，添加Application.getProcessName的接口
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String processName = Application.getProcessName();
      if (!TextUtils.isEmpty(processName)) {
        return processName;
      }
    }

    // 从/proc/<pid>/cmdline里读取
    int pid = android.os.Process.myPid();
    String processName = readCmdline(pid);
    if (!TextUtils.isEmpty(processName)) {
      return processName;
    }

    // 通过ActivityThread反射获取ProcessName
    processName = getCurrentProcessName();
    if (!TextUtils.isEmpty(processName)) {
      return processName;
    }

    // 最后, 通过ActivityManager, 仅作最后的兜底处理
    ActivityManager actManager = (ActivityManager) context
        .getSystemService(Context.ACTIVITY_SERVICE);
    // Returns null when no source yields a name.
    if (actManager == null || actManager.getRunningAppProcesses() == null) {
      return null;
    }
    for (ActivityManager.RunningAppProcessInfo processInfo : actManager.getRunningAppProcesses()) {
      if (processInfo.pid == pid && !TextUtils.isEmpty(processInfo.processName)) {
        return processInfo.processName;
      }
    }
    return null;
  }

  public static String readCmdline(int pid) {
    // The file holds NUL-separated arguments; trim strips every character up to the space
    // character, NUL included, from both ends.
    try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
      String line = reader.readLine();
      if (!TextUtils.isEmpty(line)) {
        line = line.trim();
      }
      return line;
    } catch (Exception e) {
      // Any read failure returns null so the next fallback runs.
      return null;
    }
  }

  public static String getCurrentProcessName() {
    // Any failure, including a missing class or method, falls through to a null return.
    try {
      Class<?> activityThreadClazz = Class
          .forName("android.app.ActivityThread", false, Application.class.getClassLoader());
      final Method method = activityThreadClazz
          .getDeclaredMethod("currentProcessName");
      method.setAccessible(true);
      Object result = method.invoke(null);
      if (result instanceof String) {
        return (String) result;
      }
    } catch (Throwable e) {
      // ignore
    }
    return null;
  }
}
