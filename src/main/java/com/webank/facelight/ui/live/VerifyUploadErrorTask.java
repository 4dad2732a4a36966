/*
 * After the wave animation, records a failed verify request under code 51100 and opens the failure
 * page under the compare-network domain. The message is "code=" plus the code, then "msg=" plus
 * the text, with no separator.
 */
package com.webank.facelight.ui.live;

import com.webank.facelight.ui.component.DynamicWave;

class VerifyUploadErrorTask implements DynamicWave.OnAnimationEndListener
{
    final VerifyUploadCallback callback;
    final int code;
    final String msg;
    
    VerifyUploadErrorTask(final VerifyUploadCallback c, final int code, final String msg)
    {
        this.callback = c;
        this.code = code;
        this.msg = msg;
    }
    
    @Override
    public void onAnimationEnd()
    {
        callback.fragment.faceCode = "51100";
        callback.fragment.faceMsg = "code=" + code + "msg=" + msg;
        callback.fragment.goToFailResultPage("WBFaceErrorDomainCompareNetwork");
    }
}
