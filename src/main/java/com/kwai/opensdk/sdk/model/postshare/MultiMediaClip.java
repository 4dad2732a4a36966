/*
 * Builds the multi-media clip (merge) request and its response as Bundle messages tied to
 * CMD_MULTI_MEDIA_CLIP. The request wraps a PostShareMediaInfo and a fixed target page, and
 * serialises both through toBundle and fromBundle. Before the request is sent, checkArgs must
 * pass: the media uses URIs, or every local path is an image or video file that exists.
 */
package com.kwai.opensdk.sdk.model.postshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;
import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;

import java.io.File;

/**
 * 多媒体剪辑，多媒体合并.
 */
public class MultiMediaClip {
    /**
     * 请求类.
     */
    public static class Req extends BaseReq {
        /**
         * 媒体资料信息，包含媒体内容信息和返回信息.
         */
        public PostShareMediaInfo mediaInfo;

        /**
         * Put into the bundle under "targetPage". It has no setter, so it stays 1 for every clip
         * request.
         */
        private int mPage = 1;

        public Req() {
        }

        public Req(Bundle bundle) {
            fromBundle(bundle);
        }

        /**
         * Mixed lists pass, such as one image and one video. A null or empty list fails, as does
         * any path that is neither image nor video. mediaInfo must already be non-null.
         */
        private boolean isMediaFile() {
            if (mediaInfo.mMultiMediaAssets == null || mediaInfo.mMultiMediaAssets.size() == 0) {
                return false;
            }
            boolean result = true;
            if (mediaInfo.mMultiMediaAssets != null
                    && mediaInfo.mMultiMediaAssets.size() > 0) {
                for (String filePath : mediaInfo.mMultiMediaAssets) {
                    if (!FileTypeUtil.isImageFile(filePath)
                            && !FileTypeUtil.isVideoFile(filePath)) {
                        result = false;
                        break;
                    }
                }
            }
            return result;
        }

        /**
         * Returns false for an empty list and at the first missing file. checkArgs calls this only
         * after isMediaFile, so null entries are never passed to new File.
         */
        private boolean isMediaFileExist() {
            if (mediaInfo.mMultiMediaAssets == null || mediaInfo.mMultiMediaAssets.size() == 0) {
                return false;
            }
            boolean result = true;
            if (mediaInfo.mMultiMediaAssets != null
                    && mediaInfo.mMultiMediaAssets.size() > 0) {
                for (String filePath : mediaInfo.mMultiMediaAssets) {
                    if (!new File(filePath).exists()) {
                        result = false;
                        break;
                    }
                }
            }
            return result;
        }

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_MULTI_MEDIA_CLIP;
        }

        @Override
        public void toBundle(Bundle bundle) {
            // The media bundle is built first and the base request fields are added to it. The
            // whole bundle is then copied into the caller's bundle, and targetPage is written
            // last, so it takes precedence.
            Bundle mediaBundle = PostShareMediaInfo.Builder.toBundle(mediaInfo);
            super.toBundle(mediaBundle);
            bundle.putAll(mediaBundle);
            bundle.putInt("targetPage", mPage);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            mediaInfo = PostShareMediaInfo.Builder.fromBundle(bundle);
        }

        public int getPage() {
            return mPage;
        }

        /**
         * Evaluated left to right. A null mediaInfo stops evaluation before any helper runs, and
         * URI-based media skips the local file checks.
         */
        @Override
        public boolean checkArgs() {
            return mediaInfo != null && mediaInfo.checkArgs() && (mediaInfo.isUseMediaUri()
                    || (isMediaFile() && isMediaFileExist()));
        }

        /**
         * The key comes from the command enum, so requests and responses for one command share it.
         */
        @Override
        public String getBundleKey() {
            return getCommand().getBundleKey();
        }

    }

    /**
     * 返回发布信息类.
     */
    public static class Resp extends BaseResp {

        public Resp() {
        }

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_MULTI_MEDIA_CLIP;
        }

        /**
         * There are no response fields to check, so validation always succeeds.
         */
        @Override
        public boolean checkArgs() {
            return true;
        }

    }
}
