/*
 * Defines the popup contract used by the login popup chain, which moves on only when a popup fires
 * its close callback.
 */
package com.kwai.sdk.popup;

import com.kwai.sdk.touch.bean.TouchPopBean;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.image.ImageLoader2;

/**
 * 功能： 弹窗接口
 */
public interface TouchPopup {

    /**
     * Implicitly static: one loader, sized with 10485760, is shared by every popup.
     */
    ImageLoader2 diskCache = new ImageLoader2(GlobalData2.getContext(), 10 * 1024 * 1024);


    void show();

    class DefaultTouchPopup implements TouchPopup {
        private PopupCloseCallback closeCallback;

        public DefaultTouchPopup(TouchPopBean touchPopBean, PopupCloseCallback callback) {
            closeCallback = callback;
        }

        @Override
        public void show() {
            closeCallback.close();
        }
    }
}
