/*
 * Supplies, for the ISysRecord interface, a mode of 0 and a new SystemVideoRecord on every
 * createInstance call.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.gamelive.record.SystemVideoRecord;
import com.kwai.sdk.subbus.gamelive.ISysRecord;

public final class RecordFactory {
    public static int getMode() {
        return 0;
    }

    public static Class getInterfaceClass() {
        return ISysRecord.class;
    }

    public static SystemVideoRecord createInstance(){
        return new SystemVideoRecord();
    }
}
