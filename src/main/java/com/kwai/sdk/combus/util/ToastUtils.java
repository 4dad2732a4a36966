package com.kwai.sdk.combus.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.kwai.sdk.combus.GlobalData2;

/**
 * Toasts from any thread: each is shown on the main thread.
 */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * After a login: the game's welcome message when it set one, else a greeting with the
     * player's name.
     */
    public static void showWelcomePopup(String userName, Context context) {
        String welcome = GlobalData2.getWelcomeMessage();
        show(context, TextUtils.isEmpty(welcome) ? "\u6b22\u8fce\u56de\u6765\uff0c" + userName : welcome, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, final String text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }
}
