package com.kwai.opensdk.sdk.constants;

/**
 * The commands a request can ask of the Kwai app. Each one names the key under which its request
 * bundle travels in the intent to the app.
 */
public enum KwaiOpenSdkCmdEnum {
    CMD_SHARE_MESSAGE("kwai_share_message"),
    CMD_SHARE_MESSAGE_TO_BUDDY("kwai_share_message_to_buddy"),
    CMD_SHOW_PROFILE("kwai_show_profile"),
    CMD_SINGLE_VIDEO_CLIP("kwai_single_video_clip"),
    CMD_SINGLE_VIDEO_EDIT("kwai_single_video_edit"),
    CMD_SINGLE_PICTURE_EDIT("kwai_single_picture_edit"),
    CMD_MULTI_PICTURE_EDIT("kwai_multi_picture_edit"),
    CMD_MULTI_MEDIA_CLIP("kwai_multi_media_clip"),
    CMD_AI_CUT_MEDIAS("kwai_ai_cut_medias");

    private final String bundleKey;

    KwaiOpenSdkCmdEnum(String bundleKey) {
        this.bundleKey = bundleKey;
    }

    public String getBundleKey() {
        return bundleKey;
    }

    /** The command whose bundle key is key, or null. */
    public static KwaiOpenSdkCmdEnum fromBundleKey(String key) {
        for (KwaiOpenSdkCmdEnum cmd : values()) {
            if (cmd.bundleKey.equals(key)) {
                return cmd;
            }
        }
        return null;
    }
}
