// Stand-in for the UnionPay card-pay plug-in's page parameters (the files only pass them on).
package com.unionpay.sdk.core.model;

public final class PageParams {
}
