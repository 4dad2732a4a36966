package com.kwai.sdk.combus.init;

import com.kwai.sdk.InnerSdk;

/**
 * Whether the player has agreed to the privacy terms (the flag InnerSdk keeps).
 */
public class PrivacyAgreement {
    public static boolean isAgreed() {
        return InnerSdk.isAgreePrivacy();
    }
}
