/*
 * Runs one payment through a pay gateway and builds the list of payment choices offered to the
 * player. onPayInfoReady parses the order's raw parameters into an OrderParam and checks for a
 * foreground activity and a supported provider and method. It then requests a prepay, showing the
 * loading view while the request is in flight. A successful prepay either opens
 * GatewayH5PayActivity, whose outcome comes back through a main-thread ResultReceiver, or hands
 * the prepay config to a native PayHandler, whose finish code notifyPayResult maps to success or
 * error. fetchPayProviders turns the gateway's provider config into the selectable providers.
 */
package com.kwai.sdk.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.UserConfigManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.net.UrlConfig;
import com.kwai.sdk.combus.report.EventReporter;
import com.kwai.sdk.combus.report.PayEvents;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.gatewaypay.response.PrepayResult;
import com.kwai.sdk.gatewaypay.response.ProviderConfigResponse;
import com.kwai.sdk.gatewaypay.ui.GatewayH5PayActivity;
import com.kwai.sdk.init.annotation.ModuleProvider;
import com.kwai.sdk.pay.checks.PayAvailability;
import com.kwai.sdk.pay.model.PayOrder;
import com.kwai.sdk.pay.model.PayProvider;
import com.kwai.sdk.pay.model.PayProviderResult;
import com.kwai.sdk.paygateway.PayApi;
import com.kwai.sdk.paygateway.PayFinishCallback;
import com.kwai.sdk.paygateway.PayHandler;
import com.kwai.sdk.paygateway.channel.PayHandlerFactory;
import com.kwai.sdk.paygateway.param.OrderParam;
import com.kwai.sdk.subbus.pay.PayModule;
import com.kwai.sdk.subbus.pay.model.PayConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@ModuleProvider(interfaceClass = PayModule.class) public class GatewayPayV2Provider
    extends BasePayManager {

  /**
   * Bound to the main looper, so the h5 ResultReceiver's onReceiveResult runs on the UI thread.
   */
  final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Starts the h5 page from the foreground activity once the UI is ready, passing the extras under
   * the keys "provider", "prepay_response" and "result_receiver". The activity is looked up when
   * the runnable runs, not when this method is called.
   */
  private void launchH5PayActivity(final String provider, final PrepayResult prepayResult,
      final ResultReceiver receiver) {
    AppUtils.runOnUiReady(new Runnable() {
      @Override public void run() {
        final Intent intent = new Intent(AppLifecycleManager.getInstance().getCurrentActivity(),
            GatewayH5PayActivity.class);
        intent.putExtra("provider", provider);
        intent.putExtra("prepay_response", prepayResult);
        intent.putExtra("result_receiver", receiver);
        AppLifecycleManager.getInstance().getCurrentActivity().startActivity(intent);
      }
    });
  }

  /**
   * On the UI thread, builds a PayHandler for the provider and passes it the prepay's
   * providerConfig string. With no handler, or one that reports itself unavailable, it releases
   * the given coupon id and raises error 4. Otherwise the handler's finish code goes to
   * notifyPayResult.
   */
  private void startNativePay(String provider, final PrepayResult result,
      final String couponId) {
    final PrepayResult info = result;
    final String selectedProvider = provider;
    AppUtils.runOnUiReady(new Runnable() {
      @Override public void run() {
        String dsParams = info.providerConfig;
        Logger.verbose("GatewayPayV2", "mSelectedProvider : " + selectedProvider);
        PayHandler payHandler = PayHandlerFactory.create(AppLifecycleManager.getInstance().getCurrentActivity(), selectedProvider);
        Logger.verbose("GatewayPayV2", "mPay : " + payHandler);
        if (payHandler == null || !payHandler.isAvailable()) {
          releaseCoupon(couponId);
          onPayError(4,
              " startNativePay failed, " + selectedProvider + " not avalible");
          Logger.verbose("GatewayPayV2",
              " startNativePay failed, " + selectedProvider + " not avalible");
        } else {
          payHandler.pay(dsParams, new PayFinishCallback() {
            @Override public void onPayFinish(int resultCode) {
              notifyPayResult(resultCode, selectedProvider, info);
            }
          });
        }
      }
    });
  }

  /**
   * Maps a native finish code to the result. Codes 1 and 5 succeed: for example, 5 yields
   * DataSucceed(provider, payParams server id, outTradeNo). Code 3 is a cancel (3003), and any
   * other code is a failure (3002). Both of those release the coupon keyed by outTradeNo.
   */
  private void notifyPayResult(int resultCode, final String selectedProvider,
      final PrepayResult info) {
    switch (resultCode) {
      case 5:
      case 1:  // 成功
        onPaySuccess(
            new KwaiPayResultListener.DataSucceed(selectedProvider, payParams.getServerId(), info.outTradeNo));
        break;
      case 3:  // 取消
        releaseCoupon(info.outTradeNo);
        onPayError(3003, "支付取消");
        break;
      default: // 失败
        releaseCoupon(info.outTradeNo);
        onPayError(3002, "支付失败");
        break;
    }
  }

  /**
   * Each check below returns early after reporting its own error. The prepay request is made only
   * when the params parse, an activity is in front, and the provider and method are both
   * supported.
   */
  @Override protected void onPayInfoReady(final PayOrder payOrder) {

    Logger.warn("GatewayPayV2", "info.payOrder.toString() : " + payOrder);

    // 解析参数
    final OrderParam orderParam = payOrder.parseParam(new PayOrder.PayOrderParser<OrderParam>() {
      @Override public OrderParam parse(String rawData) {
        // strip the surrounding quotes of a JSON string that was itself serialized as a string
        if (rawData.startsWith("\"") && rawData.endsWith("\"") && rawData.length() > 2) {
          rawData = rawData.substring(1, rawData.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        try {
          return new Gson().fromJson(rawData, OrderParam.class);
        } catch (Exception e) {
          Logger.warn("GatewayPayV2", Log.getStackTraceString(e));
          return null;
        }
      }
    });
    if (orderParam == null) {
      onPayError(1005, "支付参数错误");
      return;
    }
    Logger.verbose("GatewayPayV2", " orderParam :" + orderParam);
    // Reports the prepare step with result 1 as soon as the params parse, before the activity and
    // provider checks.
    EventReporter.reportPreparePayResult(
        1, "", orderParam.getTradeNo(), getStaticsType());
    // Both the h5 page and the native handler are started from the current activity, so without
    // one the coupon is released and error 1005 is raised.
    if (AppLifecycleManager.getInstance().getCurrentActivity() == null) {
      releaseCoupon(orderParam.getTradeNo());
      onPayError(1005, "无法找到前台界面");
      return;
    }
    // 判断支付方式
    if (!"ALIPAY".equals(payOrder.getPayProvider().getProvider())
        && !"WECHAT".equals(payOrder.getPayProvider().getProvider())) {
      onPayError(3002, " 不支持的支付方式");
      return;
    }

    if (!"h5".equals(payOrder.getPayProvider().getPayMethod()) && !"inApp".equals(payOrder.getPayProvider().getPayMethod())) {
      onPayError(3002, " 不支持的支付方式");
      return;
    }
    // The provider is sent lowercased ("WECHAT" becomes "wechat"), and the money is sent as its
    // String.valueOf form.
    KwaiHttp.ins().getService(PayApi.class).requestPrepay(UrlConfig.getAppId(), payOrder.getPayProvider().getProvider().toLowerCase(Locale.ROOT),
        payOrder.getPayProvider().getPayMethod(), orderParam.getOrderId(),
        String.valueOf(orderParam.getMoney()),
        orderParam.getCurrencyType(),
        orderParam.getServerId(),
        orderParam.getRoleId(),
        orderParam.getExtension()
    ).doOnSubscribe(new Consumer<Disposable>() {
      @Override public void accept(Disposable disposable) throws Exception {
        showLoading();
      }
    }).doFinally(new Action() {
      @Override public void run() throws Exception {
        hideLoading();
      }
    }).compose(RxSchedulers.<PrepayResult>applySchedulers())
        .onErrorReturn(new Function<Throwable, PrepayResult>() {
          @Override public PrepayResult apply(@NonNull Throwable throwable) throws Exception {
            Logger.error("GatewayPayV2", " 预下单异常", throwable);
            return new PrepayResult();
          }
        })
        .subscribe(new Consumer<PrepayResult>() {
            @Override public void accept(final PrepayResult result) throws Exception {
              if (result.isSuccess()) {
                if (payOrder.getPayProvider().getPayMethod().equals("h5")) {
                  PayEvents.reportStepToPaySdk(getChannelName(payParams.getPayProvider()));
                  launchH5PayActivity(payOrder.getPayProvider().getProvider(), result, new ResultReceiver(mainHandler) {
                    // Activity result codes: 0 is a user cancel (-10004). For 1, the page's
                    // RESULT_CODE extra decides: 3021 means cancel (3003) and anything else counts
                    // as success, with an empty provider name. Code 4 is a failure (3002), and any
                    // other code is a cancel (3003).
                    @Override protected void onReceiveResult(int resultCode, Bundle resultData) {
                      if (resultCode == 0) {
                        releaseCoupon(result.outTradeNo);
                        onPayError(-10004, "取消支付");
                        onPayEnd();
                      } else if (resultCode == 1) {
                        int pageResultCode = resultData.getInt("RESULT_CODE");
                        Logger.verbose("GatewayPayV2", " anInt : " + pageResultCode);
                        if (pageResultCode == 3021) {
                          releaseCoupon(result.outTradeNo);
                          onPayError(3003, "支付取消");
                          onPayEnd();

                        } else {
                          onPaySuccess(
                              new KwaiPayResultListener.DataSucceed("", payParams.getServerId(), result.outTradeNo));
                        }
                      } else if (resultCode == 4) {
                        releaseCoupon(result.outTradeNo);
                        onPayError(3002, "支付失败");
                        onPayEnd();
                      } else {

                        releaseCoupon(result.outTradeNo);
                        onPayError(3003, "支付取消");
                      }
                    }
                  });
                } else if (payOrder.getPayProvider().getPayMethod().equals("inApp")) {
                  // The order's trade number is passed as the coupon id that startNativePay
                  // releases if no handler is available.
                  startNativePay(payOrder.getPayProvider().getProvider(), result,orderParam.getTradeNo());
                } else {
                  releaseCoupon(orderParam.getTradeNo());
                  onPayError(3002, "not support type");
                }
              } else {
                Logger.verbose("GatewayPayV2", " result : " + result);
                releaseCoupon(orderParam.getTradeNo());
                onPayError(3002, "预下单失败");
              }
            }
          },
          new Consumer<Throwable>() {
            // Hides the loading view, releases the coupon and raises 3002 with the throwable's
            // message.
            @Override public void accept(Throwable throwable) throws Exception {
              loadingView.setVisibility(View.GONE);
              releaseCoupon(orderParam.getTradeNo());
              onPayError(3002, throwable.getMessage());
            }
          });
  }

  /**
   * Builds the JSON payload used by PayEvents.reportStepToPaySdk. WECHAT with inApp gives
   * {"payVersion":1,"providerCode":0,"payProvider":"WECHAT","payMethod":"inApp"}, while DEFAULT
   * carries only the first two keys.
   */
  @Override String getChannelName(PayProvider provider) {
    JsonObject params = new JsonObject();
    params.addProperty("payVersion", 1);
    params.addProperty("providerCode", 0);
    if (provider != PayProvider.DEFAULT) {
      params.addProperty("payProvider", provider.getProvider());
      params.addProperty("payMethod", provider.getPayMethod());
    }
    Logger.verbose("GatewayPayV2", "pay load : " + params.toString());
    return params.toString();
  }

  /**
   * Always returns false.
   */
  @Override boolean isChannelEnabled() {
    return false;
  }

  /**
   * A PayConfig of NONE yields EMPTY without a network call. Otherwise the config value and the
   * local SDK and app availability flags are sent to the gateway.
   */
  @Override Observable<PayProviderResult> fetchPayProviders() {
    if (UserConfigManager.getInstance().getPayConfig() == PayConfig.NONE) {
      return Observable.just(PayProviderResult.EMPTY);
    }
    String configValue = UserConfigManager.getInstance().getPayConfig().getConfigValue();
    return KwaiHttp.ins().getService(PayApi.class)
        .requestProviderConfig(UrlConfig.getAppId(), configValue, false, PayAvailability.isAlipaySdkPresent(),
            PayAvailability.isWechatInstalled(),
            PayAvailability.isAlipayInstalled())
        .flatMap(new Function<ProviderConfigResponse, ObservableSource<PayProviderResult>>() {
          @Override public ObservableSource<PayProviderResult> apply(@NonNull ProviderConfigResponse response)
              throws Exception {
            List<PayProvider> payProviderList = new ArrayList<>();
            if (AppUtils.isMapEmpty(response.providerConfig)) {
              return Observable.just(PayProviderResult.EMPTY);
            }
            Logger.verbose("GatewayPayV2", " key ::" + "WECHAT".toUpperCase());
            // WECHAT is offered only if it is both configured and installed, while ALIPAY needs
            // only the config entry. A sub-type of "H5" maps to "h5" and any other value maps to
            // "inApp". WECHAT is added before ALIPAY.
            if (response.providerConfig.get("WECHAT".toUpperCase()) != null
                && PayAvailability.isWechatInstalled()) {
              String subType = response.providerConfig.get("WECHAT".toUpperCase());
              Logger.verbose("GatewayPayV2", " subType :" + subType);
              payProviderList.add(PayProvider.create("WECHAT", "微信",
                  subType.equals("H5") ? "h5" : "inApp"));
            }

            Logger.verbose("GatewayPayV2", " key ::" + "ALIPAY".toUpperCase());
            if (response.providerConfig.get("ALIPAY".toUpperCase()) != null) {
              String subType = response.providerConfig.get("ALIPAY".toUpperCase());
              Logger.verbose("GatewayPayV2", " subType :" + subType);
              payProviderList.add(PayProvider.create("ALIPAY", "支付宝",
                  subType.equals("H5") ? "h5" : "inApp"));
            }
            Logger.verbose("GatewayPayV2", " payProviderList :" + payProviderList.size());
            // An empty list is reported as EMPTY rather than as PayProviderResult.of with no
            // entries.
            if (payProviderList.size() == 0) {
              return Observable.just(PayProviderResult.EMPTY);
            }
            return Observable.just(PayProviderResult.of(payProviderList));
          }

        });
  }
}
