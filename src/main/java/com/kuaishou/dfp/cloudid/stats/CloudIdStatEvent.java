package com.kuaishou.dfp.cloudid.stats;

/** The steps of the cloud id flow that CloudIdStats records. */
public class CloudIdStatEvent {
    public static final String FETCH_ID = "fetch_id";
    public static final String DFP_LITE = "dfp_lite";
    public static final String DID_CALLBACK = "did_callback";
    public static final String CORRECT_START = "correct_start";
    public static final String CORRECT_RETRY = "correct_retry";
    public static final String CORRECT_CHECK = "correct_check";
}
