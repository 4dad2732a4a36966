/*
 * A checked exception that carries a numeric code and a type string alongside the usual message
 * and cause. The static factories of, ofApi, ofDevice, ofStatus and ofFatal pair a code with one
 * of the TYPE_ constants. All of them funnel into the four-argument constructor. A device
 * description is built once from android.os.Build and kept in a static field that callers can read
 * or overwrite.
 */
package com.webank.mbank.wecamera.error;

import android.os.Build;

/**
 * Extends Throwable rather than Exception, so catch (Exception e) blocks do not catch it.
 */
public class CameraException extends Throwable {

    public final static String TYPE_NORMAL = "type_normal";
    public final static String TYPE_API = "type_api";
    public final static String TYPE_DEVICE = "type_device";
    public final static String TYPE_FATAL = "type_fatal"; //like runtime err
    public final static String TYPE_STATUS = "type_status"; //like status transform err

    /**
     * Codes group by leading digit: 21 and 22 sit under CODE_CONFIG 2, 50 to 59 under CODE_RECORD
     * 5, 81 under CODE_PREVIEW_STOP 8, and 621 extends CODE_AUTO_FOCUS 62.
     */
    public static final int CODE_NORMAL = 0;

    public static final int CODE_CAMERA_START = 1;
    public static final int CODE_CAMERA_START_NO_CAN_USE = 11;
    public static final int CODE_CONFIG = 2;

    public static final int CODE_CONFIG_READ_PARAMETER = 21;
    public static final int CODE_CONFIG_UPDATE_PARAMETER = 22;
    public static final int CODE_PREVIEW_START = 3;
    public static final int CODE_PREVIEW_STOP = 8;
    public static final int CODE_PREVIEW_STOP_BEFORE_START = 81;
    public static final int CODE_CAMERA_STOP = 9;

    public static final int CODE_PICTURE = 4;

    public static final int CODE_RECORD = 5;
    public static final int CODE_RECORD_CONFIG = 50;
    public static final int CODE_RECORD_START = 51;
    public static final int CODE_RECORD_STOP = 59;


    public static final int CODE_FACE_DETECTION = 61;
    public static final int CODE_AUTO_FOCUS = 62;
    public static final int CODE_AUTO_FOCUS_BEFORE_CAMERA_START = 621;
    public static final int CODE_ZOOM_SET = 63;


    /**
     * The two inner codes are negative, apart from the positive stage codes above.
     */
    public static final int CODE_CAMERA_INNER = -1;
    public static final int CODE_RECORD_INNER = -2;

    /**
     * Computed once when the class is initialized; device(String) replaces it for all later reads.
     */
    private static String device = getDeviceInfo();

    public static String device() {
        return device;
    }

    public static void device(String device) {
        CameraException.device = device;
    }

    private int code;
    /**
     * Starts as TYPE_NORMAL, but every constructor overwrites it, so passing a null type leaves
     * type null.
     */
    private String type = TYPE_NORMAL;


    /**
     * The argument order differs from the constructor's: type comes second here and last there.
     */
    public static CameraException of(int code, String type, String message, Throwable cause) {
        return new CameraException(code, message, cause, type);
    }


    public static CameraException ofApi(int code, String message) {
        return new CameraException(code, message, null, TYPE_API);
    }

    public static CameraException ofDevice(int code, String message) {
        return new CameraException(code, message, null, TYPE_DEVICE);
    }

    public static CameraException ofStatus(int code, String message) {
        return new CameraException(code, message, null, TYPE_STATUS);
    }

    public static CameraException of(int code, String message) {
        return new CameraException(code, message, null, TYPE_NORMAL);
    }


    public static CameraException ofApi(int code, String message, Throwable cause) {
        return new CameraException(code, message, cause, TYPE_API);
    }

    public static CameraException ofDevice(int code, String message, Throwable cause) {
        return new CameraException(code, message, cause, TYPE_DEVICE);
    }

    public static CameraException ofFatal(int code, String message, Throwable cause) {
        return new CameraException(code, message, cause, TYPE_FATAL);
    }

    public static CameraException ofStatus(int code, String message, Throwable cause) {
        return new CameraException(code, message, cause, TYPE_STATUS);
    }

    public static CameraException of(int code, String message, Throwable cause) {
        return new CameraException(code, message, cause, TYPE_NORMAL);
    }

    /**
     * Each entry is a KEY:value line ending in a newline; VERSION and VERSION_CODE are fixed
     * literals, not values read from Build.
     */
    public static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("BRAND:").append(Build.BRAND).append("\n");
        sb.append("MODEL:").append(Build.MODEL).append("\n");
        sb.append("SDK_INT:").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("VERSION:").append("v1.0.35").append("\n");
        sb.append("VERSION_CODE:").append(43).append("\n");
        return sb.toString();
    }

    /**
     * With no message or cause, getMessage returns null.
     */
    public CameraException(int code, String type) {
        super();
        this.code = code;
        this.type = type;
    }

    public CameraException(int code, String message, String type) {
        super(message);
        this.code = code;
        this.type = type;
    }

    public CameraException(int code, String message, Throwable cause, String type) {
        super(message, cause);
        this.code = code;
        this.type = type;
    }

    /**
     * The code stays 0, equal to CODE_NORMAL, because this constructor does not set it;
     * Throwable(cause) uses the cause's toString as the message, or null when the cause is null.
     */
    public CameraException(Throwable cause, String type) {
        super(cause);
        this.type = type;
    }

    /**
     * Exposes Throwable's protected four-argument constructor, so suppression and stack-trace
     * capture can be turned off.
     */
    public CameraException(int code, String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace, String type) {
        super(message, cause, enableSuppression, writableStackTrace);
        this.type = type;
        this.code = code;
    }

    public int code() {
        return code;
    }

    public String type() {
        return type;
    }

    /**
     * Returns the same value as getMessage, under the short accessor style used by code() and
     * type().
     */
    public String message() {
        return super.getMessage();
    }
}
