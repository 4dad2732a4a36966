/*
 * Holds the enter-room fields and the target server as a mutable bag of values. Each setter stores
 * its argument unchanged, with no check, and returns this. Each getter returns the stored value as
 * is. The nested ServerUriInfo pairs one server's host:port with a state label. Because nothing is
 * validated here, null strings or unset numbers pass straight through to whatever reads them.
 */
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection;

/**
 * What LiveFeedConnection needs to enter a live room: the server to use and the fields of the
 * enter-room request. The setters return this so calls chain.
 */
public class LongConnectionParams {
    /**
     * The string fields start as null and stay null until their setter runs; nothing here replaces
     * null with a default.
     */
    private String mLiveStreamId;
    private String mDeviceId;
    private String mToken;
    private boolean mIsAuthor;
    private String mAppVer;
    private String mLocale;
    /**
     * Unset coordinates read back as 0.0, which a reader cannot tell apart from a real position at
     * 0.0.
     */
    private double mLatitude;
    private double mLongitude;
    private String mAttach;
    /**
     * Unset, mUserId is 0 and mIsAuthor and mFirstEnterRoom are false, the Java defaults.
     */
    private long mUserId;
    private String mOperator;
    private boolean mFirstEnterRoom;
    /**
     * mRetryCount and mLastErrorCode are stored as given and nothing here increments them, so a
     * later setter call simply wins: setRetryCount(1).setRetryCount(2) leaves 2.
     */
    private int mRetryCount;
    private int mLastErrorCode;
    private String mExpTag;
    /**
     * Null until setServerUriInfo runs, so getServerUriInfo returns null before that.
     */
    private ServerUriInfo mServerUriInfo;

    public LongConnectionParams setLiveStreamId(String liveStreamId) {
        mLiveStreamId = liveStreamId;
        return this;
    }

    public LongConnectionParams setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        return this;
    }

    public LongConnectionParams setToken(String token) {
        mToken = token;
        return this;
    }

    public LongConnectionParams setIsAuthor(boolean isAuthor) {
        mIsAuthor = isAuthor;
        return this;
    }

    public LongConnectionParams setAppVer(String appVer) {
        mAppVer = appVer;
        return this;
    }

    public LongConnectionParams setLocale(String locale) {
        mLocale = locale;
        return this;
    }

    public LongConnectionParams setLatitude(double latitude) {
        mLatitude = latitude;
        return this;
    }

    public LongConnectionParams setLongitude(double longitude) {
        mLongitude = longitude;
        return this;
    }

    public LongConnectionParams setAttach(String attach) {
        mAttach = attach;
        return this;
    }

    public LongConnectionParams setUserId(long userId) {
        mUserId = userId;
        return this;
    }

    public LongConnectionParams setOperator(String operator) {
        mOperator = operator;
        return this;
    }

    public LongConnectionParams setFirstEnterRoom(boolean firstEnterRoom) {
        mFirstEnterRoom = firstEnterRoom;
        return this;
    }

    public LongConnectionParams setRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public LongConnectionParams setLastErrorCode(int lastErrorCode) {
        mLastErrorCode = lastErrorCode;
        return this;
    }

    public LongConnectionParams setExpTag(String expTag) {
        mExpTag = expTag;
        return this;
    }

    /**
     * Stores the reference, not a copy; ServerUriInfo's fields are final, so sharing one instance
     * between several params objects cannot change it.
     */
    public LongConnectionParams setServerUriInfo(ServerUriInfo serverUriInfo) {
        mServerUriInfo = serverUriInfo;
        return this;
    }

    public String getLiveStreamId() {
        return mLiveStreamId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isAuthor() {
        return mIsAuthor;
    }

    public String getAppVer() {
        return mAppVer;
    }

    public String getLocale() {
        return mLocale;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAttach() {
        return mAttach;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getOperator() {
        return mOperator;
    }

    public boolean isFirstEnterRoom() {
        return mFirstEnterRoom;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public int getLastErrorCode() {
        return mLastErrorCode;
    }

    public String getExpTag() {
        return mExpTag;
    }

    public ServerUriInfo getServerUriInfo() {
        return mServerUriInfo;
    }

    /**
     * One long-connection server, "host:port", and the state its last connection test gave
     * ("fast", "slow" or "none").
     */
    public static class ServerUriInfo {
        /**
         * mState has no getter and is read only by toString.
         */
        private final String mServerUri;
        private final String mState;

        public ServerUriInfo(String hostPort, String state) {
            mServerUri = hostPort;
            mState = state;
        }

        public String getServerUri() {
            return mServerUri;
        }

        @Override
        public String toString() {
            // Concatenation gives the server URI followed by the state in parentheses, e.g.
            // hostPort "h:1" with state "fast" yields "h:1(fast)"; a null field prints as "null".
            return mServerUri + "(" + mState + ")";
        }
    }
}
