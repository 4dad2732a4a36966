/*
 * Req wraps one KwaiMediaMessage. It is valid only when a message is set and that message passes
 * its own checks. Its bundle holds the base request's keys with the message's keys added.
 */
package com.kwai.opensdk.sdk.model.socialshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;
import com.kwai.opensdk.sdk.model.base.BaseReq;

/**
 * Shares a message card; the user picks where in the Kwai app.
 */
public class ShareMessage {
    public static class Req extends BaseReq {
        public KwaiMediaMessage message;

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SHARE_MESSAGE;
        }

        @Override
        public boolean checkArgs() {
            return message != null && message.checkArgs();
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            // message is not null-checked here; sendReq runs checkArgs first, which rejects a null
            // message.
            message.toBundle(bundle);
        }
    }
}
