/*
 * Recording states: idle, init, recording and paused.
 */
package com.kwai.opensdk.kwaishare.record;

public enum  RecordStatus {
    // 空闲
    STATUS_IDLE,
    STATUS_INIT,
    STATUS_RECODING,
    STATUS_PAUSE,
}
