/*
 * Req and Resp inherit all fields and bundle handling from SingleVideoEdit and change only the
 * command they report, so the answer comes back tagged as a clip command. Req also overrides
 * getPage to return 1.
 */
package com.kwai.opensdk.sdk.model.postshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;

/**
 * A single video for the Kwai app's clip page (page 1); the same request as SingleVideoEdit
 * otherwise.
 */
public class SingleVideoClip {

    public static class Req extends SingleVideoEdit.Req {

        public Req() {
        }

        public Req(Bundle data) {
            super(data);
        }

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_VIDEO_CLIP;
        }

        @Override
        public int getPage() {
            return 1;
        }
    }

    public static class Resp extends SingleVideoEdit.Resp {

        public Resp() {
        }

        public Resp(Bundle data) {
            // The response is rebuilt from the answer bundle by SingleVideoEdit.Resp; only the
            // command differs.
            super(data);
        }

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_VIDEO_CLIP;
        }
    }
}
