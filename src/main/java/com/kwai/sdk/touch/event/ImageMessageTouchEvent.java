/*
 * Shows a popup with an image, text and a button, in two steps. show() checks the parsed config
 * and TouchEventManager's isTodayNoMoreTouch result for its id, stores the text and jump data in
 * the shared bundle, then starts an image load with this object as the callback. onFinish() adds
 * the loaded bitmap to that bundle and routes it, closing the popup when the router answers;
 * onError() closes directly.
 */
package com.kwai.sdk.touch.event;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.gson.Gson;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.image.ImageLoader2;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.popup.PopupCloseCallback;
import com.kwai.sdk.popup.TouchEventManager;
import com.kwai.sdk.popup.TouchPopup;
import com.kwai.sdk.touch.bean.ImageMessageTouchBean;
import com.kwai.sdk.touch.bean.TouchPopBean;

/**
 * description: 图片＋文本按钮弹框
 */
public class ImageMessageTouchEvent implements TouchPopup, ImageLoader2.Callback2 {

    private ImageMessageTouchBean imageMessageBean;
    /**
     * A field, not a local: show() fills it and onFinish() adds the bitmap before routing.
     */
    private final Bundle bundle = new Bundle();
    private final PopupCloseCallback popupController;

    public TouchPopBean touchPopBean;

    public ImageMessageTouchEvent(TouchPopBean touchPopBean, PopupCloseCallback popupController) {
        this.touchPopBean = touchPopBean;
        this.popupController = popupController;
        try {
            imageMessageBean = new Gson().fromJson(touchPopBean.getConfig(), ImageMessageTouchBean.class);
        } catch (Exception ex) {
            Logger.verbose("ImageMessageTouchPopup", "touchPopup.getConfig() " + " to bean fail");
        }
    }

    @Override
    public void show() {
        // Closes without loading when the config failed to parse or when isTodayNoMoreTouch
        // returns true for this id.
        if (imageMessageBean == null || TouchEventManager.getInstance().isTodayNoMoreTouch(imageMessageBean.getId())) {
            Logger.verbose("ImageMessageTouchPopup", " mKwaiImageMessageTouchBean : " + imageMessageBean);
            popupController.close();
            return;
        }
        Logger.verbose("ImageMessageTouchPopup", " showTouchPop : " + ImageMessageTouchEvent.class.getName());
        Logger.verbose("ImageMessageTouchPopup", " showTouchPop url : " + imageMessageBean.getImageUrl());
        Logger.verbose("ImageMessageTouchPopup", " showTouchPop type : " + touchPopBean.getJumpType());
        bundle.putString("key_title", imageMessageBean.getTitle());
        bundle.putString("key_message", imageMessageBean.getMessage());
        bundle.putString("key_image_jump_url", touchPopBean.getJumpUrl());
        bundle.putInt("key_jump_type", touchPopBean.getJumpType());
        bundle.putInt("key_id", imageMessageBean.getId());
        bundle.putString("key_button_text", touchPopBean.getJumpText());
        // Routing and closing happen in onFinish or onError, not here, so the popup stays open
        // until the loader calls back.
        TouchPopup.diskCache.load(imageMessageBean.getImageUrl(), false, this);
    }


    @Override
    public void onFinish(Bitmap bitmap) {
        Logger.verbose("ImageMessageTouchPopup", " bitmap : " + "onFinish ");
        // Stores a mutable ARGB_8888 copy rather than the loader's bitmap itself, so the view gets
        // its own instance.
        bundle.putParcelable("key_image_bitmap", bitmap.copy(Bitmap.Config.ARGB_8888, true));
        KwaiRouter.getInstance().get("view_image_message_touch").with(bundle).request(new KwaiRouter.RouterResponse() {
            @Override
            public void handleResponse(String code) {
                popupController.close();
            }
        });
    }

    @Override
    public void onError() {
        popupController.close();
        Logger.verbose("ImageMessageTouchPopup", " onFail : ");
    }
}
