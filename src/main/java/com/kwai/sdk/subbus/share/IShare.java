/*
 * Declares the calls the SDK makes into the share module, and provides EMPTY for when no module is
 * present. In EMPTY, each share call only logs its own name and fails the listener. The listener
 * calls just store or clear one listener, so a failure reaches whichever listener was added last
 * and not yet removed.
 */
package com.kwai.sdk.subbus.share;

import android.app.Activity;

import com.kwai.sdk.combus.filelog.Logger;

import java.io.File;

/**
 * The share module (KwaiShare): shares to the vendor app.
 */
public interface IShare {

    /**
     * Answers when the share module is not in the app: each share fails at once.
     */
    IShare EMPTY = new IShare() {
        // EMPTY keeps a single listener, so adding a new one replaces the old one, and after
        // removeListener failures reach no one.
        private IShareCallback callback;

        // Logs the call name, then reports the fixed failure message to the listener if one is
        // set. With no listener, only the log entry remains.
        private void fail(String call) {
            Logger.verbose("IShare", call + " emptyimpl");
            if (callback != null) {
                callback.onFail("share module not found");
            }
        }

        @Override
        public void showProfile(Activity activity, String targetOpenId) {
            fail("showProfile");
        }

        @Override
        public void shareMessage(Activity activity, String openId, String targetOpenId, String url, String title, String description, byte[] thumbData) {
            fail("shareMessage");
        }

        @Override
        public void shareImg(Activity activity, File imgFile, String data, String tag) {
            fail("shareImg");
        }

        @Override
        public void shareSingleVideo(Activity activity, File videoFile, String data, String tag) {
            fail("shareSingleVideo");
        }

        @Override
        public void shareVideoAICut(Activity activity, File videoFile, String data, String tag) {
            fail("shareVideoAICut");
        }

        @Override
        public void removeListener() {
            callback = null;
        }

        @Override
        public void addShareListener(IShareCallback callback) {
            // Replaces any earlier listener, so only the most recent one receives onFail.
            this.callback = callback;
        }
    };

    void showProfile(Activity activity, String targetOpenId);

    void shareMessage(Activity activity, String openId, String targetOpenId, String url, String title, String description, byte[] thumbData);

    void shareImg(Activity activity, File imgFile, String data, String tag);

    void shareSingleVideo(Activity activity, File videoFile, String data, String tag);

    void shareVideoAICut(Activity activity, File videoFile, String data, String tag);

    void removeListener();

    void addShareListener(IShareCallback callback);
}
