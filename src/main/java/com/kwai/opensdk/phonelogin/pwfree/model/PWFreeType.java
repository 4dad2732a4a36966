/*
 * Enumerates the three supported mobile operators, each carrying an integer code that toFreeType
 * maps back to its constant.
 */
package com.kwai.opensdk.phonelogin.pwfree.model;

public enum PWFreeType {
    CMCC(1),//中国移动
    CUCC(2),//中国联通
    CTCC(3);//中国电信

    int value;

    PWFreeType(int type) {
        value = type;
    }

    /**
     * Maps 1, 2 and 3 to CMCC, CUCC and CTCC. Any other value, such as 0 or 4, returns null, so
     * callers must check for null.
     */
    public static PWFreeType toFreeType(int type) {
        if(type == 1) return CMCC;
        if(type == 2) return CUCC;
        if(type == 3) return CTCC;
        return null;
    }

    public int getValue() {
        return value;
    }
}
