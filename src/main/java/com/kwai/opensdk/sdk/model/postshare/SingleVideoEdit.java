/*
 * Describes the single-video edit command that is carried in Android Bundles. Req holds a
 * PostShareMediaInfo and a target page fixed at 2, and Resp adds nothing beyond its base class.
 * Req.toBundle layers the media fields, the BaseReq fields and targetPage into the caller's
 * bundle. Req.fromBundle restores the base fields and the media info but leaves mPage at its
 * default. Req.checkArgs requires valid media info plus either URI mode or local video files that
 * all exist.
 */
package com.kwai.opensdk.sdk.model.postshare;

import android.os.Bundle;

import com.kwai.opensdk.sdk.constants.KwaiOpenSdkCmdEnum;
import com.kwai.opensdk.sdk.model.base.BaseReq;
import com.kwai.opensdk.sdk.model.base.BaseResp;

import java.io.File;

public class SingleVideoEdit {

    public static class Req extends BaseReq {
        public PostShareMediaInfo mediaInfo;
        private int mPage = 2;  // 目标页，写入 targetPage

        public Req() {
        }

        public Req(Bundle data) {
            this.fromBundle(data);
        }

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_VIDEO_EDIT;
        }

        @Override
        public void toBundle(Bundle data) {
            // super.toBundle writes into this media bundle rather than into data, so the base
            // fields travel with it through putAll. targetPage goes in afterwards and wins over
            // any key of the same name.
            Bundle bundle = PostShareMediaInfo.Builder.toBundle(mediaInfo);
            super.toBundle(bundle);
            data.putAll(bundle);
            data.putInt("targetPage", getPage());
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            this.mediaInfo = PostShareMediaInfo.Builder.fromBundle(bundle);
        }

        public int getPage() {
            return mPage;
        }

        public boolean checkArgs() {
            // Without URI mode the type check runs before the existence check, so disk lookups
            // happen only when every path already looks like a video. One non-video path makes the
            // whole request invalid, even if the other paths are videos.
            return mediaInfo != null && mediaInfo.checkArgs() && (mediaInfo.isUseMediaUri() || isMediaFile() && isMediaFileExist());
        }

        // 所有资源都必须是视频文件
        private boolean isMediaFile() {
            // A null or empty list returns false here, which makes file mode fail when no assets
            // are given.
            if (mediaInfo.mMultiMediaAssets == null || mediaInfo.mMultiMediaAssets.size() == 0) {
                return false;
            }
            if (mediaInfo.mMultiMediaAssets != null && mediaInfo.mMultiMediaAssets.size() > 0) {
                for (String videoPath : mediaInfo.mMultiMediaAssets) {
                    if (!FileTypeUtil.isVideoFile(videoPath)) {
                        return false;
                    }
                }
            }
            return true;
        }

        private boolean isMediaFileExist() {
            if (mediaInfo.mMultiMediaAssets == null || mediaInfo.mMultiMediaAssets.size() == 0) {
                return false;
            }
            if (mediaInfo.mMultiMediaAssets != null && mediaInfo.mMultiMediaAssets.size() > 0) {
                for (String videoPath : mediaInfo.mMultiMediaAssets) {
                    // A relative path is resolved against the process working directory, as
                    // java.io.File does.
                    if (!new File(videoPath).exists()) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public String getBundleKey() {
            return getCommand().getBundleKey();
        }
    }

    public static class Resp extends BaseResp {

        public Resp() {
        }

        public Resp(Bundle data) {
            this.fromBundle(data);
        }

        @Override
        public KwaiOpenSdkCmdEnum getCommand() {
            return KwaiOpenSdkCmdEnum.CMD_SINGLE_VIDEO_EDIT;
        }

        @Override
        public boolean checkArgs() {
            // Validation always accepts a response.
            return true;
        }
    }
}
