/*
 * Wraps one preview frame so that ioExecutor can run the fragment's handlePreviewFrame on it,
 * reaching the fragment through the PreviewCallback.
 */
package com.webank.facelight.ui.live;

import com.webank.mbank.wecamera.preview.Frame;

class PreviewFrameTask implements Runnable
{
    final Frame frame;
    final PreviewCallback callback;
    
    PreviewFrameTask(final PreviewCallback callback, final Frame f)
    {
        this.callback = callback;
        this.frame = f;
    }
    
    @Override
    public void run()
    {
        callback.fragment.handlePreviewFrame(frame);
    }
    
}
