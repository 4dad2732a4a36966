// Stand-in for the closed OAID fusion library's client of the older fallback id service.
package com.kwai.sdkfusion.oaid;

public class FallbackIdClient extends BoundIdClient {
    @Override
    protected String servicePackage() {
        return "Y29tLmNvbG9yb3MubWNz";
    }
}
