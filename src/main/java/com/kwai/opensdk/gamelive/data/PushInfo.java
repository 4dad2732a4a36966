package com.kwai.opensdk.gamelive.data;

import java.io.Serializable;

/**
 * The push settings the client sends with startPush (as the JSON field "pushInfo"), taken from
 * the checkResolution answer.
 */
public class PushInfo implements Serializable {
    private static final long serialVersionUID = 3350431232931532203L;

    public int mMaxBitRate;
    public int mMinBitRate;
    public int mInitBitRate;
    public int mKeyFrameInterval;
    public int mGameId;
    public int mVideoFrameRate;
    public int mVideoQualityType;
    public int mResolution;
}
