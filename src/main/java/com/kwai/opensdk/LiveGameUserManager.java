/*
 * A process-wide singleton that holds the current game user's token string, token object, user id
 * and live info. KwaiAPIV2.onResponse fills the token and user id on the main thread after a
 * successful non-switch login. The token getters return null until then.
 */
package com.kwai.opensdk;

import androidx.annotation.Nullable;

import com.kwai.common.live.LiveInfo;
import com.kwai.common.login.GameToken;

public class LiveGameUserManager {

    private static final LiveGameUserManager sInstance = new LiveGameUserManager();

    public static LiveGameUserManager getInstance() {
        return sInstance;
    }

    private String mGameToken;
    private String mGameUserId;
    private GameToken mGameTokenObj;
    private LiveInfo mLiveInfo;

    /**
     * The two setGameToken overloads write separate fields. Callers set both to keep the string
     * and the object in step.
     */
    public void setGameToken(String gameToken) {
        mGameToken = gameToken;
    }

    public void setGameToken(GameToken gameToken) {
        this.mGameTokenObj = gameToken;
    }

    /**
     * @return 登录授权对象
     */
    @Deprecated
    public GameToken getGameTokenObj() {
        return mGameTokenObj;
    }

    /**
     * 推流游戏liveInfo
     * @param json 游戏liveInfo 序列化JSON格式
     * WARNING 未实现
     */
    public void setLiveInfoJsonString(String json) {

    }
    
    public void setLiveInfo(LiveInfo liveInfo) {
        mLiveInfo = liveInfo;
    }

    /**
     * 获取当前游戏推流的liveInfo
     * @return liveInfo
     */
    public LiveInfo getLiveInfo() {
        return mLiveInfo;
    }

    @Nullable
    public String getGameToken() {
        return mGameToken;
    }

    public void setGameUserId(String gameUserId) {
        mGameUserId = gameUserId;
    }

    /**
     * Never returns null: an unset id becomes an empty string.
     */
    public String getGameUserId() {
        return mGameUserId != null ? mGameUserId :"";
    }

}
