/*
 * Req carries only the open id of the user whose profile opens. checkArgs rejects a null or empty
 * id, and toBundle adds the id after the base request's keys.
 */
package com.kwai.opensdk.sdk.model.socialshare;

import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;
import com.kwai.opensdk.sdk.model.base.BaseReq;

/**
 * Opens the profile page of the user targetOpenId in the Kwai app.
 */
public class ShowProfile {
    public static class Req extends BaseReq {
        /**
         * The same key that ShareMessageToBuddy uses for its recipient.
         */
        private static final String KEY_TARGET_OPEN_ID = "kwai_target_open_id";

        public String targetOpenId;

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SHOW_PROFILE;
        }

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(targetOpenId);
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString(KEY_TARGET_OPEN_ID, targetOpenId);
        }
    }
}
