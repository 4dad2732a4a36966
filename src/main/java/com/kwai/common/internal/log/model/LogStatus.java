/*
 * Integer constants for log entry states, numbered from unknown at 0 to finish at 10.
 */
package com.kwai.common.internal.log.model;

public interface LogStatus {
    int UNKNOWN_STATUS = 0;
    int START = 1;
    int RETRY = 2;
    int PAUSE = 3;
    int RESUME = 4;
    int PENDING = 5;
    int PROCESSING = 6;
    int SUCCESS = 7;
    int FAIL = 8;
    int CANCEL = 9;
    int FINISH = 10;
}
