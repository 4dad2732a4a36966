package com.kwai.sdk.combus.view.floatview;

import android.content.Context;

/**
 * The drop target shown while the float ball is dragged: the older stack's
 * com.kwai.common.view.HideFloatView under the name the newer float ball uses.
 */
public class HideFloatView extends com.kwai.common.view.HideFloatView {

    public HideFloatView(Context context) {
        super(context);
    }
}
