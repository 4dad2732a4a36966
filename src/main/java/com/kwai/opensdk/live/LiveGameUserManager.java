/*
 * Keeps a game token and game user id in one eagerly created, unsynchronized process-wide
 * instance; both values stay null until they are set.
 */
package com.kwai.opensdk.live;

public class LiveGameUserManager {
    private static final LiveGameUserManager sInstance = new LiveGameUserManager();
    private String mGameToken;
    private String mGameUserId;

    public static LiveGameUserManager getInstance(){
        return sInstance;
    }

    public void setGameToken(String gameToken){
        mGameToken = gameToken;
    }

    public String getGameToken(){
        return mGameToken;
    }

    public void setGameUserId(String gameUserId){
        mGameUserId = gameUserId;
    }

    public String getGameUserId(){
        return mGameUserId;
    }
}
