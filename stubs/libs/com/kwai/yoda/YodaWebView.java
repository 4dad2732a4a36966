// Stand-in for the web container library's YodaWebView (com.kwai.yoda, closed, not on any
// registry): the container's web view, a YodaBaseWebView.
package com.kwai.yoda;

import android.content.Context;

import com.kwai.yoda.bridge.YodaBaseWebView;

public class YodaWebView extends YodaBaseWebView {

    public YodaWebView(Context context) {
        super(context);
    }
}
