/*
 * Sets up a face liveness verification session and then opens its screens. A caller takes the
 * singleton and calls init (name and ID number path) or initSdk (faceId path) with a Bundle and a
 * login listener. That call reads the switches, builds the HTTP client, starts an emulator check,
 * resets counters and validates the Bundle's InputData; validation starts a remote threshold fetch
 * for the chosen mode, packs device info, encrypts name and ID, and sends a login request. Login,
 * config fetch and emulator check each set a flag and call startFaceVerifyIfReady, and only the
 * call that completes the set reports onLoginSuccess or an emulator error. After that,
 * startWbFaceVeirifySdk opens a guide or a verify activity, and those screens read thresholds,
 * paths and counters through this shared instance's getters.
 */
package com.webank.facelight.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.kwai.common.internal.net.KwaiHttpHost;
import com.tencent.bugly.webank.crashreport.CrashReport;
import com.tencent.youtulivecheck.YoutuLiveCheckFix;
import com.webank.facelight.Request.GetReflcetLightScore;
import com.webank.facelight.Request.LoginRequest;
import com.webank.facelight.Request.Param;
import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceGuideActivity;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.wbanalytics.WBAnalyticsConfig;
import com.webank.facelight.wbanalytics.WBAnalyticsService;
import com.webank.mbank.securecheck.CheckCallback;
import com.webank.mbank.securecheck.CheckSysEmuInfo;
import com.webank.mbank.securecheck.EmulatorCheck;
import com.webank.mbank.wehttp2.WeLog;
import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 外部代码调用入口
 */
public class WbCloudFaceVerifySdk {

    static {
        // The native libraries load when the class is first used. Where they are missing the class
        // still loads, and the youtu engine's calls that need them fail on their own.
        try {
            System.loadLibrary("YTNextCV");
            System.loadLibrary("YTFaceReflect");
        } catch (UnsatisfiedLinkError e) {
            WLogger.e("WbCloudFaceVerifySdk", "native liveness libraries missing: " + e.getMessage());
        }
    }

    /**
     * Entry point for the desensitized mode. It sets desensitization so that checkParams requires
     * InputData.faceId instead of name, ID type and ID number, then runs the same setup chain as
     * init. Unlike init, it passes context.getApplicationContext() straight to every step without
     * a fallback, so that call must return a non-null context here.
     */
    public void initSdk(Context context, Bundle bundle, WbCloudFaceVeirfyLoginListner wbCloudFaceVeirfyLoginListner) {
        WLogger.d(TAG, "initSdk");
        // Must be set before checkParams, which branches on it to decide whether identity fields
        // or a faceId are required.
        desensitization = true;
        // Every later onLoginFailed and the final onLoginSuccess go through this field. Replacing
        // it here means callbacks still pending from an earlier init report to the new listener.
        loginListener = wbCloudFaceVeirfyLoginListner;
        // With a null bundle these three switches keep whatever this singleton held from a
        // previous call, and checkParams then reports error 11000.
        if (bundle != null) {
            enableLog = bundle.getBoolean("isEnableLog", false);
            simpleEmuCheck = bundle.getBoolean("enableSimpleEmulatorCheck", false);
            ipv6 = bundle.getBoolean("isIpv6", false);
        }
        // The order matters. initHttp must come before checkParams, because the login request sent
        // at the end of checkParams uses the client it builds. initConfig must also come before
        // checkParams, because it resets lightDiffScore, and the config fetch started inside
        // checkParams overwrites that value later.
        initCrashReport(context.getApplicationContext());
        initHttp(context.getApplicationContext());
        // With the simple check this finishes synchronously and already calls
        // startFaceVerifyIfReady. That call returns early, because the login step has not
        // completed yet.
        runEmulatorCheck(context.getApplicationContext());
        initConfig();
        checkParams(context.getApplicationContext(),bundle);
    }
    /**
     * Entry point for the plain mode. It clears desensitization so that checkParams takes name, ID
     * type and ID number from InputData according to compareType. The context is swapped for its
     * application context when one exists, so the callbacks created below capture that instead of
     * the Activity passed in.
     */
    public void init(Context context, Bundle bundle, WbCloudFaceVeirfyLoginListner wbCloudFaceVeirfyLoginListner) {
        desensitization = false;
        loginListener = wbCloudFaceVeirfyLoginListner;
        context = (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        if (bundle != null) {
            // log开关
            enableLog = bundle.getBoolean("isEnableLog", false);
            simpleEmuCheck = bundle.getBoolean("enableSimpleEmulatorCheck",false);
            // 是否使用ipv6，默认false
            ipv6 = bundle.getBoolean("isIpv6", false);
        }
        // Same order as in initSdk: crash reporter, HTTP client, emulator check, counter reset,
        // then parameter validation, which starts the config fetch and the login.
        initCrashReport(context);
        initHttp(context);
        runEmulatorCheck(context);
        initConfig();
        checkParams(context, bundle);
    }

    /**
     * Set by init or initSdk and cleared by release. Every success and failure report in this
     * class checks it for null first, so callbacks that arrive after release are dropped without
     * notice.
     */
    private WbCloudFaceVeirfyLoginListner loginListener;

    /**
     * Returns the client built by the latest initHttp; null before the first init.
     */
    public WeOkHttp getWeOkHttp() {
        return http;
    }

    /**
     * Becomes true as soon as validateAppPermission starts, even when buildLoginUrl then rejects
     * the nonce or sign and no request is sent. Nothing in this class sets it back to false.
     */
    public boolean isInit() {
        return init;
    }

    /**
     * Starts as the Bundle value "isIpv6", and is switched to false by validateAppPermission after
     * a failed IPv6 login before the IPv4 retry.
     */
    public boolean isIpv6() {
        return ipv6;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * Read from Bundle key "enableCloseEyes", default false.
     */
    public boolean isEnableCloseEyes() {
        return enableCloseEyes;
    }

    /**
     * True after initSdk and false after init; it selects the faceId branch in checkParams and is
     * also passed to LoginRequest.
     */
    public boolean isDesensitizationMode() {
        return desensitization;
    }

    /**
     * Read from Bundle key "blinkSafety" with default 1. checkParams reads it a second time once
     * the order number has passed, with the same key and default.
     */
    public int getBlinkSafetyLevel() {
        return blinkSafetyLevel;
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public String getLipString() {
        return lipString;
    }

    public void setLipString(String lipString) {
        this.lipString = lipString;
    }

    /**
     * True once encryptUserInfo has replaced the name and ID number in Param with their encrypted
     * forms. This class never sets it back to false.
     */
    public boolean isEncrypt() {
        return encrypt;
    }

    /**
     * Bundle key "compareType" with default "idCard"; stays null until checkParams reads a
     * non-null bundle.
     */
    public String getCompareType() {
        return compareType;
    }

    /**
     * In ACT mode the login result's activeType is stored here; the setter lets the screens
     * replace it.
     */
    public String getActivityTypes() {
        return activityTypes;
    }

    public void setActivityTypes(String types) {
        activityTypes = types;
    }

    public boolean isEverFace() {
        return everFace;
    }

    public void setIsEverFace(boolean value) {
        everFace = value;
    }

    /**
     * Set only by fetchLightConfig, when the device model appears in the remote control list;
     * fetchActConfig leaves it unchanged.
     */
    public boolean isInGreyList() {
        return inGreyList;
    }


    /**
     * Reset to 0 by initConfig on every init; otherwise changed only through the setter.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


    /**
     * Reset to 0 by initConfig and raised only by addControlCount, so it counts increments since
     * the last init.
     */
    public int getControlCount() {
        return controlCount;
    }

    public void addControlCount() {
        this.controlCount++;
    }


    public boolean isFinishedVerify() {
        return finishedVerify;
    }

    public void setIsFinishedVerify(boolean finishedVerify) {
        this.finishedVerify = finishedVerify;
    }

    /**
     * Kept as a string and parsed by its readers. The default "150" is restored by initConfig and
     * replaced by a non-empty remote androidLightScore from either config file.
     */
    public String getLightDiffScore() {
        return lightDiffScore;
    }

    /**
     * Filled only on the sourceImage compareType path in checkParams; on the other paths it keeps
     * its previous value, initially an empty string.
     */
    public String getSrcPhotoType() {
        return srcPhotoType;
    }

    public String getSrcPhotoString() {
        return srcPhotoString;
    }

    /**
     * Bundle key "showSuccessPage", default true; the fail page flag below works the same way with
     * "showFailPage".
     */
    public boolean isShowSuccessPage() {
        return showSuccessPage;
    }

    public boolean isShowFailPage() {
        return showFailPage;
    }

    /**
     * Starts from Bundle key "videoUpload" (default true). It is forced to false for the listed
     * device models, or when deviceCanRecord is already false.
     */
    public boolean isUploadVideo() {
        return uploadVideo;
    }

    /**
     * Bundle key "videoCheck", default false. checkParams forces it to false whenever uploadVideo
     * ends up false.
     */
    public boolean isCheckVideo() {
        return videoCheck;
    }

    /**
     * Bundle key "ytModelLoc" with no default, so a Bundle without the key sets it to null and
     * replaces the initial empty string.
     */
    public String getYtModelLoc() {
        return ytModelLoc;
    }

    /**
     * Empty strings until a successful login response carries non-null protocol names.
     */
    public String getProtocolCorpName() {
        return protocolCorpName;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public boolean isSitEnv() {
        return sitEnv;
    }

    /**
     * The face area, yaw, pitch and roll bounds are kept as strings for their readers to parse.
     * Each starts at its field default, is replaced by a non-empty value from the remote config
     * file, and then by any special appId entry matching this app.
     */
    public String getLightFaceAreaMin() {
        return lightFaceAreaMin;
    }

    public String getLightFaceAreaMax() {
        return lightFaceAreaMax;
    }

    public String getLightFaceYawMin() {
        return lightFaceYawMin;
    }

    public String getLightFaceYawMax() {
        return lightFaceYawMax;
    }

    public String getLightFacePitchMin() {
        return lightFacePitchMin;
    }

    public String getLightFacePitchMax() {
        return lightFacePitchMax;
    }

    public String getLightFaceRollMin() {
        return lightFaceRollMin;
    }

    public String getLightFaceRollMax() {
        return lightFaceRollMax;
    }

    /**
     * Default "0.5". Replaced by the remote config (the plain key for reflection mode, the Act key
     * for action mode), but never by special appId entries.
     */
    public String getLightPointsPercent() {
        return lightPointsPercent;
    }

    public String getLightPointsVis() {
        return lightPointsVis;
    }

    /**
     * Threshold that isEmulator parses with Integer.parseInt, so it must hold a decimal integer
     * string. A value such as "3.5" would throw NumberFormatException at the readiness check.
     */
    public String getLightEmulatorScore() {
        return lightEmulatorScore;
    }

    /**
     * Set only on the sourceImage path: true when name, ID type and ID number were all supplied,
     * false when name and ID number were both empty. It is sent with the login request.
     */
    public boolean isHasUserInfo() {
        return hasUserInfo;
    }

    public boolean isLightSensor() {
        return lightSensor;
    }

    /**
     * Bundle key "uiType", default 0.
     */
    public int getUiType() {
        return uiType;
    }

    /**
     * Bundle key "customerTipsInLive"; checkParams cuts it to at most 17 characters. The upload
     * tip below is handled the same way.
     */
    public String getCustomerTipsLive() {
        return customerTipsLive;
    }

    public String getCustomerTipsUpload() {
        return customerTipsUpload;
    }

    public void setLightSensor(boolean lightSensor) {
        this.lightSensor = lightSensor;
    }

    /**
     * Serializable because checkParams reads it from the Bundle with getSerializable under key
     * "inputData". The identity fields are mutable and default to null. The order, app, nonce,
     * user, sign, mode and licence fields are final and set by both constructors.
     */
    public static class InputData implements Serializable {
        /**
         * userName, idType and idNo are set only by the first constructor and faceId only by the
         * second. Which of them checkParams demands depends on init versus initSdk and on
         * compareType.
         */
        public String userName = null;
        public String idType = null;
        public String idNo = null;
        public String faceId = null;
        public final String agreementNo;//订单号
        public final String openApiAppId;
        public final String openApiAppVersion;
        /**
         * Nonce and sign are checked only by buildLoginUrl, just before the login request, and are
         * copied as they are into its query string.
         */
        public final String openApiNonce;
        public final String openApiUserId;//用户id
        public final String openApiSign;

        /**
         * Chooses which remote config file is fetched and which compare mode string goes into
         * Param. Only REFLECTION and ACT pass checkParams; other values report 11005.
         */
        public final FaceVerifyStatus.Mode verifyMode;
        /**
         * Passed to YoutuLiveCheckFix.initLicenceStr in checkParams; any non-zero return stops the
         * session with 11001.
         */
        public final String keyLicence;

        /**
         * 以传入姓名和身份证号的方式初始化InputData
         */
        public InputData(String name, String type, String id, String order,
                         String openApiAppId, String openApiVersion,
                         String nonce, String openUserId, String sign, FaceVerifyStatus.Mode mode, String license) {
            // Name and ID constructor; faceId stays null, so this object only passes checkParams
            // after init, or with compareType "none".
            this.userName = name;
            this.idType = type;
            this.idNo = id;
            this.agreementNo = order;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiVersion;
            this.openApiNonce = nonce;
            this.openApiUserId = openUserId;
            this.openApiSign = sign;
            this.verifyMode = mode;
            this.keyLicence = license;
        }

        /**
         * 以传入faceId的方式初始化InputData
         */
        public InputData(String id, String order, String openApiAppId,
                         String openApiVersion, String nonce, String openUserId, String sign,
                         FaceVerifyStatus.Mode mode, String license) {
            // faceId constructor. Name, type and number stay null, so after init with compareType
            // "idCard" checkParams reports 11000 for userName.
            this.faceId = id;
            this.agreementNo = order;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiVersion;
            this.openApiNonce = nonce;
            this.openApiUserId = openUserId;
            this.openApiSign = sign;
            this.verifyMode = mode;
            this.keyLicence = license;
        }

        @Override
        public String toString() {
            // Concatenates every field, including idNo, openApiSign and keyLicence, into one
            // string.
            return "InputData{" +
                    "userName='" + userName + '\'' +
                    ", idType='" + idType + '\'' +
                    ", idNo='" + idNo + '\'' +
                    ", faceId='" + faceId + '\'' +
                    ", agreementNo='" + agreementNo + '\'' +
                    ", openApiAppId='" + openApiAppId + '\'' +
                    ", openApiAppVersion='" + openApiAppVersion + '\'' +
                    ", openApiNonce='" + openApiNonce + '\'' +
                    ", openApiUserId='" + openApiUserId + '\'' +
                    ", openApiSign='" + openApiSign + '\'' +
                    ", verifyMode=" + verifyMode +
                    ", keyLicence='" + keyLicence + '\'' +
                    '}';
        }
    }

    private final static String TAG = "WbCloudFaceVerifySdk";

    /**
     * Starts true and is only ever set to false, when the model matches a remote record list.
     * Because the instance is a singleton, a false value carries into every later init.
     */
    private boolean deviceCanRecord = true; //设备当前状态是否支持录制
    private boolean uploadVideo; //是否录制视频
    private boolean playVoice; //设置录制前是否提示
    private boolean videoCheck;//视频质量检测
    private boolean inGreyList;    //是否在灰度名单里
    private boolean sitEnv;//是否sit环境
    // 扫光差异检测拉取配置默认值
    private String lightDiffScore = "150";
    private String lightFaceAreaMin = "0.2";
    private String lightFaceAreaMax = "0.5";
    private String lightFaceYawMin = "-15";
    private String lightFaceYawMax = "15";
    private String lightFacePitchMin = "-15";
    private String lightFacePitchMax = "15";
    private String lightFaceRollMin = "-10";
    private String lightFaceRollMax = "10";
    private String lightPointsPercent = "0.5";
    private String lightPointsVis = "0.5";
    /**
     * With this default, emulator scores 0 through 3 pass and 4 or more fail, because isEmulator
     * uses a strict greater-than.
     */
    private String lightEmulatorScore = "3";

    private boolean showSuccessPage;
    private boolean showFailPage;
    private boolean enableLog;

    private String compareType;//请求对比方式
    /**
     * REFLECTION until checkParams copies InputData.verifyMode. Analytics event names here choose
     * between an ACT and a REFLECTION variant from it, and other modes produce no success event.
     */
    private FaceVerifyStatus.Mode compareMode = FaceVerifyStatus.Mode.REFLECTION;
    private String lipString;
    /**
     * Bundle key "cameraSwitch", default false; reported in analytics only in ACT mode.
     */
    private boolean camSwitch;

    /**
     * "1" sends startWbFaceVeirifySdk to the guide screen and any other value goes straight to
     * verification. It starts at "0" and is replaced by a non-null login result value.
     */
    private String needAuth = "0";
    /**
     * "1" enables the analytics service in startFaceVerifyIfReady and any other value disables it.
     * It starts at "0" and is replaced by a non-null login result value.
     */
    private String needLogReport = "0";
    private int blinkSafetyLevel = 1;//眨眼阀值等级
    private String activityTypes;//服务端下发的本次支持的动作类型

    private String protocolName = "";
    private String protocolCorpName = "";

    /**
     * Both paths stay empty until the screens call the setters.
     */
    private String videoPath = "";
    private String picPath = "";
    /**
     * Set to "black" by initConfig, then replaced by Bundle key "colorMode", whose default is also
     * "black".
     */
    private String colorMode;
    private boolean enableCloseEyes;
    /**
     * Bundle key "enableSimpleEmulatorCheck". When true, runEmulatorCheck reads system properties
     * synchronously instead of running the callback-based x86 check.
     */
    private boolean simpleEmuCheck;
    private String ytModelLoc = "";
    private int uiType;
    private String customerTipsLive;
    private String customerTipsUpload;

    private String srcPhotoType = "";
    private String srcPhotoString = "";
    private boolean hasUserInfo;

    /**
     * The last InputData read by checkParams; getOrderNo and buildLoginUrl dereference it.
     */
    private InputData inputData;

    private boolean reset;
    private boolean everFace;
    private boolean lightSensor;
    private boolean desensitization;//脱敏模式，使用传faceId的方式初始化
    private boolean ipv6;
    private boolean init;//发起登录校验后为true

    private boolean finishedVerify;
    private int controlCount;
    private int retryCount;
    /**
     * With configReady and emulatorChecked this forms a three-way gate. Each flag is set true by
     * one asynchronous step, and startFaceVerifyIfReady acts only when all three are true.
     */
    private boolean loginOk;
    /**
     * Set true when the config fetch fails as well as when it succeeds, so a failed fetch leaves
     * the current thresholds in place and does not block login.
     */
    private boolean configReady;
    private boolean emulatorChecked;
    private boolean encrypt;

    private WeOkHttp http;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile WbCloudFaceVerifySdk instance;

    /**
     * Set by startWbFaceVeirifySdk, handed to the screens through getWbFaceVerifyResultListener,
     * and cleared by release.
     */
    private WbCloudFaceVeirfyResultListener resultListener;

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from building two instances. All session state lives on this one object, so
     * each init overwrites the previous session's values.
     */
    public static WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            synchronized (WbCloudFaceVerifySdk.class) {
                if (instance == null) {
                    instance = new WbCloudFaceVerifySdk();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化网络请求框架
     */
    private void initHttp(Context context) {
        // Turns logging on or off for the whole SDK. When it is on, output also goes to a local
        // file named "WeCloudFaceLog_" followed by the current time in milliseconds, so each init
        // gets a new file.
        WLogger.setEnable(enableLog, "cloud face");
        if (enableLog) {
            WLogger.localLogFileName("WeCloudFaceLog_" + System.currentTimeMillis());
        }
        // Picks the IPv6 or IPv4 login host and passes it through host(), so a configured server
        // override replaces either one.
        String baseUrl;
        if (ipv6) {
            baseUrl = host("https://idav6.verify.example/");
        } else {
            baseUrl = host("https://ida.verify.example/");
        }
        // A new client is built on every init. validateAppPermission later changes its baseUrl in
        // place for the IPv4 retry.
        http = new WeOkHttp();
        // Sets three timeouts of 14 and full body logging only when enableLog is true, keeps
        // cookies in memory, and sets the base URL. Relative paths such as the login path from
        // buildLoginUrl resolve against that base URL.
        http.config()
                .timeout(14, 14, 14)
                .log(enableLog ? WeLog.Level.BODY : WeLog.Level.NONE, true, false, null, new WeLog.Logger() {
                    @Override
                    public void log(String message) {
                        WLogger.d("WeHttp", message);
                    }
                })
                .cookieMemory()
                .baseUrl(baseUrl);
    }

    /**
     * The given host, or the server set by KwaiHttpHost.setServerUrl (all the face hosts follow it).
     */
    public static String host(String host) {
        // getServerUrl is called twice. When it returns a value S, every call yields "S/" whatever
        // the argument, so the login hosts and the CDN host all collapse onto S; for example the
        // light config becomes "S/kyc/WbLightScore.json". When it returns null, the argument is
        // returned unchanged.
        return KwaiHttpHost.getServerUrl() != null ? KwaiHttpHost.getServerUrl() + "/" : host;
    }

    /**
     * 执行模拟器检测
     */
    private void runEmulatorCheck(final Context context) {
        // Clears the previous score and info. emulatorChecked is not reset here; the readiness
        // check clears it after each report.
        emulatorScore = 0;
        emulatorInfo = "";
        final long startTime = System.currentTimeMillis();
        // Simple path: the property check finishes before this method returns, so emulatorChecked
        // is true even before checkParams runs.
        if (simpleEmuCheck) {
            WLogger.d(TAG, "getEmulatorCheckScore simple");
            CheckSysEmuInfo checkSysEmuInfo = EmulatorCheck.readSysProperty(context);
            int score = checkSysEmuInfo.getScore();
            String info = checkSysEmuInfo.getScoreInfo();
            WLogger.d(TAG, "simple check score=" + score + "\n"
                    + "info：" + info + "\n"
                    + "耗时：" + (System.currentTimeMillis() - startTime) + "\n");
            emulatorScore = score;
            emulatorInfo = "simpleCheckScore=" + score + ",info：" + info;

            emulatorChecked = true;
            startFaceVerifyIfReady(context);
        } else {
            WLogger.d(TAG, "getEmulatorCheckScore");
            // x86 path: the result arrives through this callback, possibly after the login request
            // has gone out; the readiness gate waits for it in either case.
            EmulatorCheck.isX86(context, new CheckCallback() {
                @Override
                public void callback(int checkScore, String info) {
                    WLogger.d(TAG, "checkScore=" + checkScore + "\n"
                            + "info：" + info + "\n"
                            + "耗时：" + (System.currentTimeMillis() - startTime) + "\n");
                    // -1 is logged as an exception in the x86 check. The code falls back to the
                    // system property check and prefixes the info so the analytics log shows why.
                    if (checkScore == -1) {
                        WLogger.d(TAG, "x86 check exception!need simple check!");
                        long simpleStartTime = System.currentTimeMillis();
                        final CheckSysEmuInfo checkSysEmuInfo = EmulatorCheck.readSysProperty(context.getApplicationContext());
                        int score = checkSysEmuInfo.getScore();
                        String logInfo = checkSysEmuInfo.getScoreInfo();
                        WLogger.d(TAG, "simple check score=" + score + "\n"
                                + "info：" + logInfo + "\n"
                                + "耗时：" + (System.currentTimeMillis() - simpleStartTime) + "\n");
                        emulatorScore = score;
                        emulatorInfo = "X86CheckException!simpleCheckScore=" + score + ",info：" + logInfo;
                    } else if (checkScore == 0) {
                        WLogger.d(TAG, "can't x86 check!need simple check!");
                        long simpleStartTime = System.currentTimeMillis();
                        final CheckSysEmuInfo checkSysEmuInfo = EmulatorCheck.readSysProperty(context.getApplicationContext());
                        int score = checkSysEmuInfo.getScore();
                        String logInfo = checkSysEmuInfo.getScoreInfo();
                        WLogger.d(TAG, "simple check score=" + score + "\n"
                                + "info：" + logInfo + "\n"
                                + "耗时：" + (System.currentTimeMillis() - simpleStartTime) + "\n");
                        emulatorScore = score;
                        emulatorInfo = "can'tX86Check!simpleCheckScore=" + score + ",info：" + logInfo;
                    } else if (checkScore == 10) {
                        emulatorScore = 0;
                        emulatorInfo = "NOT x86!";
                        WLogger.d(TAG, emulatorInfo);
                    } else {
                        emulatorScore = 10;
                        emulatorInfo = "x86 check true!";
                        WLogger.d(TAG, emulatorInfo);
                    }
                    // Reached from all four branches, so any callback result completes the
                    // emulator step of the gate.
                    emulatorChecked = true;
                    startFaceVerifyIfReady(context);
                }
            });
        }
    }

    /**
     * 判断是否通过模拟器检测
     */
    private boolean isEmulator(Context context) {
        // Compares the score from runEmulatorCheck with the remote threshold. Example: threshold
        // "3" and score 10 gives 10 > 3, so it is suspect and emulator_check_fail is tracked;
        // score 3 is not greater, so emulator_check_pass is tracked. Both events carry the score
        // and the info text.
        WLogger.d(TAG, "checkEmulator");
        int baseScore = Integer.parseInt(getLightEmulatorScore());
        WLogger.d(TAG, "checkEmulator score=" + baseScore + ",suspectScore=" + emulatorScore);
        Properties properties = new Properties();
        properties.setProperty("score", String.valueOf(emulatorScore));
        properties.setProperty("log", emulatorInfo);
        boolean suspect = false;
        if (emulatorScore > baseScore) {
            suspect = true;
            WBAnalyticsService.trackCustomKVEvent(context, "emulator_check_fail", null, properties);
        } else {
            suspect = false;
            WBAnalyticsService.trackCustomKVEvent(context, "emulator_check_pass", null, properties);
        }
        return suspect;
    }

    /**
     * 进行变量的初始化
     */
    private void initConfig() {
        // Resets the per-session counters and restores the colorMode and lightDiffScore defaults.
        // The pose, area, points and emulator thresholds are not touched here.
        retryCount = 0;
        controlCount = 0;
        WLogger.d(TAG, "initConfig retryCount=" + retryCount + "; controlCount=" + controlCount);
        colorMode = "black";//默认黑色
        lightDiffScore = "150";
    }

    /**
     * 请求远程配置
     */
    private void fetchLightConfig(final Context context) {
        // Fetches the reflection-mode JSON from the CDN host. On success it copies each non-empty
        // field over the current value, decides on 720p preview, checks the grey and record lists,
        // and applies special appId overrides. On success or failure it then marks the config step
        // ready and calls the readiness gate.
        WLogger.d(TAG, "getConfigLightScoreInfo");

        //远程获取扫光差异设置
        WLogger.d(TAG, "start getConfigLightScoreInfo request");

        // onStart and onFinish are empty; only onFailed and onSuccess move the session forward.
        GetReflcetLightScore.requestExec(host("https://cdn.verify.example/") + "kyc/WbLightScore.json", new WeReq.Callback<GetReflcetLightScore.GetLightScoreResponse>() {
            @Override
            public void onStart(WeReq weReq) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(WeReq weReq, WeReq.ErrType errType, int code, String msg, IOException e) {
                // On failure every threshold keeps its current value, and the config step still
                // counts as done so that login can proceed.
                WLogger.e(TAG, "cdn拉取设置信息失败，code=" + code + "; msg=" + msg);
                configReady = true;
                startFaceVerifyIfReady(context);
            }

            @Override
            public void onSuccess(WeReq weReq, GetReflcetLightScore.GetLightScoreResponse getLightScoreResponse) {
                WLogger.e(TAG, "cdn拉取设置信息 onSuccess");
                // A null response skips every update, but the ready flag below is still set.
                if (getLightScoreResponse != null) {
                    // Reflection mode reads the "New" area keys and the plain points keys;
                    // fetchActConfig reads their "Act" counterparts.
                    String lightScore = getLightScoreResponse.androidLightScore;
                    String lightFaceAreaMaxNew = getLightScoreResponse.androidFaceAreaMaxNew;
                    String lightFaceAreaMinNew = getLightScoreResponse.androidFaceAreaMinNew;
                    String lightFaceYawMax = getLightScoreResponse.androidFaceYawMax;
                    String lightFaceYawMin = getLightScoreResponse.androidFaceYawMin;
                    String lightFacePitchMax = getLightScoreResponse.androidFacePitchMax;
                    String lightFacePitchMin = getLightScoreResponse.androidFacePitchMin;
                    String lightFaceRollMax = getLightScoreResponse.androidFaceRollMax;
                    String lightFaceRollMin = getLightScoreResponse.androidFaceRollMin;
                    String lightFacePointsVis = getLightScoreResponse.androidFacePointsVis;
                    String lightFacePointsPercent = getLightScoreResponse.androidFacePointsPercent;
                    String lightFaceLux = getLightScoreResponse.androidFaceLux;
                    String lightEmulatorScore = getLightScoreResponse.androidEmulatorScore;

                    // Each block has the same rule: TextUtils.isEmpty treats null and "" alike,
                    // and both leave the field at its current value and only log.
                    if (TextUtils.isEmpty(lightScore)) {
                        WLogger.e(TAG, "cdn拉取的lightScore为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的lightScore=" + lightScore);
                        lightDiffScore = lightScore;
                    }

                    if (TextUtils.isEmpty(lightFaceAreaMaxNew)) {
                        WLogger.e(TAG, "cdn拉取的faceAreaMax为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceAreaMax=" + lightFaceAreaMaxNew);
                        lightFaceAreaMax = lightFaceAreaMaxNew;
                    }

                    if (TextUtils.isEmpty(lightFaceAreaMinNew)) {
                        WLogger.e(TAG, "cdn拉取的faceAreaMin为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceAreaMin=" + lightFaceAreaMinNew);
                        lightFaceAreaMin = lightFaceAreaMinNew;
                    }

                    if (TextUtils.isEmpty(lightFaceYawMax)) {
                        WLogger.e(TAG, "cdn拉取的faceYawMax为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceYawMax=" + lightFaceYawMax);
                        // The qualified name is needed because the local variable has the same
                        // name as the field; an unqualified assignment would only assign the local
                        // to itself. Fields whose locals have different names, such as
                        // lightFaceAreaMax, are assigned directly.
                        WbCloudFaceVerifySdk.this.lightFaceYawMax = lightFaceYawMax;
                    }

                    if (TextUtils.isEmpty(lightFaceYawMin)) {
                        WLogger.e(TAG, "cdn拉取的faceYawMin为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceYawMin=" + lightFaceYawMin);
                        WbCloudFaceVerifySdk.this.lightFaceYawMin = lightFaceYawMin;
                    }

                    if (TextUtils.isEmpty(lightFacePitchMax)) {
                        WLogger.e(TAG, "cdn拉取的facePitchMax为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的facePitchMax=" + lightFacePitchMax);
                        WbCloudFaceVerifySdk.this.lightFacePitchMax = lightFacePitchMax;
                    }

                    if (TextUtils.isEmpty(lightFacePitchMin)) {
                        WLogger.e(TAG, "cdn拉取的facePitchMin为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的facePitchMin=" + lightFacePitchMin);
                        WbCloudFaceVerifySdk.this.lightFacePitchMin = lightFacePitchMin;
                    }

                    if (TextUtils.isEmpty(lightFaceRollMax)) {
                        WLogger.e(TAG, "cdn拉取的faceRollMax为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceRollMax=" + lightFaceRollMax);
                        WbCloudFaceVerifySdk.this.lightFaceRollMax = lightFaceRollMax;
                    }

                    if (TextUtils.isEmpty(lightFaceRollMin)) {
                        WLogger.e(TAG, "cdn拉取的faceRollMin为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceRollMin=" + lightFaceRollMin);
                        WbCloudFaceVerifySdk.this.lightFaceRollMin = lightFaceRollMin;
                    }

                    if (TextUtils.isEmpty(lightFacePointsVis)) {
                        WLogger.e(TAG, "cdn拉取的facePointsVis为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的facePointsVis=" + lightFacePointsVis);
                        lightPointsVis = lightFacePointsVis;
                    }

                    if (TextUtils.isEmpty(lightFacePointsPercent)) {
                        WLogger.e(TAG, "cdn拉取的facePointsPercent为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的facePointsPercent=" + lightFacePointsPercent);
                        lightPointsPercent = lightFacePointsPercent;
                    }

                    if (TextUtils.isEmpty(lightEmulatorScore)) {
                        WLogger.e(TAG, "cdn拉取的faceEmulatorScore为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceEmulatorScore=" + lightEmulatorScore);
                        WbCloudFaceVerifySdk.this.lightEmulatorScore = lightEmulatorScore;
                    }

                    // 是否需要判断需要使用720p进行预览
                    boolean needHigh = Boolean.valueOf(getLightScoreResponse.androidUseHighPixel);
                    if (needHigh) {
                        WLogger.d(TAG, "需要判断是否使用720P");
                        int thresgold = getLightScoreResponse.highPixelAndroidVersionThresgold;
                        // Thresholds below 14 are replaced by 21. Example: a remote value of 0
                        // becomes 21. A device at SDK_INT 21 then enables 720p, because equal
                        // counts, while one at 23 does not.
                        if (thresgold < 14) {
                            WLogger.e(TAG, "thresgold=" + thresgold + ",阈值异常;设置为默认值21");
                            thresgold = 21;
                        }

                        int androidVer = Build.VERSION.SDK_INT;
                        WLogger.d(TAG, "本机androidVer =" + androidVer + ";阈值thresgold =" + thresgold);
                        if (androidVer < thresgold || androidVer == thresgold) {
                            WLogger.d(TAG, "this devise use 720p");
                            // This only switches 720p on; nothing here switches it off when the
                            // condition fails.
                            FaceVerifyConfig.getInstance().enableUse720P();
                        } else {
                            WLogger.d(TAG, "this devise dont use 720p");
                        }
                    } else {
                        WLogger.d(TAG, "不需要使用720P");
                    }

                    List<String> androidControlList = getLightScoreResponse.androidLightControlList;
                    List<String> androidSuccessList = getLightScoreResponse.androidLightRecordList;
                    // Both lists must be present. If either is null, neither the grey list nor the
                    // record list is checked.
                    if (androidControlList != null && androidSuccessList != null) {

                        // List text is rebuilt as quoted JSON-like text. Example: entries "A 1"
                        // and "B2" print as "[A 1, B2]", lose their spaces to "[A1,B2]", and are
                        // quoted to ["A1","B2"]. Spaces inside entries are removed too.
                        String controlList = androidControlList.toString().trim();
                        String successList = androidSuccessList.toString().trim();

                        controlList = controlList.replace(" ", "").replace("[", "[\"").replace(",", "\",\"").replace("]", "\"]");
                        successList = successList.replace(" ", "").replace("[", "[\"").replace(",", "\",\"").replace("]", "\"]");

                        // The model loses its spaces and gains quotes, so "A 1" becomes "A1" in
                        // quotes. That matches a whole entry but not the start of a longer one
                        // such as "A1X", because the closing quote must follow directly.
                        String model = Build.MODEL;
                        WLogger.d(TAG, "model=" + model);
                        model = model.replace(" ", "");
                        model = "\"" + model + "\"";
                        WLogger.d(TAG, "after model=" + model);
                        // A control list match puts the device in the grey list. A record list
                        // match below turns off video recording for this and later sessions.
                        if (controlList.contains(model)) {
                            WbCloudFaceVerifySdk.this.inGreyList = true;
                            WLogger.d(TAG, "isInGreyList =" + inGreyList);
                        }

                        if (successList.contains(model)) {
                            WbCloudFaceVerifySdk.this.deviceCanRecord = false;
                            WLogger.d(TAG, "isDeviceCanRecord = " + deviceCanRecord);
                        }

                    } else {
                        WLogger.e(TAG, "cdn cant get greyList");
                    }

                    //远程特殊配置（必须放在最后执行覆盖之前的配置）
                    if (getLightScoreResponse.specialAppIdSet != null && getLightScoreResponse.specialAppIdSet.length != 0) {
                        WLogger.d(TAG, "need special appId set!");
                        // Each entry whose appId equals Param.getAppId(), which checkParams set
                        // before starting this fetch, overrides the area, yaw, pitch and roll
                        // bounds and the emulator threshold. The points settings are not
                        // overridden. When several entries match, later ones win field by field.
                        for (int i = 0; i < getLightScoreResponse.specialAppIdSet.length; i++) {
                            String appId = getLightScoreResponse.specialAppIdSet[i].appId;
                            if (!TextUtils.isEmpty(appId) && appId.equals(Param.getAppId())) {
                                WLogger.d(TAG, "appId matched!");
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceAreaMax)) {
                                    lightFaceAreaMax = getLightScoreResponse.specialAppIdSet[i].androidFaceAreaMax;
                                    WLogger.d(TAG, "update androidFaceAreaMax：" + lightFaceAreaMax);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceAreaMin)) {
                                    lightFaceAreaMin = getLightScoreResponse.specialAppIdSet[i].androidFaceAreaMin;
                                    WLogger.d(TAG, "update androidFaceAreaMin：" + lightFaceAreaMin);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceYawMax)) {
                                    WbCloudFaceVerifySdk.this.lightFaceYawMax = getLightScoreResponse.specialAppIdSet[i].androidFaceYawMax;
                                    WLogger.d(TAG, "update androidFaceYawMax：" + WbCloudFaceVerifySdk.this.lightFaceYawMax);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceYawMin)) {
                                    WbCloudFaceVerifySdk.this.lightFaceYawMin = getLightScoreResponse.specialAppIdSet[i].androidFaceYawMin;
                                    WLogger.d(TAG, "update androidFaceYawMin：" + WbCloudFaceVerifySdk.this.lightFaceYawMin);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFacePitchMax)) {
                                    WbCloudFaceVerifySdk.this.lightFacePitchMax = getLightScoreResponse.specialAppIdSet[i].androidFacePitchMax;
                                    WLogger.d(TAG, "update androidFacePitchMax：" + WbCloudFaceVerifySdk.this.lightFacePitchMax);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFacePitchMin)) {
                                    WbCloudFaceVerifySdk.this.lightFacePitchMin = getLightScoreResponse.specialAppIdSet[i].androidFacePitchMin;
                                    WLogger.d(TAG, "update androidFacePitchMin：" + WbCloudFaceVerifySdk.this.lightFacePitchMin);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceRollMax)) {
                                    WbCloudFaceVerifySdk.this.lightFaceRollMax = getLightScoreResponse.specialAppIdSet[i].androidFaceRollMax;
                                    WLogger.d(TAG, "update androidFaceRollMax:" + WbCloudFaceVerifySdk.this.lightFaceRollMax);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceRollMin)) {
                                    WbCloudFaceVerifySdk.this.lightFaceRollMin = getLightScoreResponse.specialAppIdSet[i].androidFaceRollMin;
                                    WLogger.d(TAG, "update androidFaceRollMin：" + WbCloudFaceVerifySdk.this.lightFaceRollMin);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidEmulatorScore)) {
                                    WbCloudFaceVerifySdk.this.lightEmulatorScore = getLightScoreResponse.specialAppIdSet[i].androidEmulatorScore;
                                    WLogger.d(TAG, "update androidEmulatorScore：" + WbCloudFaceVerifySdk.this.lightEmulatorScore);
                                }
                            }
                        }
                    }

                }
                // Reached after a null response as well, so the config step completes whether or
                // not anything was updated.
                configReady = true;
                WLogger.d(TAG, "isGetConfig true");
                startFaceVerifyIfReady(context);
            }
        });
    }

    /**
     * 请求远程配置
     */
    private void fetchActConfig(final Context context) {
        // Same flow as fetchLightConfig against the action-mode JSON. It reads the "Act" area and
        // points keys, checks only the record list, and leaves inGreyList unchanged. Success and
        // failure both mark the config step ready and call the readiness gate.
        WLogger.d(TAG, "getConfigActScoreInfo");
        //远程获取动作检测设置
        WLogger.d(TAG, "start getConfigActScoreInfo request");

        GetReflcetLightScore.requestExec(host("https://cdn.verify.example/") + "kyc/WbFaceActConfig.json", new WeReq.Callback<GetReflcetLightScore.GetLightScoreResponse>() {
            @Override
            public void onStart(WeReq weReq) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(WeReq weReq, WeReq.ErrType errType, int code, String msg, IOException e) {
                WLogger.e(TAG, "cdn拉取设置信息失败，code=" + code + "; msg=" + msg);
                configReady = true;
                startFaceVerifyIfReady(context);
            }

            @Override
            public void onSuccess(WeReq weReq, GetReflcetLightScore.GetLightScoreResponse getLightScoreResponse) {
                WLogger.e(TAG, "cdn拉取设置信息 onSuccess");
                if (getLightScoreResponse != null) {
                    String lightScore = getLightScoreResponse.androidLightScore;
                    // The area and points values come from the "Act" keys. Because every local
                    // here shadows a field name, every assignment below is qualified.
                    String lightFaceAreaMax = getLightScoreResponse.androidFaceAreaMaxAct;
                    String lightFaceAreaMin = getLightScoreResponse.androidFaceAreaMinAct;
                    String lightFaceYawMax = getLightScoreResponse.androidFaceYawMax;
                    String lightFaceYawMin = getLightScoreResponse.androidFaceYawMin;
                    String lightFacePitchMax = getLightScoreResponse.androidFacePitchMax;
                    String lightFacePitchMin = getLightScoreResponse.androidFacePitchMin;
                    String lightFaceRollMax = getLightScoreResponse.androidFaceRollMax;
                    String lightFaceRollMin = getLightScoreResponse.androidFaceRollMin;
                    String lightFacePointsVis = getLightScoreResponse.androidFacePointsVisAct;
                    String lightFacePointsPercent = getLightScoreResponse.androidFacePointsPercentAct;
                    String lightEmulatorScore = getLightScoreResponse.androidEmulatorScore;

                    // lightDiffScore is also taken from this file in action mode, under the same
                    // empty-value rule.
                    if (TextUtils.isEmpty(lightScore)) {
                        WLogger.e(TAG, "cdn拉取的lightScore为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的lightScore=" + lightScore);
                        lightDiffScore = lightScore;
                    }

                    if (TextUtils.isEmpty(lightFaceAreaMax)) {
                        WLogger.e(TAG, "cdn拉取的faceAreaMax为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceAreaMax=" + lightFaceAreaMax);
                        WbCloudFaceVerifySdk.this.lightFaceAreaMax = lightFaceAreaMax;
                    }

                    if (TextUtils.isEmpty(lightFaceAreaMin)) {
                        WLogger.e(TAG, "cdn拉取的faceAreaMin为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceAreaMin=" + lightFaceAreaMin);
                        WbCloudFaceVerifySdk.this.lightFaceAreaMin = lightFaceAreaMin;
                    }

                    if (TextUtils.isEmpty(lightFaceYawMax)) {
                        WLogger.e(TAG, "cdn拉取的faceYawMax为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceYawMax=" + lightFaceYawMax);
                        WbCloudFaceVerifySdk.this.lightFaceYawMax = lightFaceYawMax;
                    }

                    if (TextUtils.isEmpty(lightFaceYawMin)) {
                        WLogger.e(TAG, "cdn拉取的faceYawMin为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceYawMin=" + lightFaceYawMin);
                        WbCloudFaceVerifySdk.this.lightFaceYawMin = lightFaceYawMin;
                    }

                    if (TextUtils.isEmpty(lightFacePitchMax)) {
                        WLogger.e(TAG, "cdn拉取的facePitchMax为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的facePitchMax=" + lightFacePitchMax);
                        WbCloudFaceVerifySdk.this.lightFacePitchMax = lightFacePitchMax;
                    }

                    if (TextUtils.isEmpty(lightFacePitchMin)) {
                        WLogger.e(TAG, "cdn拉取的facePitchMin为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的facePitchMin=" + lightFacePitchMin);
                        WbCloudFaceVerifySdk.this.lightFacePitchMin = lightFacePitchMin;
                    }

                    if (TextUtils.isEmpty(lightFaceRollMax)) {
                        WLogger.e(TAG, "cdn拉取的faceRollMax为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceRollMax=" + lightFaceRollMax);
                        WbCloudFaceVerifySdk.this.lightFaceRollMax = lightFaceRollMax;
                    }

                    if (TextUtils.isEmpty(lightFaceRollMin)) {
                        WLogger.e(TAG, "cdn拉取的faceRollMin为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceRollMin=" + lightFaceRollMin);
                        WbCloudFaceVerifySdk.this.lightFaceRollMin = lightFaceRollMin;
                    }

                    if (TextUtils.isEmpty(lightFacePointsVis)) {
                        WLogger.e(TAG, "cdn拉取的facePointsVis为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的facePointsVis=" + lightFacePointsVis);
                        WbCloudFaceVerifySdk.this.lightPointsVis = lightFacePointsVis;
                    }

                    if (TextUtils.isEmpty(lightFacePointsPercent)) {
                        WLogger.e(TAG, "cdn拉取的facePointsPercent为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的facePointsPercent=" + lightFacePointsPercent);
                        WbCloudFaceVerifySdk.this.lightPointsPercent = lightFacePointsPercent;
                    }

                    if (TextUtils.isEmpty(lightEmulatorScore)) {
                        WLogger.e(TAG, "cdn拉取的faceEmulatorScore为空！");
                    } else {
                        WLogger.d(TAG, "cdn拉取到的faceEmulatorScore=" + lightEmulatorScore);
                        WbCloudFaceVerifySdk.this.lightEmulatorScore = lightEmulatorScore;
                    }

                    // 是否需要判断需要使用720p进行预览
                    boolean needHigh = Boolean.valueOf(getLightScoreResponse.androidUseHighPixel);
                    // Same 720p rule as in reflection mode: thresholds below 14 become 21, and
                    // devices at or below the threshold enable 720p.
                    if (needHigh) {
                        WLogger.d(TAG, "需要判断是否使用720P");
                        int thresgold = getLightScoreResponse.highPixelAndroidVersionThresgold;
                        if (thresgold < 14) {
                            WLogger.e(TAG, "thresgold=" + thresgold + ",阈值异常;设置为默认值21");
                            thresgold = 21;
                        }

                        int androidVer = Build.VERSION.SDK_INT;
                        WLogger.d(TAG, "本机androidVer =" + androidVer + ";阈值thresgold =" + thresgold);
                        if (androidVer < thresgold || androidVer == thresgold) {
                            WLogger.d(TAG, "this devise use 720p");
                            FaceVerifyConfig.getInstance().enableUse720P();
                        } else {
                            WLogger.d(TAG, "this devise dont use 720p");
                        }
                    } else {
                        WLogger.d(TAG, "不需要使用720P");
                    }

                    // Only the record list is consulted. The quoting and space removal follow the
                    // same worked example as in fetchLightConfig.
                    List<String> androidSuccessList = getLightScoreResponse.androidLightRecordList;
                    if (androidSuccessList != null) {

                        String successList = androidSuccessList.toString().trim();

                        successList = successList.replace(" ", "").replace("[", "[\"").replace(",", "\",\"").replace("]", "\"]");

                        String model = Build.MODEL;
                        WLogger.d(TAG, "model=" + model);
                        model = model.replace(" ", "");
                        model = "\"" + model + "\"";
                        if (successList.contains(model)) {
                            WbCloudFaceVerifySdk.this.deviceCanRecord = false;
                            WLogger.d(TAG, "isDeviceCanRecord = " + deviceCanRecord);
                        }

                    } else {
                        WLogger.e(TAG, "cdn cant get greyList");
                    }

                    //远程特殊配置（必须放在最后执行覆盖之前的配置）
                    if (getLightScoreResponse.specialAppIdSet != null && getLightScoreResponse.specialAppIdSet.length != 0) {
                        WLogger.d(TAG, "need special appId set!");
                        // Special appId overrides run last so they take precedence over the
                        // general values above; matching and per-field rules are the same as in
                        // fetchLightConfig.
                        for (int i = 0; i < getLightScoreResponse.specialAppIdSet.length; i++) {
                            String appId = getLightScoreResponse.specialAppIdSet[i].appId;
                            if (!TextUtils.isEmpty(appId) && appId.equals(Param.getAppId())) {
                                WLogger.d(TAG, "appId matched!");
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceAreaMax)) {
                                    WbCloudFaceVerifySdk.this.lightFaceAreaMax = getLightScoreResponse.specialAppIdSet[i].androidFaceAreaMax;
                                    WLogger.d(TAG, "update androidFaceAreaMax：" + WbCloudFaceVerifySdk.this.lightFaceAreaMax);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceAreaMin)) {
                                    WbCloudFaceVerifySdk.this.lightFaceAreaMin = getLightScoreResponse.specialAppIdSet[i].androidFaceAreaMin;
                                    WLogger.d(TAG, "update androidFaceAreaMin：" + WbCloudFaceVerifySdk.this.lightFaceAreaMin);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceYawMax)) {
                                    WbCloudFaceVerifySdk.this.lightFaceYawMax = getLightScoreResponse.specialAppIdSet[i].androidFaceYawMax;
                                    WLogger.d(TAG, "update androidFaceYawMax：" + WbCloudFaceVerifySdk.this.lightFaceYawMax);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceYawMin)) {
                                    WbCloudFaceVerifySdk.this.lightFaceYawMin = getLightScoreResponse.specialAppIdSet[i].androidFaceYawMin;
                                    WLogger.d(TAG, "update androidFaceYawMin：" + WbCloudFaceVerifySdk.this.lightFaceYawMin);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFacePitchMax)) {
                                    WbCloudFaceVerifySdk.this.lightFacePitchMax = getLightScoreResponse.specialAppIdSet[i].androidFacePitchMax;
                                    WLogger.d(TAG, "update androidFacePitchMax：" + WbCloudFaceVerifySdk.this.lightFacePitchMax);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFacePitchMin)) {
                                    WbCloudFaceVerifySdk.this.lightFacePitchMin = getLightScoreResponse.specialAppIdSet[i].androidFacePitchMin;
                                    WLogger.d(TAG, "update androidFacePitchMin：" + WbCloudFaceVerifySdk.this.lightFacePitchMin);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceRollMax)) {
                                    WbCloudFaceVerifySdk.this.lightFaceRollMax = getLightScoreResponse.specialAppIdSet[i].androidFaceRollMax;
                                    WLogger.d(TAG, "update androidFaceRollMax:" + WbCloudFaceVerifySdk.this.lightFaceRollMax);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidFaceRollMin)) {
                                    WbCloudFaceVerifySdk.this.lightFaceRollMin = getLightScoreResponse.specialAppIdSet[i].androidFaceRollMin;
                                    WLogger.d(TAG, "update androidFaceRollMin：" + WbCloudFaceVerifySdk.this.lightFaceRollMin);
                                }
                                if (!TextUtils.isEmpty(getLightScoreResponse.specialAppIdSet[i].androidEmulatorScore)) {
                                    WbCloudFaceVerifySdk.this.lightEmulatorScore = getLightScoreResponse.specialAppIdSet[i].androidEmulatorScore;
                                    WLogger.d(TAG, "update androidEmulatorScore：" + WbCloudFaceVerifySdk.this.lightEmulatorScore);
                                }
                            }
                        }
                    }

                }
                // As in fetchLightConfig, this runs after a null response too.
                configReady = true;
                WLogger.d(TAG, "isGetConfig true");
                startFaceVerifyIfReady(context);
            }
        });

    }

    /**
     * Called once by each of the three asynchronous steps. It returns until login, config and
     * emulator check have all finished, so the call that completes the set does the reporting. It
     * first switches analytics on or off, then reports either the emulator error or login success.
     */
    private void startFaceVerifyIfReady(Context context) {
        WLogger.d(TAG, "canStartFaceVerify");
        if (!loginOk || !configReady || !emulatorChecked) {
            return;
        }
        // needLogReport comes from the login result. This setting overrides the unconditional
        // enable that checkParams made before starting the analytics service.
        if (needLogReport.equals("1")) {//1:enable log report
            WLogger.i(TAG, "enable startStatService");
            WBAnalyticsConfig.setEnableWBAService(true);
        } else {//0:disable log report
            WLogger.i(TAG, "disable startStatService");
            WBAnalyticsConfig.setEnableWBAService(false);
        }
        // An emulator verdict reports 11007 in the devices domain instead of onLoginSuccess. In
        // that case the three flags are cleared as well.
        boolean emulator = isEmulator(context);
        if (emulator) {
            WLogger.e(TAG, "check is emulor!");
            if (loginListener != null) {
                if (loginListener != null) {
                    // Errors use the devices domain with code 11007, so callers can tell them
                    // apart from the params and login domains.
                    WbFaceError error = new WbFaceError();
                    error.setDomain("WBFaceErrorDomainDevices");
                    error.setCode("11007");
                    error.setDesc("\u4e0d\u652f\u6301\u975e\u624b\u673a\u73af\u5883\u4e2d\u8fd0\u884c");
                    error.setReason("\u68c0\u6d4b\u5230\u8fd0\u884c\u73af\u5883\u4e3a\u6a21\u62df\u5668\uff0c\u9700\u8981\u5728\u771f\u673a\u4e0a\u8fdb\u884c\u8bc6\u522b\uff01");
                    loginListener.onLoginFailed(error);
                }
            }
            // The flags are cleared so that another init must complete all three steps again
            // before a new report.
            loginOk = false;
            configReady = false;
            emulatorChecked = false;
        } else {
            WLogger.d(TAG, "check emulator pass");
            if (loginListener != null) {
                // The success event name follows the mode; modes other than ACT and REFLECTION
                // track no event here.
                if (this.compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
                    WBAnalyticsService.trackCustomKVEvent(context, "active_loginsdk_success", null, buildAnalyticsProperties());
                } else if (this.compareMode.equals(FaceVerifyStatus.Mode.REFLECTION)) {
                    WBAnalyticsService.trackCustomKVEvent(context, "light_loginsdk_success", null, buildAnalyticsProperties());
                }
                loginListener.onLoginSuccess();
                // Cleared after reporting, for the same reason as in the emulator branch.
                loginOk = false;
                configReady = false;
                emulatorChecked = false;
            }
        }
    }

    /**
     * Free-text result of the emulator check, sent as the "log" property of the pass or fail
     * event.
     */
    private String emulatorInfo;
    /**
     * 0 until a check completes; read by isEmulator and written into the "es" field of the device
     * info string.
     */
    private int emulatorScore;

    /**
     * Registers the crash reporter with this SDK's version, the channel "pro" and the host app's
     * package name. A callback added to crash reports, on every crash, the host app's manifest
     * meta-data entries whose keys start with "wb_version_".
     */
    private static void initCrashReport(Context context) {
        final Context appContext = context.getApplicationContext();
        CrashReport.setSdkExtraData(appContext, "YOUR_BUGLY_APP_ID", "v3.3.0");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        // Builds a fresh map for each crash; if the package lookup fails it returns that map
        // empty.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType,
                                                                       String errorType, String errorMessage, String errorStack) {
                Map<String, String> map = new HashMap<String, String>();
                try {
                    // 获取 AndroidManifest.xml 的 application 节点的信息
                    Bundle metaData = appContext.getPackageManager()
                            .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    for (String key : metaData.keySet()) {
                        if (key != null && key.startsWith("wb_version_")) {
                            // 以 "wb_version_" 开头的 key，表示 sdk 版本，通过 Map 返回给 bugly
                            map.put(key, metaData.getString(key));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return map;
            }
        });
        strategy.setAppChannel("pro");
        strategy.setAppPackageName(context.getApplicationContext().getPackageName());
        strategy.setAppVersion("v3.3.0");
        CrashReport.putUserData(appContext, "webank", "pro");
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 检查外部传入的参数
     */
    private void checkParams(Context context, Bundle bundle) {
        // Validates the Bundle as a chain. Each accepted value is stored in Param before the next
        // check, and the first failure reports through reportParamError and ends the chain. A full
        // pass ends in initDeviceInfo and then validateAppPermission. The config fetch starts
        // midway, so parameters rejected after that point still let the config step complete.
        WLogger.d(TAG, "checkParams");
        if (bundle != null) {
            WLogger.d(TAG, "start read setting");
            inputData = (InputData) bundle.getSerializable("inputData");
            // 是否显示成功页面
            showSuccessPage = bundle.getBoolean("showSuccessPage", true);
            // 是否显示失败页面
            showFailPage = bundle.getBoolean("showFailPage", true);
            // 主题字体颜色
            colorMode = bundle.getString("colorMode", "black");
            // Video switches are read first, then narrowed by the device checks below.
            videoCheck = bundle.getBoolean("videoCheck", false);
            uploadVideo = bundle.getBoolean("videoUpload", true);
            playVoice = bundle.getBoolean("playVoice", true);
            enableCloseEyes = bundle.getBoolean("enableCloseEyes", false);
            ytModelLoc = bundle.getString("ytModelLoc");
            camSwitch = bundle.getBoolean("cameraSwitch", false);
            blinkSafetyLevel = bundle.getInt("blinkSafety", 1);//眨眼阀值等级
            uiType = bundle.getInt("uiType", 0);
            customerTipsLive = bundle.getString("customerTipsInLive");
            customerTipsUpload = bundle.getString("customerTipsInUpload");
            // Tips longer than 17 characters are cut. Example: a 20-character tip keeps its first
            // 17 characters; a tip of 17 or fewer stays as it is.
            if (!TextUtils.isEmpty(customerTipsLive)) {
                customerTipsLive = customerTipsLive.length() > 17 ? customerTipsLive.substring(0, 17) : customerTipsLive;
            }
            if (!TextUtils.isEmpty(customerTipsUpload)) {
                customerTipsUpload = customerTipsUpload.length() > 17 ? customerTipsUpload.substring(0, 17) : customerTipsUpload;
            }
            String model = Build.MODEL;
            // For these models, upload is switched off whatever the Bundle says.
            if (model.equalsIgnoreCase("vivo Y928") || model.equalsIgnoreCase("HUAWEI MT2-C00") || model.equalsIgnoreCase("Coolpad Y70-C") || model.equalsIgnoreCase("Philips I928")
                    || model.equalsIgnoreCase("TCL S720T") || model.equalsIgnoreCase("HUAWEI G750-T01")) {
                WLogger.e(TAG, "not support record video");
                uploadVideo = false;
            }
            WLogger.d(TAG, "checkParams check isDeviceCanRecord");
            // deviceCanRecord here reflects a record list match from an earlier fetch, because
            // this session's fetch starts further down.
            if (!deviceCanRecord) {
                // 设备当前状态不支持录制视频，取消视频录制
                uploadVideo = false;
            }

            WLogger.d(TAG, "checkParams check isUploadVideo");
            // Video quality checking depends on upload, so it is dropped whenever upload is off.
            if (!uploadVideo) {
                videoCheck = false;
            }

            // Preview frame saving follows the final upload decision.
            FaceVerifyConfig.getInstance().setSavePreviewData(uploadVideo);
            compareType = bundle.getString("compareType", "idCard");//默认为姓名+身份证比对
            WLogger.d(TAG, "finish read setting");
            if (inputData == null) {
                WLogger.e(TAG, "InputData is null!");
                reportParamError("11000",
                        "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                        "\u4f20\u5165InputData\u5bf9\u8c61\u4e3a\u7a7a");
                return;
            } else {
                WLogger.d(TAG, "start read param");
                // Because the remaining checks sit in the else branch, an empty appId stops the
                // chain without an explicit return.
                if (TextUtils.isEmpty(inputData.openApiAppId)) {
                    WLogger.e(TAG, "openApiAppId is null!");
                    reportParamError("11000",
                            "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                            "\u4f20\u5165openApiAppId\u4e3a\u7a7a");
                } else {
                    // The app id must be set before the config fetch starts, because the special
                    // appId overrides compare entries against Param.getAppId().
                    Param.setAppId(inputData.openApiAppId);
                    WLogger.d(TAG, "Param.setAppId");
                    if (inputData.verifyMode == null) {
                        WLogger.e(TAG, "mInputData.verifyMode is null!");
                        reportParamError("11000",
                                "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                "\u4f20\u5165verifyMode\u4e3a\u7a7a,\u9700\u8981\u6307\u5b9a\u5149\u7ebf/\u52a8\u4f5c/\u6570\u5b57\u6a21\u5f0f");
                    } else {
                        compareMode = inputData.verifyMode;
                        WLogger.d(TAG, "Param.setCompareMode");
                        // REFLECTION fetches the light config and sets compare mode "lightDiff";
                        // ACT fetches the action config and sets "middle". Any other mode reports
                        // 11005 before a fetch starts, so configReady stays false.
                        if (this.compareMode.equals(FaceVerifyStatus.Mode.REFLECTION)) {
                            fetchLightConfig(context);
                            Param.setCompareMode("lightDiff");
                        } else if (this.compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
                            fetchActConfig(context);
                            Param.setCompareMode("middle");
                        } else {
                            reportParamError("11005",
                                    "\u4f20\u5165\u53c2\u6570\u6709\u8bef",
                                    "\u4f20\u5165verifyMode\u6709\u8bef\uff0c\u8bf7\u518d\u6b21\u786e\u8ba4");
                            return;
                        }
                        if (TextUtils.isEmpty(inputData.openApiAppVersion)) {
                            WLogger.e(TAG, "openApiAppVersion is null!");
                            reportParamError("11000",
                                    "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                    "\u4f20\u5165openApiAppVersion\u4e3a\u7a7a");
                            return;
                        } else {
                            Param.setVersion(inputData.openApiAppVersion);
                            WLogger.d(TAG, " Param.setVersion");
                            // Unlike the other checks this one tests null and length directly,
                            // with the same effect as TextUtils.isEmpty.
                            if (inputData.openApiUserId == null || inputData.openApiUserId.length() == 0) {
                                WLogger.e(TAG, "openApiUserId is null!");
                                reportParamError("11000",
                                        "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                        "\u4f20\u5165openApiUserId\u4e3a\u7a7a");
                                return;
                            } else {
                                Param.setUserId(inputData.openApiUserId);
                                WLogger.e(TAG, "Param.setUserId");
                                // Empty order numbers report 11000, and anything longer than 32
                                // characters reports 11006. Example: 32 characters pass and 33
                                // fail.
                                if (TextUtils.isEmpty(inputData.agreementNo)) {
                                    WLogger.e(TAG, "agreementNo is null!");
                                    reportParamError("11000",
                                            "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                            "\u4f20\u5165agreementNo\u4e3a\u7a7a");
                                    return;
                                } else if (inputData.agreementNo.length() > 32 || inputData.agreementNo.length() == 0) {
                                    WLogger.e(TAG, "OrderNo error");
                                    reportParamError("11006",
                                            "\u8ba2\u5355\u53f7\u5f02\u5e38",
                                            "\u8ba2\u5355\u53f7\u4e0d\u80fd\u4e3a0\u6216\u8005\u8d85\u8fc732\u4f4d");
                                    return;
                                } else {
                                    Param.setOrderNo(inputData.agreementNo);
                                    WLogger.d(TAG, " Param.setOrderNo");
                                    // Analytics starts only once the order number has passed; its
                                    // debug output follows enableLog.
                                    WBAnalyticsConfig.setDebugEnable(enableLog);
                                    WBAnalyticsConfig.setEnableWBAService(true);
                                    WBAnalyticsService.startStatService(context, "YOUR_WBA_APP_ID", "standard");
                                    // 切换摄像头
                                    camSwitch = bundle.getBoolean("cameraSwitch", false);
                                    blinkSafetyLevel = bundle.getInt("blinkSafety", 1);//眨眼阀值等级
                                    if (TextUtils.isEmpty(inputData.keyLicence)) {
                                        WLogger.e(TAG, "keyLicence is null!");
                                        reportParamError("11000",
                                                "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                                "\u4f20\u5165keyLicence\u4e3a\u7a7a");
                                        return;
                                    } else {
                                        // 0 means the licence was accepted. Any other return is
                                        // tracked as an invalid_keylicence event and placed in
                                        // parentheses at the end of the 11001 reason.
                                        int keyValid = YoutuLiveCheckFix.initLicenceStr(context, inputData.keyLicence);
                                        if (keyValid != 0) {
                                            WLogger.e(TAG, "keyLicence is not valid!keyValid=" + keyValid);
                                            WBAnalyticsService.trackCustomKVEvent(context, "invalid_keylicence", "keyValid=" + keyValid, null);
                                            reportParamError("11001",
                                                    "\u4f20\u5165keyLicence\u4e0d\u53ef\u7528",
                                                    "\u4f20\u5165keyLicence\u4e0d\u53ef\u7528(" + keyValid + ")");
                                            return;
                                        } else {
                                            WLogger.d(TAG, " Param valid keyLicence");
                                            // "none" needs no identity fields and goes straight to
                                            // device info and login, in both init and initSdk.
                                            if (compareType.equals("none")) {
                                                WLogger.d(TAG, "NONE");
                                                initDeviceInfo(context);
                                                validateAppPermission(context);
                                            } else if (!desensitization) {
                                                WLogger.d(TAG, "no Desensitization");
                                                if (compareType.equals("idCard")) {
                                                    WLogger.d(TAG, "ID_CARD");
                                                    if (TextUtils.isEmpty(inputData.userName)) {
                                                        WLogger.e(TAG, "userName is null!");
                                                        reportParamError("11000",
                                                                "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                                                "\u4f20\u5165userName\u4e3a\u7a7a");
                                                        return;
                                                    } else {
                                                        Param.setName(inputData.userName);
                                                        WLogger.d(TAG, "Param.setName");
                                                        if (TextUtils.isEmpty(inputData.idType)) {
                                                            WLogger.e(TAG, "idType is null!");
                                                            reportParamError("11000",
                                                                    "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                                                    "\u4f20\u5165idType\u4e3a\u7a7a");
                                                            return;
                                                        } else {
                                                            Param.setIdType(inputData.idType);
                                                            WLogger.d(TAG, "Param.setIdType");
                                                            if (TextUtils.isEmpty(inputData.idNo)) {
                                                                WLogger.e(TAG, "idNo is null!");
                                                                reportParamError("11000",
                                                                        "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                                                        "\u4f20\u5165idNo\u4e3a\u7a7a");
                                                                return;
                                                            } else {
                                                                String id = inputData.idNo;
                                                                // A lowercase x becomes an uppercase X before
                                                                // validation, so an ID number ending in "x" is
                                                                // validated and stored ending in "X".
                                                                if (id.contains("x")) {
                                                                    id = id.replace('x', 'X');
                                                                }
                                                                // validate_effective returns the ID number itself
                                                                // when it is accepted and a message otherwise.
                                                                // String equality is the acceptance test, and the
                                                                // message becomes the 11002 reason.
                                                                String validationResult = IdentifyCardValidate.validate_effective(id);
                                                                if (validationResult.equals(id)) {
                                                                    Param.setIdNo(id);
                                                                    WLogger.d(TAG, "Param.setIdNo");
                                                                    initDeviceInfo(context);
                                                                    validateAppPermission(context);
                                                                } else {
                                                                    WLogger.e(TAG, validationResult);
                                                                    reportParamError("11002",
                                                                            "\u8eab\u4efd\u8bc1\u683c\u5f0f\u4e0d\u6b63\u786e",
                                                                            validationResult);
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (compareType.equals("sourceImage")) {
                                                    WLogger.d(TAG, "SRC_IMG");
                                                    // Photo type and string are read from the Bundle
                                                    // only on this branch.
                                                    srcPhotoType = bundle.getString("sourcePhotoType");
                                                    srcPhotoString = bundle.getString("sourcePhotoStr");
                                                    WLogger.d(TAG, "start check srcPhotoType");
                                                    if (TextUtils.isEmpty(srcPhotoType)) {
                                                        WLogger.e(TAG, "srcPhotoType is null");
                                                        reportParamError(
                                                                "11000",
                                                                "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                                                "\u4f20\u5165srcPhotoType\u4e3a\u7a7a"
                                                        );
                                                        return;
                                                    } else {
                                                        WLogger.d(TAG, "start check srcPhotoString");
                                                        if (TextUtils.isEmpty(srcPhotoString)) {
                                                            WLogger.e(TAG, "srcPhotoString is null");
                                                            reportParamError(
                                                                    "11000",
                                                                    "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                                                    "\u672a\u4f20\u5165\u6bd4\u5bf9\u6e90\u56fe\u7247\uff0c\u4f20\u5165srcPhotoString\u4e3a\u7a7a"
                                                            );
                                                            return;
                                                        } else {
                                                            WLogger.d(TAG, "start check srcPhotoString encode & length");
                                                            // The photo must pass the Base64 check and be at
                                                            // most 3,000,000 characters long. Example: 3,000,001
                                                            // characters report 11004.
                                                            if (!DeviceUtils.isBase64(srcPhotoString)) {
                                                                WLogger.e(TAG, "srcPhotoString is not BASE64 encoded!");
                                                                reportParamError(
                                                                        "11003",
                                                                        "\u4f7f\u7528\u81ea\u5e26\u5bf9\u6bd4\u6e90\uff0c\u4f20\u5165\u53c2\u6570\u9519\u8bef(\u975ebase64)",
                                                                        "\u4f20\u5165srcPhotoString\u4e0d\u662fbase64 string");
                                                                return;
                                                            } else if (srcPhotoString.length() > 3000000) {
                                                                WLogger.e(TAG, "srcPhotoString is tooLarge，the length is " + srcPhotoString.length());
                                                                reportParamError(
                                                                        "11004",
                                                                        "\u4f7f\u7528\u81ea\u5e26\u5bf9\u6bd4\u6e90\uff0c\u4f20\u5165\u53c2\u6570\u9519\u8bef(\u8d85\u8fc73M)",
                                                                        "\u4f20\u5165srcPhotoString\u8d85\u8fc73M\uff0c\u592a\u5927\uff01");
                                                                return;
                                                            } else {
                                                                WLogger.d(TAG, "finish check srcPhotoType&srcPhotoString");
                                                                // When name and ID number are both empty they are
                                                                // cleared in Param and the login goes ahead without
                                                                // user info. Otherwise all three of name, type and
                                                                // number are required, so supplying only one of name
                                                                // or number fails on the missing one with 11000.
                                                                if (TextUtils.isEmpty(inputData.userName) && TextUtils.isEmpty(inputData.idNo)) {
                                                                    Param.setName("");//remove the field
                                                                    Param.setIdNo("");//remove the field
                                                                    WLogger.d(TAG, "no sensitive info");
                                                                    hasUserInfo = false;
                                                                    initDeviceInfo(context);
                                                                    validateAppPermission(context);
                                                                } else {
                                                                    WLogger.d(TAG, "check img src info");
                                                                    if (TextUtils.isEmpty(inputData.userName)) {
                                                                        WLogger.e(TAG, "userName is null!");
                                                                        reportParamError("11000",
                                                                                "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                                                                "\u4f20\u5165userName\u4e3a\u7a7a");
                                                                        return;
                                                                    } else {
                                                                        Param.setName(inputData.userName);
                                                                        WLogger.d(TAG, "img src setName");
                                                                        if (TextUtils.isEmpty(inputData.idType)) {
                                                                            WLogger.e(TAG, "idType is null!");
                                                                            reportParamError("11000",
                                                                                    "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                                                                    "\u4f20\u5165idType\u4e3a\u7a7a");
                                                                            return;
                                                                        } else {
                                                                            Param.setIdType(inputData.idType);
                                                                            WLogger.d(TAG, "img src setIdType");
                                                                            if (TextUtils.isEmpty(inputData.idNo)) {
                                                                                WLogger.e(TAG, "idNo is null!");
                                                                                reportParamError("11000",
                                                                                        "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                                                                        "\u4f20\u5165idNo\u4e3a\u7a7a");
                                                                                return;
                                                                            } else {
                                                                                // Unlike the idCard branch, this path upper-cases x
                                                                                // but does not run validate_effective.
                                                                                String id = inputData.idNo;
                                                                                if (id.contains("x")) {
                                                                                    id = id.replace('x', 'X');
                                                                                }
                                                                                hasUserInfo = true;
                                                                                Param.setIdNo(id);
                                                                                WLogger.d(TAG, "img src setIdNo");
                                                                                initDeviceInfo(context);
                                                                                validateAppPermission(context);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                WLogger.d(TAG, "isDesensitization");
                                                // In desensitized mode only faceId is required; name
                                                // and ID number are not put into Param here.
                                                if (TextUtils.isEmpty(inputData.faceId)) {
                                                    WLogger.e(TAG, "faceId is null!");
                                                    reportParamError("11000",
                                                            "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                                                            "\u4f20\u5165faceId\u4e3a\u7a7a");
                                                    return;
                                                } else {
                                                    Param.setFaceId(inputData.faceId);
                                                    WLogger.d(TAG, "Param.setFaceId");
                                                    initDeviceInfo(context);
                                                    validateAppPermission(context);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } else {
            WLogger.e(TAG, "InputData is null!");
            // A null bundle gets the same error as a missing InputData.
            reportParamError("11000",
                    "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                    "\u4f20\u5165InputData\u5bf9\u8c61\u4e3a\u7a7a");
        }
    }

    /**
     * Builds an error in the params domain and passes it to the listener. It does not touch the
     * readiness flags, and with no listener it does nothing.
     */
    private void reportParamError(String code, String description, String reason) {
        if (loginListener != null) {
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainParams");
            error.setCode(code);
            error.setDesc(description);
            error.setReason(reason);
            loginListener.onLoginFailed(error);
        }
    }

    /**
     * 获取各个所需参数，并进行AES加密
     */
    private void initDeviceInfo(Context context) {
        // Builds the semicolon-separated device string, for example
        // "di=…;dt=Android;dv=28;dm=…;st=…;wv=v3.3.0;es=0;ir=false", then encrypts the user info.
        // The "es" field takes emulatorScore as it stands now; while the x86 callback is pending,
        // that is the 0 set by runEmulatorCheck.
        String deviceId = DeviceUtils.getDeviceId2(context);
        String deviceType = "Android";
        String deviceVersion = String.valueOf(Build.VERSION.SDK_INT);
        String deviceModel = Build.MODEL;//deviceModel
        WLogger.d(TAG, "deviceModel=" + deviceModel);
        String netType = DeviceUtils.getNetworkType(context);
        // "ir" is "true" exactly when DeviceUtils.isRooted returns true.
        String irSupport = DeviceUtils.isRooted() ? "true" : "false";
        String deviceBaseInfo = "di=" + deviceId + ';'
                + "dt=" + deviceType + ';'
                + "dv=" + deviceVersion + ';'
                + "dm=" + deviceModel + ';'
                + "st=" + netType + ';'
                + "wv=" + "v3.3.0" + ';'
                + "es=" + emulatorScore + ';'
                + "ir=" + irSupport;
        Param.setDeviceInfo(deviceBaseInfo);
        WLogger.d(TAG, "deviceInfo:" + Param.getDeviceInfo());
        encryptUserInfo(context);
    }

    /**
     * Returns a path relative to the client's baseUrl, or null after reporting 11000 for an empty
     * nonce or sign. Example: app id A, version V, nonce N, user U and sign S give
     * "api/idap/v2/ssoLogin?app_id=A&version=V&nonce=N&user_id=U&sign=S".
     */
    private String buildLoginUrl() {
        WLogger.d(TAG, "initLoginRequest");
        String openApi = "api/idap/v2/ssoLogin";
        String userId = Param.getUserId();
        // Checked only here, just before the request, rather than in checkParams.
        if (inputData.openApiNonce == null || inputData.openApiNonce.length() == 0) {
            WLogger.e(TAG, "openApiNonce is null!");
            reportParamError("11000",
                    "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                    "\u4f20\u5165openApiNonce\u4e3a\u7a7a");
            return null;
        } else {
            String openApiNonce = inputData.openApiNonce;
            WLogger.d(TAG, "nonce ok");
            if (inputData.openApiSign == null || inputData.openApiSign.length() == 0) {
                WLogger.e(TAG, "openApiSign is null!");
                reportParamError("11000",
                        "\u4f20\u5165\u53c2\u6570\u4e3a\u7a7a",
                        "\u4f20\u5165openApiSign\u4e3a\u7a7a");
                return null;
            } else {
                String openApiSign = inputData.openApiSign;
                WLogger.d(TAG, "sign ok");
                WLogger.d(TAG, "return url");
                return openApi + "?" + "app_id=" + Param.getAppId() + "&" + "version=" + Param.getVersion() + "&" + "nonce=" + openApiNonce + "&" + "user_id=" + userId + "&" + "sign=" + openApiSign;
            }
        }
    }

    /**
     * 给name、idno进行加密
     */
    private void encryptUserInfo(Context context) {
        // Runs only when Param holds both a name and an ID number, so the faceId, "none" and
        // no-user-info image paths skip it. A fresh random AES key encrypts both values, and that
        // key is RSA-encrypted and stored in Param for the server.
        WLogger.d(TAG, "encryptUserInfo");
        String name = Param.getName();
        String id = Param.getIdNo();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            WLogger.d(TAG, "name and id are null,no need encrypt.");
        } else {
            // A new key is generated on each call, so values encrypted in one session cannot be
            // decrypted with another session's key.
            String aes_key = AesUtils.generateRandomToken();
            WLogger.d(TAG, "get " + "AESKey");
            String enAESKey = null;
            try {
                enAESKey = DeviceUtils.rsaEncrypt(context, aes_key.getBytes("utf8"));
                WLogger.d(TAG, "get " + "enAESKey");
                Param.setEncryptedAESKey(enAESKey);
            } catch (Exception e) {
                e.printStackTrace();
                WLogger.e(TAG, "encryptClientRandomKey failed:" +
                        e.getLocalizedMessage());
            }
            // If RSA encryption threw, the name and ID number stay in Param as plain text and
            // encrypt is not set.
            if (enAESKey != null) {
                WLogger.d(TAG, "start encrypt");
                //对 name、id 做base64+aes加密
                try {
                    // Two layers: the UTF-8 bytes are Base64-encoded, that Base64 text is
                    // AES-encrypted with the key's UTF-8 bytes, and the cipher bytes are
                    // Base64-encoded again.
                    String enUserName = Base64.encodeToString(name.getBytes("utf8"), Base64.DEFAULT);
                    String enUserIdno = Base64.encodeToString(id.getBytes("utf8"), Base64.DEFAULT);
                    enUserName = Base64.encodeToString(AesUtils.encryptAes(enUserName, "utf8", aes_key.getBytes("utf8")), Base64.DEFAULT);
                    enUserIdno = Base64.encodeToString(AesUtils.encryptAes(enUserIdno, "utf8", aes_key.getBytes("utf8")), Base64.DEFAULT);
                    WLogger.d(TAG, "finish encrypt");
                    // Param is updated only after both values have been encrypted, so an exception
                    // part-way leaves both in their earlier form.
                    Param.setName(enUserName);
                    Param.setIdNo(enUserIdno);
                    encrypt = true;
                    WLogger.d(TAG, "param set encry info");
                } catch (Exception e) {
                    e.printStackTrace();
                    WLogger.e(TAG, "encrypt exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 验证用户是否有接入权限
     */
    private void validateAppPermission(final Context context) {
        // Marks the SDK as initialised, builds the login URL and sends the request with
        // compareType, desensitization and hasUserInfo. Success sets loginOk and calls the
        // readiness gate; every failure reports through the login listener.
        WLogger.d(TAG, "validateAppPermission");
        init = true;
        String url = buildLoginUrl();
        if (url != null) {
            WLogger.d(TAG, "start login request");
            LoginRequest.requestExec(http, url, compareType, desensitization, hasUserInfo, new WeReq.Callback<LoginRequest.LoginResponse>() {
                @Override
                public void onStart(WeReq weReq) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailed(WeReq weReq, WeReq.ErrType errType, int code, String msg, IOException e) {
                    WLogger.e(TAG, "LoginRequest failed! type=" + errType + ",code=" + code + ",msg=" + msg);
                    // IPv6 fallback: ipv6 is switched off and the client's base URL is pointed at
                    // the IPv4 host before one retry. The retry sees ipv6 false, so a second
                    // failure reports 21100 instead of retrying again.
                    if (ipv6) {
                        String event = null;
                        if (WbCloudFaceVerifySdk.this.compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
                            event = "active_loginsdk_network_fail_ipv6";
                        } else if (WbCloudFaceVerifySdk.this.compareMode.equals(FaceVerifyStatus.Mode.REFLECTION)) {
                            event = "light_loginsdk_network_fail_ipv6";
                        }
                        WBAnalyticsService.trackCustomKVEvent(context,
                                event,
                                "code=" + code + "; " + "msg=" + msg,
                                buildAnalyticsProperties());
                        WLogger.w(TAG, "try again using ida.verify.example");
                        ipv6 = false;
                        http.config().baseUrl(host("https://ida.verify.example/"));
                        validateAppPermission(context);
                    } else {
                        String event = null;
                        if (WbCloudFaceVerifySdk.this.compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
                            event = "active_loginsdk_network_fail";
                        } else if (WbCloudFaceVerifySdk.this.compareMode.equals(FaceVerifyStatus.Mode.REFLECTION)) {
                            event = "light_loginsdk_network_fail";
                        }
                        WBAnalyticsService.trackCustomKVEvent(context,
                                event,
                                "code=" + code + "; " + "msg=" + msg,
                                buildAnalyticsProperties());
                        // Network failures use the login network domain and code 21100, with the
                        // transport code and message in the reason.
                        if (loginListener != null) {
                            WbFaceError error = new WbFaceError();
                            error.setDomain("WBFaceErrorDomainLoginNetwork");
                            error.setCode("21100");
                            error.setDesc("\u7f51\u7edc\u5f02\u5e38");
                            error.setReason("\u767b\u9646\u65f6\u7f51\u7edc\u5f02\u5e38\uff0conFail! code=" + code + "; "
                                    + "msg=" + msg);
                            loginListener.onLoginFailed(error);
                        }
                    }
                }

                @Override
                public void onSuccess(WeReq weReq, LoginRequest.LoginResponse loginResponse) {
                    WLogger.d(TAG, "login onSuccess");
                    // The failure event name is prepared up front; success is tracked later by
                    // startFaceVerifyIfReady.
                    String event = null;
                    if (WbCloudFaceVerifySdk.this.compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
                        event = "active_loginsdk_fail";
                    } else if (WbCloudFaceVerifySdk.this.compareMode.equals(FaceVerifyStatus.Mode.REFLECTION)) {
                        event = "light_loginsdk_fail";
                    }
                    if (loginResponse != null) {
                        if (!TextUtils.isEmpty(loginResponse.code)) {
                            // "0" is the only success code. Result fields are copied only when
                            // non-null, so missing ones keep their defaults.
                            if (loginResponse.code.equals("0")) {
                                LoginRequest.Result result = loginResponse.result;
                                if (result != null) {
                                    if (WbCloudFaceVerifySdk.this.compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
                                        // activeType is stored only in ACT mode, for the action
                                        // screens.
                                        WLogger.i(TAG, "loginRequest activeType =" + result.activeType);
                                        WbCloudFaceVerifySdk.this.activityTypes = result.activeType;
                                    }
                                    String needLogReport = result.needLogReport;
                                    if (needLogReport != null) {
                                        WbCloudFaceVerifySdk.this.needLogReport = needLogReport;
                                    }
                                    String needAuth = result.needAuth;
                                    if (needAuth != null) {
                                        WbCloudFaceVerifySdk.this.needAuth = needAuth;
                                    }
                                    String protocolName = result.protocolName;
                                    if (protocolName != null) {
                                        WbCloudFaceVerifySdk.this.protocolName = protocolName;
                                    }
                                    String protocolCorpName = result.protocolCorpName;
                                    if (protocolCorpName != null) {
                                        WbCloudFaceVerifySdk.this.protocolCorpName = protocolCorpName;
                                    }
                                }
                                String csrfToken = loginResponse.csrfToken;
                                // The csrf token decides success: a response with code "0" and a
                                // token counts as logged in even when result is null. Without a
                                // token it reports 21200.
                                if (csrfToken != null) {
                                    Param.setCsrfToken(csrfToken);
                                    loginOk = true;
                                    WLogger.d(TAG, "isLoginOk true");
                                    startFaceVerifyIfReady(context);
                                } else {
                                    WLogger.w(TAG, "csrfToken is null!");
                                    WBAnalyticsService.trackCustomKVEvent(context,
                                            event,
                                            "csrfToken is null!",
                                            buildAnalyticsProperties());
                                    if (loginListener != null) {
                                        WbFaceError error = new WbFaceError();
                                        error.setDomain("WBFaceErrorDomainLoginServer");
                                        error.setCode("21200");
                                        error.setDesc("\u7f51\u7edc\u5f02\u5e38");
                                        error.setReason("\u7f51\u7edc\u5f02\u5e38-csrfToken is null!");
                                        loginListener.onLoginFailed(error);
                                    }
                                }
                            } else {
                                // Any other server code is passed through as the error code, with
                                // the server message as description and reason.
                                WLogger.w(TAG, "baseResponse code:" + loginResponse.code + "; Msg: " + loginResponse.msg);
                                WBAnalyticsService.trackCustomKVEvent(context,
                                        event,
                                        "baseResponse code:" + loginResponse.code + "; Msg: " + loginResponse.msg,
                                        buildAnalyticsProperties());
                                if (loginListener != null) {
                                    WbFaceError error = new WbFaceError();
                                    error.setDomain("WBFaceErrorDomainLoginServer");
                                    error.setCode(loginResponse.code);
                                    error.setDesc(loginResponse.msg);
                                    error.setReason(loginResponse.msg);
                                    loginListener.onLoginFailed(error);
                                }
                            }
                        } else {
                            // A missing code, or below a missing response, reports 21200 in the
                            // login server domain.
                            WLogger.w(TAG, "baseResponse.code is null!");
                            WBAnalyticsService.trackCustomKVEvent(context,
                                    event,
                                    "baseResponse.code is null!",
                                    buildAnalyticsProperties());
                            if (loginListener != null) {
                                WbFaceError error = new WbFaceError();
                                error.setDomain("WBFaceErrorDomainLoginServer");
                                error.setCode("21200");
                                error.setDesc("\u7f51\u7edc\u5f02\u5e38");
                                error.setReason("\u7f51\u7edc\u5f02\u5e38-baseResponse.code is null!");
                                loginListener.onLoginFailed(error);
                            }
                        }
                    } else {
                        WLogger.w(TAG, "baseResponse is null!");
                        WBAnalyticsService.trackCustomKVEvent(context,
                                event,
                                "baseResponse is null!",
                                buildAnalyticsProperties());
                        if (loginListener != null) {
                            WbFaceError error = new WbFaceError();
                            error.setDomain("WBFaceErrorDomainLoginServer");
                            error.setCode("21200");
                            error.setDesc("\u7f51\u7edc\u5f02\u5e38");
                            error.setReason("\u7f51\u7edc\u5f02\u5e38-baseResponse is null!");
                            loginListener.onLoginFailed(error);
                        }
                    }
                }
            });
        }
    }

    /**
     * Snapshot of the session switches sent with login analytics events; ACT mode adds the camera
     * switch and blink safety level.
     */
    private Properties buildAnalyticsProperties() {
        Properties properties = new Properties();
        properties.setProperty("isShowSuccessPage", String.valueOf(showSuccessPage));
        properties.setProperty("isShowFailPage", String.valueOf(showFailPage));
        properties.setProperty("colorMode", colorMode);
        properties.setProperty("isCheckVideo", String.valueOf(videoCheck));
        properties.setProperty("isUploadVideo", String.valueOf(uploadVideo));
        properties.setProperty("isPlayVoice", String.valueOf(playVoice));
        properties.setProperty("isEnableCloseEyes", String.valueOf(enableCloseEyes));
        properties.setProperty("isSimpleEmuCheck", String.valueOf(simpleEmuCheck));
        properties.setProperty("isIpv6", String.valueOf(ipv6));
        if (this.compareMode.equals(FaceVerifyStatus.Mode.ACT)) {
            properties.setProperty("camSwitch", String.valueOf(camSwitch));
            properties.setProperty("blinkSafetyLevel", String.valueOf(blinkSafetyLevel));
        }
        return properties;
    }

    /**
     * Stores the result listener, then opens the guide screen when login returned needAuth "1" and
     * the verify screen otherwise, both without a transition animation. Call it after
     * onLoginSuccess so needAuth reflects the login. The context must be an Activity, because the
     * cast after startActivity throws ClassCastException for any other type.
     */
    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener wbCloudFaceVeirfyResultListener) {
        resultListener = wbCloudFaceVeirfyResultListener;
        if (needAuth.equals("1")) {
            // 1:need authorization.
            // 进入授权页面
            Intent intent = new Intent();
            intent.setClass(context, FaceGuideActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            // 0:no need authorization
            // 直接进入检测界面
            Intent intent = new Intent();
            intent.setClass(context, FaceVerifyActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Drops both listeners only. Thresholds, Param values, flags and the HTTP client stay on the
     * singleton.
     */
    public void release() {
        WLogger.d(TAG, "release");
        if (loginListener != null) {
            loginListener = null;
        }
        if (resultListener != null) {
            resultListener = null;
        }
    }

    public boolean isPlayVoice() {
        return playVoice;
    }

    public FaceVerifyStatus.Mode getCompareMode() {
        return compareMode;
    }

    /**
     * Bundle key "cameraSwitch", read again after the order number passes with the same default
     * false.
     */
    public boolean getCamSwitch() {
        return camSwitch;
    }

    /**
     * Dereferences inputData, so calling this before checkParams has stored an InputData throws
     * NullPointerException.
     */
    public String getOrderNo() {
        return inputData.agreementNo;
    }

    /**
     * Empty until a screen stores a path; the video path below works the same way.
     */
    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getColorMode() {
        return colorMode;
    }


    /**
     * Null before startWbFaceVeirifySdk and after release.
     */
    public WbCloudFaceVeirfyResultListener getWbFaceVerifyResultListener() {
        return resultListener;
    }
}
