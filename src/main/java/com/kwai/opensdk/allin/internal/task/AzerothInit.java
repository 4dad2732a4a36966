/*
 * Connects this SDK's account and device data to the Azeroth middleware. setAccountInfo keeps the
 * login-derived config in the static sAccountInfo and also hands it to AzerothHelper. onAppCreate
 * runs at most once per process: it stores the Application and, only when enabled, registers
 * InitParams callbacks. Those callbacks read sAccountInfo each time they are called, not when init
 * runs, so account data set later is picked up by later calls. getApplication returns the stored
 * Application, or Azeroth's own context when none was stored.
 */
package com.kwai.opensdk.allin.internal.task;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.utils.DataUtil;
import com.kwai.component.azeroth.AzerothConfig;
import com.kwai.component.azeroth.AzerothHelper;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitCameraSdkParams;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.middleware.azeroth.network.BaseApiParams;
import com.kwai.middleware.azeroth.network.InitApiRequesterParams;
import com.kwai.middleware.azeroth.utils.ArrayUtils;
import com.kwai.opensdk.LiveGameUserManager;

import java.util.List;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class AzerothInit {

    /**
     * Login-derived config shared by setAccountInfo and the InitParams getters; null means no
     * account, and the getters then fall back to app id, game user id or "".
     */
    private static AzerothConfig sAccountInfo;
    private static Application mApplication;
    /**
     * Process-wide once-only flag; nothing resets it, so onAppCreate can do its work only once.
     */
    private static boolean isAzerothInit;

    /**
     * Keeps AzerothHelper and sAccountInfo in step; a null argument clears both so that the
     * getters return their fallback values again.
     */
    public static void setAccountInfo(LiveInfo liveInfoResultData) {
        if (liveInfoResultData == null) {
            AzerothHelper.setConfig(null);
            sAccountInfo = null;
            return;
        }

        AzerothConfig config = new AzerothConfig();
        // Copies only the four certificate and user fields from LiveInfo; any other AzerothConfig
        // fields keep their defaults.
        config.productName = liveInfoResultData.getCertificateKpn();
        config.userId = liveInfoResultData.getUserId();
        config.passportServiceId = liveInfoResultData.getCertificateSid();
        config.passportServiceToken = liveInfoResultData.getCertificateToken();
        AzerothHelper.setConfig(config);

        sAccountInfo = config;
    }

    /**
     * Stored application first; if none was stored and Azeroth's context is an Application, that
     * context is used, otherwise null is returned.
     */
    public static Application getApplication() {
        if (mApplication == null && Azeroth.get().getContext() instanceof Application) {
            return (Application) Azeroth.get().getContext();
        }
        return mApplication;
    }

    /**
     * 初始化数据
     */
    public static void onAppCreate(final Application application, boolean enableAzeroth
    ) {
        // Any repeat call only logs and returns, even if it passes a different application or
        // enableAzeroth value.
        if (isAzerothInit) {
            Flog.d("AzerothInit", "Azeroth has init");
            return;
        }
        // The flag and mApplication are set before the enableAzeroth check, so a first call with
        // false still stores the application but blocks a later call with true from starting
        // Azeroth.
        isAzerothInit = true;
        mApplication = application;
        if (!enableAzeroth) {
            return;
        }
        // The anonymous InitParams captures the final application parameter and reads the static
        // fields lazily from inside each getter.
        Azeroth.get().init(new InitParams() {
            @Override
            public InitCommonParams getCommonParams() {
                return new InitCommonParams() {
                    @Override
                    public Application getContext() {
                        return application;
                    }

                    @Override
                    public String getProductName() {
                        // 应用名称
                        if (sAccountInfo != null) {
                            return sAccountInfo.productName;
                        }
                        // Used when setAccountInfo has not been called or was cleared with null.
                        return CommonConfig.getInstance().getAppId();
                    }

                    @Override
                    public String getPlatform() {
                        // 平台
                        return "android";
                    }

                    @Override
                    public String getAppVersion() {
                        // APP 版本
                        return DataUtil.getAppVersionName();
                    }

                    @Override
                    public String getVersion() {
                        // 版本 Code
                        return DataUtil.getAppVersionCode() + "";
                    }

                    @Override
                    public String getHotFixPatchVersion() {
                        // 补丁版本号
                        return "";
                    }

                    @Override
                    public String getDeviceId() {
                        // 设备标识ID
                        return DataUtil.getDeviceId();
                    }

                    @Override
                    public String getOaid() {
                        // OAID 标识
                        return DataUtil.getOaId();
                    }

                    @Override
                    public String getGlobalId() {
                        // Global ID 标识
                        return DataUtil.getGlobalId();
                    }

                    @Override
                    public double getLatitude() {
                        // 地理位置(纬度)
                        return 0.0d;
                    }

                    @Override
                    public double getLongitude() {
                        // 地理位置(经度)
                        return 0.0d;
                    }

                    @Override
                    public String getManufacturerAndModel() {
                        // 手机品牌及型号
                        return "";
                    }

                    @Override
                    public String getSysRelease() {
                        // Android 系统版本号
                        return "";
                    }

                    @Override
                    public String getChannel() {
                        // 应用渠道号
                        return GlobalData.getChannel();
                    }

                    @Override
                    public String getLanguage() {
                        // 系统语言
                        Locale locale = Locale.getDefault();
                        // Built as language-country, for example a zh_CN locale gives "zh-CN"; a
                        // locale with no country gives a trailing dash such as "en-".
                        return locale.getLanguage() + "-" + locale.getCountry();
                    }

                    @Override
                    public String getCountryIso() {
                        // ISO 国家代码
                        return Locale.getDefault().getCountry();
                    }

                    @Override
                    public String getUserId() {
                        // Chosen in order: account info, then the game user id, then "". When
                        // sAccountInfo is set, its userId is returned even if it is null.
                        String userId = "";
                        if (sAccountInfo != null) {
                            userId = sAccountInfo.userId;
                        } else if (LiveGameUserManager.getInstance().getGameUserId() != null) {
                            userId = LiveGameUserManager.getInstance().getGameUserId();
                        }
                        return userId;
                    }

                    @Override
                    public String getPassportServiceID() {
                        // 服务ID
                        String id = "";
                        // Without account info the id is "", never null; with account info it is
                        // whatever setAccountInfo copied, which may be null.
                        if (sAccountInfo != null) {
                            id = sAccountInfo.passportServiceId;
                        }

                        return id;
                    }

                    @Override
                    public String getPassportServiceToken() {
                        // 服务 TOKEN
                        if (sAccountInfo != null) {
                            return sAccountInfo.passportServiceToken;
                        }
                        return "";
                    }

                    @Override
                    public String getPassportServiceSecurity() {
                        // 服务 SECURITY
                        return "";
                    }

                    @Override
                    public String getPassportPassToken() {
                        // pass TOKEN
                        return "";
                    }

                    @Override
                    public boolean isLogined() {
                        // 用户是否已登录
                        return true;
                    }

                    @Override
                    public boolean isDebugMode() {
                        // 是否调试模式
                        return false;
                    }

                    @Override
                    public boolean isTestMode() {
                        // 是否灰度测试模式
                        return false;
                    }

                    @Override
                    public boolean enableSyncConfig() {
                        // 是否允许同步 sdk 配置
                        return false;
                    }

                    @Override
                    public Intent createIntentWithAnyUri(Context from, Uri uri) {
                        // Neither overload builds an Intent; both return null whatever the uri.
                        return null;
                    }

                    @Override
                    public Intent createIntentWithAnyUri(Context from, Uri uri, boolean external, boolean interal) {
                        return null;
                    }


                    @Override
                    public SharedPreferences getSharedPreferences(String name, int mode) {
                        // SharedPreferences
                        return GlobalData.getContext().getSharedPreferences(name, mode);
                    }

                    @Override
                    public boolean isSensitiveParamsEncrypted() {
                        // 是否加密敏感参数
                        return false;
                    }

                    @Override
                    public boolean isAgreePrivacy() {
                        // 用户是否同意隐私协议
                        return PermissionRemindManager.getInstance().getPrivacyAgreeState();
                    }

                    @Override
                    public boolean isLowPhone() {
                        // 区分高低端机
                        return false;
                    }
                };
            }


            @Override
            public InitCameraSdkParams getCameraSdkParams() {
                // Every device and encoder value is a fixed 0 or null; no hardware data is
                // gathered here.
                return new InitCameraSdkParams() {
                    @Override
                    public int getScreenWidth() {
                        // 屏幕宽度
                        return 0;
                    }

                    @Override
                    public int getScreenHeight() {
                        // 屏幕高度
                        return 0;
                    }

                    @Override
                    public long getMemoryTotalSize() {
                        // 机器内存总容量，单位字节
                        return 0;
                    }

                    @Override
                    public long getMemoryAvailableSize() {
                        // 机器可用内存，单位字节
                        return 0;
                    }

                    @Override
                    public int getCpuCoreCount() {
                        // CPU 核心数
                        return 0;
                    }

                    @Override
                    public int getCpuMaxFrequency() {
                        // CPU 最大频率
                        return 0;
                    }

                    @Override
                    public long getRomTotalSize() {
                        // ROM 总容量，单位字节
                        return 0;
                    }

                    @Override
                    public long getRomAvailableSize() {
                        // ROM 可用容量，单位字节
                        return 0;
                    }

                    @Override
                    public String getSocName() {
                        // SocName
                        return null;
                    }

                    @Override
                    public String getBoardPlatform() {
                        // board_platform
                        return null;
                    }

                    @Override
                    public Boolean isHardwareEncodeTestResult() {
                        // 硬件编码器是否通过测试
                        return null;
                    }

                    @Override
                    public Boolean isHardwareEncodeCrashHappened() {
                        // 硬件编码是否发生崩溃
                        return null;
                    }

                    @Override
                    public Integer getHardwareEncodeTestSuccessResolution() {
                        // 硬件编码测试成功分辨率
                        return null;
                    }

                    @Override
                    public Long getHardwareEncodeTestSuccessAverageCostTime() {
                        // 硬件编码测试成功平均耗时
                        return null;
                    }
                };
            }

            @Override
            public long sdkConfigRequestBkgIntervalMs() {
                // A fixed 0 is returned for the background config request interval.
                return 0;
            }

            @Override
            public InitApiRequesterParams getApiRequesterParams() {
                return new InitApiRequesterParams() {
                    // Left empty, so the OkHttp builder keeps whatever Azeroth already set on it.
                    @Override
                    public void reprocessOkHttpClientBuilder(OkHttpClient.Builder builder) {

                    }

                    @Override
                    public List<String> getHosts() {
                        // Two hosts are returned in a fixed order, one primary and one backup.
                        return ArrayUtils.asArrayList(new String[]{"api.gateway-primary.example", "api.gateway-backup.example"});
                    }

                    @Override
                    public boolean useHttps() {
                        return true;
                    }

                    @Override
                    public boolean enableSecuritySig3() {
                        return false;
                    }


                    @Override
                    public boolean useStandardSSLSocketFactory() {
                        // Asks Azeroth on each call: the standard SSL socket factory is used when
                        // Azeroth is not in debug mode. isDebugMode in the common params above
                        // always returns false.
                        return !Azeroth.get().isDebugMode();
                    }

                    @Override
                    public BaseApiParams getApiParams() {
                        // A new default BaseApiParams is made on each call, with no fields set.
                        return new BaseApiParams();
                    }

                    @Override
                    public List<Interceptor> getCustomApiInterceptors() {
                        // null is returned, so no custom interceptors are supplied.
                        return null;
                    }
                };
            }
        });
    }
}
