/*
 * Router callback for the image popup. It ignores the response code and posts an
 * ImageTouchCloseTask to the main thread to run 200 ms later.
 */
package com.kwai.sdk.touch.event;

import com.kwai.sdk.combus.util.AppUtils;
import com.kwai.sdk.combus.view.router.KwaiRouter;

class ImageTouchRouterResponse implements KwaiRouter.RouterResponse {
    final ImageTouchEvent imageTouchEvent;

    ImageTouchRouterResponse(ImageTouchEvent imageTouchEvent) {
        this.imageTouchEvent = imageTouchEvent;
    }

    @Override
    public void handleResponse(String code) {
        // close the popup after a short delay
        AppUtils.runOnMainThreadDelayed(new ImageTouchCloseTask(this), 200L);
    }
}
