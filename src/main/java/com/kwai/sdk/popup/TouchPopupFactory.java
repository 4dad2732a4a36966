/*
 * Maps a popup bean's numeric type to a concrete TouchPopup, handing each one the close callback
 * that advances the chain.
 */
package com.kwai.sdk.popup;

import com.kwai.sdk.touch.bean.TouchPopBean;
import com.kwai.sdk.touch.event.CouponListTouchEvent;
import com.kwai.sdk.touch.event.CouponTouchEvent;
import com.kwai.sdk.touch.event.ImageMessageTouchEvent;
import com.kwai.sdk.touch.event.ImageTouchEvent;
import com.kwai.sdk.combus.filelog.Logger;

/**
 * 功能： 工厂类
 */
class TouchPopupFactory {

    /**
     * 创建弹窗
     *
     * @param touchPopBean  弹窗实体
     * @param closeCallback 弹窗关闭回调
     * @return 弹窗
     */
    public TouchPopup createPopup(TouchPopBean touchPopBean, PopupCloseCallback closeCallback) {
        Logger.verbose("KwaiTouchEventFactory", "popBean.getType() : " + touchPopBean.getType());
        // Types 1 to 4 select the coupon, coupon-list, image-message and image events. Any other
        // type, such as 7, yields a DefaultTouchPopup that closes at once, so the chain skips it.
        if (touchPopBean.getType() == 1) {
            return new CouponTouchEvent(touchPopBean, closeCallback);
        } else if (touchPopBean.getType() == 2) {
            return new CouponListTouchEvent(touchPopBean, closeCallback);
        } else if (touchPopBean.getType() == 3) {
            return new ImageMessageTouchEvent(touchPopBean, closeCallback);
        } else if (touchPopBean.getType() == 4) {
            return new ImageTouchEvent(touchPopBean, closeCallback);
        }
        return new TouchPopup.DefaultTouchPopup(touchPopBean, closeCallback);
    }
}
