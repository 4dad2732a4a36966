// Stand-in for the closed order-pay library's pay result (com.velbeno.gateway.pay.params.PayResult):
// the order's state as the library answers it.
package com.velbeno.gateway.pay.params;

public class PayResult {
    public static final int PAID = 1;
    public static final int UNPAID = 0;
    public static final int UNKNOWN = -1;

    public final int mCode;
    public final String mTradeNo;
    public final String mMerchantId;
    /** The channel that paid; the order query does not name it. */
    public final String mProvider;
    /** When the order was seen paid (ms), 0 otherwise. */
    public final long mCompleteTime;
    public final long mIncentiveAmount;

    public PayResult(int code, String merchantId, String tradeNo) {
        mCode = code;
        mTradeNo = tradeNo;
        mMerchantId = merchantId;
        mProvider = null;
        mCompleteTime = code == PAID ? System.currentTimeMillis() : 0;
        mIncentiveAmount = 0;
    }
}
