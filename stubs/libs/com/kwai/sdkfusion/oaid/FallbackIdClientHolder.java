// Stand-in for the closed OAID fusion library: holder of the one fallback id client.
package com.kwai.sdkfusion.oaid;

public class FallbackIdClientHolder {
    public static final FallbackIdClient INSTANCE = new FallbackIdClient();
}
