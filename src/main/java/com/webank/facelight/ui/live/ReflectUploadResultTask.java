/*
 * Decides the outcome of a reflect-mode upload after the wave animation ends. It copies the
 * reply's code, message, retry flag, scores and sign into the fragment. It then either calls
 * onSuccessResult with the token or opens the failure page under the compare-server domain. A null
 * reply, a null result, a null code or any code other than "0" all end on the failure page.
 */
package com.webank.facelight.ui.live;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

class ReflectUploadResultTask implements DynamicWave.OnAnimationEndListener
{
    final ReflectUploadCallback callback;
    final GetFaceCompareResultReflectMode.GetResultReflectModeResponse reflectResponse;
    
    ReflectUploadResultTask(final ReflectUploadCallback callback, final GetFaceCompareResultReflectMode.GetResultReflectModeResponse response)
    {
        this.callback = callback;
        this.reflectResponse = response;
    }
    
    @Override
    public void onAnimationEnd()
    {
        if (reflectResponse != null)
        {
            // From here faceCode and faceMsg hold the server's values, including on the branches
            // that fail.
            GetFaceCompareResultReflectMode.Result reflectResult = reflectResponse.result;
            callback.fragment.faceCode = reflectResponse.code;
            callback.fragment.faceMsg = reflectResponse.msg;
            
            WLogger.i(FaceLiveFragment.TAG, "Reflect Mode upload success! faceCode:" + callback.fragment.faceCode
                + "; faceMsg:" + callback.fragment.faceMsg);
            if (null != reflectResult)
            {
                WLogger.i(FaceLiveFragment.TAG, "Reflect Mode upload success! retry=" + reflectResult.retry);
                // A null retry leaves the fragment's earlier isRetry value in place.
                if (null != reflectResult.retry)
                {
                    callback.fragment.isRetry = reflectResult.retry;
                }
                
                callback.fragment.liveRate = reflectResult.liveRate;
                callback.fragment.similarity = reflectResult.similarity;
                
                // Missing scores are replaced by a fixed placeholder text, so both fields are
                // non-null after these checks.
                if (null == callback.fragment.liveRate)
                {
                    callback.fragment.liveRate = "\u5206\u6570\u4e3a\u7a7a";
                }
                
                if (null == callback.fragment.similarity)
                {
                    callback.fragment.similarity = "\u5206\u6570\u4e3a\u7a7a";
                }
                
                if (null != callback.fragment.faceCode)
                {
                    // Only the exact string "0" counts as success, and the sign is stored only
                    // here, just before onSuccessResult. For example, code "0" with retry null and
                    // liveRate null leaves isRetry unchanged, sets liveRate to the placeholder,
                    // stores the sign and succeeds.
                    if (callback.fragment.faceCode.equals("0"))
                    {
                        WLogger.i(FaceLiveFragment.TAG, "Reflect Mode verify success! sign=" + reflectResult.sign);
                        callback.fragment.sign = reflectResult.sign;
                        callback.fragment.onSuccessResult(callback.token);
                    }
                    else
                    {
                        WLogger.i(FaceLiveFragment.TAG, "Reflect Mode verify failed!");
                        callback.fragment.goToFailResultPage("WBFaceErrorDomainCompareServer");
                    }
                }
                else
                {
                    WLogger.e(FaceLiveFragment.TAG, "Reflect Mode upload failed! faceCode is null!");
                    // A result that arrives without a code is reported under the fixed code 51200.
                    callback.fragment.faceCode = "51200";
                    callback.fragment.faceMsg = "Reflect Mode upload failed! faceCode is null!";
                    callback.fragment.goToFailResultPage("WBFaceErrorDomainCompareServer");
                }
            }
            else
            {
                WLogger.i(FaceLiveFragment.TAG, "Reflect Mode upload failed,result is null！");
                // faceCode keeps the server's code here; the message records both code and text,
                // and any earlier sign is cleared.
                callback.fragment.faceMsg = "Reflect Mode upload failed，result is null!" + " baseResponse.code="
                    + reflectResponse.code + "; baseResponse.msg=" + reflectResponse.msg;
                callback.fragment.sign = null;
                callback.fragment.goToFailResultPage("WBFaceErrorDomainCompareServer");
            }
        }
        else
        {
            WLogger.i(FaceLiveFragment.TAG, "Reflect Mode upload failed! baseResponse is null！");
            // With no reply at all, the code is set to 51200, the sign is cleared and the failure
            // page opens.
            callback.fragment.faceCode = "51200";
            callback.fragment.faceMsg = "Reflect Mode upload failed! baseResponse is null！";
            callback.fragment.sign = null;
            callback.fragment.goToFailResultPage("WBFaceErrorDomainCompareServer");
        }
    }
    
}
