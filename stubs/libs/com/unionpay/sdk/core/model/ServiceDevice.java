// Stand-in for the UnionPay card-pay plug-in's device reached through a service.
package com.unionpay.sdk.core.model;

public class ServiceDevice {
}
