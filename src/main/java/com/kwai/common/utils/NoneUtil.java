/*
 * Validity checks: an Activity must be non-null and not finishing; a String non-null and
 * non-empty.
 */
package com.kwai.common.utils;

import android.app.Activity;

public class NoneUtil {
  public static boolean isValidActivity(Activity activity){
    return activity != null && !activity.isFinishing();
  }

  public static boolean isValidString(String value) {
    return value != null && !"".equals(value);
  }
}
