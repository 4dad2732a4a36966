/*
 * Static helpers for the game-live HTTP endpoints. Each runs its request on AsyncTask's background
 * executor and reports to an ApiListener, except the watcher list, which is an RxJava Observable.
 * Starting a push takes two requests: checkResolution gets encoder settings and stores the screen
 * resolution in preferences, then the start request sends those settings as JSON and copies them
 * onto the returned QLivePushConfig. A response counts as success only when its data is non-null;
 * otherwise its code and error message go to onError. A null listener means results are dropped.
 */
package com.kwai.opensdk.gamelive.live;

import android.graphics.Point;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.common.internal.compatibility.HardwareEncodeCompatibilityTool;
import com.kwai.common.internal.net.HttpResponse;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;
import com.kwai.opensdk.gamelive.data.CheckResolutionResponse;
import com.kwai.opensdk.gamelive.data.GiftListResponse;
import com.kwai.opensdk.gamelive.data.PrePushResponse;
import com.kwai.opensdk.gamelive.data.PushInfo;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.data.QLivePushEndInfo;
import com.kwai.opensdk.gamelive.data.QLiveWatchingUsersBundle;
import com.kwai.opensdk.gamelive.network.ApiRequest;
import com.kwai.opensdk.live.KwaiLiveException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LiveApi {


    /**
     * Gets bitrate, frame rate, key-frame interval and resolution for the current quality and
     * encode preferences, and repacks them as a PushInfo tagged with gameId. The result always
     * carries the server code and message; data is set only when the server returned data.
     */
    private static HttpResponse<PushInfo> checkResolution(int gameId) {
        HttpResponse<PushInfo> result = new HttpResponse<>();
        Map<String, Object> params = new HashMap<>();
        params.put("videoQualityType", getQualityType());
        params.put("isHardCode", PreferenceUtil.isLivePartnerHardwareEncode(GameLive.getInstance().getContext()));
        HttpResponse<CheckResolutionResponse> response = ApiRequest.doHttp(LiveConst.API_CHECK_RESOLUTION, ApiRequest.MethodType.POST_FORM, params, CheckResolutionResponse.class);
        if (response.getData() != null) {
            CheckResolutionResponse checkResolutionResponse = response.getData();
            PushInfo pushInfo = new PushInfo();
            // Bitrates are narrowed to int for PushInfo.
            pushInfo.mMaxBitRate = (int) checkResolutionResponse.mVideoMaxBitrate;
            pushInfo.mMinBitRate = (int) checkResolutionResponse.mVideoMinBitrate;
            pushInfo.mInitBitRate = (int) checkResolutionResponse.mVideoInitBitrate;
            pushInfo.mKeyFrameInterval = checkResolutionResponse.mIFrameInterval;
            pushInfo.mGameId = gameId;
            pushInfo.mVideoFrameRate = checkResolutionResponse.mFps;
            pushInfo.mVideoQualityType = getQualityType();
            if (!TextUtils.isEmpty(checkResolutionResponse.mResolution)) {
                Point point = ViewUtil.getRealScreenSize(GameLive.getInstance().getContext());
                // The resolution is expected as width x height digits, e.g. "1280x720". A string
                // without an x, or with non-numeric parts, makes the indexing or parsing below
                // throw.
                String[] arr = checkResolutionResponse.mResolution.split("x");
                // Tall screens, with height/width at least 1.8, keep the server height and widen
                // the stored width to the screen's aspect ratio using integer math. Example:
                // height 720 on a 1080x2340 screen stores 720 * 2340 / 1080 = 1560 by 720. A null
                // screen size, or a 1080x1920 screen (ratio about 1.78), stores the server values
                // unchanged.
                if (point != null && (((float) point.y / point.x) >= 1.8f)) {
                    int heightSize = Integer.parseInt(arr[1]);
                    PreferenceUtil.setResolutionX(GameLive.getInstance().getContext(), heightSize * point.y / point.x);
                    PreferenceUtil.setResolutionY(GameLive.getInstance().getContext(), heightSize);
                } else {
                    PreferenceUtil.setResolutionX(GameLive.getInstance().getContext(), Integer.parseInt(arr[0]));
                    PreferenceUtil.setResolutionY(GameLive.getInstance().getContext(), Integer.parseInt(arr[1]));
                }
                // PushInfo gets the height mapped to a level code, not the stored width.
                pushInfo.mResolution = getResolutionEnum(arr[1]);
            }
            result.setCode(response.getCode());
            result.setErrorMsg(response.getErrorMsg());
            result.setData(pushInfo);
        } else {
            result.setCode(response.getCode());
            result.setErrorMsg(response.getErrorMsg());
        }
        return result;
    }

    /**
     * Runs checkResolution, then a multipart start-push request with caption, landscape flag, game
     * id, quality type, saved announcement and PushInfo. The cover is attached only if it is
     * non-null and exists on disk. Before onSuccess, the local encoder settings are copied onto
     * the returned config and the fans-notification settings are saved. The listener is called on
     * the background thread.
     */
    public static void startLiveMatePush(final String caption, final File cover, final boolean hasLandscape, final int gameId, final ApiListener<QLivePushConfig> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse<PushInfo> response = checkResolution(gameId);
                if (response.getData() != null) {
                    PushInfo pushInfo = response.getData();
                    Map<String, Object> params = new HashMap<>();
                    params.put("caption", caption);
                    params.put("availableGiftMagicFaceIds", "");
                    params.put("hasLandscape", hasLandscape);
                    params.put("gameType", gameId);
                    params.put("videoQualityType", getQualityType());
                    params.put("announcement", PreferenceUtil.getAnnouncement(GameLive.getInstance().getContext()));
                    // Gson serializes PushInfo using its field names, so those names form the JSON
                    // the server receives.
                    params.put("pushInfo", new Gson().toJson(pushInfo));
                    Map<String, File> file = new HashMap<>(1);
                    if (cover != null && cover.exists()) {
                        file.put("cover", cover);
                    }
                    HttpResponse<QLivePushConfig> httpResponse = ApiRequest.doHttpMultipart(LiveConst.API_START_PUSH, params, file, QLivePushConfig.class);
                    if (httpResponse.getData() != null) {
                        QLivePushConfig pushConfig = httpResponse.getData();
                        // Encoder settings come from checkResolution, not from the start-push
                        // response.
                        pushConfig.setFps(pushInfo.mVideoFrameRate);
                        pushConfig.setMaxVideoBitrate(pushInfo.mMaxBitRate);
                        pushConfig.setMinVideoBitrate(pushInfo.mMinBitRate);
                        pushConfig.setInitVideoBitrate(pushInfo.mInitBitRate);
                        // The key-frame interval is multiplied by 1000 into the millisecond field,
                        // e.g. 2 becomes 2000.
                        pushConfig.mIFrameIntervalMS = pushInfo.mKeyFrameInterval * 1000;

                        // Hardware encoding follows the compatibility test result once the test
                        // has finished, and is off until then.
                        if (HardwareEncodeCompatibilityTool.isTestOver()) {
                            HardwareEncodeCompatibilityTool.setHardwareEncodeEnabled(GameLive.getInstance().getContext(), HardwareEncodeCompatibilityTool.getEncodeCompatibilityTestResult());
                        } else {
                            HardwareEncodeCompatibilityTool.setHardwareEncodeEnabled(GameLive.getInstance().getContext(), false);
                        }
                        // The fans-notification flag and duration are saved on every successful
                        // start.
                        PreferenceUtil.setEnableNotifyFans(GameLive.getInstance().getContext(), pushConfig.mEnableNotifyFans);
                        PreferenceUtil.setNotifyFansDurationMs(GameLive.getInstance().getContext(), pushConfig.mNotifyFansDurationMs);
                        if (listener != null) {
                            listener.onSuccess(pushConfig);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(httpResponse.getCode(), httpResponse.getErrorMsg());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(response.getCode(), response.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * Maps a height to a level code: 360, 480, 540, 720 and 1080 become 0 to 4. Any other height
     * is returned as is, e.g. 600 stays 600. Non-numeric input throws NumberFormatException.
     */
    private static int getResolutionEnum(String resolutionStr) {
        int result = Integer.parseInt(resolutionStr);
        switch (result) {
            case 360:
                return 0;
            case 480:
                return 1;
            case 540:
                return 2;
            case 720:
                return 3;
            case 1080:
                return 4;
            default:
                return result;
        }
    }

    /**
     * Gets a push URL for an existing stream id and passes the server config to the listener
     * unchanged. There is no resolution check and no encoder settings are copied in.
     */
    public static void restartLiveMatePush(final String liveStreamId, final ApiListener<QLivePushConfig> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("liveStreamId", liveStreamId);
                HttpResponse<QLivePushConfig> response = ApiRequest.doHttp(LiveConst.API_GET_PUSH_URL, ApiRequest.MethodType.POST_FORM, params, QLivePushConfig.class);
                // Success needs both data and a listener. With data but no listener, the else
                // branch also finds no listener, so nothing is called.
                if (response.getData() != null && listener != null) {
                    listener.onSuccess(response.getData());
                } else {
                    if (listener != null) listener.onError(response.getCode(), response.getErrorMsg());
                }
            }
        });
    }

    /**
     * Ends the push for the given stream and returns the server's end-of-push info.
     */
    public static void stopLiveMatePush(final String liveStreamId, final ApiListener<QLivePushEndInfo> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>(1);
                params.put("liveStreamId", liveStreamId);
                HttpResponse<QLivePushEndInfo> response = ApiRequest.doHttp(LiveConst.API_STOP_PUSH, ApiRequest.MethodType.POST_FORM, params, QLivePushEndInfo.class);
                if (response.getData() != null && listener != null) {
                    listener.onSuccess(response.getData());
                } else {
                    if (listener != null) listener.onError(response.getCode(), response.getErrorMsg());
                }
            }
        });
    }

    /**
     * Sends the pre-push check with no form parameters.
     */
    public static void prePush(final ApiListener<PrePushResponse> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse<PrePushResponse> response = ApiRequest.doHttp(LiveConst.API_PRE_PUSH, ApiRequest.MethodType.POST_FORM, null, PrePushResponse.class);
                if (response.getData() != null && listener != null) {
                    listener.onSuccess(response.getData());
                } else {
                    if (listener != null) listener.onError(response.getCode(), response.getErrorMsg());
                }
            }
        });
    }

    /**
     * Follows the startLiveMatePush flow against the origin endpoint, and also sends the stream id
     * and the pre-push attachment.
     */
    public static void startLiveMatePushOrigin(final String caption, final File cover, final boolean hasLandscape, final int gameId, final String liveStramId, final String prePushAttach, final ApiListener<QLivePushConfig> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse<PushInfo> response = checkResolution(gameId);
                if (response.getData() != null) {
                    PushInfo pushInfo = response.getData();
                    Map<String, Object> params = new HashMap<>();
                    params.put("caption", caption);
                    params.put("availableGiftMagicFaceIds", "");
                    params.put("hasLandscape", hasLandscape);
                    params.put("gameType", gameId);
                    params.put("liveStreamId", liveStramId);
                    params.put("videoQualityType", getQualityType());
                    params.put("announcement", PreferenceUtil.getAnnouncement(GameLive.getInstance().getContext()));
                    params.put("pushInfo", new Gson().toJson(pushInfo));
                    params.put("prePushAttach", prePushAttach);
                    Map<String, File> file = new HashMap<>(1);
                    file.put("cover", cover);
                    // On success, the encoder settings, hardware-encode choice and preference
                    // writes are the same as in startLiveMatePush.
                    HttpResponse<QLivePushConfig> httpResponse = ApiRequest.doHttpMultipart(LiveConst.API_PUSH_ORIGIN, params, file, QLivePushConfig.class);
                    if (httpResponse.getData() != null) {
                        QLivePushConfig pushConfig = httpResponse.getData();
                        pushConfig.setFps(pushInfo.mVideoFrameRate);
                        pushConfig.setMaxVideoBitrate(pushInfo.mMaxBitRate);
                        pushConfig.setMinVideoBitrate(pushInfo.mMinBitRate);
                        pushConfig.setInitVideoBitrate(pushInfo.mInitBitRate);
                        pushConfig.mIFrameIntervalMS = pushInfo.mKeyFrameInterval * 1000;
                        if (HardwareEncodeCompatibilityTool.isTestOver()) {
                            HardwareEncodeCompatibilityTool.setHardwareEncodeEnabled(GameLive.getInstance().getContext(), HardwareEncodeCompatibilityTool.getEncodeCompatibilityTestResult());
                        } else {
                            HardwareEncodeCompatibilityTool.setHardwareEncodeEnabled(GameLive.getInstance().getContext(), false);
                        }
                        PreferenceUtil.setEnableNotifyFans(GameLive.getInstance().getContext(), pushConfig.mEnableNotifyFans);
                        PreferenceUtil.setNotifyFansDurationMs(GameLive.getInstance().getContext(), pushConfig.mNotifyFansDurationMs);
                        if (listener != null) {
                            listener.onSuccess(pushConfig);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(httpResponse.getCode(), httpResponse.getErrorMsg());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(response.getCode(), response.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * Gets all gifts for the stream; a null or empty id is sent as an empty string.
     */
    public static void getGiftList(final String liveStreamId, final ApiListener<GiftListResponse> listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>(1);
                params.put("liveStreamId", TextUtils.isEmpty(liveStreamId) ? "" : liveStreamId);
                HttpResponse<GiftListResponse> response = ApiRequest.doHttp(LiveConst.API_GIFT_LIST, ApiRequest.MethodType.POST_FORM, params, GiftListResponse.class);
                if (response.getData() != null) {
                    if (listener != null) listener.onSuccess(response.getData());
                } else {
                    if (listener != null) listener.onError(response.getCode(), response.getErrorMsg());
                }
            }
        });
    }

    /**
     * Returns a cold Observable: each subscription runs the blocking request on the subscribing
     * thread, since no scheduler is set here. It emits one bundle and then completes, or fails
     * with a KwaiLiveException built from the response.
     */
    public static Observable<QLiveWatchingUsersBundle> getWatchers(final String liveStreamId, final int seq) {
        return Observable.create(new ObservableOnSubscribe<QLiveWatchingUsersBundle>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<QLiveWatchingUsersBundle> emitter) throws Exception {
                Map<String, Object> params = new HashMap<>(3);
                params.put("liveStreamId", liveStreamId);
                params.put("sequenceId", seq);
                HttpResponse<QLiveWatchingUsersBundle> response = ApiRequest.doHttp(LiveConst.API_USERS_V3, ApiRequest.MethodType.POST_FORM, params, QLiveWatchingUsersBundle.class);
                if (response.getData() != null) {
                    emitter.onNext(response.getData());
                    emitter.onComplete();
                } else {
                    emitter.onError(new KwaiLiveException(response));
                }
            }
        });
    }

    /**
     * Quality type sent to the server: 2 when the HD preference is on, otherwise 1.
     */
    private static int getQualityType() {
        boolean isHd = PreferenceUtil.isLivePartnerHD(GameLive.getInstance().getContext());
        return isHd ? 2 : 1;
    }
}
