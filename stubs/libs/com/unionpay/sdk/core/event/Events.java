// Stand-in for the UnionPay card-pay plug-in's tracked event types.
package com.unionpay.sdk.core.event;

public final class Events {
    public enum Type { APPLY }
}
