/*
 * Holds the SDK's process-wide configuration in one lazily created singleton. The configuration
 * covers the app id, float-view and account-center settings, push credentials, the UE4 flag and
 * login scopes, and most of it is filled by refresh from a string map keyed by the KEY_ constants.
 * A static Agent carries per-user reporting data (user id, server, zone, scenes and extension),
 * which the setters write through getKanasAgent. getConfigScope merges the instance scope list,
 * the static refresh-auth scopes and user_info. getLoginScope instead puts user_info ahead of the
 * temporary scopes that CommonConfigManager gets from its listener.
 */
package com.kwai.common.internal.config;

import android.text.TextUtils;

import com.kwai.common.GlobalData;
import com.kwai.common.utils.DataUtil;
import com.kwai.opensdk.LiveConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonConfig {


    /**
     * Replaced wholesale by setScope, and getScope returns this list itself, so getConfigScope
     * reads whatever list was last set; a null list is tolerated there.
     */
    private List<String> mScope = new ArrayList<>();
    private String mAppId = "";
    private int mLiveGameId;
    private String mAppName;
    /**
     * Scope names: getConfigScope always adds user_info, and getLoginScope always starts with it.
     */
    private static String SCOPE_USER_INFO = "user_info";
    private static String SCOPE_LIVE_INFO = "live";
    private static String SCOPE_WATCH_LIVE_INFO = "watch_live";

    public static String STATE = "1234";
    public static String TYPE = "code";

    /**
     * Configuration-map keys; refresh reads most of them and applies a value only when it is
     * non-empty.
     */
    public static final String KEY_KWAI_GAME_APP_ID = "appId";
    public static final String KEY_KWAI_GAME_FLOAT_VIEW_LOCATION = "floatViewLocation";
    public static final String KEY_KWAI_GAME_TEST_ENV = "testEnv";
    public static final String KEY_KWAI_GAME_QUICK_LOGIN_TYPE = "quickLoginModes";
    public static final String KEY_KWAI_GAME_QUICK_LOGIN_SCOPES = "quickLoginScopes";
    public static final String KEY_PUBLISH_APP_MARKET = "publish_app_market";
    public static final String KEY_KWAI_IS_UE4_ENGINE = "isUE4Engine";
    public static final String KEY_KWAI_HIDE_LOGIN_WELCOME_TOAST = "hideLoginWelcomeToast";
    public static final String KEY_KWAI_GAME_PROHIBITED_FLOAT_VIEW = "prohibitedFloatView";
    public static final String KEY_KWAI_GAME_ACCOUNT_CENTER_STYLE = "accountCenterStyle";

    private boolean testEnv;
    /**
     * Set together with mIsUE4Engine by refresh; toLiteConfig copies this field, while
     * isUE4Engine() reads mIsUE4Engine, which setIsUE4Engine changes on its own.
     */
    private boolean isUE4Engine;

    private static final String KEY_RELEASE_CHANNEL = "pref_release_channel";
    private static final String DEFAULT = "DEFAULT";

    /**
     * Filled through parseInt, so a non-numeric map value becomes 0.
     */
    private int floatViewLocation;
    /**
     * 是否禁止悬浮窗
     */
    private boolean prohibitedFloatView;

    /**
     * Rebuilt by refresh from a comma-separated map value; getQuickLoginScopes hands out this list
     * itself.
     */
    private List<String> quickLoginScopes = new ArrayList<>();
    /**
     * 用户中心类型
     */
    private int accountCenterStyle;

    private boolean hideLoginWelcomeToast;

    private String xmPushAppId = "";

    /**
     * Abstract holder of address parts and coordinates; each subclass supplies isChange.
     */
    public abstract static class Position {
        public String mAddress;
        public String mCountry;
        public String mProvince;
        public String mCity;
        public String mCounty;
        public String mStreet;
        public double mLatitude;
        public double mLongitude;

        public abstract boolean isChange();
    }

    /**
     * Per-user reporting data with public fields that CommonConfig's setters write directly and
     * the accessors read back; map and position start as null and the strings start empty.
     */
    public static class Agent {
        public String token = "";
        public String userId = "";
        public String sid = "";
        public String serverId = "";
        public String zoneId = "";
        public Map<String, String> map = null;
        public CommonConfig.Position position = null;
        public String scenes = "";
        public String extension = "";

        public String token() {
            return token;
        }

        public String userId() {
            return userId;
        }

        public String sid() {
            return sid;
        }

        public String gameServerId() {
            return serverId;
        }

        public String gameZoneId() {
            return zoneId;
        }

        public Map<String, String> abTestConfig() {
            return map;
        }

        public Position position() {
            return position;
        }

        public String getScenes() {
            return scenes;
        }

        public String getExtension() {
            return extension;
        }
    }

    /**
     * Static, so it is shared by every instance, including those made by toLiteConfig; after
     * setKanasAgent(null), getKanasAgent returns null.
     */
    private static Agent mKanasAgent = new Agent();
    private String xmPushAppKey = "";
    private String opPushAppId = "";
    private String opPushAppKey = "";
    private String mzPushAppId = "";
    private String mzPushAppKey = "";
    private LiveConfig sLiveConfig;
    public static final String KEY_PUSH_XM_APP_ID = "xmPushAppId";
    public static final String KEY_PUSH_XM_APP_KEY = "xmPushAppKey";
    public static final String KEY_PUSH_OP_APP_ID = "opPushAppId";
    public static final String KEY_PUSH_OP_APP_KEY = "opPushAppKey";
    public static final String KEY_PUSH_MZ_APP_ID = "mzPushAppId";
    public static final String KEY_PUSH_MZ_APP_KEY = "mzPushAppKey";

    /**
     * Set to true the first time getKanasAgent sees a non-empty user id, so the server and zone
     * block there runs at most once per instance.
     */
    private boolean mHasReportUserId = false;
    /**
     * setNeedFollowing ignores its argument, so needFollowing() always returns false.
     */
    private static boolean needFollowing = false;

    static final String MAGIC_SIGN = "KWAI";

    /**
     * Written by refresh and setPublishAppMarket, while getChannel reads GlobalData instead.
     */
    private String mChannel = "";

    private static String sAppMarketInProfile = "";
    private static boolean sHasReadMarketFromProfile = false;
    /**
     * Static, so every instance shares one flag; setHasChange stores its boolean as 1 or 0.
     */
    private static int mHasChange = 0;

    /**
     * Grows through addRefreshAuthToken and is never cleared in this class; it keeps insertion
     * order, but getConfigScope copies it into an unordered HashSet.
     */
    private static Set<String> sRefreshAuthScopes = new LinkedHashSet<>();

    private static final String KEY_PROFILE_CHANNEL = "publish_app_market";

    private boolean mDisableMobileLogin;

    /**
     * 是否为ue4版本的游戏
     */
    private boolean mIsUE4Engine;

    /**
     * Holder idiom: INSTANCE is built when getInstance first loads this nested class, and class
     * initialization makes that construction happen once and thread-safely.
     */
    private static class CommonConfigHolder {
        private static CommonConfig INSTANCE = new CommonConfig();
    }

    public static CommonConfig getInstance() {
        return CommonConfigHolder.INSTANCE;
    }

    private CommonConfig() {
    }

    public static Set<String> getLoginScopes() {
        return getConfigScope(sRefreshAuthScopes);
    }

    /**
     * Joins with commas and then deletes the trailing one. For example, {a, b} gives "a,b", while
     * both an empty set and null give "". The order follows the set's iteration order.
     */
    public static String scopesToString(Set<String> scopes) {
        if (scopes == null) {
            return "";
        }
        StringBuilder ScopeString = new StringBuilder();

        for (String tmpString : scopes) {
            ScopeString.append(tmpString).append(",");
        }
        if (ScopeString.length() > 0) {
            ScopeString.deleteCharAt(ScopeString.length() - 1);
        }
        return ScopeString.toString();
    }

    /**
     * Union of the singleton's scope list, the given scopes and user_info, with the HashSet
     * dropping duplicates. For example, scope [live] with refresh {watch_live, live} yields {live,
     * watch_live, user_info} in no fixed order.
     */
    public static Set<String> getConfigScope(Set<String> refreshAuthScopes) {
        Collection<String> collection = getInstance().getScope();
        Set<String> scopes = new HashSet<>();
        if (collection != null) {
            for (String scope : collection) {
                scopes.add(scope);
            }
        }

        if (refreshAuthScopes != null) {
            for (String tmpString : refreshAuthScopes) {
                scopes.add(tmpString);
            }
        }
        scopes.add(SCOPE_USER_INFO);
        return scopes;
    }

    /**
     * Null is ignored, and repeated scopes collapse in the set.
     */
    public static void addRefreshAuthToken(Set<String> refreshAuthScopes) {
        if (refreshAuthScopes == null) {
            return;
        }
        sRefreshAuthScopes.addAll(refreshAuthScopes);
    }

    /**
     * Returns 0 for non-numeric text and for values outside the int range.
     */
    private int parseInt(String intString) {
        try {
            return Integer.parseInt(intString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setScope(List<String> scope) {
        mScope = scope;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public Collection<String> getScope() {
        return this.mScope;
    }

    public void setLiveGameId(int id) {
        mLiveGameId = id;
    }

    public int getLiveId() {
        return mLiveGameId;
    }

    public void setAppName(String name) {
        mAppName = name;
    }

    public String getLiveAppName() {
        return mAppName;
    }

    /**
     * Returns the shared agent. On the first call after a non-empty user id is set, it marks the
     * id as reported and collects non-empty server and zone ids under game_server_id and
     * game_zone_id. Every setter below goes through here, so this check also runs on writes.
     */
    public Agent getKanasAgent() {
        if (mKanasAgent != null && !TextUtils.isEmpty(mKanasAgent.userId()) && !mHasReportUserId) {
            mHasReportUserId = true;

            Map<String, String> customParams = null;

            if (!TextUtils.isEmpty(CommonConfig.mKanasAgent.gameServerId())) {
                if (null == customParams) {
                    customParams = new HashMap<>();
                }

                customParams.put("game_server_id", CommonConfig.mKanasAgent.gameServerId());
            }

            if (!TextUtils.isEmpty(CommonConfig.mKanasAgent.gameZoneId())) {
                if (null == customParams) {
                    customParams = new HashMap<>();
                }

                customParams.put("game_zone_id", CommonConfig.mKanasAgent.gameZoneId());
            }
        }
        return mKanasAgent;

    }

    public void setLiveConfig(LiveConfig config) {
        sLiveConfig = config;
    }

    public LiveConfig getLiveConfig() {
        return sLiveConfig;
    }

    @Deprecated
    public void setKanasAgent(Agent agent) {
        mKanasAgent = agent;
    }

    /**
     * Writes to the static agent, so the value is seen by every instance.
     */
    public void setUserId(String userId) {
        getKanasAgent().userId = userId;
    }

    public void setExtension(String extension) {
        getKanasAgent().extension = extension;
    }

    @Deprecated
    public void setNeedFollowing(boolean need) {
    }

    public boolean needFollowing() {
        return needFollowing;
    }

    public List<String> getQuickLoginScopes() {
        return quickLoginScopes;
    }


    public void setHasChange(boolean state) {
        mHasChange = state ? 1 : 0;
    }

    public int getHasChange() {
        return mHasChange;
    }


    public boolean isDisableMobileLogin() {
        return this.mDisableMobileLogin;
    }

    public void setDisableMobileLogin(boolean disable) {
        this.mDisableMobileLogin = disable;
    }

    /**
     * The argument is stored as the disable flag, so true disables mobile login, as with
     * setDisableMobileLogin.
     */
    public void setMobileLogin(boolean disable) {
        this.mDisableMobileLogin = disable;
    }

    public void disableMoblieLogin() {
        this.mDisableMobileLogin = true;
    }


    /**
     * 是否为ue4版本的游戏
     */
    public boolean isUE4Engine() {
        return this.mIsUE4Engine;
    }

    public void setIsUE4Engine(boolean isUE4Engine) {
        this.mIsUE4Engine = isUE4Engine;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public boolean isProhibitedFloatView() {
        return prohibitedFloatView;
    }

    public int getFloatViewLocation() {
        return floatViewLocation;
    }

    public int getAccountCenterStyle() {
        return accountCenterStyle;
    }

    public boolean isHideLoginWelcomeToast() {
        return hideLoginWelcomeToast;
    }

    public String getXmPushAppId() {
        return xmPushAppId;
    }

    public String getXmPushAppKey() {
        return xmPushAppKey;
    }

    public String getOpPushAppKey() {
        return opPushAppKey;
    }

    public String getOpPushAppId() {
        return opPushAppId;
    }

    public String getMzPushAppId() {
        return mzPushAppId;
    }

    public String getMzPushAppKey() {
        return mzPushAppKey;
    }

    /**
     * New instance carrying only the app id and UE4 flag; the static agent, flags and refresh
     * scopes stay shared with the singleton.
     */
    public CommonConfig toLiteConfig() {
        CommonConfig commonConfig = new CommonConfig();
        commonConfig.setAppId(mAppId);
        commonConfig.setIsUE4Engine(isUE4Engine);
        return commonConfig;
    }

    /**
     * Null or empty maps change nothing, and absent or empty values keep their current fields. For
     * example, {appId: "", floatViewLocation: "2"} leaves mAppId alone and sets floatViewLocation
     * to 2. Booleans go through Boolean.parseBoolean, so only "true" in any letter case gives
     * true.
     */
    public void refresh(Map<String, String> configMap) {
        if (configMap != null && configMap.size() > 0) {
            if (!TextUtils.isEmpty(configMap.get(KEY_KWAI_GAME_APP_ID))) {
                mAppId = configMap.get(KEY_KWAI_GAME_APP_ID);
            }
            if (!TextUtils.isEmpty(configMap.get(KEY_KWAI_GAME_FLOAT_VIEW_LOCATION))) {
                floatViewLocation = parseInt(configMap.get(KEY_KWAI_GAME_FLOAT_VIEW_LOCATION));
            }

            if (!TextUtils.isEmpty(configMap.get(KEY_KWAI_IS_UE4_ENGINE))) {
                // Assigns both UE4 fields at once so they stay equal after a refresh.
                isUE4Engine = mIsUE4Engine = Boolean.parseBoolean(configMap.get(KEY_KWAI_IS_UE4_ENGINE));
            }

            if (!TextUtils.isEmpty(configMap.get(KEY_KWAI_HIDE_LOGIN_WELCOME_TOAST))) {
                hideLoginWelcomeToast = Boolean.parseBoolean(configMap.get(KEY_KWAI_HIDE_LOGIN_WELCOME_TOAST));
            }
            if (!TextUtils.isEmpty(configMap.get(KEY_KWAI_GAME_QUICK_LOGIN_TYPE))) {
                String type = configMap.get(KEY_KWAI_GAME_QUICK_LOGIN_TYPE);
            }
            if (!TextUtils.isEmpty(configMap.get(KEY_KWAI_GAME_QUICK_LOGIN_SCOPES))) {
                String scopes = configMap.get(KEY_KWAI_GAME_QUICK_LOGIN_SCOPES);
                // Cleared first so that scopes from an earlier refresh do not remain. split keeps
                // inner empty tokens, so "a,,b" gives [a, "", b], but it drops trailing ones.
                quickLoginScopes.clear();
                String[] tokens = scopes.split(",");
                if (tokens != null && tokens.length > 0) {
                    for (String token : tokens) {
                        quickLoginScopes.add(token);
                    }
                }
            }
            if (!TextUtils.isEmpty(configMap.get(KEY_KWAI_GAME_PROHIBITED_FLOAT_VIEW))) {
                prohibitedFloatView = Boolean.parseBoolean(configMap.get(KEY_KWAI_GAME_PROHIBITED_FLOAT_VIEW));
            }
            if (!TextUtils.isEmpty(configMap.get(KEY_KWAI_GAME_ACCOUNT_CENTER_STYLE))) {
                accountCenterStyle = parseInt(configMap.get(KEY_KWAI_GAME_ACCOUNT_CENTER_STYLE));
            }

            if (!TextUtils.isEmpty(configMap.get(KEY_PUSH_XM_APP_ID))) {
                xmPushAppId = configMap.get(KEY_PUSH_XM_APP_ID);
            }
            if (!TextUtils.isEmpty(configMap.get(KEY_PUSH_XM_APP_KEY))) {
                xmPushAppKey = configMap.get(KEY_PUSH_XM_APP_KEY);
            }

            if (!TextUtils.isEmpty(configMap.get(KEY_PUSH_OP_APP_ID))) {
                opPushAppId = configMap.get(KEY_PUSH_OP_APP_ID);
            }

            if (!TextUtils.isEmpty(configMap.get(KEY_PUSH_OP_APP_KEY))) {
                opPushAppKey = configMap.get(KEY_PUSH_OP_APP_KEY);
            }

            if (!TextUtils.isEmpty(configMap.get(KEY_PUSH_MZ_APP_ID))) {
                mzPushAppId = configMap.get(KEY_PUSH_MZ_APP_ID);
            }

            if (!TextUtils.isEmpty(configMap.get(KEY_PUSH_MZ_APP_KEY))) {
                mzPushAppKey = configMap.get(KEY_PUSH_MZ_APP_KEY);
            }

            // Unlike the keys above, this one is applied whenever it is present, even with an
            // empty or null value.
            if (configMap.containsKey(KEY_PROFILE_CHANNEL)) {
                mChannel = configMap.get(KEY_PROFILE_CHANNEL);
            }
        }
    }

    public String getChannelSdkVersion() {
        return "0";
    }

    public String getChannel() {
        return GlobalData.getChannel();
    }

    /**
     * For example, temporary scopes [live, user_info] give "user_info,live", and no temporary
     * scopes give "user_info".
     */
    public String getLoginScope() {
        return SCOPE_USER_INFO + getTempScope();
    }

    /**
     * Removes user_info from the listener's collection, since getLoginScope already puts it first.
     * The LinkedHashSet drops repeats and keeps the listener's order. The result is comma-joined
     * with a leading comma, or "" when nothing remains or no listener is set.
     */
    public String getTempScope() {
        LinkedHashSet<String> scopes = new LinkedHashSet<String>();
        Collection<String> configScopes = CommonConfigManager.getTempScope();
        if (configScopes != null) {
            configScopes.remove(SCOPE_USER_INFO);
            if (configScopes.size() > 0) {
                scopes.addAll(configScopes);
            }
        }

        String scopeString = TextUtils.join(",", scopes);
        if (!TextUtils.isEmpty(scopeString)) {
            return "," + scopeString;
        }
        return "";
    }

    /**
     * Built from DataUtil's app id rather than mAppId.
     */
    public String getPassportSID() {
        return "gamezt_" + DataUtil.getAppId() + ".api";
    }

    public void setZoneId(String zoneId) {
        getKanasAgent().zoneId = zoneId;
    }

    public void setServerId(String serverId) {
        getKanasAgent().serverId = serverId;
    }

    public void setScenes(String scenes) {
        getKanasAgent().scenes = scenes;
    }

    public String getLiveScope() {
        return SCOPE_LIVE_INFO;
    }

    public String getWatchScope() {
        return SCOPE_WATCH_LIVE_INFO;
    }

    public void setPublishAppMarket(String publishAppMarket) {
        mChannel = publishAppMarket;
    }
}
