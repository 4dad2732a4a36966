/*
 * Optional values that AzerothCommonParams reads in place of host info or empty strings.
 */
package com.kwai.component.azeroth;

public class AzerothConfig {
    public String productName;
    public String userId;
    public String passportServiceId;
    public String passportServiceToken;
}
