/*
 * Runnable that closes the image popup tied to a router response, reaching it through the event's
 * package-visible callback field.
 */
package com.kwai.sdk.touch.event;

class ImageTouchCloseTask implements Runnable {
    final ImageTouchRouterResponse routerResponse;

    ImageTouchCloseTask(ImageTouchRouterResponse routerResponse) {
        this.routerResponse = routerResponse;
    }

    @Override
    public void run() {
        routerResponse.imageTouchEvent.popupController.close();
    }
}
