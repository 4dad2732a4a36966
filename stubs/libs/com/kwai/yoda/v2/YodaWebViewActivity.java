// Stand-in for the web container library's YodaWebViewActivity (com.kwai.yoda, closed, not on any
// registry): shows layout yoda_activity_web_view, whose SwipeRefreshLayout yoda_refresh_layout
// (pull-to-refresh off) holds the web view, then lets the subclass make its controller in
// onCreateYoda. Back goes to the page action manager.
package com.kwai.yoda.v2;

import android.app.Activity;
import android.os.Bundle;

import com.kwai.sdk.R;
import com.kwai.yoda.controller.YodaWebViewActivityController;
import com.kwai.yoda.interfaces.PageActionManager;

public abstract class YodaWebViewActivity extends Activity {

    protected YodaWebViewActivityController mYodaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yoda_activity_web_view);
        findViewById(R.id.yoda_refresh_layout).setEnabled(false);
        onCreateYoda();
    }

    protected abstract void onCreateYoda();

    @Override
    public void onBackPressed() {
        mYodaController.getPageActionManager().perform(PageActionManager.BACK_OR_CLOSE);
    }

    @Override
    protected void onDestroy() {
        if (mYodaController != null && mYodaController.getWebView() != null) {
            mYodaController.getWebView().destroy();
        }
        super.onDestroy();
    }
}
