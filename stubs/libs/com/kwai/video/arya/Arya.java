// Stand-in for the closed Arya live engine (com.kwai.video.arya, a native RTMP/VOIP pusher): called
// members only. It keeps the engine's state, takes the frames the host feeds in, counts them into
// QosInfo, reports QoS slices and sends the stream notifications (22 push failed, 27 stream ended).
// No RTMP library can be had, so no bytes leave the device: a started stream only counts its frames.
// An offline recording (useOfflineRecord) writes the frames it is fed, as they come, to its file: no encoder.
// The engines share the device's one microphone: a mute through any engine mutes it for all of the
// process, and each engine's QoS slices report it.
package com.kwai.video.arya;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.kwai.video.arya.GL.TextureBuffer;
import com.kwai.video.arya.observers.AryaCallObserver;
import com.kwai.video.arya.observers.AryaQosObserver;
import com.kwai.video.arya.observers.AryaResultObserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Arya {
    static final String SDK_VERSION = "standin-1.0";
    /** Notify types. */
    static final int NOTIFY_PUSH_FAILED = 22;
    static final int NOTIFY_STREAM_ENDED = 27;
    /** inputRawVideo results: 0 taken, else the reason it was not. */
    static final int ERROR_NOT_STREAMING = -1;
    static final int ERROR_NO_FRAME = -2;

    public static class AryaConfig {
        public boolean isAnchor;
        public int ktpFlowMode;
        public boolean videoEnableHwEnc;
        public boolean videoEnableHwDec;
        public boolean videoEnableCrop;
        public boolean enableFrameRateDynAdapt;
        public int videoTargetFps = 15;
        public int videoTargetWidth = 720;
        public int videoTargetHeight = 1280;
        public String deviceId;
        public String appUserId;
        public String appVersion;
        public String appName;
        /** Milliseconds between QoS slices. */
        public int qosUploadInterval = 10000;
        public int videoInitBitrateKbps;
        public int videoMinBitrateKbps;
        public int videoMaxBitrateKbps;
        /** 1 reports QoS slices. */
        public int qosEnableFlag;
        public int videoKeyFrameInterval;
        public boolean useExternalAudioDevice;
        public boolean enableAudioPreProcess;
        public boolean useOfflineRecord;
        public String videoEncConfig;
    }

    public static class LiveStreamParam {
        public boolean audioOnly;
        public String callId;
        public String rtmpUrl;
        /** true: push to the origin server by callId and idc; false: push to rtmpUrl (CDN). */
        public boolean pushOrigin;
        public String idc;
    }

    public static class VideoFrameAttribute {
        public final int format;
        public final int width;
        public final int height;
        public final long timestamp;
        public final int rotation;
        public final int encodeBufId;
        public final String rois;
        public final int sourceType;

        public VideoFrameAttribute(int format, int width, int height, long timestamp, int rotation,
                                   int encodeBufId, String rois, int sourceType) {
            this.format = format;
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
            this.rotation = rotation;
            this.encodeBufId = encodeBufId;
            this.rois = rois;
            this.sourceType = sourceType;
        }
    }

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "arya-engine");
        thread.setDaemon(true);
        return thread;
    });
    private SignalMessageHandler signalHandler;
    private AryaCallObserver callObserver;
    private AryaQosObserver qosObserver;
    private AryaConfig config = new AryaConfig();
    private LiveStreamParam stream;
    private ScheduledFuture<?> qosTask;
    private Bitmap replacement;
    private static volatile boolean microphoneMuted;
    private final QosInfo qos = new QosInfo();
    private long uploadedBytes;
    private OutputStream recordFile;

    Arya(Context context) {
        AryaManager.log("created for " + context.getPackageName());
    }

    public synchronized void init(SignalMessageHandler handler, AryaCallObserver callObserver, AryaQosObserver qosObserver) {
        this.signalHandler = handler;
        this.callObserver = callObserver;
        this.qosObserver = qosObserver;
        AryaManager.log("init");
    }

    public synchronized void updateConfig(AryaConfig config) {
        this.config = config == null ? new AryaConfig() : config;
        AryaManager.log("config " + this.config.videoTargetWidth + "x" + this.config.videoTargetHeight
                + "@" + this.config.videoTargetFps + " offline=" + this.config.useOfflineRecord);
    }

    /** Starts pushing: a CDN push needs an rtmp url, an origin push a call id; else notify 22. */
    public synchronized void startLiveStream(LiveStreamParam param) {
        String callId = param.callId == null ? "" : param.callId;
        boolean valid = param.pushOrigin ? param.callId != null && !param.callId.isEmpty()
                : param.rtmpUrl != null && !param.rtmpUrl.isEmpty();
        if (callObserver == null || !valid) {
            AryaManager.log("startLiveStream refused: " + (callObserver == null ? "not initialised" : "no target"));
            qos.errorCode = NOTIFY_PUSH_FAILED;
            notifyLater(callId, NOTIFY_PUSH_FAILED);
            return;
        }
        if (stream != null) {
            qos.retryCnt++;
        }
        stream = param;
        qos.errorCode = 0;
        qos.idc = param.idc == null ? "" : param.idc;
        qos.rtmpHostIP = param.pushOrigin ? "" : hostOf(param.rtmpUrl);
        AryaManager.log("startLiveStream " + (param.pushOrigin ? "origin " + param.callId : param.rtmpUrl));
        if (qosTask == null && config.qosEnableFlag == 1 && config.qosUploadInterval > 0) {
            qosTask = executor.scheduleAtFixedRate(this::reportQos, config.qosUploadInterval,
                    config.qosUploadInterval, TimeUnit.MILLISECONDS);
        }
    }

    /** Ends the running stream; the call observer then hears 27. */
    public synchronized void stopLiveStream(String reason) {
        AryaManager.log("stopLiveStream " + reason);
        endStream(true);
    }

    public synchronized AryaConfig getConfig() {
        return config;
    }

    /** Starts an offline recording into filePath; result 0 once the file is open, else -1. */
    public synchronized void startLiveRecording(String filePath, final AryaResultObserver observer) {
        int result = -1;
        String message = "not initialised for offline recording";
        if (callObserver != null && config.useOfflineRecord) {
            try {
                recordFile = new FileOutputStream(filePath);
                stream = new LiveStreamParam();
                result = 0;
                message = "";
                AryaManager.log("startLiveRecording " + filePath);
            } catch (IOException e) {
                message = e.toString();
            }
        }
        final int code = result;
        final String text = message;
        executor.execute(() -> observer.onResult(code, text));
    }

    /** Ends an offline recording (a stream started with useOfflineRecord); result 0 if one ran. */
    public synchronized void stopLiveRecording(final AryaResultObserver observer) {
        final boolean recording = stream != null && config.useOfflineRecord;
        endStream(recording);
        executor.execute(() -> observer.onResult(recording ? 0 : -1, recording ? "" : "no recording"));
    }

    public synchronized void uninit() {
        endStream(false);
        callObserver = null;
        qosObserver = null;
        signalHandler = null;
        replacement = null;
        executor.shutdown();
        AryaManager.log("uninit");
    }

    public synchronized int inputRawVideo(byte[] data, VideoFrameAttribute attribute) {
        return takeFrame(data);
    }

    public synchronized int inputRawVideo(TextureBuffer textureBuffer, String metaInfo, int sourceType) {
        int result = takeFrame(textureBuffer.pixels());
        textureBuffer.release();
        return result;
    }

    public synchronized int inputRawVideo(int format, byte[] data, int width, int height, long timestamp,
                                          int rotation, int sourceType) {
        return takeFrame(data);
    }

    /** While a bitmap is set it is pushed in place of every frame fed in; null ends that. */
    public synchronized void replaceVideoWithBitmap(Bitmap bitmap) {
        replacement = bitmap;
    }

    /** 1 mutes the device's microphone, 0 opens it, for every engine. */
    public synchronized void setMuteMicrophone(int mute) {
        microphoneMuted = mute != 0;
        AryaManager.log("microphone " + (microphoneMuted ? "muted" : "open"));
    }

    public synchronized void setRequestAudioFocus(boolean request) {
        AryaManager.log("audio focus " + (request ? "requested" : "left alone"));
    }

    public synchronized void setEnableNoiseSuppression(boolean enable) {
        AryaManager.log("noise suppression " + (enable ? "on" : "off"));
    }

    /** Signalling from a guest call; the stand-in runs no guest call, so none is answered. */
    public synchronized void postReceivedSignalingMessage(byte[] message) {
        AryaManager.log("signal received, " + message.length + " bytes");
    }

    public synchronized QosInfo getQosInfo() {
        QosInfo copy = new QosInfo();
        copy.droppedVideoFrames = qos.droppedVideoFrames;
        copy.encodedFrames = qos.encodedFrames;
        copy.rtmpHostIP = qos.rtmpHostIP;
        copy.uploadedKByte = uploadedBytes / 1024;
        copy.errorCode = qos.errorCode;
        copy.rtUploadNum = qos.rtUploadNum;
        copy.blockCnt = qos.blockCnt;
        copy.idc = qos.idc;
        copy.retryCnt = qos.retryCnt;
        return copy;
    }

    private int takeFrame(byte[] data) {
        if (stream == null) {
            qos.droppedVideoFrames++;
            return ERROR_NOT_STREAMING;
        }
        if (replacement != null) {
            uploadedBytes += (long) replacement.getRowBytes() * replacement.getHeight();
        } else if (data != null) {
            uploadedBytes += data.length;
            if (recordFile != null) {
                try {
                    recordFile.write(data);
                } catch (IOException e) {
                    qos.droppedVideoFrames++;
                    return ERROR_NO_FRAME;
                }
            }
        } else {
            qos.droppedVideoFrames++;
            return ERROR_NO_FRAME;
        }
        qos.encodedFrames++;
        return 0;
    }

    private void endStream(boolean notify) {
        if (qosTask != null) {
            qosTask.cancel(false);
            qosTask = null;
        }
        if (recordFile != null) {
            try {
                recordFile.close();
            } catch (IOException e) {
                AryaManager.log("close recording: " + e);
            }
            recordFile = null;
        }
        if (stream == null) {
            return;
        }
        String callId = stream.callId == null ? "" : stream.callId;
        stream = null;
        if (notify) {
            notifyLater(callId, NOTIFY_STREAM_ENDED);
        }
    }

    private void notifyLater(final String callId, final int type) {
        final AryaCallObserver observer = callObserver;
        if (observer != null && !executor.isShutdown()) {
            executor.execute(() -> observer.onNotify(callId, type));
        }
    }

    private void reportQos() {
        AryaQosObserver observer;
        JSONObject json = new JSONObject();
        synchronized (this) {
            observer = qosObserver;
            QosInfo info = getQosInfo();
            qos.rtUploadNum++;
            try {
                json.put("encoded_frames", info.encodedFrames);
                json.put("dropped_frames", info.droppedVideoFrames);
                json.put("uploaded_kbyte", info.uploadedKByte);
                json.put("target_fps", config.videoTargetFps);
                json.put("mic_muted", microphoneMuted);
            } catch (JSONException e) {
                return;
            }
        }
        if (observer != null) {
            observer.onQosEventUpdated(1, json.toString());
        }
    }

    private static String hostOf(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
