package com.webank.facelight.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.FaceDetector;
import android.text.TextUtils;

import com.webank.facelight.Request.Param;
import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.FaceVerifyStatus.FaceVerifyStep;
import com.webank.facelight.ui.live.FaceRectView;
import com.webank.normal.tools.WLogger;

import java.io.ByteArrayOutputStream;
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

    /** The frame as an RGB_565 bitmap (what FaceDetector needs), turned by the camera rotation. */
    private Bitmap toUprightBitmap(byte[] nv21, int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 80, jpeg)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size(), options);
        if (bitmap == null) {
            return null;
        }
        String rotate = Param.getRolateInfo();
        if (!TextUtils.isEmpty(rotate)) {
            Matrix matrix = new Matrix();
            matrix.postRotate(Integer.parseInt(rotate));
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }
        if (bitmap.getWidth() % 2 != 0) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight());
        }
        return bitmap.getConfig() == Bitmap.Config.RGB_565 ? bitmap : bitmap.copy(Bitmap.Config.RGB_565, false);
    }
}
