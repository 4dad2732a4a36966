package com.kwai.sdk.subbus.pay;

import com.kwai.sdk.pay.PayService;

/**
 * Hands out the pay server's API (a Retrofit interface cannot itself implement a module
 * interface).
 */
public interface IPayService {
    PayService getPayService();
}
