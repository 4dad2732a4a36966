package com.webank.mbank.securecheck;

/**
 * Receives the result of EmulatorCheck.isX86(Context, CheckCallback), called from the service
 * connection.
 */
public interface CheckCallback {
    /**
     * @param isEmulator 0: check failed; 10: not x86; -1: check service error; other values: x86
     * @param info description of the check result
     */
    void callback(int isEmulator, String info);
}
