/*
 * The game implements both methods. A success arrives as a DataSucceed with the pay channel and
 * the SDK order id, and a failure as a DataFailed with an error code and a message.
 */
package com.kwai.sdk;

import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

/**
 * The game's pay callback.
 */
public interface KwaiPayResultListener {

    void onPaySucceed(DataSucceed dataSucceed);

    void onPayFailed(DataFailed dataFailed);

    /**
     * provider: the pay channel used; sdkOrderId: the SDK's order id (the last argument).
     */
    class DataSucceed {
        public final String provider;
        public final String sdkOrderId;

        /**
         * Delegates with a null SDK order id.
         */
        public DataSucceed(String provider, KwaiPayInfo payInfo) {
            this(provider, payInfo, null);
        }

        public DataSucceed(String provider, KwaiPayInfo payInfo, String sdkOrderId) {
            this.provider = provider;
            this.sdkOrderId = sdkOrderId;
        }

        public DataSucceed(String provider, String orderId, String sdkOrderId) {
            this.provider = provider;
            this.sdkOrderId = sdkOrderId;
        }

        @Override
        public String toString() {
            // Both toString methods print the fields for logs; a null field prints as null.
            return "DataSucceed{provider=" + provider + ", sdkOrderId=" + sdkOrderId + "}";
        }
    }

    class DataFailed {
        public final int errcode;
        public final String msg;

        public DataFailed(int errcode, String msg) {
            this.errcode = errcode;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "DataFailed{errcode=" + errcode + ", msg=" + msg + "}";
        }
    }
}
