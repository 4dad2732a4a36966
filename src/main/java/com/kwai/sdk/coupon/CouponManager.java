/*
 * Eager singleton that drives coupon user interface and server calls. releaseCoupon posts an order
 * cancel and only logs the reply. showPaySuccessPopup waits three seconds, queries the server, and
 * shows a tip dialog plus a report event when a title and content come back. showCouponBindTip
 * asks anonymous users to bind an account. The dialogView field links its delayed dialog creation
 * to the link click that dismisses it.
 */
package com.kwai.sdk.coupon;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.SdkConfig;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.combus.util.TextLinkUtil;
import com.kwai.sdk.combus.view.ViewManager;
import com.kwai.sdk.combus.view.floatview.FloatView;
import com.kwai.sdk.coupon.cancel.CancelOrderResponse;
import com.kwai.sdk.coupon.response.CouponTouchResponse;
import com.kwai.sdk.subbus.account.login.bean.User;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 优惠券通知类
 */

public class CouponManager {

    /**
     * Built at class load; getInstance always returns this object.
     */
    private static final CouponManager instance = new CouponManager();

    /**
     * Set only by the delayed runnable in showCouponBindTip and read by the link's click listener,
     * both on the main thread; it keeps the last dialog created.
     */
    private View dialogView = null;

    public static CouponManager getInstance() {
        return instance;
    }

    /**
     * Public, so other instances can exist, each with its own dialogView.
     */
    public CouponManager() {
    }

    private void resetFloatView() {
        FloatView.resetFloatState();
    }

    /**
     * A null or empty trade number skips the network call and is only logged.
     */
    public void releaseCoupon(String allinTradeNo) {
        if (!TextUtils.isEmpty(allinTradeNo)) {
            // Fire-and-forget: both the reply and any error are only logged, and nothing is
            // retried or returned to the caller.
            KwaiHttp.ins()
                    .getService(CouponApi.class)
                    .cancelOrder(GlobalData2.getAppId(), allinTradeNo)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<CancelOrderResponse>() {
                        @Override
                        public void accept(CancelOrderResponse result) throws Exception {
                            if (result != null) {
                                // Concatenates code and message with no separator, so code 0 and
                                // msg "ok" logs "0ok".
                                Logger.verbose("CouponOrderCancel", result.code + "" + result.msg);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) throws Exception {
                            Logger.verbose("CouponOrderCancel", "failure: " + error.getMessage());
                        }
                    });
        } else {
            Logger.verbose("CouponManager", "releaseCoupon: " + allinTradeNo);
        }
    }


    /**
     * Returns early when coupons are disabled, when the user is null, or when the user is not
     * anonymous. Only anonymous users get the float view reset, and the tip also needs
     * isFromFinishSdk.
     */
    public void showCouponBindTip(User user, boolean isFromFinishSdk) {

        if (!SdkConfig.isCouponEnabled()) {
            Logger.verbose("CouponManager", "coupon switch is false......");
            return;
        }

        Logger.verbose("CouponManager", "user :  " + user);
        if (user == null) {
            return;
        }

        if (!user.isAnonymous()) {
            return;
        }

        //图标恢复普通状态
        resetFloatView();

        // The report event and the tip both need this flag; without it, only the float view reset
        // happens.
        if (isFromFinishSdk) {
            HashMap params = new HashMap<>();
            params.put("traceId", "");
            EventReporter.reportEventRaw("allin_sdk_coupon_bind_kwai_show", params);
            SpannableStringBuilder bindSpanTitle = TextLinkUtil.buildLinkText("您需要在&&【悬浮球】>【用户中心】>【账号管理】&&绑定快手账号，才能领取优惠券",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click dismisses the tip from whichever Activity is current, then
                            // opens the user center.
                            Activity curActivity = AppLifecycleManager.getInstance().getCurrentActivity();
                            if (curActivity == null) {
                                return;
                            }
                            // dialogView is null until the delayed creation runs, so a click
                            // before that skips the detach step.
                            if (dialogView != null) {
                                ViewManager.getInstance().detachedActivity(curActivity, dialogView);
                            }
                            KwaiSdk.showUserCenter();
                        }
                    });

            // The tip is built 500 ms later on the main thread, and that is when dialogView is
            // assigned.
            AppUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogView = DialogUtil.createSpannableTipView("提示", bindSpanTitle, "确定", null);
                }
            }, 500L);
        }
    }

    //显示充值后的优惠券通知
    public void showPaySuccessPopup(final String allinOrderId) {
        // The coupon query starts 3000 ms after the call, so a quick second call schedules a
        // second query.
        AppUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                KwaiHttp.ins()
                        .getService(CouponApi.class)
                        .touchCoupon(GlobalData2.getAppId(), allinOrderId)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<CouponTouchResponse>() {
                            @Override
                            public void accept(final CouponTouchResponse result) throws Exception {
                                // A popup needs code 1 plus a title and a content that are both
                                // non-empty. Any other reply only reaches the debug log below.
                                if (result.getCode() == 1) {
                                    if (result.getData() != null
                                            && result.getData().getContent() != null && !TextUtils.isEmpty(result.getData().getContent())
                                            && result.getData().getTitle() != null && !TextUtils.isEmpty(result.getData().getTitle())) {
                                        //有优惠券可领取
                                        AppUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Activity curActivity = AppLifecycleManager.getInstance().getCurrentActivity();
                                                // With no live Activity the dialog and the report
                                                // event are both skipped.
                                                if (curActivity == null || curActivity.isFinishing()) {
                                                    return;
                                                }
                                                //展示优惠券领取弹窗
                                                DialogUtil.createTipView(result.getData().getTitle(), result.getData().getContent(),
                                                        "确定", null);
                                                // The "allin_sdk_coupon_reminder_show" event is sent
                                                // only after the dialog is created, with type "3".
                                                HashMap params = new HashMap<>();
                                                params.put("traceId", "");
                                                params.put("type", "3");
                                                EventReporter.reportEventRaw("allin_sdk_coupon_reminder_show", params);
                                            }
                                        });
                                    }
                                }
                                // Runs for every reply, including replies that show no popup.
                                Logger.debug("CouponManager", " result : " + result);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {
                                // Errors are only printed and logged; no popup is shown and
                                // nothing is retried.
                                error.printStackTrace();
                                Logger.warn("CouponManager", " CouponPaySuccessPopup exception : " + error.getMessage());
                            }
                        });
            }
        }, 3000L);
    }
}
