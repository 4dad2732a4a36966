/*
 * Maps each window orientation to an integer code and back, with AUTO used for any code it does
 * not recognise.
 */
package com.kwai.common.internal.web.model;

public enum AllInWebViewOrientation {
    AUTO(0),
    Portrait(1),
    Landscape(2);

    int value;

    AllInWebViewOrientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Codes other than 1 and 2, such as 3 or -1, match no case and keep the AUTO default, so this
     * never returns null.
     */
    public static AllInWebViewOrientation valueInstance(int value) {
        AllInWebViewOrientation result = AUTO;
        switch (value) {
            case 1:
                result = Portrait;
                break;
            case 2:
                result = Landscape;
                break;
        }
        return result;
    }
}
