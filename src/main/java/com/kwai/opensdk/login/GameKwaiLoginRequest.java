/*
 * Builds and launches a Kwai OAuth login for a given login type. For APP, it resolves the OAuth
 * scheme from KwaiOauthManager and packs a LoginRequest into a bundle. It then starts that scheme
 * for a result with a fade-in animation. If the launch fails, callError sends an error response
 * with code -1 to the host app's own .kwai.KwaiHandlerActivity. STAND_ALONE launches nothing, and
 * execute still returns true for it.
 */
package com.kwai.opensdk.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.UiThread;

import com.kwai.common.KwaiOauthManager;
import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.opensdk.BuzConfig;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.view.FrameView;
import com.kwai.opensdk.view.FrameViewContainer;

public class GameKwaiLoginRequest {

    private static final String TAG = "GameKwaiLoginRequest";

    private String scope;

    private String state;

    private String authType;

    /**
     * Both constructors overwrite this default with their loginType argument.
     */
    private KwaiLoginType loginType = KwaiLoginType.H5;

    /**
     * Optional; the four-argument constructor leaves it null, and callError then falls back to
     * "kwai.login".
     */
    private String command;

    //scope: 需要申请的权限
    public GameKwaiLoginRequest(String scope, String state,
                                String authType, KwaiLoginType loginType) {
        this.scope = scope;
        this.state = state;
        this.authType = authType;
        this.loginType = loginType;
    }

    public GameKwaiLoginRequest(String scope, String state,
                                String authType, KwaiLoginType loginType, String command) {
        this.scope = scope;
        this.state = state;
        this.authType = authType;
        this.loginType = loginType;
        this.command = command;
    }

    /**
     * Does nothing for a null or finishing activity. For a package com.example, the target is
     * com.example.kwai.KwaiHandlerActivity, and the extras carry the command, code -1 and an error
     * message.
     */
    private void callError(Activity activity) {

        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            Intent intent = new Intent();
            String errorCommand = "kwai.login";
            if (!TextUtils.isEmpty(command)) {
                errorCommand = command;
            }
            intent.setClassName(activity.getPackageName(),
                    activity.getPackageName() + ".kwai.KwaiHandlerActivity");
            intent.putExtra("kwai_command", errorCommand);
            intent.putExtra("kwai_response_error_code", -1);
            intent.putExtra("kwai_response_error_msg", " start Kwai error");

            activity.startActivityForResult(intent, 0);
        } catch (Exception ex) {
            // Concatenating with an empty string keeps a null exception message from reaching
            // Log.e as null.
            Log.e(TAG, ex.getMessage() + "");
        }
    }

    /**
     * Changes the scope field itself rather than a copy; for example "user_info" plus a configured
     * scope "game" becomes "user_info,game".
     */
    public void toBundle(Activity activity, Bundle bundle) {
        String strOtherScope = BuzConfig.getLoginScope();
        scope += ",";
        scope += strOtherScope;

        switch (loginType) {
            case APP:
                // The host app's package name goes into the LoginRequest before it writes its
                // fields into the bundle.
                LoginRequest request = new LoginRequest(scope, state, authType, command);
                request.setPackageName(activity.getPackageName());
                request.toBundle(bundle);
                break;
            case H5:
                // H5 only shows a toast and adds nothing to the bundle.
                Toast.makeText(activity, "待开发这个功能", Toast.LENGTH_SHORT).show();
                break;
            case STAND_ALONE:
                break;
        }
    }

    @UiThread
    public boolean execute(Activity activity) {

        if (activity == null || activity.isFinishing()) {
            return false;
        }

        int reqCode = 0;
        if (loginType.equals(KwaiLoginType.APP)) {
            // If no scheme is cached yet, KwaiOauthManager checks the application context once; if
            // the scheme is still empty, the APP path returns false.
            if (TextUtils.isEmpty(KwaiOauthManager.getOauthScheme())) {
                KwaiOauthManager.isKwaiAppSupportAPI(activity.getApplicationContext());
            }

            if (TextUtils.isEmpty(KwaiOauthManager.getOauthScheme())) {
                Log.e(TAG, "oauthScheme is null....");
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(KwaiOauthManager.getOauthScheme()));

            Bundle bundle = new Bundle();
            toBundle(activity, bundle);
            intent.putExtras(bundle);
            try {
                // Checks isFinishing again right before the launch, since the bundle was built
                // after the first check.
                if (!activity.isFinishing()) {
                    activity.startActivityForResult(intent, reqCode);
                    // The enter animation is looked up by resource name; an exit value of 0 means
                    // no exit animation.
                    activity.overridePendingTransition(ResourceManager.findAnimByName(activity,
                            "live_kwai_fade_in"), 0);
                } else {
                    Log.e(TAG, "Please don't finish activity");
                    return false;
                }

            } catch (ActivityNotFoundException ex) {
                Log.e(TAG, "Kwai activity not found");
                callError(activity);
                return false;
            } catch (SecurityException ex) {
                Log.e(TAG, ex.getMessage() + "");
                callError(activity);
                return false;
            }
        } else if (loginType.equals(KwaiLoginType.H5)) {
            Bundle bundle = new Bundle();
            toBundle(activity, bundle);
            FrameView mFrameView = null;
            mFrameView.setRequest(1000);
            // Reuses the current frame container, or creates one bound to this activity.
            FrameViewContainer mFrameViewContainer = FrameViewContainer.getCurrent();
            if (mFrameViewContainer == null) {
                mFrameViewContainer = FrameViewContainer.newInstance(activity);
            }
            mFrameViewContainer.addFrame(activity, mFrameView);
        }

        return true;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public KwaiLoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(KwaiLoginType loginType) {
        this.loginType = loginType;
    }


}
