/*
 * Runs one in-app payment at a time, from request to callback. pay() moves the work onto the main
 * thread, and startPay() claims the shared listener and payParams fields. A limit check may stop a
 * minor's payment. Otherwise coupon and provider lists are fetched together and shown in a cashier
 * view opened through the router. The user's coupon and provider are written into payParams and
 * sent as an order, and the server's data goes to the subclass via onPayInfoReady. Results are
 * delivered through onPaySuccess or onPayError, which report events and call consumeListener to
 * clear both fields so the next pay() can start.
 */
package com.kwai.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.gson.Gson;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.SdkConfig;
import com.kwai.sdk.combus.UserConfigManager;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.combus.util.NetworkUtil2;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterCatalog;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.coupon.CouponManager;
import com.kwai.sdk.pay.checks.PayAvailability;
import com.kwai.sdk.pay.model.CheckLimitResult;
import com.kwai.sdk.pay.model.CashierDeskInfo;
import com.kwai.sdk.pay.model.CouponListResult;
import com.kwai.sdk.pay.model.OrderResponse;
import com.kwai.sdk.pay.model.PayOrder;
import com.kwai.sdk.pay.model.PayProvider;
import com.kwai.sdk.pay.model.PayProviderResult;
import com.kwai.sdk.pay.view.CashierDeskView;
import com.kwai.sdk.pay.view.CouponTimeLeftView;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.monitor.IMonitor;
import com.kwai.sdk.subbus.pay.PayApi;
import com.kwai.sdk.subbus.pay.ui.CouponListView;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;
import com.kwai.sdk.subbus.pay.model.PayChannelType;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply the fallback provider source, the channel flag and name, and the step that
 * carries out a created order. The nested consumer classes are static and reach back through a
 * manager reference, so all per-payment state lives in the fields below.
 */
public abstract class BasePayManager implements PayApi {
    @NonNull
    private final PayService payService;
    @Nullable
    LoadingView loadingView;
    @Nullable
    PayOrder  payParams;
    @Nullable
    KwaiPayResultListener listener;

    public BasePayManager() {
        // The cashier key registered here is the one PayConfigConsumer requests, so it is known
        // before any pay() reaches the router.
        KwaiRouterCatalog.registerRouter("view_game_cashier", new KwaiRouterCatalog.KwaiRouterObj("view", CashierDeskView.class));
        KwaiRouterCatalog.registerRouter("view_coupon_list", new KwaiRouterCatalog.KwaiRouterObj("view", CouponListView.class));
        KwaiRouterCatalog.registerRouter("view_coupon_tiem_left", new KwaiRouterCatalog.KwaiRouterObj("view", CouponTimeLeftView.class));
        payService = KwaiHttp.ins().getService(PayService.class);
    }

    @UiThread
    private void startPay(KwaiPayInfo payInfo, KwaiPayResultListener pListener) {
        Logger.verbose(TAG, "pay call");
        // 防误触，避免监听没有接收。
        if (this.listener != null || this.payParams != null) {
            // A second call while one is pending fails only its own listener with 1023, leaving
            // the pending listener and order as they are.
            if (pListener != null) {
                pListener.onPayFailed(new KwaiPayResultListener.DataFailed(1023,  "call too fast  try again later"));
            }
            return;
        }
        // Claimed before the login and null checks so those failures still reach pListener through
        // onPayError, which also releases the claim.
        this.listener = pListener;
        this.payParams = new PayOrder(payInfo);
        EventReporter.reportPayInfo(payInfo, getStaticsType());
        if (!AccountManager2.getInstance().isLoggedIn()) {
            this.onPayError(3016, "未登录");
            return;
        }
        if (payInfo == null) {
            this.onPayError(3004, "参数错误");
            return;
        }
        checkLimitAndPay(payInfo);
    }

    /**
     * The spinner shown here stays up through the limit check. It is hidden by PayLimitConsumer on
     * a child block, by prepareCashier's doFinally, or by consumeListener if prepareCashier fails
     * its network check.
     */
    private void checkLimitAndPay(@NonNull KwaiPayInfo payInfo) {
        if (!NetworkUtil2.isConnected()) {
            this.onPayError(1000, "net error");
            return;
        }
        showLoading();
        KwaiHttp.ins()
                .getService(PayService.class)
                .checkPayLimit(String.valueOf(payInfo.price),
                        payInfo.currencyType)
                .compose(RxSchedulers.applySchedulers())
                .onErrorReturn(new Function<Throwable, CheckLimitResult>() {
                    @Override
                    public CheckLimitResult apply(@NonNull Throwable throwable) throws Exception {
                        Logger.error(TAG, "checklimit error", throwable);
                        CheckLimitResult tmp = new CheckLimitResult();
                        tmp.setCode(1);
                        return tmp;
                    }
                })
                .subscribe(new PayLimitConsumer(this, payInfo));
    }

    /**
     * With coupons disabled, or on any request error, an empty CouponListResult takes its place,
     * so the zip in prepareCashier does not fail because of coupons.
     */
    private Observable<CouponListResult> getCouponList(@NonNull KwaiPayInfo payInfo) {
        if (!SdkConfig.isCouponEnabled()) {
            return Observable.just(new CouponListResult());
        }
        return payService
                .getOrderCouponList(payInfo.productId, payInfo.price)
                .compose(RxSchedulers.applySchedulers())
                .onErrorReturn(new Function<Throwable, CouponListResult>() {
                    @Override
                    public CouponListResult apply(@NonNull Throwable throwable) throws Exception {
                        Logger.error(TAG, "checklimit error", throwable);
                        return new CouponListResult();
                    }
                });
    }

    /**
     * Prefers the server list: a successful result with at least one provider is used as is.
     * Otherwise the subclass's fetchPayProviders is tried, and its result is kept only under the
     * same test, else replaced by PayProviderResult.empty(). Errors from either request also
     * become empty(), so this stream emits a value instead of failing.
     */
    private Observable<PayProviderResult> fetchPayConfig() {
        return payService.requestPayProvider(false, PayAvailability.isAlipaySdkPresent(),
                PayAvailability.isWechatInstalled(), PayAvailability.isAlipayInstalled(), isChannelEnabled(), true)
                // 获取支付提供商（开关)
                .flatMap(new Function<PayProviderResult, ObservableSource<PayProviderResult>>() {
                    @Override
                    public ObservableSource<PayProviderResult> apply(@NonNull final PayProviderResult payProviderResult) throws Exception {
                        Logger.verbose(TAG, "requestPayProvider : " + payProviderResult);
                        if (payProviderResult.isSuccess() && payProviderResult.getProviders() != null && payProviderResult.getProviders().size() > 0) {
                            return Observable.just(payProviderResult);
                        }
                        return BasePayManager.this
                                .fetchPayProviders()
                                .map(new Function<PayProviderResult, PayProviderResult>() {
                                    @Override
                                    public PayProviderResult apply(@NonNull PayProviderResult payProviderResult) throws Exception {
                                        if (!payProviderResult.isSuccess() || payProviderResult.getProviders() == null
                                                || payProviderResult.getProviders().size() == 0) {
                                            return PayProviderResult.empty();
                                        }
                                        return payProviderResult;
                                    }
                                });
                    }
                })
                .onErrorReturn(new Function<Throwable, PayProviderResult>() {
                    @Override
                    public PayProviderResult apply(@NonNull Throwable throwable) throws Exception {
                        // 配置失败，默认聚合兜底
                        return PayProviderResult.empty();
                    }
                });
    }

    @SuppressLint("CheckResult")
    final void prepareCashier(@NonNull final KwaiPayInfo payInfo) {

        if (!NetworkUtil2.isConnected()) {
            this.onPayError(1000, "net error");
            return;
        }
        // 查询优惠券列表 和 支付列表
        Observable.zip(getCouponList(payInfo), this.fetchPayConfig(), new BiFunction<CouponListResult, PayProviderResult, CashierDeskInfo>() {

            @NonNull
            @Override
            public CashierDeskInfo apply(@NonNull CouponListResult orderCouponListResult, @NonNull PayProviderResult payConfigResult) throws Exception {
                Logger.verbose(TAG, "orderCouponListResult : " + orderCouponListResult);
                Logger.verbose(TAG, "payConfigResult : " + payConfigResult);
                List couponList = null;
                if (orderCouponListResult.hasCoupons()) {
                    couponList = orderCouponListResult.coupons;
                }
                List payProviders = null;
                if (payConfigResult.isSuccess() && payConfigResult.getProviders() != null
                        && payConfigResult.getProviders().size() > 0) {
                    payProviders = payConfigResult.getProviders();
                }
                return new CashierDeskInfo(
                        couponList, payProviders
                );
            }
        }).compose(RxSchedulers.<CashierDeskInfo>applySchedulers())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new PayConfigConsumer(this, payInfo),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.error(TAG, " 获取支付配置失败 ", throwable);
                                onPayError(3002, "获取支付配置失败");
                            }
                        });
    }

    /**
     * Sent after a cashier cancel; the result "1" belongs to this click event and is separate from
     * the "100" that onPayError reports for 3003.
     */
    void reportCancelClick() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("result", "1");
        EventReporter.reportPayEvent("allin_sdk_pay_cancel_click", hashMap);
    }

    /**
     * Sends the original request fields plus the chosen coupon id (null when none) and the
     * subclass's channel name for the chosen provider. The spinner covers the request from
     * subscription to termination.
     */
    private void createOrder(final PayOrder payInfo) {
        EventReporter.reportPayStart(getStaticsType());
        KwaiPayInfo kwaiPayInfo = payInfo.getPayInfo();
        String couponId = null;
        Logger.verbose(TAG, "mKwaiPayInfo.getCouponBean() : " + payInfo.getCoupon());
        if (payInfo.getCoupon() != null) {
            couponId = payInfo.getCoupon().id;
        }
        Logger.verbose(TAG, "pay info all : " + payInfo);
        payService.requestOrder(kwaiPayInfo.roleId, kwaiPayInfo.roleName
                , kwaiPayInfo.roleLevel, kwaiPayInfo.serverId
                , kwaiPayInfo.serverName, kwaiPayInfo.productId
                , kwaiPayInfo.productName, String.valueOf(kwaiPayInfo.productNum)
                , kwaiPayInfo.productDesc, String.valueOf(kwaiPayInfo.price)
                , kwaiPayInfo.currencyType, kwaiPayInfo.notifyUrl
                , kwaiPayInfo.userIp, kwaiPayInfo.extension
                , kwaiPayInfo.orderId, kwaiPayInfo.sign
                , couponId, getChannelName(payInfo.getProvider()))
                .compose(RxSchedulers.<OrderResponse>applySchedulers())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new OrderResultConsumer(this, payInfo, kwaiPayInfo),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.error(TAG, "throwable :  " + throwable.getMessage(), throwable);
                                PayEvents.reportPayOrder(101);
                                onPayError(3009, "server " + "order error=>" + throwable.getMessage());
                                EventReporter.reportPreparePayResult(101, throwable.getMessage() + "", "", getStaticsType());
                            }
                        });
    }

    /**
     * Nests the order details as a JSON string in the outer object's extension field, and that
     * object goes as a string into the map's extension entry. Any exception from the JSON work is
     * caught, so the pay report and the callback still happen.
     */
    protected void onPaySuccess(final KwaiPayResultListener.DataSucceed succeedData) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("result", "1");
        PayEvents.reportPaySuccess(succeedData.sdkOrderId);
        try {
            if (this.payParams != null) {
                JSONObject jsonObject = new JSONObject();
                JSONObject json = new JSONObject();
                Logger.verbose(TAG, "mKwaiPayInfo : " + payParams);
                json.put("orderId", succeedData.sdkOrderId);
                json.put("price", this.payParams.getPayInfo().price);
                json.put("coinName", this.payParams.getPayInfo().currencyType);
                json.put("productId", this.payParams.getPayInfo().productId);
                json.put("productName", this.payParams.getPayInfo().productName);
                json.put("productDesc", this.payParams.getPayInfo().productDesc);
                json.put("productNum", this.payParams.getPayInfo().productNum);
                json.put("serverId", this.payParams.getPayInfo().serverId);
                // merchant_id is added only when a pay channel other than NONE is configured.
                if (UserConfigManager.getInstance().getPayConfig() != PayChannelType.NONE) {
                    json.put("merchant_id", UserConfigManager.getInstance().getPayConfig().getMerchantId());
                }

                // Both keys take the provider from the success data, and only when the pending
                // order has a provider other than NONE.
                if (this.payParams.getProvider() != PayProvider.NONE) {
                    json.put("provider", succeedData.provider);
                    json.put("paymentType", succeedData.provider);
                }
                jsonObject.put("productID", this.payParams.getPayInfo().productId);
                jsonObject.put("productName", this.payParams.getPayInfo().productName);
                jsonObject.put("extension", json.toString());
                hashMap.put("extension", jsonObject.toString());
                CouponManager.getInstance().showPaySuccessPopup(succeedData.sdkOrderId);
            } else {
                Logger.warn(TAG, " kwaipay is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventReporter.reportPay(hashMap, getStaticsType());
        // Captured before posting because consumeListener, called inside the Runnable, nulls
        // payParams; the monitor still gets the price.
        final PayOrder payOrder = payParams;
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (payOrder != null) {
                    Logger.verbose("KwaiMonitor", "pay back reportGamePurchase :");
                    PluginManager.getPlugin(IMonitor.class).reportGamePurchase(payOrder.getPayInfo().price);
                }
                consumeListener().onPaySucceed(succeedData);
            }
        });
    }

    /**
     * The reported result differs from errorCode in a few cases. For example, 3003 (cashier
     * cancel) gives result "100" and 1000 (no network) gives "101", both with "cancel by user".
     * PayEvents.reportPayFail still receives the original code and message.
     */
    void onPayError(final int errorCode, final String errorMsg) {
        Map<String, String> hashMap = new HashMap<>();
        switch (errorCode) {
            case 1000:
            case 3020:
                hashMap.put("result", "101");
                hashMap.put("error_msg", "cancel by user");
                break;
            case 3026:
                hashMap.put("result", "102");
                hashMap.put("error_msg", "pay error exit");
                break;
            case 3003:
                hashMap.put("result", "100");
                hashMap.put("error_msg", "cancel by user");
                break;
            default:
                hashMap.put("result", String.valueOf(errorCode));
                hashMap.put("error_msg", errorMsg);
                break;
        }
        EventReporter.reportPay(hashMap, getStaticsType());
        String orderId = "";
        // Read before consumeListener clears payParams; stays "" when no payment is pending.
        if (this.payParams != null && this.payParams.getPayInfo() != null) {
            orderId = this.payParams.getPayInfo().orderId;
        }
        PayEvents.reportPayFail(errorCode, errorMsg, orderId);
        // Off the main thread, delivery is passed to AppUtils.runOnMainThread, matching
        // consumeListener's @UiThread requirement.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final KwaiPayResultListener.DataFailed dataFailed = new KwaiPayResultListener.DataFailed(errorCode, errorMsg);
            consumeListener().onPayFailed(dataFailed);
        } else {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final KwaiPayResultListener.DataFailed dataFailed = new KwaiPayResultListener.DataFailed(errorCode, errorMsg);
                    consumeListener().onPayFailed(dataFailed);
                }
            });
        }
    }

    /**
     * Returned by consumeListener when no listener is pending, so a late or repeated result only
     * logs instead of calling a null listener.
     */
    private final KwaiPayResultListener emptyListener = new KwaiPayResultListener() {
        @Override
        public void onPayFailed(DataFailed data) {
            Logger.verbose(TAG, " EMPTY_CALLBACK onPayFailed : " + data);
        }

        @Override
        public void onPaySucceed(DataSucceed data ) {
            Logger.verbose(TAG, " EMPTY_CALLBACK onPayFailed : " + data);
        }
    };

    @UiThread
    KwaiPayResultListener consumeListener() {
        hideLoading();
        this.payParams = null;
        KwaiPayResultListener res = this.listener;
        this.listener = null;
        if (res == null) {
            return emptyListener;
        }
        return res;
    }

    /**
     * Callable from any thread. Off the main thread the removal is posted, and the Runnable
     * re-reads the field when it runs, so a spinner cleared meanwhile is not removed twice.
     */
    void hideLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (this.loadingView != null) {
                this.loadingView.removeSelf();
                this.loadingView = null;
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

    /**
     * Shows nothing when no activity is current or a spinner already exists, so overlapping calls
     * from checkLimitAndPay and createOrder keep a single spinner.
     */
    void showLoading() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
            if (this.loadingView == null && activity != null) {
                this.loadingView = LoadingView.show(activity, false);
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
     * Does nothing unless coupons are enabled, the pending order has a coupon with a non-empty id,
     * and couponListId is non-empty. The release uses couponListId, while the log shows the
     * coupon's own id. It only takes effect before the result is delivered, since consumeListener
     * nulls payParams.
     */
    protected void releaseCoupon(String couponListId) {
        if (!SdkConfig.isCouponEnabled()) {
            return;
        }
        if (this.payParams == null || this.payParams.getCoupon() == null
                || TextUtils.isEmpty(this.payParams.getCoupon().id)
                || TextUtils.isEmpty(couponListId)) {
            return;
        }
        CouponManager.getInstance().releaseCoupon(couponListId);
        Logger.verbose(TAG, " release coupon id : " + this.payParams.getCoupon().id);
    }

    /**
     * Called once a failed or cancelled payment from the H5 page was delivered: the page's loading
     * view goes too.
     */
    void onPayEnd() {
        hideLoading();
    }

    /**
     * Consulted by fetchPayConfig only when the server request succeeds but reports failure or
     * lists no providers; a server request error skips it.
     */
    abstract Observable<PayProviderResult> fetchPayProviders();

    /**
     * Passed as one of the availability flags in the requestPayProvider call.
     */
    abstract boolean isChannelEnabled();

    /**
     * Tag passed with most pay reports and to the cashier view; it is 4 unless a subclass
     * overrides it.
     */
    int getStaticsType() {
        return 4;
    }

    /**
     * Maps the provider picked in the cashier to the channel name sent with requestOrder.
     */
    abstract String getChannelName(PayProvider provider);

    /**
     * Receives the order after the server has created it, with the response data stored as JSON on
     * the PayOrder; payParams still refers to this order at that point.
     */
    abstract void onPayInfoReady(PayOrder payOrder);


    /**
     * Gate between the limit check and the cashier. A null result is reported with code -1 and
     * then proceeds to prepareCashier like an allowed one. A child-forbidden result hides the
     * spinner and shows the server's message, keeping the payment pending until the dialog button
     * is tapped.
     */
    private static class PayLimitConsumer implements Consumer<CheckLimitResult> {
        final BasePayManager manager;
        final KwaiPayInfo payInfo;

        public PayLimitConsumer(BasePayManager manager, KwaiPayInfo payInfo) {
            this.manager = manager;
            this.payInfo = payInfo;
        }

        @Override
        public void accept(CheckLimitResult checkLimitResult) throws Exception {
            if (checkLimitResult != null) {
                PayEvents.reportPayCheckLimit(checkLimitResult.getCode(), checkLimitResult.isChildForbidden());
            } else {
                PayEvents.reportPayCheckLimit(-1, false);
            }
            if (checkLimitResult != null && checkLimitResult.isChildForbidden()) {
                manager.hideLoading();
                PayEvents.reportPayChildForbid(0);
                DialogUtil.showSimpleTip("提示"
                        , checkLimitResult.getMessage(), "确定", new ForbidClickListener(this));
                return;
            }
            manager.prepareCashier(payInfo);
        }

    }

    /**
     * Reports the tap as 1 (the dialog being shown was reported as 0), then fails the payment with
     * 3024, which releases the pending state.
     */
    private static class ForbidClickListener implements View.OnClickListener {

        private final PayLimitConsumer consumer;

        ForbidClickListener(PayLimitConsumer consumer) {
            this.consumer = consumer;
        }

        @Override
        public void onClick(View v) {
            PayEvents.reportPayChildForbid(1);
            consumer.manager.onPayError(3024, "errorParams: children forbid pay");
        }
    }

    /**
     * Sorts the order response into a hand-off to the subclass or a failure with a code.
     */
    private static class OrderResultConsumer implements Consumer<OrderResponse> {
        final BasePayManager manager;
        final PayOrder payOrder;
        final KwaiPayInfo payInfo;

        OrderResultConsumer(BasePayManager manager, final PayOrder payOrder, KwaiPayInfo payInfo) {
            this.manager = manager;
            this.payOrder = payOrder;
            this.payInfo = payInfo;
        }

        @Override
        public void accept(OrderResponse orderResponse) throws Exception {
            manager.hideLoading();
            EventReporter.reportPreparePayResult(orderResponse.getCode(), orderResponse.getData(), null, manager.getStaticsType());
            PayEvents.reportPayOrder(orderResponse.getCode());
            // Success needs both the success flag and non-null data; the data is stored as JSON
            // before onPayInfoReady reads the order.
            if (orderResponse.isSuccess() && orderResponse.getData() != null) {
                payOrder.setResultJson(new Gson().toJson(orderResponse.getData()));
                manager.onPayInfoReady(this.payOrder);
                return;
            } else if (orderResponse.isSuccess()) {
                // A success flag without data fails with 3013 instead of reaching the subclass.
                manager.onPayError(3013, "服务器返回参数异常");
            } else {
                switch (orderResponse.getCode()) {
                    // Server code 119 becomes 3023, carrying the server's message.
                    case 119:
                        Logger.verbose("pay", "用户未完成实名认证，调起实名认证界面");
                        manager.onPayError(3023, orderResponse.getMessage());
                        break;
                    // The payment stays pending behind a dialog; tapping it fails with 1204 and
                    // the server message through RetryClickListener.
                    case 1204:
                        Logger.verbose("pay", "优惠券不可用");
                        DialogUtil.showSimpleTip("提示"
                                , orderResponse.getMessage(), "确定", new RetryClickListener(this, orderResponse));
                        break;
                    // The request fields and the whole response are reported as a raw event before
                    // the listener gets the server's own code and message.
                    default:
                        String paramStr = payInfo.toString();
                        Logger.verbose("pay", "pay: fail: " + orderResponse.getCode() + " , message : " + orderResponse.getMessage());
                        HashMap<String, String> params = new HashMap<>();
                        params.put("params", paramStr);
                        params.put("result", new Gson().toJson(orderResponse));
                        params.put("type", manager.getStaticsType() + "");
                        EventReporter.reportEventRaw("allin_sdk_pay_fail", params);
                        manager.onPayError(orderResponse.getCode(), orderResponse.getMessage());
                        break;
                }
            }
        }
    }

    /**
     * Delivers the saved response's code and message as the failure; no new order is requested.
     */
    private static class RetryClickListener implements View.OnClickListener {

        private final OrderResultConsumer consumer;
        private final OrderResponse response;

        RetryClickListener(OrderResultConsumer consumer, OrderResponse response) {
            this.consumer = consumer;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            consumer.manager.onPayError(response.getCode(), response.getMessage());
        }
    }

    /**
     * An error desk info ends the payment with 3002. Otherwise the cashier view opens with the
     * product name, price, desk info and statics type, and its answer goes to
     * CashierResponseHandler.
     */
    private static class PayConfigConsumer implements Consumer<CashierDeskInfo> {

        final BasePayManager manager;
        private final KwaiPayInfo payInfo;

        PayConfigConsumer(BasePayManager manager, KwaiPayInfo payInfo) {
            this.manager = manager;
            this.payInfo = payInfo;
        }

        @Override
        public void accept(final CashierDeskInfo deskInfo) throws Exception {
            if (deskInfo.isError()) {
                manager.onPayError(3002, "获取支付配置失败");
                return;
            }
            // 调用收银台
            KwaiRouter.getInstance()
                    .get("view_game_cashier").with("product_name", payInfo.productName)
                    .with("product_price", payInfo.price)
                    .with("desk_info", deskInfo)
                    .with("key_statics_type", manager.getStaticsType())
                    .request(new CashierResponseHandler(this));
        }

    }

    /**
     * On success it parses the chosen desk info and places the order. On cancel it fails with
     * 3003, reported as result 100, and then logs the cancel click.
     */
    private static class CashierResponseHandler implements KwaiRouter.RouterResponse {

        final PayConfigConsumer consumer;

        CashierResponseHandler(PayConfigConsumer consumer) {
            this.consumer = consumer;
        }

        @Override
        public void handleResponse(String data) {

            final KwaiRouterResult result = KwaiRouterResult.fromGson(data);
            if (result.isSuccess()) {
                final CashierDeskInfo bean = new Gson().fromJson(result.data, CashierDeskInfo.class);
                Logger.verbose(TAG, "bean :  " + bean);
                // A choice without a channel id ends the payment with 3002 before anything is
                // written into payParams.
                if (TextUtils.isEmpty(bean.getProvider().getChannelId())) {
                    consumer.manager.onPayError(3002, "不支持的支付方式");
                    return;
                }
                // Fills in the order claimed by startPay; createOrder sends the coupon id and
                // channel name from these, and onPaySuccess later reads the provider.
                consumer.manager.payParams.setCoupon(bean.getCoupon());
                consumer.manager.payParams.setProvider(bean.getProvider());
                Logger.verbose(TAG, "mKwaiPayInfo :  " + consumer.manager.payParams);
                consumer.manager.createOrder(consumer.manager.payParams);
            } else if (result.isCancel()) {
                // dismiss
                consumer.manager.onPayError(3003, "用户主动取消");
                consumer.manager.reportCancelClick();
            }


        }

    }


    /**
     * Entry point from any thread; startPay itself runs only on the main thread.
     */
    @Override
    public void pay(final KwaiPayInfo payInfo, final KwaiPayResultListener pListener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startPay(payInfo, pListener);
        } else {
            // Checked only for calls made off the main thread; a main-thread call under cloud mode
            // goes straight to startPay.
            if (CloudRunMode.isOn()) {
                // Reported as onPayError does, without touching the payment in flight.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("result", "3002");
                hashMap.put("error_msg", "云游戏下不支持此支付方式");
                EventReporter.reportPay(hashMap, getStaticsType());
                PayEvents.reportPayFail(3002, "云游戏下不支持此支付方式", payInfo != null ? payInfo.orderId : "");
                if (pListener != null) {
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            pListener.onPayFailed(new KwaiPayResultListener.DataFailed(3002, "云游戏下不支持此支付方式"));
                        }
                    });
                }
                return;
            }
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    startPay(payInfo, pListener);
                }
            });
        }

    }

    /**
     * Log tag shared by this class and its nested classes.
     */
    private static final String TAG = "KwaiPayV2";

}
