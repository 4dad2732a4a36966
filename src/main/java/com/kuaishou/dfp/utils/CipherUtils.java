package com.kuaishou.dfp.utils;

import android.content.Context;

/**
 * Where the fingerprint code keeps some names encrypted. This project decrypts none of them:
 * decrypt hands the text back as written.
 */
public class CipherUtils {
    public static String decrypt(Context context, String text) {
        return text;
    }
}
