package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The Kwai app starts this activity with its answer to a request; it hands the answer to the
 * KwaiOpenAPI that sent the request and closes.
 */
public class KwaiOpenCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KwaiOpenAPI.handleResponse(getIntent());
        finish();
    }
}
