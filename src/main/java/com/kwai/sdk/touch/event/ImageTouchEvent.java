/*
 * Shows a full-image popup chosen by screen orientation. The constructor parses the item's config
 * into a banner bean. show() checks that bean, the isTodayNoMoreTouch result and the current
 * activity, then loads the portrait or landscape image with this object as the callback.
 * onFinish() routes the bitmap and jump data, and the close comes later through
 * ImageTouchRouterResponse and ImageTouchCloseTask; onError() closes directly.
 */
package com.kwai.sdk.touch.event;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.gson.Gson;
import com.kwai.sdk.combus.AppLifecycleManager;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.image.ImageLoader2;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.popup.PopupCloseCallback;
import com.kwai.sdk.popup.TouchEventManager;
import com.kwai.sdk.popup.TouchPopup;
import com.kwai.sdk.touch.bean.BannerBean;
import com.kwai.sdk.touch.bean.TouchPopBean;

public class ImageTouchEvent implements TouchPopup, ImageLoader2.Callback2 {

    private BannerBean imageBean;
    private final Bundle bundle = new Bundle();
    /**
     * Package-visible so that ImageTouchCloseTask can close the popup through the router response.
     */
    final PopupCloseCallback popupController;

    public TouchPopBean touchPopBean;

    public ImageTouchEvent(TouchPopBean touchPopBean, PopupCloseCallback popupController) {
        this.touchPopBean = touchPopBean;
        this.popupController = popupController;
        try {
            imageBean = new Gson().fromJson(touchPopBean.getConfig(), BannerBean.class);
        } catch (Exception ex) {
            Logger.verbose("ImageTouchEvent", "touchPopup.getConfig() " + " to bean fail");
        }
    }

    @Override
    public void show() {
        if (imageBean == null || TouchEventManager.getInstance().isTodayNoMoreTouch(imageBean.getId())) {
            popupController.close();
            return;
        }

        Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
        // With no live activity there is nothing to read the orientation from, so the popup
        // closes.
        if (activity == null || activity.isFinishing()) {
            popupController.close();
            return;
        }
        boolean isLand = false;
        // Example: a landscape activity loads horizontalImageUrl; portrait, or any other
        // orientation, loads verticalImageUrl.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLand = true;
        }
        Logger.verbose("ImageTouchEvent", "isLand" + " : " + isLand);
        bundle.putString("key_image_jump_url", touchPopBean.getJumpUrl());
        bundle.putInt("key_jump_type", touchPopBean.getJumpType());
        bundle.putInt("key_id", imageBean.getId());
        TouchPopup.diskCache.load(isLand ? imageBean.getHorizontalImageUrl() : imageBean.getVerticalImageUrl(), false, this);
    }


    @Override
    public void onFinish(Bitmap bitmap) {
        Logger.verbose("ImageTouchEvent", " bitmap : " + "onFinish ");
        bundle.putParcelable("key_image_bitmap", bitmap.copy(Bitmap.Config.ARGB_8888, true));
        // Unlike the other popups, closing is handed to ImageTouchRouterResponse, which defers it
        // onto the main thread.
        KwaiRouter.getInstance().get("view_image_touch").with(bundle).request(new ImageTouchRouterResponse(this));
    }

    @Override
    public void onError() {
        popupController.close();
        Logger.verbose("ImageTouchEvent", " onFail : ");
    }
}
