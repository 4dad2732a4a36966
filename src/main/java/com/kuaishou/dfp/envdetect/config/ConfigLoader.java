package com.kuaishou.dfp.envdetect.config;

/** Packs a value with the tag of the part that made it. */
public class ConfigLoader {
    public static String pack(String tag, String value) {
        return tag + ":" + value;
    }
}
