/*
 * Callback that receives either a filled LiveInfo, or a failure code with its message.
 */
package com.kwai.common.live;

public interface ILiveInfoListener {

    /**
     * 返回结果码为 1 表示成功，此时返回开播所需参数
     */
    void onSuccess(LiveInfo liveInfo);

    /**
     * 返回错误码，无法开播
     */
    void onFail(int resultCode,String errorMsg);
}
