/*
 * Receives each camera preview frame and fans it out to four consumers: the beauty view when
 * beauty is enabled, the fragment's handler at once, the media recorder on uploadExecutor, and
 * handlePreviewFrame on ioExecutor.
 */
package com.webank.facelight.ui.live;

import com.webank.facelight.config.FaceVerifyConfig;
import com.webank.mbank.wecamera.preview.Frame;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.record.WeMediaManager;

class PreviewCallback implements WePreviewCallback
{
    final FaceLiveFragment fragment;
    
    PreviewCallback(FaceLiveFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void arrive(final Frame frame)
    {
        if (FaceVerifyConfig.getInstance()
            .isEnableFaceBeauty())
        {
            fragment.previewLayout.getFaceBeautyView()
                .updatePreviewFrame(frame.data(), frame.previewSize().width,
                    frame.previewSize().height);
        }
        
        // Runs on the calling thread, before either executor task is queued.
        fragment.sendFrameToHandler(frame);
        
        // Recording and frame handling are queued rather than run here, so this callback returns
        // without waiting for them.
        fragment.uploadExecutor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                WeMediaManager.getInstance()
                    .onPreviewFrame(frame.data(), frame.previewSize().width,
                        frame.previewSize().height);
            }
        });
        
        fragment.ioExecutor.submit(new PreviewFrameTask(this, frame));
    }
}
