/*
 * Defines recording error codes 100 to 104, each paired with a message string, plus one message
 * for a failed end of recording.
 */
package com.kwai.opensdk.kwaishare.record;

public class RecordErrorCode {
    public static final int ERROR_CODE_HAS_RECORING = 100;
    public static final String ERROR_MSG_HAS_RECORDING = "cancel record,now is recording,you need call stopRecord";

    public static final int ERROR_CODE_NO_STORE_PERMISSION = 101;
    public static final String ERROR_MSG_HAS_NO_STORE_PERMISSION = "please request permission for save video";

    public static final int ERROR_CODE_RECORD_EXCEPTION = 102;
    public static final String ERROR_MSG_RECORD_EXCEPTTION = "record exception";

    public static final int ERROR_CODE_DEVICE_NOT_SUPPORT = 103;
    public static final String ERROR_MSG_DEVICE_NOT_SUPPORT = "device not support,support android 5.0+";

    public static final int ERROR_CODE_NOT_ENOUGH_STORAGE_SPACE = 104;
    public static final String ERROR_MSG_NOT_ENOUGH_STORAGE_SPACE = "not enough storage space";

    /**
     * Has no matching code constant in this class.
     */
    public static final String ERROR_MSG_END_RECORD_EXEPTION = "end record faild";
}
