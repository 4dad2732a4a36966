// Stand-in for the closed OAID fusion library: holder of the one primary id client.
package com.kwai.sdkfusion.oaid;

public class PrimaryIdClientHolder {
    public static final PrimaryIdClient INSTANCE = new PrimaryIdClient();
}
