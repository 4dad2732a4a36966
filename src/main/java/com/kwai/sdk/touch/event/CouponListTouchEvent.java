/*
 * Turns a popup item whose config holds a coupon list into a routed view. The constructor parses
 * the config, and show() either closes at once or packs the data into a Bundle for the router. The
 * close callback fires when the router answers.
 */
package com.kwai.sdk.touch.event;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.popup.PopupCloseCallback;
import com.kwai.sdk.popup.TouchPopup;
import com.kwai.sdk.touch.bean.CouponListTouchBean;
import com.kwai.sdk.touch.bean.TouchPopBean;

import java.util.List;

/**
 * Coupon-list popup. It parses its config once and shows the list through the router on show().
 */
public class CouponListTouchEvent implements TouchPopup {

    private final PopupCloseCallback popupController;
    public TouchPopBean touchPopBean;
    private CouponListTouchBean couponBean;

    public CouponListTouchEvent(TouchPopBean touchPopBean, PopupCloseCallback popupController) {
        this.touchPopBean = touchPopBean;
        this.popupController = popupController;
        // On a parse failure couponBean stays null and show() just closes.
        try {
            couponBean = new Gson().fromJson(touchPopBean.getConfig(), CouponListTouchBean.class);
        } catch (Exception ex) {
            Logger.verbose("CouponListTouchEvent", "touchPopup.getConfig() " + " to bean fail");
        }
    }

    @Override
    public void show() {
        // A coupon list that is missing or empty counts as nothing to show, so the popup is closed
        // instead of routed.
        if (couponBean == null || couponBean.getCoupons() == null || couponBean.getCoupons().size() == 0) {
            popupController.close();
            return;
        }
        Bundle bundle = new Bundle();
        // Serialized as List<Object> so that Gson writes each Coupon by its runtime type. The
        // string the view receives keeps the coupon JSON keys, such as corner_tag_icon.
        bundle.putString("key_couponList", new Gson().toJson(couponBean.getCoupons(), new TypeToken<List<Object>>() {
        }.getType()));
        bundle.putString("key_title", couponBean.getTitle());
        bundle.putString("key_tip", couponBean.getTip());
        bundle.putString("key_h5_message", touchPopBean.getJumpText());
        bundle.putString("key_h5", touchPopBean.getJumpUrl());
        bundle.putInt("key_jump_type", touchPopBean.getJumpType());
        bundle.putString("key_message", couponBean.getMessage());

        // The response code is not inspected; every router response closes the popup.
        KwaiRouter.getInstance().get("view_coupon_tip_list").with(bundle).request(new KwaiRouter.RouterResponse() {
            @Override
            public void handleResponse(String code) {
                popupController.close();
            }
        });
    }
}
