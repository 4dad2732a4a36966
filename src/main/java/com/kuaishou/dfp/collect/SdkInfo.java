/*
 * The SDK version, sent as "sdk" in DfpClient's extra info.
 */
package com.kuaishou.dfp.collect;

public class SdkInfo {
    public static final String VERSION = "3.0.0";
}
