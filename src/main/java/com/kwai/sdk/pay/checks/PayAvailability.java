/*
 * Static checks that decide which payment routes the device can offer. They test whether a payment
 * SDK class can be loaded, whether given apps are installed, and whether a coupon expires within
 * the next day, and they build a view intent pinned to one installed app's activity. Each method
 * stands alone and keeps no state.
 */
package com.kwai.sdk.pay.checks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import java.util.List;

public class PayAvailability {
    /**
     * Tries to load the class by name. A ClassNotFoundException leaves the reference null, so the
     * method returns false instead of throwing.
     */
    public static boolean isAlipaySdkPresent() {
        Class payTaskClass = null;
        try {
            payTaskClass = Class.forName("com.alipay.sdk.app.PayTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return payTaskClass != null;
    }

    /**
     * Returns null unless the fixed package is installed and one of its activities answers the
     * deep link. The intent that is returned is made explicit, so only that package's activity can
     * receive it.
     */
    public static Intent getKwaiCoinPayIntent(Context context) {
        String packageName = "com.smile.gifmaker";
        boolean isKwaiInstalled = AppUtils.isPackageInstalled(context, packageName);
        if (!isKwaiInstalled) {
            return null;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("kwai://kscoinpay"));
        // Only activities that accept the DEFAULT category are listed.
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                if (packageName.equals(resolveInfo.activityInfo.packageName)) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    intent.setClassName(activityInfo.packageName, activityInfo.name);
                    break;
                }
            }
            // If no resolved activity belonged to the fixed package, no component was set, so null
            // is returned even when other apps matched the deep link.
            return intent.getComponent() == null ? null : intent;
        }
        return null;
    }

    public static boolean isCouponValid(CouponBean coupon) {
        if (coupon == null) {
            return false;
        }
        // Worked example: an expiry one hour from now gives timeLeft of 3,600,000 ms, which is
        // inside the 86,400,000 ms window, so the result is true. An expired coupon (timeLeft <=
        // 0) or one lasting more than a day gives false.
        long timeLeft = coupon.noneffectiveTime - System.currentTimeMillis();
        return timeLeft > 0 && timeLeft < 1000L * 60 * 60 * 24; //24小时内.
    }

    /**
     * Unlike the intent builder, the two install checks take no context argument and use the one
     * held by GlobalData2.
     */
    public static boolean isWechatInstalled() {
        return AppUtils.isPackageInstalled(GlobalData2.getContext(), "com.tencent.mm");
    }

    public static boolean isAlipayInstalled() {
        return AppUtils.isPackageInstalled(GlobalData2.getContext(), "com.eg.android.AlipayGphone");
    }
}
