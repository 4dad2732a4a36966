// Stand-in for the UnionPay card-pay plug-in's page actions.
package com.unionpay.sdk.core.event;

public final class Constants {
    public enum PageAction_t { MESSAGE, APPLY, SHOW_PAGE }
}
