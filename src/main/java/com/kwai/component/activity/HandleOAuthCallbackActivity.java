/*
 * Receives OAuth callback intents, both on first creation and when redelivered to an existing
 * instance, and hands each one to the process-wide static sOAuthCallback. When no callback is
 * registered, EMPTY logs an error and finishes the activity, so the screen does not stay open with
 * nothing handling it.
 */
package com.kwai.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class HandleOAuthCallbackActivity extends Activity {
    public static final String TAG = "OAuthCallbackAct";
    public static OAuthCallback sOAuthCallback = OAuthCallback.EMPTY;

    public interface OAuthCallback {
        void handlerIntent(Activity activity, Intent intent);

        OAuthCallback EMPTY = new OAuthCallback() {
            @Override
            public void handlerIntent(Activity activity, Intent intent) {
                Log.e(TAG, "handlerIntent EMPTY");
                activity.finish();
            }
        };
    }

    public static void setOAuthCallback(OAuthCallback callback) {
        // Null resets the field to EMPTY, so clearing a callback still leaves something that
        // closes the activity.
        if (callback != null) {
            sOAuthCallback = callback;
        } else {
            sOAuthCallback = OAuthCallback.EMPTY;
        }
    }

    private void handlerIntent(Intent intent) {
        if (sOAuthCallback != null) {
            sOAuthCallback.handlerIntent(this, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlerIntent(intent);
    }
}
