/*
 * Runs when the wave animation started by UploadFailureTask ends, and opens the failure page under
 * the native-process error domain.
 */
package com.webank.facelight.ui.live;

import com.webank.facelight.ui.component.DynamicWave;

class NativeErrorTask implements DynamicWave.OnAnimationEndListener
{
    final UploadFailureTask task;
    
    NativeErrorTask(UploadFailureTask task)
    {
        this.task = task;
    }
    
    @Override
    public void onAnimationEnd()
    {
        task.listener.fragment.goToFailResultPage("WBFaceErrorDomainNativeProcess");
    }
    
}
