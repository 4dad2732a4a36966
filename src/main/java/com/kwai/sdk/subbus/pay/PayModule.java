package com.kwai.sdk.subbus.pay;

import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

/**
 * The cashier pay module (GatewayPayV2Provider).
 */
public interface PayModule {

    /**
     * Answers when no cashier pay module is in the app: each pay fails at once.
     */
    PayModule EMPTY = new PayModule() {
        @Override
        public void pay(KwaiPayInfo payInfo, KwaiPayResultListener listener) {
            Logger.verbose("PayModule", "pay emptyimpl");
            if (listener != null) {
                listener.onPayFailed(new KwaiPayResultListener.DataFailed(-1, "pay module not found"));
            }
        }
    };

    void pay(KwaiPayInfo payInfo, KwaiPayResultListener listener);
}
