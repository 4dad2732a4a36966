package com.kuaishou.dfp.utils;

/** Timings of one device-id fetch: when it started and how long the device info took (ms). */
public class CollectParams {
    public long startTime;
    public long deviceInfoCost;
}
