package com.kwai.sdk.combus.util;

import android.app.Activity;
import android.view.WindowManager;

import com.kwai.sdk.combus.GlobalData2;

/**
 * An SDK page over the game keeps the game's full screen: its status bar is hidden when the
 * game's main Activity (from the app info) hides its own.
 */
public class StatusBarUtil {

    public static void apply(Activity activity) {
        Activity game = GlobalData2.getGameMainActivity();
        if (game != null && ViewUtil.isFullScreen(game)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
