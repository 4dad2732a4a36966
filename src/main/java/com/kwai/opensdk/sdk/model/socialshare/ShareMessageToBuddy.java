/*
 * Req adds the sender's and recipient's open ids to a message card. checkArgs requires the
 * recipient and a valid card. toBundle writes the base keys, then the two ids, then the card's
 * keys into one bundle.
 */
package com.kwai.opensdk.sdk.model.socialshare;

import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;
import com.kwai.opensdk.sdk.model.base.BaseReq;

/**
 * Sends a message card from the user (openId) to one friend (targetOpenId).
 */
public class ShareMessageToBuddy {
    public static class Req extends BaseReq {
        private static final String KEY_OPEN_ID = "kwai_open_id";
        private static final String KEY_TARGET_OPEN_ID = "kwai_target_open_id";

        public String openId;
        public String targetOpenId;
        public KwaiMediaMessage message;

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SHARE_MESSAGE_TO_BUDDY;
        }

        @Override
        public boolean checkArgs() {
            // openId is not checked, so an empty or null sender passes and is written as it is.
            return !TextUtils.isEmpty(targetOpenId) && message != null && message.checkArgs();
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            // A null openId is stored as a null string under its key.
            bundle.putString(KEY_OPEN_ID, openId);
            bundle.putString(KEY_TARGET_OPEN_ID, targetOpenId);
            message.toBundle(bundle);
        }
    }
}
