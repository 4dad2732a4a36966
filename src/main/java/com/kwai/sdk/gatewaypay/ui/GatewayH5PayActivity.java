package com.kwai.sdk.gatewaypay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.web.PayLinkHandler;
import com.kwai.sdk.gatewaypay.response.PrepayResult;
import com.kwai.sdk.pay.PayService;
import com.kwai.sdk.pay.model.QueryOrderResponse;

import io.reactivex.functions.Consumer;

/**
 * The H5 pay page of a prepaid order: loads the prepay's h5Url, whose pay link PayLinkHandler
 * hands to the channel's app. Each time the user comes back from that app the page asks the pay
 * server whether the order (the prepay's outTradeNo) is paid, and closes once it is. The answer
 * is RESULT_CODE 1 when paid, else 3021: as the activity result (the gateway cashier) and, when
 * the starter passed a "result_receiver", as its code 1 with that bundle.
 */
public class GatewayH5PayActivity extends Activity {
    private static final String TAG = "GatewayH5PayActivity";

    private PrepayResult prepayResult;
    private ResultReceiver resultReceiver;
    private boolean handedOff;
    private boolean paid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepayResult = getIntent().getParcelableExtra("prepay_response");
        resultReceiver = getIntent().getParcelableExtra("result_receiver");
        if (prepayResult == null) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = PayLinkHandler.getInstance().getUrlOverrideListener().shouldOverrideUrlLoading(view, url);
                handedOff |= handled;
                return handled;
            }
        });
        setContentView(webView);
        Logger.verbose(TAG, "provider " + getIntent().getStringExtra("provider") + " url " + prepayResult.h5Url);
        webView.loadUrl(prepayResult.h5Url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handedOff) {
            queryOrder();
        }
    }

    private void queryOrder() {
        KwaiHttp.ins().getService(PayService.class).requestQueryOrder(prepayResult.outTradeNo)
                .compose(RxSchedulers.<QueryOrderResponse>applySchedulers())
                .subscribe(new Consumer<QueryOrderResponse>() {
                    @Override
                    public void accept(QueryOrderResponse response) throws Exception {
                        if (response.isPaid() && !isFinishing()) {
                            paid = true;
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.warn(TAG, "query order " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void finish() {
        int code = paid ? 1 : 3021;
        setResult(RESULT_OK, new Intent().putExtra("RESULT_CODE", code));
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESULT_CODE", code);
            resultReceiver.send(1, bundle);
            resultReceiver = null;
        }
        super.finish();
    }
}
