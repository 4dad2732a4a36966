/*
 * Runs one payment at a time. pay hops to the main thread, and startPay records the listener and
 * order. checkLimit, checkCoupon and requestOrder then each call the server and chain to the next
 * step through the consumer classes of this package, and the subclass's doPay runs the actual
 * payment. resultListener and payInfo together mark a payment as pending; notifyFailed and
 * notifySucceed deliver the result through takeListener, which clears both so the next pay call
 * can start. A loading view is shown around the network steps and always created and removed on
 * the main thread.
 */
package com.kwai.sdk.pay;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.SdkConfig;
import com.kwai.sdk.combus.UserConfigManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.NetworkUtil2;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.combus.view.router.KwaiRouterCatalog;
import com.kwai.sdk.coupon.CouponManager;
import com.kwai.sdk.pay.model.CheckLimitResult;
import com.kwai.sdk.pay.model.CouponListResult;
import com.kwai.sdk.pay.model.OrderResponse;
import com.kwai.sdk.pay.model.PayOrder;
import com.kwai.sdk.pay.model.PayProvider;
import com.kwai.sdk.pay.view.CouponDeskView;
import com.kwai.sdk.pay.view.CouponTimeLeftView;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.monitor.IMonitor;
import com.kwai.sdk.subbus.pay.IPay;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;
import com.kwai.sdk.subbus.pay.model.PayConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class KwaiPay implements IPay {

    /**
     * Non-null, like payInfo, while a payment is pending. startPay rejects new calls until
     * takeListener clears both fields.
     */
    @Nullable KwaiPayResultListener resultListener;
    @Nullable PayOrder payInfo;

    /**
     * Created in showLoading and removed in hideLoading, both of which post themselves to the main
     * thread when called from elsewhere.
     */
    @Nullable LoadingView loadingView;

    /**
     * takeListener returns this when no listener is held, so a second or late notification has a
     * target and does not dereference null.
     */
    private final KwaiPayResultListener emptyListener = new KwaiPayResultListener() {
        @Override
        public void onPaySucceed(DataSucceed kwaiPayResult) {
        }

        @Override
        public void onPayFailed(DataFailed dataFailed) {
        }
    };
    /**
     * Only checkCoupon uses this field; the other steps fetch the service from KwaiHttp on each
     * call.
     */
    private final PayService payService;

    /** Registers the coupon desk and the cashier's coupon time-left page before any pay call. */
    public KwaiPay() {
        KwaiRouterCatalog.registerRouter("view_coupon_desk", new KwaiRouterCatalog.KwaiRouterObj("view", CouponDeskView.class));
        KwaiRouterCatalog.registerRouter("view_coupon_tiem_left", new KwaiRouterCatalog.KwaiRouterObj("view", CouponTimeLeftView.class));
        payService = KwaiHttp.ins().getService(PayService.class);
    }

    /**
     * 支付方式
     */
    abstract int getPayType();

    @Override
    public void pay(final KwaiPayInfo kwaiPayInfo, final KwaiPayResultListener resultListener) {
        // Posting to the main thread makes the busy check and the field writes in startPay run in
        // order on one thread.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startPay(kwaiPayInfo, resultListener);
            }
        });
    }

    @UiThread
    private void startPay(KwaiPayInfo kwaiPayInfo, KwaiPayResultListener resultListener) {
        Logger.verbose("KwaiPay", "pay call");
        //如果玩家点击快
        if (this.resultListener != null || this.payInfo != null) {
            if (resultListener != null) {
                resultListener.onPayFailed(new KwaiPayResultListener.DataFailed(1023, "call too fast  try again later"));
            }
            return;
        }
        // The state is set before the login and null checks so that notifyFailed has a listener to
        // answer, and clears it again.
        this.resultListener = resultListener;
        this.payInfo = new PayOrder(kwaiPayInfo);
        Logger.verbose("KwaiPay", "mKwaiPayInfo : " + payInfo);
        EventReporter.reportGameCallPay(kwaiPayInfo, getPayType());
        if (!AccountManager2.getInstance().isLoggedIn()) {
            notifyFailed(3016, "未登录");
            return;
        }
        if (kwaiPayInfo == null) {
            notifyFailed(3004, "参数错误");
            return;
        }
        Logger.verbose("KwaiPay", "mKwaiPayInfo : " + payInfo);
        checkLimit(payInfo);
    }

    private void checkLimit(@NonNull final PayOrder payInfo) {
        if (!NetworkUtil2.isNetworkAvailable()) {
            notifyFailed(1000, "net error");
            return;
        }
        showLoading();
        if (!NetworkUtil2.isNetworkAvailable()) {
            notifyFailed(1000, "net error");
            return;
        }
        showLoading();
        // The price is sent as a string together with its currency type.
        KwaiHttp.ins().getService(PayService.class).checkPayLimit(
                String.valueOf(payInfo.getProductInfo().price),
                payInfo.getProductInfo().currencyType
        ).compose(RxSchedulers.<CheckLimitResult>applySchedulers())
                .onErrorReturn(new Function<Throwable, CheckLimitResult>() {
                    @Override
                    public CheckLimitResult apply(@NonNull Throwable throwable) throws Exception {
                        Logger.error("KwaiPay", "checklimit error", throwable);
                        CheckLimitResult result = new CheckLimitResult();
                        result.setCode(1);
                        return result;
                    }
                })
                .subscribe(new CheckLimitConsumer(this, payInfo));
    }

    /**
     * Second step, called by CheckLimitConsumer. With coupons disabled in SdkConfig it skips the
     * list request. A failed list request also goes on to requestOrder, so a coupon error does not
     * stop the payment.
     */
    final void checkCoupon(@NonNull final PayOrder payInfo) {
        if (!NetworkUtil2.isNetworkAvailable()) {
            notifyFailed(1000, "net error");
            return;
        }
        if (!SdkConfig.isCouponEnabled()) {
            requestOrder(payInfo);
            return;
        }
        // The coupons are queried by the product id and price of this order.
        payService.getOrderCouponList(payInfo.getProductInfo().productId, payInfo.getProductInfo().price)
                .compose(RxSchedulers.<CouponListResult>applySchedulers())
                .subscribe(new CouponListConsumer(this, payInfo),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                requestOrder(payInfo);
                            }
                        });
    }

    /**
     * Third step, reached from the coupon handling or directly. It builds the order request from
     * every ProductInfo field, the chosen coupon id (null when none) and the subclass's extra
     * payload. Numbers such as productNum and price are sent as strings.
     */
    final void requestOrder(@NonNull final PayOrder payInfo) {
        EventReporter.reportPayStart(getPayType());
        showLoading();
        String couponId = payInfo.getCoupon() == null ? null : payInfo.getCoupon().id;
        final String extra = getPayExtra();
        KwaiHttp.ins().getService(PayService.class)
                .requestOrder(
                        payInfo.getProductInfo().roleId,
                        payInfo.getProductInfo().roleName,
                        payInfo.getProductInfo().roleLevel,
                        payInfo.getProductInfo().serverId,
                        payInfo.getProductInfo().serverName,
                        payInfo.getProductInfo().productId,
                        payInfo.getProductInfo().productName,
                        String.valueOf(payInfo.getProductInfo().productNum),
                        payInfo.getProductInfo().productDesc,
                        String.valueOf(payInfo.getProductInfo().price),
                        payInfo.getProductInfo().currencyType,
                        payInfo.getProductInfo().notifyUrl,
                        payInfo.getProductInfo().userIp,
                        payInfo.getProductInfo().extension,
                        payInfo.getProductInfo().orderId,
                        payInfo.getProductInfo().sign,
                        couponId,
                        extra)
                .compose(RxSchedulers.<OrderResponse>applySchedulers())
                .subscribe(new OrderResponseConsumer(this, payInfo),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.error("KwaiPay", "throwable :  " + throwable.getMessage(), throwable);
                                PayEvents.reportPayOrder(101);
                                notifyFailed(3009, "server order error=>" + throwable.getMessage());
                                EventReporter.reportPreparePayResult(101, "net work error" + throwable.getMessage(), "", getPayType());
                            }
                        }
                );
    }


    /**
     * Payload sent with the order request. OrderSysPay also reports it when it hands off to its
     * cashier.
     */
    abstract String getPayExtra();

    /**
     * Called by OrderResponseConsumer once the server's order data is stored on the order. Each
     * path must end in notifySucceed or notifyFailed, or the payment stays pending and later pay
     * calls fail with 1023.
     */
    abstract void doPay(PayOrder order);

    /**
     * Common exit for failures: it reports the failure, then hands it to the listener through
     * takeListener on the main thread, which ends the pending payment. It may be called from any
     * thread.
     */
    void notifyFailed(final int code, final String msg) {
        // Map the failure code to the reported result
        final Map<String, String> resultParam = new HashMap<>();
        // The report uses fixed result values for some codes: 3003 gives 100, 1000 and 3020 give
        // 101, and 3026 gives 102. Any other code is reported as itself with the caller's message,
        // so 3009 gives result "3009". Only the report changes; the listener always gets the
        // original code and message.
        switch (code) {

            case 3003:
                resultParam.put("result", "100");
                resultParam.put("error_msg", "cancel by user");
                break;

            case 1000:
            case 3020:
                resultParam.put("result", "101");
                resultParam.put("error_msg", "cancel by user");
                break;
            case 3026:
                resultParam.put("result", "102");
                resultParam.put("error_msg", "pay error exit");
                break;
            default:
                resultParam.put("result", String.valueOf(code));
                resultParam.put("error_msg", msg);
                break;
        }
        EventReporter.reportPay(resultParam, getPayType());
        // payInfo is read before takeListener clears it, so the failure event still carries the
        // order id. The id is empty when no order is held.
        String orderId = "";
        if (payInfo != null && payInfo.getProductInfo() != null) {
            orderId = payInfo.getProductInfo().orderId;
        }
        PayEvents.reportPayFail(code, msg, orderId);
        // On the main thread the listener is called directly; from any other thread the call is
        // posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            takeListener().onPayFailed(new KwaiPayResultListener.DataFailed(code, msg));
        } else {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    takeListener().onPayFailed(new KwaiPayResultListener.DataFailed(code, msg));
                }
            });
        }
    }


    /**
     * Hands the listener out once. It hides loading and clears both pending markers, so any later
     * notification reaches emptyListener instead.
     */
    @UiThread
    @NonNull
    KwaiPayResultListener takeListener() {
        hideLoading();
        this.payInfo = null;
        KwaiPayResultListener ret = this.resultListener;
        this.resultListener = null;
        if (ret == null) {
            ret = emptyListener;
        }
        return ret;
    }


    /**
     * Off the main thread the removal is posted, because a view may only be changed on the UI
     * thread.
     */
    void hideLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (loadingView != null) {
                loadingView.removeSelf();
                loadingView = null;
            }
        } else {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingView != null) {
                        loadingView.removeSelf();
                        loadingView = null;
                    }

                }
            });
        }
    }

    void showLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
            // At most one loading view exists at a time. With no current activity nothing is
            // shown, and hideLoading then has nothing to remove.
            if (loadingView == null && activity != null) {
                loadingView = LoadingView.show(activity, false);
            }
        } else {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
                    if (loadingView == null && activity != null) {
                        loadingView = LoadingView.show(activity, false);
                    }
                }
            });
        }
    }


    /**
     * 发送支付结果
     */
    protected void notifySucceed(final KwaiPayResultListener.DataSucceed dataSucceed) {

        // payInfo is captured now because takeListener, run later in the posted block, clears the
        // field, and that block still needs the price for the purchase report.
        final PayOrder payOrder = payInfo;
        Map<String, String> payResultMap = new HashMap<>();
        // Result "1" marks success in the same report that notifyFailed fills with failure
        // results.
        payResultMap.put("result", "1");
        PayEvents.reportPaySuccess(dataSucceed.sdkOrderId);
        try {
            if (payInfo != null) {
                JSONObject jsonObject = new JSONObject();
                JSONObject purchasedInfo = new JSONObject();
                Logger.verbose("KwaiPay", "mKwaiPayInfo : " + payInfo);
                purchasedInfo.put("orderId", dataSucceed.sdkOrderId);
                purchasedInfo.put("price", payInfo.getProductInfo().price);
                purchasedInfo.put("coinName", payInfo.getProductInfo().currencyType);
                purchasedInfo.put("productId", payInfo.getProductInfo().productId);
                purchasedInfo.put("productName", payInfo.getProductInfo().productName);
                purchasedInfo.put("productDesc", payInfo.getProductInfo().productDesc);
                purchasedInfo.put("productNum", payInfo.getProductInfo().productNum);
                purchasedInfo.put("serverId", payInfo.getProductInfo().serverId);
                // The merchant id is added only when a pay config other than PayConfig.EMPTY is
                // set.
                if (UserConfigManager.getInstance().getPayConfig() != PayConfig.EMPTY) {
                    purchasedInfo.put("merchant_id", UserConfigManager.getInstance().getPayConfig().getMerchantId());
                }
                // provider and paymentType both take the provider returned by the payment.
                // pay_mode is set for three provider codes only; any other provider leaves it out.
                if (payInfo.getProvider() != PayProvider.NONE) {
                    purchasedInfo.put("provider", dataSucceed.provider);
                    purchasedInfo.put("paymentType", dataSucceed.provider);
                    if ("ALIPAY".equals(payInfo.getProvider().getCode())) {
                        payResultMap.put("pay_mode", "2");
                    } else if ("UNION_PAY".equals(payInfo.getProvider().getCode())) {
                        payResultMap.put("pay_mode", "4");
                    } else if ("WECHAT".equals(payInfo.getProvider().getCode())) {
                        payResultMap.put("pay_mode", "1");
                    }
                }
                jsonObject.put("productID", payInfo.getProductInfo().productId);
                jsonObject.put("productName", payInfo.getProductInfo().productName);
                // purchasedInfo is stored as a JSON string, not a nested object, so extension is a
                // string inside jsonObject, and jsonObject in turn becomes a string in the report.
                jsonObject.put("extension", purchasedInfo.toString());

                payResultMap.put("extension", jsonObject.toString());
                //支付成功后提交优惠券
                CouponManager.getInstance().showPaySuccessPopup(dataSucceed.sdkOrderId);
            } else {
                Logger.warn("KwaiPay", " kwaipay is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventReporter.reportPay(payResultMap, getPayType());

        // The block is posted even on the main thread, so the listener runs after this method
        // returns.
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (payOrder != null) {
                    Logger.verbose("KwaiMonitor", "pay back reportGamePurchase :");
                    PluginManager.getPlugin(IMonitor.class).reportGamePurchase(payOrder.getProductInfo().price);
                }
                KwaiPay.this.takeListener().onPaySucceed(dataSucceed);
            }
        });

    }

    /**
     * Releases the order's coupon through CouponManager. This needs coupons enabled, a current
     * order with a coupon whose id is non-empty, and a non-empty orderId. It must run before
     * notifyFailed, which clears payInfo.
     */
    protected void releaseCoupon(String orderId) {
        if (SdkConfig.isCouponEnabled() &&
                payInfo != null &&
                payInfo.getCoupon() != null &&
                !TextUtils.isEmpty(payInfo.getCoupon().id) &&
                !TextUtils.isEmpty(orderId)) {
            CouponManager.getInstance().releaseCoupon(orderId);
            Logger.verbose("KwaiPay", " release coupon id : " + payInfo.getCoupon().id);
        }

    }
}
