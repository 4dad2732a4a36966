/*
 * Integer result codes returned by the server: one success value and several payment-failure
 * reasons.
 */
package com.kwai.common.internal.net;

/**
 * @describe  网络请求返回码 
 */
public interface CodeServer {
    int SUCCESS = 1;
    int PAY_FAIL_NO_REAL_NAME = 119;
    int PAY_FAIL_TOURIST_USER = 506;
    int PAY_FAIL_COUPON_DISABLED = 1204;
    int PAY_FAIL_NO_CERTIFICATED = 509;
    int PAY_FAIL_CHILD_ABOUT_START = 501;
    int PAY_FAIL_CHILD_ABOUT_END = 510;
}
