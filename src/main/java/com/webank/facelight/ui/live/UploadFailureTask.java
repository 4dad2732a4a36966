/*
 * Posted to the UI thread by UploadListener.onError for errors it does not continue past. It plays
 * the wave with 800, then NativeErrorTask opens the failure page.
 */
package com.webank.facelight.ui.live;

class UploadFailureTask implements Runnable
{
    final UploadListener listener;
    
    UploadFailureTask(final UploadListener l)
    {
        this.listener = l;
    }
    
    @Override
    public void run()
    {
        listener.fragment.previewLayout.getDynamicWave()
            .startAnimation(800, new NativeErrorTask(this));
    }
    
}
