/*
 * Login-chain step for accounts with a pending deletion request. If the token says deletion was
 * submitted, it formats the remaining cooling-off time and posts a DeleteDialogTask to the main
 * thread; otherwise it continues at once. The callback then waits on the user's answer in that
 * dialog.
 */
package com.kwai.sdk.subbus.account.login.bind;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.subbus.account.login.LoginGameToken;

/*
    账号注销 注销倒计时拦截器
*/
public class AccountDeleteInterceptor implements LoginInterceptor {

    @Override
    public void intercept(LoginGameToken loginGameToken, InterceptorCallback interceptorCallback) {

        Logger.verbose(TAG, "request.isSubmitDelete() : " + loginGameToken.isSubmitDelete());
        if (loginGameToken.isSubmitDelete()) {
            showDeleteDialog(loginGameToken, interceptorCallback);
        } else {
            interceptorCallback.onSuccess();
        }
    }


    /**
     * Package-visible so the cancel-deletion consumers can show the dialog again after a failed
     * request. It re-reads the remaining time from the token each time.
     */
    final void showDeleteDialog(LoginGameToken loginGameToken, InterceptorCallback interceptorCallback) {

        long remainingMillis = loginGameToken.getDeleteRemainingMillis();
        String countdownText = formatDeleteCountdown(remainingMillis);

        AppUtils.runOnMainThread(new DeleteDialogTask(this, countdownText, loginGameToken, interceptorCallback));
    }


    /**
     * ms转为天、小时、分钟的注销倒计时文案
     */
    public static String formatDeleteCountdown(long remainingMillis) {
        Logger.verbose(TAG, " mss : " + remainingMillis);
        // Example: 90,061,000 ms gives 1 day (86,400,000 ms). The 3,661,000 ms left give 1 hour
        // and 1 minute, so the text is 将于1天1小时1分钟后开始注销, and a zero unit is left out.
        long days = remainingMillis / (1000 * 60 * 60 * 24);
        long hours = (remainingMillis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (remainingMillis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (remainingMillis % (1000 * 60)) / 1000;

        // 拼接为文案
        StringBuilder sb = new StringBuilder();
        sb.append("将于");
        sb.append(0 == days ? "" : (days + "天"));
        sb.append(0 == hours ? "" : (hours + "小时"));
        sb.append(0 == minutes ? "" : (minutes + "分钟"));
        sb.append("后开始注销");
        // Under one minute, e.g. 45,000 ms, all three units are zero, so the built text is dropped
        // for 即将注销 (deletion imminent).
        if (days == 0 && hours == 0 && minutes == 0) {
            return "即将注销";
        }
        return sb.toString();
    }

    private static final String TAG = "LoginAccountDeleteInterceptor";
}
