/*
 * Drives one live push session over the Arya engine: choosePushType detects a push type and moves
 * the status to DETECTED, requestStartPush asks the server to start with that type, prepare
 * installs the returned config and a call observer on Arya, and start begins recording and the
 * duration timer. The observer's notify codes, server exceptions and retries feed back into stop,
 * stopPush, fallbackToCdn and restartPush, which share mStatus, mType, mLivePushConfig and
 * mAryaAdapter. onDestroy nulls the adapter, after which start, stop, getQosInfo and onVoipSignal
 * do nothing, and prepare must run before any method that reads mLivePushConfig.
 */
package com.kwai.opensdk.gamelive.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kwai.common.internal.net.HttpResponse;
import com.kwai.common.utils.ResUtil;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.arya.AryaAdapter;
import com.kwai.opensdk.gamelive.common.PreferenceUtil;
import com.kwai.opensdk.gamelive.data.ChangeProviderResponse;
import com.kwai.opensdk.gamelive.data.PhotoType;
import com.kwai.opensdk.gamelive.data.QLivePushConfig;
import com.kwai.opensdk.gamelive.data.QLivePushEndInfo;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.OutOfReconnectLimitException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.exception.ServerException;
import com.kwai.opensdk.gamelive.live.livesrtream.longconnection.handler.SCErrorHandler;
import com.kwai.opensdk.gamelive.log.LivePushStatistics;
import com.kwai.opensdk.gamelive.network.ApiRequest;
import com.kwai.opensdk.gamelive.recordscreen.IRecordController;
import com.kwai.video.arya.Arya;
import com.kwai.video.arya.QosInfo;
import com.kwai.video.arya.SignalMessageHandler;
import com.kwai.video.arya.observers.AryaCallObserver;
import com.kwai.video.arya.observers.AryaQosObserver;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

public class LivePartnerPushSession {

    private static final String TAG = "LivePartnerPushSession";
    private boolean mIsLoadingGift = false;
    private Bitmap bitmap = null;
    private boolean mNeedShowWatchingUsers = false;
    private boolean mHasStartPush = false;

    public enum Status {
        INIT,                       // 创建
        DETECTED,                   // 完成推流类型探测
        START_PUSH,                 // 开始推流
        STOP,                       // 停止
        CONNECTED,                  // 推流上线
        DISCONNECTED,               // 推流断线
        ERROR,                      // 异常
    }

    public enum Type {
        ORIGIN,                     // 原始链接
        CDN,                        // CDN链接
    }

    /**
     * Minimum gap in milliseconds between a push server error and the restart in restartPush, and
     * also the delay between failed restart requests.
     */
    static final long RETRY_INTERVAL = 2000;
    /**
     * With mFallbackCount starting at 0, fallbackToCdn allows two changeProvider attempts: counts
     * 0 and 1 pass the check, and at 2 the session stops.
     */
    public static final int MAX_FALLBACK_RETRY = 1;

    private PushTypeChooser mTypeChooser;
    private AryaAdapter mAryaAdapter;
    QLivePushConfig mLivePushConfig;
    private AryaCallObserver mCallObserver;
    /**
     * Static, so setHostName on any session changes the host passed to the record controller by
     * every session in the process.
     */
    private static String mHostName;
    private Type mType;
    private Status mStatus;

    @Nullable
    private IRecordController mRecordController;

    @Deprecated
    private String mStreamId;

    private String mPrePushAttach;

    /**
     * Cleared after a failed restart request so the reconnect toast shows once per retry streak,
     * and set again on success.
     */
    boolean mShowRetryToast = true;
    private int mFallbackCount = 0;

    /**
     * Filled and uploaded by stopPush, and also exposed through getLivePushStatistics.
     */
    private LivePushStatistics mLivePushStatistics = new LivePushStatistics();

    /**
     * Its run is empty, so it serves only as a stopwatch: start() starts it and stopPush reads
     * getElapse for the total duration before stopping it.
     */
    private CustomTimer mCustomTimer = new CustomTimer(1000L) {
        @Override
        protected void run(long accumulated) {

        }
    };

    /**
     * No record controller until setRecordController, so start() records nothing before that.
     */
    public LivePartnerPushSession(Context context, boolean show) {
        // Starts in INIT with CDN type.
        this(context, LivePartnerPushSession.Status.INIT, LivePartnerPushSession.Type.CDN, show, null);
    }

    public LivePartnerPushSession(Context context, Status status, Type type, boolean show, IRecordController recordController) {
        mAryaAdapter = new AryaAdapter(context);

        mTypeChooser = new PushTypeChooser(this);
        mStatus = status;
        mType = type;
        mNeedShowWatchingUsers = show;
        mRecordController = recordController;
    }

    /**
     * Ends the push through stopPush, with the engine notify code as the stop reason string.
     */
    private void onDisconnect(int code) {
        stopPush(String.valueOf(code));
    }

    private static final long TIMER_INTERVAL = 1000L;

    /**
     * Switches the session to CDN and asks the server for a new push URL on a background thread;
     * on success the Arya stream is restarted on that URL with the same callId, and on failure the
     * method calls itself again from that thread and reports a FallbackError event. Trace: the
     * first call moves the count from 0 to 1 and sends a request; if it fails, the count goes from
     * 1 to 2 with a second request; if that fails too, 2 > 1, so the status becomes DISCONNECTED
     * and stopPush runs with reason "24".
     */
    private void fallbackToCdn(final String callId, final int errorCode) {
        Log.i("fallbackToCdn", String.valueOf(errorCode));
        if (mFallbackCount > LivePartnerPushSession.MAX_FALLBACK_RETRY) {
            mStatus = Status.DISCONNECTED;
            stopPush(String.valueOf(24));
            return;
        }
        mFallbackCount++;
        mType = Type.CDN;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>(1);
                // mLivePushConfig must already be set by prepare.
                params.put("liveStreamId", mLivePushConfig.getLiveStreamId());
                HttpResponse<ChangeProviderResponse> response = ApiRequest.doHttp("/rest/n/live/game/changeProvider", ApiRequest.MethodType.POST_FORM, params, ChangeProviderResponse.class);
                boolean failed = true;
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().url)) {
                    failed = false;
                    PreferenceUtil.setPushCdnReason(GameLive.getInstance().getContext(), 3);
                    Arya.LiveStreamParam used_param = new Arya.LiveStreamParam();
                    used_param.audioOnly = false;
                    used_param.callId = callId;
                    used_param.rtmpUrl = response.getData().url;
                    mAryaAdapter.getArya().startLiveStream(used_param);
                }
                if (failed) {
                    fallbackToCdn(callId, errorCode);
                    if (GameLive.getInstance().getLiveListener() != null) {
                        GameLive.getInstance().getLiveListener().onStatisticsEvent("MonitorKey","FallbackError");
                    }
                }
            }
        });
    }

    /**
     * Maps bandwidth to three bands whose middle is inclusive: 2 gives BAD, 3 and 8 give NORMAL, 9
     * gives GOOD.
     */
    private NetworkStatus getNetworkStatus(int bandwidth) {
        NetworkStatus status;
        if (bandwidth < 3) {
            status = NetworkStatus.BAD;
        } else if (bandwidth > 8) {
            status = NetworkStatus.GOOD;
        } else {
            status = NetworkStatus.NORMAL;
        }
        return status;
    }

    public enum NetworkStatus {
        BAD, NORMAL, GOOD
    }

    /**
     * The recorder stop is posted to the GameLive handler, while the Arya teardown, the bitmap
     * recycle and onLiveEnd run on the calling thread. Nulling mAryaAdapter here is what makes
     * later start, stop and delayed fallback runs return early.
     */
    private void onDestroy(final String stopReason) {
        GameLive.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mRecordController != null) {
                    mRecordController.stop();
                }
            }
        });

        if (mAryaAdapter != null) {
            // Clears any privacy bitmap before uninit.
            mAryaAdapter.getArya().replaceVideoWithBitmap(null);
            mAryaAdapter.getArya().uninit();
        }
        mAryaAdapter = null;

        // Recycled here so the next getPrivacyBitmap builds a fresh one.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (GameLive.getInstance().getLiveListener() != null) {
            GameLive.getInstance().getLiveListener().onLiveEnd(stopReason);
        }
    }

    /**
     * Renders the privacy layout off screen into a bitmap sized to the display, in the orientation
     * the partner preference asks for. The sizes start swapped (width from heightPixels) and are
     * swapped back for portrait: on a 1080×2340 display, the landscape preference gives 2340×1080
     * and portrait gives 1080×2340.
     */
    private void initPrivacyBitmap() {
        int pageWidth = GameLive.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
        int pageHeight = GameLive.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
        if (!PreferenceUtil.isLivePartnerLandscape(GameLive.getInstance().getContext())) {
            int temp = pageHeight;
            pageHeight = pageWidth;
            pageWidth = temp;
        }

        Bitmap tempBitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);
        FrameLayout layout;
        // The layout variant follows the same landscape preference as the bitmap size.
        if (!PreferenceUtil.isLivePartnerLandscape(GameLive.getInstance().getContext())) {
            layout = (FrameLayout) LayoutInflater.from(GameLive.getInstance().getContext()).inflate(ResUtil.getLayout(GameLive.getInstance().getContext(), "live_partner_privacy_bitmap_layout"), null, false);
        } else {
            layout = (FrameLayout) LayoutInflater.from(GameLive.getInstance().getContext()).inflate(ResUtil.getLayout(GameLive.getInstance().getContext(),"live_partner_privacy_bitmap_layout_horizontal"), null, false);
        }
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(pageHeight, View.MeasureSpec.EXACTLY);
        // The inflated layout is never attached to a window, so it has no size until it is
        // measured and laid out here by hand.
        layout.measure(widthMeasureSpec, heightMeasureSpec);
        layout.layout(0, 0, pageWidth, pageHeight);

        // For tall bitmaps the center area is lifted by 40dp, which needs a second measure and
        // layout pass to take effect before drawing.
        if (pageHeight > pageWidth) {
            View view = layout.findViewById(ResUtil.getId(GameLive.getInstance().getContext(),"center_area"));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = -ViewUtil.dip2px(GameLive.getInstance().getContext(), 40);
            view.setLayoutParams(layoutParams);
            layout.measure(widthMeasureSpec, heightMeasureSpec);
            layout.layout(0, 0, pageWidth, pageHeight);
        }

        canvas.save();
        canvas.translate(0, 0);
        layout.draw(canvas);
        canvas.restore();
        // Cached until onDestroy recycles it.
        bitmap = tempBitmap;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStreamId(String streamId) {
        mStreamId = streamId;
    }

    public void setHostName(String hostName) {
        mHostName = hostName;
    }

    public void setPrePushAttach(String prePushAttach) {
        mPrePushAttach = prePushAttach;
    }

    public void setRecordController(IRecordController recordController) {
        mRecordController = recordController;
    }

    /**
     * Wraps the caller's listener so the status is already DETECTED or DISCONNECTED when the
     * caller hears the result.
     */
    public void choosePushType(final PushTypeChooser.Listener detectListener) {
        mTypeChooser.detect(mAryaAdapter, new PushTypeChooser.Listener() {
            @Override
            public void onSuccess() {
                mStatus = Status.DETECTED;
                detectListener.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mStatus = Status.DISCONNECTED;
                detectListener.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Ignored unless detection has succeeded. ORIGIN sends the stream id and pre-push attach data,
     * CDN does not. The status moves to START_PUSH right after the request is issued, without
     * waiting for apiListener, so a second call does nothing.
     */
    public void requestStartPush(
            String title, File coverFile, boolean isLandscape, int game, ApiListener<QLivePushConfig> apiListener) {

        if (mStatus != Status.DETECTED) {
            return;
        }

        if (mType == Type.ORIGIN) {
            LiveApi.startLiveMatePushOrigin(title, coverFile, isLandscape, game, mStreamId, mPrePushAttach, apiListener);
        } else if (mType == Type.CDN) {
            LiveApi.startLiveMatePush(title, coverFile, isLandscape, game, apiListener);
        }
        mStatus = Status.START_PUSH;
    }

    /**
     * Runs after the server has returned a push config and before start. Notify codes are handled
     * as follows: 22 schedules a CDN fallback after the preference delay, if fallback is allowed
     * and the session isn't stopped; 24 and 27 end the push through stopPush and set STOP; 23
     * calls stop; any other code ends the push and sets DISCONNECTED only when the status is
     * CONNECTED.
     */
    public void prepare(QLivePushConfig livePushConfig, SignalMessageHandler handler, AryaQosObserver livePushStatsObserver) {
        mLivePushConfig = livePushConfig;
        mCallObserver = new AryaCallObserver() {

            @Override
            public void onNotify(String callId, int notifyType) {
                Log.d("live-state", "onNotify => call id:" + callId + "/" + notifyType + "/" + mType);
                if (notifyType == 22) {
                    if (mStatus != Status.STOP && PreferenceUtil.isAllowPushFallback(GameLive.getInstance().getContext())) {
                        GameLive.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again after the delay because the session may have been
                                // stopped or destroyed meanwhile.
                                if (mStatus != Status.STOP && mAryaAdapter != null) {
                                    fallbackToCdn(callId, notifyType);
                                }
                            }
                        }, PreferenceUtil.getChangeProviderDelay(GameLive.getInstance().getContext()));
                    }
                } else if (notifyType == 24) {
                    onDisconnect(notifyType);
                    mStatus = Status.STOP;
                } else {
                    if (notifyType == 23) {
                        stop();
                    }
                    if (notifyType == 27) {
                        onDisconnect(notifyType);
                        mStatus = Status.STOP;
                    }

                    // After codes 23 and 27 the status is already STOP, so this branch cannot end
                    // the push a second time.
                    if (mStatus == Status.CONNECTED) {
                        onDisconnect(notifyType);
                        mStatus = Status.DISCONNECTED;
                    }
                }
            }

            @Override
            public void onMediaServerInfo(String serverIp, String usedIp, int usedPort, boolean ksyunServer) {
            }
        };

        // When hardware encoding is enabled and a crash is recorded for it, the crash flag is set
        // before Arya is initialized.
        if (LiveStaticConfig.isLiveHardwareEncodeEnabled(GameLive.getInstance().getContext())
                && PreferenceUtil.liveHardwareEncodeHasCrash(GameLive.getInstance().getContext())) {
            PreferenceUtil.setHardwareEncodeLiveCrashFlag(GameLive.getInstance().getContext(), true);
        }
        // Arya init comes before initConfig; audio focus requests and noise suppression are then
        // turned off.
        mAryaAdapter.getArya().init(handler, mCallObserver, livePushStatsObserver);
        mAryaAdapter.initConfig(mLivePushConfig);
        mAryaAdapter.getArya().setRequestAudioFocus(false);
        mAryaAdapter.getArya().setEnableNoiseSuppression(false);
    }

    /**
     * Called by the owner after prepare and by restartPush after new addresses arrive. The
     * mHasStartPush flag set here decides whether checkNeedDestoryManual and
     * handlerServerException destroy the session themselves.
     */
    public void start() {
        if (mAryaAdapter == null) {
            return;
        }
        if (mRecordController != null) {
            mRecordController.start(mAryaAdapter, mType, mHostName);
        }
        mCustomTimer.start();
        mHasStartPush = true;
    }


    /**
     * Asks the server for fresh push addresses, copies them into the existing config, then calls
     * start no sooner than RETRY_INTERVAL after the error time. Example: an error at t and a
     * success at t+500 ms give a delta of 500, so start is posted 1500 ms later; a delta of 3000
     * posts it at once. A failed request is retried every RETRY_INTERVAL with the same error time,
     * without the toast, until one succeeds.
     */
    void restartPush(final long lastPushServerErrorTime) {
        Log.i("restartPush", "");
        if (mShowRetryToast) {
            Toast.makeText(GameLive.getInstance().getContext(), "网络不好，正在重新连接…", Toast.LENGTH_SHORT).show();
        }
        LiveApi.restartLiveMatePush(mLivePushConfig.getLiveStreamId(), new ApiListener<QLivePushConfig>() {
            @Override
            public void onSuccess(QLivePushConfig pushConfig) {
                mLivePushConfig.setPushRtmpUrl(pushConfig.getPushRtmpUrl());
                mLivePushConfig.setHosts(pushConfig.getHosts());
                mLivePushConfig.setSocketHostPorts(pushConfig.getSocketHostPorts());

                long delta = SystemClock.elapsedRealtime() - lastPushServerErrorTime;
                if (delta < RETRY_INTERVAL) {
                    GameLive.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            start();
                        }
                    }, RETRY_INTERVAL - delta);
                } else {
                    GameLive.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            start();
                        }
                    });
                }
                mShowRetryToast = true;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mShowRetryToast = false;
                GameLive.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartPush(lastPushServerErrorTime);

                    }
                }, RETRY_INTERVAL);
            }
        });
    }

    /**
     * Stops recording and the Arya stream with reason "userExit" and marks STOP, but leaves the
     * adapter alive for onDestroy. For ORIGIN the stream is stopped only when a push config was
     * prepared.
     */
    public void stop() {
        if (mAryaAdapter == null) {
            return;
        }
        if (mRecordController != null) {
            mRecordController.stop();
        }


        mStatus = Status.STOP;
        if (mType == Type.CDN) {
            mAryaAdapter.getArya().stopLiveStream("userExit");
        } else {
            if (mLivePushConfig != null) {
                mAryaAdapter.getArya().stopLiveStream("userExit");
            }
        }
    }

    /**
     * Destroys with reason "0" only when start never ran.
     */
    public void checkNeedDestoryManual() {
        if (!mHasStartPush) {
            onDestroy("0");
        }
    }

    public void onVoipSignal(LiveStreamMessages.SCVoipSignal voipSignal) {
        if (mAryaAdapter != null) {
            // The protobuf message is serialized to bytes for Arya; signals that arrive after
            // destroy are dropped.
            mAryaAdapter.getArya().postReceivedSignalingMessage(LiveStreamMessages.SCVoipSignal.toByteArray(voipSignal));
        }
    }

    public QosInfo getQosInfo() {
        if (mAryaAdapter == null) {
            return null;
        }
        return mAryaAdapter.getArya().getQosInfo();
    }

    /**
     * Collects statistics while the adapter still exists, uploads them, stops the timer, tears
     * down through onDestroy and finally tells the server the push ended, ignoring its reply.
     * Needs mLivePushConfig from prepare.
     */
    public void stopPush(String stopReason) {
        mLivePushStatistics.endSoundEffect(1,
                GameLive.getInstance().getContext().getResources().getString(ResUtil.getString(GameLive.getInstance().getContext(), "soundeffect_default")), false);
        // Read before onDestroy, which nulls the adapter and would make this null.
        QosInfo qosInfo = getQosInfo();
        String cdnServerIp = "";
        if (!TextUtils.isEmpty(mLivePushConfig.getPushRtmpUrl())) {
            try {
                // java.net.URL has no handler for the rtmp scheme, so the scheme is rewritten to
                // http only to parse out the host; any parse failure leaves the host empty.
                URL url = new URL(mLivePushConfig.getPushRtmpUrl().replaceFirst("rtmp", "http"));
                cdnServerIp = url.getHost();
            } catch (Exception e) {
            }
        }

        // The resolution type is 2 when the HD preference is on and 1 otherwise; the server mode
        // is 1 for CDN and 2 for ORIGIN.
        mLivePushStatistics.setVideoResolutionType(PreferenceUtil.isLivePartnerHD(GameLive.getInstance().getContext()) ? 2 : 1)
                .setLiveStreamHost(cdnServerIp)
                .exitFullScreen()
                .setServerMode(getType() == Type.CDN ? 1 : 2);
        // Only present while the adapter lives; the MCU retry count is reported for ORIGIN and set
        // to 0 for CDN.
        if (qosInfo != null) {
            mLivePushStatistics.setDroppedFrameCnt(qosInfo.getDroppedVideoFrames())
                    .setEncodedFrameCnt(qosInfo.getEncodedFrames())
                    .setLiveStreamServerIp(qosInfo.getRtmpHostIP())
                    .setTraffic(qosInfo.getUploadedKByte())
                    .setLiveErrorCode(qosInfo.getErrorCode())
                    .setSdkVersionNum(qosInfo.getSdkVersion())
                    .setRealtimeUploadNum(qosInfo.getRtUploadNum())
                    .setBlockCount(qosInfo.getBlockCnt())
                    .setIdc(qosInfo.getIdc())
                    .setMcuRetryCount(getType() == Type.ORIGIN ? qosInfo.getRetryCnt() : 0);
        }

        if (mCustomTimer != null) {
            mLivePushStatistics.setAllDuration(mCustomTimer.getElapse())
                    .setLiveStreamId(mLivePushConfig.getLiveStreamId());
        }
        // Uploaded before teardown; getReferer also needs the config.
        mLivePushStatistics.upload(getReferer());
        mCustomTimer.stop();
        onDestroy(stopReason);
        LiveApi.stopLiveMatePush(mLivePushConfig.getLiveStreamId(), new ApiListener<QLivePushEndInfo>() {
            @Override
            public void onSuccess(QLivePushEndInfo endInfo) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    public AryaAdapter getAryaAdapter() {
        return mAryaAdapter;
    }

    /**
     * The bitmap is built lazily on first use; the call has no effect once the adapter is gone.
     */
    public void showPrivacyBitmap() {
        if (mAryaAdapter != null && getPrivacyBitmap() != null) {
            mAryaAdapter.getArya().replaceVideoWithBitmap(getPrivacyBitmap());
        }
    }

    public Bitmap getPrivacyBitmap() {
        if (bitmap == null) {
            initPrivacyBitmap();
        }
        return bitmap;
    }

    public LivePushStatistics getLivePushStatistics() {
        return mLivePushStatistics;
    }

    /**
     * Unlike showPrivacyBitmap, this doesn't check for a destroyed session, so it needs a live
     * adapter.
     */
    public void hidePrivacyBitmap() {
        mAryaAdapter.getArya().replaceVideoWithBitmap(null);
    }

    /**
     * For the three live-end codes, shows a tip dialog on the main thread, reports a LongLinkError
     * event, stops the timer and the push, and destroys with "-100016" only if push never started
     * or the code is LIVE_END_STOPPED. Code 60 is ignored, and any other code of 600 or more,
     * except 608, shows the server message as a toast. Every ServerException is logged.
     */
    public void handlerServerException(final Throwable e) {
        if (e instanceof ServerException) {
            int code = ((ServerException) e).errorCode;
            switch (code) {
                case SCErrorHandler.LIVE_END_STOPPED:
                case SCErrorHandler.LIVE_END_BANNED:
                case SCErrorHandler.LIVE_END_NOT_FOUND:
                    if (GameLive.getInstance().getLiveListener() != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                GameLive.getInstance().getLiveListener().showTipDialog(((ServerException) e).errorCode+"", ((ServerException) e).errorMessage);
                            }
                        });
                    }
                    if (GameLive.getInstance().getLiveListener() != null) {
                        GameLive.getInstance().getLiveListener().onStatisticsEvent("MonitorKey","LongLinkError");
                    }
                    mCustomTimer.stop();
                    stop();
                    if (!mHasStartPush || SCErrorHandler.LIVE_END_STOPPED == ((ServerException) e).errorCode) {
                        onDestroy("-100016");
                    }
                    break;
                case 60:
                    break;
                default:
                    if (code >= 600 && code != 608) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GameLive.getInstance().getContext(), ((ServerException) e).errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
            }
            Log.e(LivePartnerPushSession.TAG, " error :" + code + "  " + ((ServerException) e).errorMessage);
        } else if (e instanceof OutOfReconnectLimitException) {
            stop();
            if (!mHasStartPush) {
                onDestroy("-100016");
            }
        } else {
            e.printStackTrace();
        }
    }

    /**
     * Builds a URI from the uid, the live stream id and the LIVESTREAM photo type number;
     * mLivePushConfig must be set.
     */
    String getReferer() {
        return String.format("ks://live/%s/%s/%d", GameLive.getInstance().getAccountInfo().getUid(), mLivePushConfig.getLiveStreamId(), PhotoType.LIVESTREAM.toInt());
    }

}
