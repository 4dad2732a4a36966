/*
 * Holds no members; DrawableCache uses its class loader to open assets/data.bin.
 */
package com.unionpay.drawable.cache;

public final class ConfigLoader {
}
