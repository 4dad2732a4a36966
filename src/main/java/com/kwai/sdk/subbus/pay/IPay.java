package com.kwai.sdk.subbus.pay;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

/**
 * The order pay module (GatewayPay mode 0, OrderSysPay mode 1).
 */
public interface IPay {

    /**
     * Answers when no pay module is in the app: each pay fails at once.
     */
    IPay EMPTY = new IPay() {
        @Override
        public void pay(KwaiPayInfo payInfo, KwaiPayResultListener listener) {
            Logger.verbose("IPay", "pay emptyimpl");
            if (listener != null) {
                listener.onPayFailed(new KwaiPayResultListener.DataFailed(-1, "pay module not found"));
            }
        }
    };

    void pay(KwaiPayInfo payInfo, KwaiPayResultListener listener);
}
