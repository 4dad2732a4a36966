package com.kwai.opensdk.gamelive.data;

/**
 * How the current live captures the game. Screen capture until startLive picks a method.
 */
public class RecordDataInfo {

    private RecordMethod mMethod = RecordMethod.CAPTURE_SCREEN;

    public RecordMethod getMethod() {
        return mMethod;
    }

    public void setMethod(RecordMethod method) {
        mMethod = method;
    }
}
