/*
 * Log categories, each tied to a fixed integer value from 1 to 5.
 */
package com.kwai.common.internal.log.model;

public enum LogType {
    Element(1),
    TASK(2),
    PAGE(3),
    LAUNCH(4),
    CUSTOM(5),;

    private final int value;

    private LogType(int value) {
        this.value = value;
    }
}
