/*
 * Callback that receives each new floating red-dot state from the server.
 */
package com.kwai.sdk.popup;

import com.kwai.sdk.touch.bean.RedDotBean;

public interface FloatRedDotListener {

    void onRedDotChanged(RedDotBean dotBean);
}
