// Stand-in for the closed Arya live engine (com.kwai.video.arya): a snapshot of the push counters.
package com.kwai.video.arya;

public class QosInfo {
    long droppedVideoFrames;
    long encodedFrames;
    String rtmpHostIP = "";
    long uploadedKByte;
    int errorCode;
    int rtUploadNum;
    int blockCnt;
    String idc = "";
    int retryCnt;

    public long getDroppedVideoFrames() {
        return droppedVideoFrames;
    }

    public long getEncodedFrames() {
        return encodedFrames;
    }

    public String getRtmpHostIP() {
        return rtmpHostIP;
    }

    public long getUploadedKByte() {
        return uploadedKByte;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getSdkVersion() {
        return Arya.SDK_VERSION;
    }

    public int getRtUploadNum() {
        return rtUploadNum;
    }

    public int getBlockCnt() {
        return blockCnt;
    }

    public String getIdc() {
        return idc;
    }

    public int getRetryCnt() {
        return retryCnt;
    }
}
