// Stand-in for the closed OAID fusion library's client of the primary id service.
package com.kwai.sdkfusion.oaid;

public class PrimaryIdClient extends BoundIdClient {
    @Override
    protected String servicePackage() {
        return "Y29tLmhleXRhcC5vcGVuaWQ=";
    }
}
