/*
 * Static helpers for the login flow: detecting whether a supported Kwai app is installed, caching
 * the authorization schemes those apps answer to, building the cookie sent with a mobile token,
 * and showing a message dialog that logs the user out on confirmation.
 */
package com.kwai.sdk.subbus.account.login;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DeviceUtil;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.account.login.bean.MobileTokenBean;

public class LoginUtils {

  public static boolean isAnyKwaiAppInstalled(Context context) {
    // An app counts only when its authorized SDK version is at least 2; the first package is
    // checked first and short-circuits the second check.
    if (AppUtils.getAuthorizedSdkVersion(context, "com.smile.gifmaker") >= 2) {
      return true;
    }
    return AppUtils.getAuthorizedSdkVersion(context, "com.kuaishou.nebula") >= 2;
  }

  public static boolean isKwaiLoginSupported() {
    // Both a trusted app and one of the two Kwai packages must be present.
    return AppUtils.isTrustedAppInstalled(GlobalData2.getContext())
        && isAnyKwaiAppInstalled(GlobalData2.getContext());
  }

  private static Pair<String, String> authSchemes;
  private static final Object schemeLock = new Object();

  /**
   * Computed once: each slot holds its app's scheme, or an empty string when that app's SDK
   * version is below 2. Example: if only the second package qualifies, the first slot is empty and
   * the second holds its scheme. The lock with the repeated null check keeps the first stored
   * pair, so later install changes are not picked up.
   */
  public static Pair<String, String> getAuthSchemes() {
    String kwaiScheme = "";
    String liteScheme = "";
    if (authSchemes == null) {
      if (AppUtils.getAuthorizedSdkVersion(GlobalData2.getContext(),
          "com.smile.gifmaker") >= 2) {
        kwaiScheme = "kwai://authorization";
      }
      if (AppUtils.getAuthorizedSdkVersion(GlobalData2.getContext(),
          "com.kuaishou.nebula") >= 2) {
        liteScheme = "ksnebula://authorization";
      }
    }

    if (authSchemes == null) {
      synchronized (schemeLock) {
        if (authSchemes == null) {
          authSchemes = new Pair<>(kwaiScheme, liteScheme);
        }
      }
    }
    return authSchemes;
  }

  public static String buildOauthCookie(MobileTokenBean tokenBean) {
    final StringBuilder builder = new StringBuilder();
    final String oauthSt = tokenBean.getOauthSt();
    final String userId = tokenBean.getUserId();
    // Produces the oauth_st, userId and did pairs separated by semicolons, with no trailing
    // separator; a null token field is appended as the text null.
    builder.append("kuaishou.oauth_st=").append(oauthSt).append(";")
        .append("userId=").append(userId).append(";")
        .append("did=")
        .append(DeviceUtil.getDeviceId(GlobalData2.getContext()));
    return builder.toString();
  }

  public static void showMessageDialog(final String message) {

    // Posted to the main thread so it can be called from any thread; pressing the confirm button
    // logs the user out.
    AppUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {

        DialogUtil.showSimpleTip("提示", message,
            "确定", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                AccountManager2.logout();
              }
            });
      }
    });
  }
}
