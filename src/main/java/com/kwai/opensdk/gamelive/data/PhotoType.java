package com.kwai.opensdk.gamelive.data;

/**
 * Kinds of work a referer names; a live's referer carries LIVESTREAM.
 */
public enum PhotoType {
    LIVESTREAM(2);

    private final int mValue;

    PhotoType(int value) {
        mValue = value;
    }

    public int toInt() {
        return mValue;
    }
}
