/*
 * Runs a runtime permission request in its own activity. start puts the permission names and
 * request code into the launching intent, and onCreate reads them back and asks the system. The
 * system's answer goes to GameListenerManager, and then the activity closes. Alongside the
 * request, it asks PermissionRemindManager2 to queue an explanatory hint dialog over this
 * activity.
 */
package com.kwai.sdk.combus.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.sdk.combus.GameListenerManager;
import com.kwai.sdk.combus.filelog.Logger;

import java.util.Arrays;

public class KwaiPermissionRequestActivity extends Activity {
    /**
     * Returns true only when a request was actually issued, which keeps the activity open for
     * onRequestPermissionsResult. Below Android M, or with a missing or empty permission extra, it
     * returns false.
     */
    private boolean requestPermissionsFromIntent() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String[] permission = getIntent().getStringArrayExtra("key_permission");
            int requestCode = getIntent().getIntExtra("key_request_code", -1);

            Logger.verbose("KwaiPermissionRequestActivity", "permission.length: " + Arrays.toString(permission) + " requestCode: " + requestCode);

            if (permission != null && permission.length > 0) {
                requestPermissions(permission, requestCode);
                Logger.verbose("KwaiPermissionRequestActivity", "showPermissionHintDialog ");
                // The hint is only queued here; PermissionRemindManager2 shows it after a 500 ms
                // delay if its entry is still pending by then.
                PermissionRemindManager2.getInstance().showPermissionHintDialog(this, permission);
                return true;
            }

        }
        return false;
    }

    public static void start(Activity activity, String[] permissions, int requestCode) {
        // A null or empty array launches nothing, so no result callback follows.
        if (permissions != null && permissions.length > 0) {
            Intent intent = new Intent(activity, KwaiPermissionRequestActivity.class);
            intent.putExtra("key_permission", permissions);
            intent.putExtra("key_request_code", requestCode);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean requestSuccess = requestPermissionsFromIntent();
        // Nothing was requested, so no result will arrive; finishing here stops an empty activity
        // from lingering on screen.
        if (!requestSuccess) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameListenerManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Finishing right after forwarding makes each launch of this activity serve exactly one
        // request.
        finish();
    }
}
