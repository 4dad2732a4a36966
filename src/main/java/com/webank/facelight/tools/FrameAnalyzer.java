package com.webank.facelight.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.text.TextUtils;

import com.webank.facelight.Request.Param;
import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.FaceVerifyStatus.FaceVerifyStep;
import com.webank.facelight.ui.live.FaceRectView;
import com.webank.normal.tools.WLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Finds the face in the preview frames (android.media.FaceDetector on the upright frame) and moves
 * the screen's steps: the first frame ends PREVIEW, a face of the right size in FINDFACE starts
 * LIVEPREPARE, a lost face goes back to FINDFACE, or during FACELIVE tells the no-face listener.
 * Between startBestPicture and finishBestPicture it keeps the frame with the widest face; the best
 * picture is saved as a JPEG whose path the SDK holds (setPicPath).
 */
public class FrameAnalyzer {

    private static final String TAG = "FrameAnalyzer";

    private final Context context;
    private final WbCloudFaceNoFaceListener noFaceListener;
    private FaceVerifyStatus verifyStatus;
    private FaceRectView faceRectView;
    private int previewWidth;
    private volatile boolean stopped;
    private FaceVerifyStep requested;
    private boolean collecting;
    private Bitmap best;
    private float bestEyes;
    private float areaMin;
    private float areaMax;

    public FrameAnalyzer(Context context, WbCloudFaceNoFaceListener noFaceListener) {
        this.context = context;
        this.noFaceListener = noFaceListener;
    }

    public void setVerifyStatus(FaceVerifyStatus verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public void setFaceRectView(FaceRectView faceRectView) {
        this.faceRectView = faceRectView;
    }

    /** Reads the face size thresholds (share of the frame) of this verification. */
    public void init() {
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        areaMin = Float.parseFloat(sdk.getLightFaceAreaMin());
        areaMax = Float.parseFloat(sdk.getLightFaceAreaMax());
        stopped = false;
        requested = null;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /** Analyses one NV21 preview frame. */
    public void detectFace(byte[] nv21, int width, int height) {
        if (stopped || verifyStatus == null || nv21 == null) {
            return;
        }
        FaceVerifyStep step = verifyStatus.getCurrentStep();
        if (step == requested) {
            requested = null;
        }
        if (step == FaceVerifyStep.PREVIEW) {
            moveTo(FaceVerifyStep.FINDFACE);
            return;
        }
        Bitmap frame = toUprightBitmap(nv21, width, height);
        if (frame == null) {
            return;
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(frame.getWidth(), frame.getHeight(), 1).findFaces(frame, faces);
        if (found == 0) {
            if (step == FaceVerifyStep.LIVEPREPARE) {
                moveTo(FaceVerifyStep.FINDFACE);
            } else if (step == FaceVerifyStep.FACELIVE && noFaceListener != null) {
                noFaceListener.onDetectNoFaceInFaceLive();
            }
            return;
        }
        float eyes = faces[0].eyesDistance();
        PointF mid = new PointF();
        faces[0].getMidPoint(mid);
        Rect face = new Rect((int) (mid.x - eyes * 1.2f), (int) (mid.y - eyes * 1.4f),
                (int) (mid.x + eyes * 1.2f), (int) (mid.y + eyes * 1.6f));
        float area = (float) face.width() * face.height() / (frame.getWidth() * frame.getHeight());
        FaceRectView view = faceRectView;
        if (view != null) {
            view.setFaceRect(view.mapToFaceRect(face));
        }
        boolean sizeOk = area >= areaMin && area <= areaMax;
        if (step == FaceVerifyStep.FINDFACE) {
            if (view != null) {
                view.setTipText(sizeOk ? "" : (area < areaMin ? "请靠近一点" : "请离远一点"));
            }
            if (sizeOk) {
                moveTo(FaceVerifyStep.LIVEPREPARE);
            }
        } else if (step == FaceVerifyStep.LIVEPREPARE) {
            synchronized (this) {
                if (collecting && eyes > bestEyes) {
                    best = frame;
                    bestEyes = eyes;
                }
            }
        }
    }

    public synchronized void startBestPicture() {
        collecting = true;
        best = null;
        bestEyes = 0;
    }

    /** Ends the collection; with save, the best frame becomes the best picture. */
    public synchronized void finishBestPicture(boolean save) {
        collecting = false;
        if (save && best != null) {
            savePicture(best);
        }
        best = null;
    }

    /** A best picture found later (by the liveness engine), used when none was saved. */
    public void setBestImage(Bitmap bitmap) {
        if (bitmap != null && TextUtils.isEmpty(WbCloudFaceVerifySdk.getInstance().getPicPath())) {
            savePicture(bitmap);
        }
    }

    private void moveTo(FaceVerifyStep step) {
        if (requested != step) {
            requested = step;
            verifyStatus.setStep(step);
        }
    }

    private void savePicture(Bitmap bitmap) {
        File file = new File(context.getFilesDir(), "wbcf_best_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            WbCloudFaceVerifySdk.getInstance().setPicPath(file.getAbsolutePath());
        } catch (IOException e) {
            WLogger.e(TAG, "save best picture failed: " + e.getMessage());
        }
    }

    /**
     * The frame as an RGB_565 bitmap (what FaceDetector needs, of even width), turned upright by
     * the camera rotation: each pixel is read from the NV21 planes (BT.601) straight into place.
     */
    private Bitmap toUprightBitmap(byte[] nv21, int width, int height) {
        if (nv21.length < width * height * 3 / 2) {
            return null;
        }
        String rotate = Param.getRolateInfo();
        int degrees = TextUtils.isEmpty(rotate) ? 0 : ((Integer.parseInt(rotate) % 360) + 360) % 360;
        boolean turned = degrees == 90 || degrees == 270;
        int outW = turned ? height : width;
        int outH = turned ? width : height;
        outW -= outW % 2;
        int[] pixels = new int[outW * outH];
        for (int oy = 0; oy < outH; oy++) {
            for (int ox = 0; ox < outW; ox++) {
                int x = degrees == 90 ? oy : degrees == 180 ? width - 1 - ox : degrees == 270 ? width - 1 - oy : ox;
                int y = degrees == 90 ? height - 1 - ox : degrees == 180 ? height - 1 - oy : degrees == 270 ? ox : oy;
                int luma = nv21[y * width + x] & 0xff;
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                pixels[oy * outW + ox] = 0xff000000 | clamp(luma + 1.402f * v) << 16
                        | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        return Bitmap.createBitmap(pixels, outW, outH, Bitmap.Config.RGB_565);
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
