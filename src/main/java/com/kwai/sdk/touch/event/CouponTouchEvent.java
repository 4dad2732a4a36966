/*
 * Shows a single-coupon popup. The constructor parses the item's config into a coupon bean. show()
 * either closes right away or routes a Bundle of title, message and jump details to the coupon tip
 * view, and closes once the router responds.
 */
package com.kwai.sdk.touch.event;

import android.os.Bundle;

import com.google.gson.Gson;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.popup.PopupCloseCallback;
import com.kwai.sdk.popup.TouchPopup;
import com.kwai.sdk.touch.bean.CouponTouchBean;
import com.kwai.sdk.touch.bean.TouchPopBean;

public class CouponTouchEvent implements TouchPopup {

    private final PopupCloseCallback popupController;
    private final TouchPopBean touchPopBean;
    private CouponTouchBean couponTouchBean;

    public CouponTouchEvent(TouchPopBean touchPopBean, PopupCloseCallback popupCallback) {
        this.touchPopBean = touchPopBean;
        // A malformed config is logged and the exception swallowed, which leaves the bean null so
        // that show() closes instead of routing.
        try {
            couponTouchBean = new Gson().fromJson(touchPopBean.getConfig(), CouponTouchBean.class);
        } catch (Exception ex) {
            Logger.verbose("CouponTouchEvent", "touchPopup.getConfig() " + " to bean fail");
        }
        this.popupController = popupCallback;
    }

    @Override
    public void show() {
        // Only a missing bean stops the popup; empty title or message fields are still routed.
        if (couponTouchBean == null) {
            popupController.close();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_title", couponTouchBean.getTitle());
        bundle.putString("key_h5_message", touchPopBean.getJumpText());
        bundle.putString("key_h5", touchPopBean.getJumpUrl());
        bundle.putString("key_message", couponTouchBean.getMessage());
        bundle.putInt("key_jump_type", touchPopBean.getJumpType());
        KwaiRouter.getInstance().get("view_coupon_tip").with(bundle).request(new KwaiRouter.RouterResponse() {
            @Override
            public void handleResponse(String code) {
                popupController.close();
            }
        });
    }
}
