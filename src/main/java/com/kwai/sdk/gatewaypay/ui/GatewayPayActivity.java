/*
 * Runs a payment cashier screen for one gateway order. It reads the order from the intent, fetches
 * the provider configuration, and builds the provider options. For the chosen provider it requests
 * a prepay order, then hands payment to an H5 activity or to a native PayHandler. Exactly one
 * result is meant to reach the caller: the static map links the listener given to start() with
 * this instance by order id, and payResultReported stops finish() and onDestroy() from sending a
 * second result. Network calls post loadingTimeoutRunnable, so the loading overlay appears only
 * when a request takes longer than 2 seconds.
 */
package com.kwai.sdk.gatewaypay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.gateway.PayApi;
import com.kwai.sdk.gateway.PayFinishCallback;
import com.kwai.sdk.gateway.PayHandler;
import com.kwai.sdk.gateway.model.OrderParam;
import com.kwai.sdk.gateway.handler.PayHandlerFactory;
import com.kwai.sdk.coupon.CouponManager;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.StatusBarUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.gatewaypay.response.PayConfig;
import com.kwai.sdk.gatewaypay.response.PrepayResult;
import com.kwai.sdk.pay.checks.PayAvailability;
import com.kwai.sdk.pay.model.PayOrder;
import com.kwai.sdk.subbus.pay.model.CouponBean;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 网关支付界面
 */
public class GatewayPayActivity extends Activity {
  private static final String TAG = "GatewayPayActivity";

  /**
   * 支付流程结果回调 listener <order id, listener>
   */
  private static final Map<String, KwaiPayResultListener> sPendingResultListeners = new HashMap<>();

  /**
   * Carries the delayed loadingTimeoutRunnable; onDestroy clears every pending callback so the
   * overlay cannot appear after the screen is gone.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Holds the config and prepay subscriptions; onDestroy disposes them so their callbacks no
   * longer touch views or report results afterwards.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * 网关支付参数
   */
  OrderParam gatewayPayParam = null;
  /**
   * A non-null coupon switches the layout and icons, blocks closing by tapping outside, and makes
   * onUserCancel release the coupon.
   */
  CouponBean selectedCoupon = null;

  private String subject; // 支付商品
  /**
   * Already formatted as yuan by start(); showCashier only prefixes the currency sign.
   */
  private String price;   // 支付价格

  /**
   * 支付渠道
   */
  private String selectedProvider = null;

  /**
   * Holds the check_btn returned by createProviderItem, not the whole row, so setSelected toggles
   * the check mark.
   */
  private View wechatButton;

  private View alipayButton;

  private View otherProviderButton;

  /**
   * 关闭按钮
   */
  private View closeButton;

  /**
   * 支付渠道配置
   */
  private PayConfig payConfig;

  /**
   * 是否已经上报了支付结果
   */
  private boolean payResultReported = false;

  /**
   * 收银台界面是否可见
   */
  private boolean cashierVisible = false;

  private ViewGroup rootContainer;

  private ViewGroup cashierDesk;

  private TextView payButton;

  private View loadingContainer;

  /**
   * Sent with the page-show event; type 1 is the same value the other events here use.
   */
  private final Map<String, String> statsParams = new HashMap<>();

  /**
   * Kept in a field so the handler stays referenced while the native payment it started is
   * running.
   */
  private PayHandler nativePayProcessor;

  /**
   * Native handlers report here with a numeric status, which handleNativePayStatus maps to a
   * result and then finishes.
   */
  private final PayFinishCallback nativePayCallback = new PayFinishCallback() {
    @Override
    public void onPayFinish(int status) {
      handleNativePayStatus(status);
    }
  };

  /**
   * Views are looked up by resource name, so this must run after setContentView; the pay button
   * relies on payConfig and selectedProvider, which showCashier sets before the cashier is shown.
   */
  private void bindViews() {
    loadingContainer = ResourceUtil.findView(this, "loading_container");
    // Tapping the loading overlay only hides it; the request keeps running and its callbacks still
    // fire.
    loadingContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadingContainer.setVisibility(View.GONE);
      }
    });
    cashierDesk = (ViewGroup) ResourceUtil.findView(this, "cashier_desk");

    closeButton = ResourceUtil.findView(this, "close");

    payButton = (TextView) ResourceUtil.findChildView(this, cashierDesk, "pay_btn");
    payButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View v) {
        // The button is disabled for 1500 ms so a quick second tap cannot send a duplicate prepay
        // request.
        v.setClickable(false);
        v.postDelayed(new Runnable() {
          @Override public void run() {
            v.setClickable(true);
          }
        }, 1500);

        // KSCOIN always pays in-app. Other providers look up their uppercase name in
        // providerConfig: with {"ALIPAY":"H5"} and ALIPAY selected, the request uses "h5", and any
        // other value gives "inApp".
        if (selectedProvider.equals("KSCOIN")){
          requestPrepay("inApp");
        }
        else {
          String payUrlType = payConfig.providerConfig.get(selectedProvider.toUpperCase());
          requestPrepay(payUrlType.equals("H5")? "h5" : "inApp");
        }
        // 上报 支付点击
        HashMap params = new HashMap();
        // pay_mode is 1 for WECHAT and 2 for ALIPAY; other providers send only type.
        params.put("type", String.valueOf(1));
        switch (selectedProvider) {
          case "WECHAT":
            params.put("pay_mode", String.valueOf(1));
            break;
          case "ALIPAY":
            params.put("pay_mode", String.valueOf(2));
            break;
          default:
            //other
            break;
        }
        EventReporter.reportPayEvent("allin_sdk_pay_button_click", params);
      }
    });

    // The close button always goes through the reconfirmation flow rather than finishing directly.
    ResourceUtil.findView(this, "close").setOnClickListener(new ReconfirmDialogListener(this));
    rootContainer = (ViewGroup) ResourceUtil.findView(this, "gateway_pay_activity");
    rootContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping outside closes only while the cashier is shown and no coupon is held; finish()
        // then reports cancel 3003 if nothing was reported yet.
        if (cashierDesk.getVisibility() == View.VISIBLE && (selectedCoupon == null)) {
          finish();
        }
      }
    });
  }

  /**
   * Package-private so the dialog and router listeners can end the flow; a held coupon is released
   * for this order before finishing.
   */
  final void onUserCancel() {
    if (selectedCoupon != null && !TextUtils.isEmpty(gatewayPayParam.getOrderId())) {
      CouponManager.getInstance().releaseCoupon(gatewayPayParam.getOrderId());
    }
    // 上报 支付取消事件
    HashMap<String, String> params = new HashMap<>();
    EventReporter.reportPayEvent("allin_sdk_pay_cancel_click", params);
    finish();
  }

  /**
   * 解析传入参数
   */
  private void parseIntent() {
    Intent intent = getIntent();
    // The Parcelable order comes from start() under "gateway_order"; the coupon, price and subject
    // extras are read after it.
    gatewayPayParam = (OrderParam) intent.getParcelableExtra("gateway_order");
    Logger.verbose(TAG, "mGateWayPayParam :  " + gatewayPayParam);
    if (null == gatewayPayParam) {
      finish();
    }
    selectedCoupon = intent.getParcelableExtra("gateway_order_coupon");
    price = intent.getStringExtra("gateway_order_price");
    subject = intent.getStringExtra("gateway_order_subject");
  }

  /**
   * Posts the 2-second overlay timer, then fetches the provider config for the app id along with
   * local checks for the Alipay SDK and the installed WeChat and Alipay apps. A null config, an
   * empty provider map or a network error reports 3002 and finishes; success stores payConfig and
   * builds the cashier.
   */
  private void loadPayConfig() {
    mainHandler.postDelayed(loadingTimeoutRunnable, 2000);

    disposables.add(KwaiHttp
        .ins()
        .getService(PayApi.class)
        .fetchPayConfig(
            UrlConfig.getBaseUrl(),
            gatewayPayParam.getAppId(),
            false,
            PayAvailability.isAlipaySdkPresent(),
            PayAvailability.isWechatInstalled(),
            PayAvailability.isAlipayInstalled()
        )
        .compose(RxSchedulers.<PayConfig>applySchedulers())
        .subscribe(new Consumer<PayConfig>() {
          @Override public void accept(PayConfig config) throws Exception {
            if (null == config) {
              notifyPayFailed(3002, "拉取支付配置失败");
              finish();
              return;
            }

            // An empty provider map means no channel is available; the server's msg is passed on
            // as the failure reason.
            if (AppUtils.isMapEmpty(config.providerConfig)) {
              notifyPayFailed(3002, config.msg);
              finish();
              return;
            }

            // Stored before showCashier because the option builders and the pay button read
            // payConfig.providerConfig.
            payConfig = config;

            // 拉成功了
            mainHandler.removeCallbacks(loadingTimeoutRunnable);
            loadingContainer.setVisibility(View.GONE);

            showCashier();
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            mainHandler.removeCallbacks(loadingTimeoutRunnable);
            loadingContainer.setVisibility(View.GONE);
            notifyPayFailed(3002, "拉取配置网络异常");
            finish();
          }
        }));
  }

  /**
   * When the cashier is visible, the spinner is moved to sit just above the desk: with a 600 px
   * desk and 20 dp at 3x density (60 px), the bottom margin is 660 px. The prepay result then goes
   * to startH5Pay for "h5" or to startNativePay for "inApp"; a failed result reports 3002 and
   * finishes.
   */
  private void requestPrepay(final String payUrlType) {
    if (cashierVisible) {
      View loading = ResourceUtil.findChildView(this, loadingContainer, "loading");
      // 调整 loading 的位置
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) loading.getLayoutParams();
      layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
      layoutParams.setMargins(0, 0, 0, cashierDesk.getHeight() + ViewUtil.dp2px(20));
      loading.setLayoutParams(layoutParams);
    }

    mainHandler.postDelayed(loadingTimeoutRunnable, 2000);

    // Lowercasing with Locale.ROOT keeps provider names such as "WECHAT" from changing letters
    // under device locales like Turkish.
    disposables.add(KwaiHttp
        .ins()
        .getService(PayApi.class)
        .createPrepayOrder(
            UrlConfig.getBaseUrl(),
            selectedProvider.toLowerCase(Locale.ROOT),
            payUrlType,
            gatewayPayParam.getAppId(),
            String.valueOf(gatewayPayParam.getAmount()),
            gatewayPayParam.getNotifyUrl(),
            gatewayPayParam.getSign(),
            gatewayPayParam.getTimestamp(),
            gatewayPayParam.getExtraInfo()
        )
        .compose(RxSchedulers.<PrepayResult>applySchedulers())
        .subscribe(new Consumer<PrepayResult>() {
          @Override public void accept(PrepayResult result) throws Exception {
            mainHandler.removeCallbacks(loadingTimeoutRunnable);
            loadingContainer.setVisibility(View.GONE);

            // The provider, type and result code are logged before the generic 3002 failure,
            // because the reason sent upward does not include them.
            if (!result.isSuccess()) {
              Logger.verbose(TAG, " mSelectedProvider : " + selectedProvider);
              Logger.verbose(TAG, " payUrlType : " + payUrlType);
              Logger.verbose(TAG, " PrepayResult : " + result.code);
              notifyPayFailed(3002, "预下单失败");
              finish();
              return;
            }

            if (payUrlType.equals("h5")) {
              startH5Pay(selectedProvider, result);
            } else if (payUrlType.equals("inApp")) {
              startNativePay(selectedProvider, result);
            } else {
              notifyPayFailed(3002, "预下单 不支持的方式");
            }
          }
        }, new Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) throws Exception {
            mainHandler.removeCallbacks(loadingTimeoutRunnable);
            loadingContainer.setVisibility(View.GONE);
            notifyPayFailed(3002, "预下单网络异常");
            finish();
          }
        }));
  }

  /**
   * PayHandlerFactory picks a handler by provider name. A missing or unavailable handler reports
   * code 4 and returns. Otherwise the prepay providerConfig string is passed to startPay, and the
   * result arrives later through nativePayCallback.
   */
  private void startNativePay(String provider, PrepayResult prepayResult) {
    String providerConfig = prepayResult.providerConfig;
    nativePayProcessor = PayHandlerFactory.create(this, provider);
    if (nativePayProcessor == null || !nativePayProcessor.isAvailable()) {
      notifyPayFailed(4, " startNativePay failed, " + provider + " not avalible");
      Logger.verbose(TAG, " startNativePay failed, " + provider + " not avalible");
      return;
    }

    nativePayProcessor.startPay(providerConfig, nativePayCallback);

    // For KSCOIN the cashier and close button are hidden while payment runs.
    if ("KSCOIN".equals(provider) && cashierVisible){
      ViewUtil.setViewVisibility(cashierDesk, View.INVISIBLE);
      ViewUtil.setViewVisibility(closeButton, View.INVISIBLE);
    }
  }

  /**
   * H5 支付流程
   */
  private void startH5Pay(String provider, PrepayResult prepayResult) {
    // Request code 100 lets onActivityResult tell the H5 result apart; that branch reads
    // RESULT_CODE and always finishes this screen.
    Intent intent = new Intent(this, GatewayH5PayActivity.class);
    intent.putExtra("provider", provider);
    intent.putExtra("prepay_response", prepayResult);
    startActivityForResult(intent, 100);

    if (cashierVisible) {
      // H5 支付期间隐藏收银台和关闭按钮
      ViewUtil.setViewVisibility(cashierDesk, View.INVISIBLE);
      ViewUtil.setViewVisibility(closeButton, View.INVISIBLE);
    }
  }

  /**
   * Shows the loading overlay. Every success and error path removes this runnable first, so it
   * runs only when a request is still pending after 2 seconds.
   */
  private Runnable loadingTimeoutRunnable = new Runnable() {
    @Override public void run() {
      loadingContainer.setVisibility(View.VISIBLE);
    }
  };

  /**
   * The price and subject are filled inside a catch-all, so a missing or wrong view does not stop
   * the cashier. The provider list is rebuilt from scratch, the shown modes are reported, and the
   * desk appears only if at least one option was added.
   */
  private void showCashier() {
    try {
      TextView priceView = (TextView) ResourceUtil.findChildView(this, cashierDesk, "money");
      if (priceView != null) {
        priceView.setText("¥" + price);
      }
      TextView subjectView = (TextView) ResourceUtil.findChildView(this, cashierDesk, "subject");
      Logger.verbose(TAG, " mSubject : " + subject);
      if (subjectView != null) {
        subjectView.setText(subject);
      }
    }
    catch (Exception ignore) {

    }

    ViewGroup providerContainer = (ViewGroup) ResourceUtil.findChildView(this, cashierDesk, "provider_container");
    providerContainer.removeAllViews();

    boolean wechatShown = addWechatOption(providerContainer);
    boolean alipayShown = addAlipayOption(providerContainer);

    HashMap<String, String> params = new HashMap<>();
    StringBuilder builder=new StringBuilder();
    // With both options shown the builder holds "1,2," and the trailing comma is removed to give
    // "1,2"; with none it stays "".
    if (wechatShown) builder.append("1").append(",");
    if (alipayShown) builder.append("2").append(",");
    if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
    params.put("pay_mode", builder.toString());
    EventReporter.reportPayEvent("allin_pay_mode_show", params);

    // createProviderItem selects the first option it adds, so an empty provider here means neither
    // option was added.
    if (TextUtils.isEmpty(selectedProvider)) {
      notifyPayFailed(3002, "No available payment channel!");
      finish();
      return;
    }

    cashierVisible = true;
    // 0x33000000 is black at alpha 0x33, which dims the screen behind the cashier.
    rootContainer.setBackgroundColor(0x33000000);
    cashierDesk.setVisibility(View.VISIBLE);
    closeButton.setVisibility(View.VISIBLE);
    ResourceUtil.findView(this, "close").setVisibility(View.VISIBLE);
  }

  /**
   * WeChat needs both a config entry and the installed package com.tencent.mm; Alipay needs only
   * its config entry. It returns false without adding a row.
   */
  private boolean addWechatOption(ViewGroup providerContainer) {
    if (payConfig.providerConfig.get("WECHAT".toUpperCase()) == null) {
      return false;
    }

    if (!AppUtils.isPackageInstalled(this, "com.tencent.mm")) {
      return false;
    }

    wechatButton = createProviderItem(
        providerContainer,
        "微信支付",
        (selectedCoupon != null) ? ResourceUtil.findDrawableId(this, "kwai_coupon_pay_wechat") :
                ResourceUtil.findDrawableId(this, "kwai_icon_pay_wechat"),
        "WECHAT"
    );
    // The listener is set on the check button, which row taps reach through performClick; it
    // records the choice, clears the other check marks and reports the selection.
    wechatButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectedProvider = "WECHAT";
        wechatButton.setSelected(true);
        HashMap params = new HashMap();
        params.put("type", String.valueOf(1));
        params.put("pay_mode", String.valueOf(1));
        EventReporter.reportPayEvent("allin_pay_mode_select", params);
        if (alipayButton != null) {
          alipayButton.setSelected(false);
        }
        if (otherProviderButton != null) {
          otherProviderButton.setSelected(false);
        }
      }
    });
    return true;
  }

  /**
   * Added after WeChat, so Alipay is preselected only when the WeChat option was skipped.
   */
  private boolean addAlipayOption(ViewGroup providerContainer) {
    if (payConfig.providerConfig.get("ALIPAY".toUpperCase()) == null) {
      return false;
    }

    alipayButton = createProviderItem(
        providerContainer,
        "支付宝支付",
        (selectedCoupon != null)? ResourceUtil.findDrawableId(this, "kwai_coupon_pay_alipay") :
                ResourceUtil.findDrawableId(this, "kwai_icon_pay_alipay"),
        "ALIPAY"
    );

    alipayButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        selectedProvider = "ALIPAY";
        alipayButton.setSelected(true);
        HashMap params = new HashMap();
        params.put("type", String.valueOf(1));
        params.put("pay_mode", String.valueOf(2));
        EventReporter.reportPayEvent("allin_pay_mode_select", params);
        if (wechatButton != null) {
          wechatButton.setSelected(false);
        }
        if (otherProviderButton != null) {
          otherProviderButton.setSelected(false);
        }
      }
    });

    return true;
  }

  /**
   * Inflates the coupon row layout or the plain one, which gets 24 dp side padding, then sets the
   * name and icon. It adds the row and returns the check button, which the caller stores and wires
   * up.
   */
  private View createProviderItem(ViewGroup providerContainer, String name, int iconId, final String provider) {
    View item;
    if (selectedCoupon != null) {
      item = LayoutInflater.from(this)
              .inflate(ResourceUtil.findLayoutId(this, "kwai_gateway_coupon_pay_provider"), providerContainer, false);
    }else {
      item = LayoutInflater.from(this)
              .inflate(ResourceUtil.findLayoutId(this, "kwai_game_cashier_item"), providerContainer, false);
      item.setPadding(ViewUtil.dp2px(24), 0, ViewUtil.dp2px(24), 0);
    }

    TextView nameView = (TextView) ResourceUtil.findChildView(this, item, "provider_name");
    nameView.setText(name);

    ImageView iconView = (ImageView) ResourceUtil.findChildView(this, item, "provider_icon");
    iconView.setImageResource(iconId);

    final View checkButton = ResourceUtil.findChildView(this, item, "check_btn");

    // selectedProvider starts as null, so only the first item created gets the default selection.
    if (TextUtils.isEmpty(selectedProvider)) {
      // 默认选择第一个选项
      selectedProvider = provider;
      checkButton.setSelected(true);
    }

    // Tapping anywhere on the row forwards to the check button, so the selection listener set by
    // the caller runs.
    item.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        checkButton.performClick();
      }
    });

    providerContainer.addView(item);

    return checkButton;
  }

  /**
   * Any exit that has not reported yet counts as cancel 3003. The dim background is cleared, and
   * overridePendingTransition(0, 0) removes the exit animation.
   */
  @Override public void finish() {
    if (!payResultReported) {
      notifyPayFailed(3003, "支付取消");
    }
    rootContainer.setBackgroundColor(0);
    super.finish();
    overridePendingTransition(0, 0);
  }

  /**
   * 支付失败通知上层
   *
   * @param code   code
   * @param reason   失败原因
   */
  private void notifyPayFailed(final int code, final String reason) {
    // The flag is set before the listener lookup, so later finish or onDestroy calls stay silent
    // even when no listener is registered.
    payResultReported = true;

    if (gatewayPayParam == null || gatewayPayParam.getOrderId() == null) {
      return;
    }

    final KwaiPayResultListener listener = sPendingResultListeners.get(gatewayPayParam.getOrderId());
    if (listener == null) {
      return;
    }

    AppUtils.runOnMainThread(new Runnable() {
      @Override public void run() {
        listener.onPayFailed(new KwaiPayResultListener.DataFailed(code, reason));
      }
    });
  }

  /**
   * 支付成功通知上层
   */
  private void notifyPaySucceed() {
    // The success data carries selectedProvider; the wrapper made in start() rebuilds it with the
    // product and the order id.
    payResultReported = true;

    if (gatewayPayParam == null || gatewayPayParam.getOrderId() == null) {
      return;
    }

    final KwaiPayResultListener listener = sPendingResultListeners.get(gatewayPayParam.getOrderId());
    if (listener == null) {
      return;
    }

    AppUtils.runOnMainThread(new Runnable() {
      @Override public void run() {
        listener.onPaySucceed(new KwaiPayResultListener.DataSucceed(selectedProvider, null));
      }
    });
  }

  /**
   * 启动网关收银台
   *
   * @param activity       发起支付
   * @param order          订单信息
   * @param subsidyOrder   网关支付参数
   * @param resultListener 支付结果回调
   */
  public static void start(
      Activity activity,
      final PayOrder order,
      final OrderParam subsidyOrder,
      final KwaiPayResultListener resultListener) {
    // Returns silently when any required argument is null. The listener is keyed by order id, so a
    // second start for the same id replaces the first listener.
    if (activity == null || subsidyOrder == null || order == null) {
      return;
    }

    if (resultListener != null) {
      sPendingResultListeners.put(subsidyOrder.getOrderId(), new KwaiPayResultListener() {
        @Override public void onPayFailed(DataFailed dataFailed) {
          resultListener.onPayFailed(dataFailed);
        }

        @Override public void onPaySucceed(DataSucceed dataSucceed) {
          resultListener.onPaySucceed(new DataSucceed(dataSucceed.provider, order.getProduct(), subsidyOrder.getOrderId()));
        }
      });
    }

    Intent intent = new Intent(activity, GatewayPayActivity.class);
    intent.putExtra("gateway_order", subsidyOrder);
    // Prices are in cents. With a coupon the value is subtracted and clamped at zero: price 1000
    // with coupon 300 formats 700, and coupon 1500 formats 0.
    if (order.getCoupon() == null) {
      intent.putExtra("gateway_order_price",
              AppUtils.formatCentsAsYuan(order.getProduct().price));
    }
    else {
      Logger.verbose(TAG, "ORDER_COUPON " + order.getCoupon().title);
      intent.putExtra("gateway_order_coupon", order.getCoupon());
      intent.putExtra("gateway_order_price",
              AppUtils.formatCentsAsYuan(Math.max(order.getProduct().price - order.getCoupon().value, 0)));
    }
    intent.putExtra("gateway_order_subject", order.getProduct().productName);
    activity.startActivity(intent);
  }

  /**
   * Statuses 1 and 5 count as success and 3 as cancel; any other status is failure 3002. Every
   * status ends the screen.
   */
  private void handleNativePayStatus(int status) {
    switch (status) {
      case 1:
        notifyPaySucceed();
        break;

      case 3:
        notifyPayFailed(3003, "支付取消");
        break;

      case 5:
        notifyPaySucceed();
        break;

      default:
        notifyPayFailed(3002, "支付失败");
    }

    finish();
  }

  /**
   * parseIntent must run first because the coupon picks the layout; bindViews needs that layout,
   * and loadPayConfig needs the bound loading view.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    parseIntent();
    statsParams.put("type", String.valueOf(1));
    if (selectedCoupon != null) {
      setContentView(ResourceUtil.findLayoutId(this, "kwai_gateway_coupon_pay"));
    }
    else {
      setContentView(ResourceUtil.findLayoutId(this, "kwai_gateway_pay"));
    }
    StatusBarUtil.apply(this);
    bindViews();
    loadPayConfig();

    EventReporter.reportPayEvent("allin_pay_page_show", statsParams);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // An H5 result without data or without the extra defaults to 3021. Code 1 is success, and any
    // other code is passed upward unchanged as the failure code.
    if (requestCode == 100) {
      int code = 3021;
      if (data != null) {
        code = data.getIntExtra("RESULT_CODE", 3021);
      }

      if (code == 1) {
        notifyPaySucceed();
      } else {
        notifyPayFailed(code, "支付失败");
      }
    } else {
      // Other requests use resultCode: 1 is success and 4 is failure 3002. Otherwise a visible
      // cashier is restored and the method returns without finishing, so the user can pay again;
      // without a cashier it counts as cancel.
      if (resultCode == 1) {
        notifyPaySucceed();
      } else if (resultCode == 4) {
        notifyPayFailed(3002, "支付失败");
      } else {
        if (cashierVisible) {
          // 第一次支付没有完成, 回到收银台继续支付
          ViewUtil.setViewVisibility(cashierDesk, View.VISIBLE);
          ViewUtil.setViewVisibility(closeButton, View.VISIBLE);
          return;
        } else {
          notifyPayFailed(3003, "支付取消");
        }
      }
    }

    finish();
  }

  /**
   * Ends the flow: pending timers and requests are dropped, 3021 is reported if no result went
   * out, and the order's listener is removed from the static map.
   */
  @Override protected void onDestroy() {
    mainHandler.removeCallbacksAndMessages(null);
    disposables.dispose();

    if (!payResultReported) {
      notifyPayFailed(3021, "支付异常结束");
    }

    if (gatewayPayParam != null && gatewayPayParam.getOrderId() != null) {
      sPendingResultListeners.remove(gatewayPayParam.getOrderId());
    }
    super.onDestroy();
  }
}
