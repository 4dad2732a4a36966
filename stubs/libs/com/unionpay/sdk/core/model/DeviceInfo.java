// Stand-in for the UnionPay card-pay plug-in's description of a secure pay device (the files only collect them).
package com.unionpay.sdk.core.model;

public final class DeviceInfo {
}
