/*
 * Holds the shared string and int constants the SDK uses as keys for input options and result
 * values, plus the accepted values of some options. The class has only static final fields and no
 * behaviour. Changing a string here changes what every lookup or comparison that uses it will
 * match.
 */
package com.webank.facelight.contants;

public class WbCloudFaceContant {
    /** DATA **/
    public static final String INPUT_DATA = "inputData"; //String 传入的数据

    public static final String SHOW_SUCCESS_PAGE="showSuccessPage";
    public static final String SHOW_FAIL_PAGE="showFailPage";
    public static final String IS_RECORD_VIDEO="isRecordVideo";
    public static final String IS_SHOW_ENV_CHOOSE="isShowEnvChoose";
    public static final String IS_SIT_ENV = "isSitEnv";
    public static final String IS_ENABLE_LOG="isEnableLog";
    public static final String COLOR_MODE = "colorMode";
    public static final String VIDEO_CHECK = "videoCheck";
    public static final String VIDEO_UPLOAD = "videoUpload";
    public static final String PLAY_VOICE = "playVoice";
    public static final String SRC_PHOTO_TYPE = "sourcePhotoType";
    public static final String SRC_PHOTO_STRING = "sourcePhotoStr";
    public static final String YT_MODEL_LOC = "ytModelLoc";
    public static final String ENABLE_CLOSE_EYES = "enableCloseEyes";
    public static final String ENABLE_SIMPLE_EMULATOR_CHECK = "enableSimpleEmulatorCheck";
    public static final String IS_IPV6 = "isIpv6";
    /**
     * These three are option values rather than keys.
     */
    public static final String BLACK="black";
    public static final String WHITE="white";
    public static final String CUSTOM="custom";
    /** CONSTANCE **/
    public static final String SWITCH_CAM = "cameraSwitch";
    public static final String BLINK_SAFETY = "blinkSafety";
    /**
     * The key text "uiType" differs from the constant name, so anything that reads or writes this
     * option must use "uiType". Its values are 1 for top and 0 for bottom.
     */
    public static final String CUSTOMER_TIPS_LOC = "uiType";
    public static final int CUSTOMER_TIPS_LOC_TOP = 1;
    public static final int CUSTOMER_TIPS_LOC_BOTTOM = 0;
    public static final String CUSTOMER_TIPS_LIVE = "customerTipsInLive";
    public static final String CUSTOMER_TIPS_UPLOAD = "customerTipsInUpload";

    /**
     * LoginRequest compares compareType against ID_CARD, SRC_IMG and NONE with equals, so these
     * strings decide which request body is sent.
     */
    public static final String COMPARE_TYPE = "compareType";
    public static final String ID_CARD = "idCard";
    public static final String SRC_IMG = "sourceImage";
    public static final String NONE = "none";

    public static final String ERROR_CODE = "errorCode";    //error code
    public static final String FACE_CODE = "faceCode";      //face code
    public static final String FACE_MSG = "faceMsg";      //face msg
    public static final String SIGN  = "sign";      //sign
    /**
     * Unlike the camelCase keys around it, this value is its own name in capitals.
     */
    public static final String FACE_UPLOAD_VERIFY_SUCCESS  = "FACE_UPLOAD_VERIFY_SUCCESS";
    public static final String FACE_LOCAL_ERROR = "faceLocalError";
    public static final String SHOW_MSG = "faceShowMsg";
    public static final String IS_RETRY = "isRetry";
    public static final String FACE_RESULT_LIVE_RATE ="liveRate";
    /**
     * Readers and writers of this result key must use the exact string as spelled here.
     */
    public static final String FACE_RESULT_SIMILIRATY = "similiraty";

    public static final String USER_IMAGE_STRING = "userImageString";
}
