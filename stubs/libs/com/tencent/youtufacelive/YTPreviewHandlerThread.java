// Stand-in for the closed youtu face-live preview thread (native liveness). Plain Java: it measures the
// mean luma of the frames shown under each mask colour and, when the mask ends (message 2), reports them
// as the light-diff string, or -1492 (no frames) when it saw none. It does not judge liveness.
package com.tencent.youtufacelive;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.youtuface.DataPack;
import com.tencent.youtuface.YoutuFaceReflect;
import com.tencent.youtufacelive.listeners.IYTMaskStateListener;

public class YTPreviewHandlerThread extends HandlerThread implements Handler.Callback {
    public static final int MSG_FRAME = 1;
    public static final int MSG_MASK_END = 2;
    public static final int ERROR_NO_FRAMES = -1492;

    public interface IUploadListener {
        void onUpload(String lightDiffStr, DataPack pack);

        void onError(int errorCode, String extra);
    }

    public interface ISetCameraParameterListener {
        void onSetMeteringAreas(Rect rect, float rotateX, float rotateY, float rotateZ);

        void onNoFace();
    }

    private final IUploadListener uploadListener;
    private final ISetCameraParameterListener parameterListener;
    private volatile int tag;
    private volatile int state = -1;
    private volatile int total;
    private volatile int current;
    private double[] lumaSum = new double[0];
    private int[] lumaCount = new int[0];
    private int frameCount;
    private boolean finished;

    public YTPreviewHandlerThread(String name, IUploadListener uploadListener,
                                  ISetCameraParameterListener parameterListener) {
        super(name);
        this.uploadListener = uploadListener;
        this.parameterListener = parameterListener;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setIndex(int total, int current, int elapse) {
        this.total = total;
        this.current = current;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_FRAME) {
            Bundle data = msg.getData();
            onFrame(data.getByteArray("frame_data"), data.getInt("width"), data.getInt("height"));
            return true;
        }
        if (msg.what == MSG_MASK_END) {
            onMaskEnd();
            return true;
        }
        return false;
    }

    private void onFrame(byte[] nv21, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0 || finished) {
            return;
        }
        YoutuFaceReflect.getInstance().setBestFrame(nv21, width, height);
        if (state != IYTMaskStateListener.STATE_START && state != IYTMaskStateListener.STATE_DETECT_DELAY) {
            return;
        }
        frameCount++;
        int n = Math.max(total, current + 1);
        if (lumaSum.length < n) {
            double[] s = new double[n];
            int[] c = new int[n];
            System.arraycopy(lumaSum, 0, s, 0, lumaSum.length);
            System.arraycopy(lumaCount, 0, c, 0, lumaCount.length);
            lumaSum = s;
            lumaCount = c;
        }
        int pixels = Math.min(width * height, nv21.length);
        long sum = 0;
        int step = 16;
        int samples = 0;
        for (int i = 0; i < pixels; i += step) {
            sum += nv21[i] & 0xff;
            samples++;
        }
        if (samples > 0 && current >= 0) {
            lumaSum[current] += sum / (double) samples;
            lumaCount[current]++;
        }
    }

    private void onMaskEnd() {
        if (finished) {
            return;
        }
        finished = true;
        if (frameCount == 0) {
            uploadListener.onError(ERROR_NO_FRAMES, "no frames");
            return;
        }
        DataPack pack = new DataPack();
        pack.frameCount = frameCount;
        pack.colorLuma = new float[lumaSum.length];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lumaSum.length; i++) {
            pack.colorLuma[i] = lumaCount[i] == 0 ? 0 : (float) (lumaSum[i] / lumaCount[i]);
            if (i > 0) {
                sb.append(',');
            }
            sb.append(String.format(java.util.Locale.US, "%.1f", pack.colorLuma[i]));
        }
        uploadListener.onUpload("tag=" + tag + ";luma=" + sb, pack);
    }
}
