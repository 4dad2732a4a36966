/*
 * Holds the faces found in one detection pass, each paired with a score, along with the
 * orientation, preview size and a supported-face count. The setters return this so a result can be
 * built in one chain. The static faceMatrix helper builds the matrix that maps face rectangles
 * into a view of the given size.
 */
package com.webank.mbank.wecamera.face;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.webank.mbank.wecamera.config.feature.Size;

import java.util.ArrayList;
import java.util.List;

public class FaceResult {

    /**
     * Shared empty result whose face and score lists stay null until addFace is called on it.
     */
    public static final FaceResult NONE = new FaceResult();

    int supportFaceSize;
    private int orientation;
    private List<Rect> faces;
    private List<Float> scores;
    private Size previewSize;

    /**
     * Camera1 face rectangles use coordinates from -1000 to 1000, so the steps run in this order:
     * mirror, rotate, scale by raw/2000, then move the origin to the centre; with 1080x1920 and no
     * mirror or rotation, (0,0) maps to (540,960) and (-1000,-1000) maps to (0,0).
     */
    public static Matrix faceMatrix(int rawWidth, int rawHeight, boolean mirror, int displayOrientation) {
        Matrix matrix = new Matrix();
        matrix.postScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(rawWidth / 2000f, rawHeight / 2000f);
        matrix.postTranslate(rawWidth / 2f, rawHeight / 2f);
        return matrix;
    }

    /**
     * Creates both lists on first use and appends to both together, so index i of faces() matches
     * index i of scores(); until then both getters return null.
     */
    public void addFace(Rect rect, float score) {
        if (faces == null) {
            faces = new ArrayList<>();
        }
        if (scores == null) {
            scores = new ArrayList<>();
        }
        faces.add(rect);
        scores.add(score);
    }

    public List<Rect> faces() {
        return faces;
    }

    public List<Float> scores() {
        return scores;
    }

    public int supportFaceSize() {
        return supportFaceSize;
    }

    public FaceResult supportFaceSize(int supportFaceSize) {
        this.supportFaceSize = supportFaceSize;
        return this;
    }

    public int orientation() {
        return orientation;
    }

    public FaceResult orientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public Size previewSize() {
        return previewSize;
    }

    public FaceResult previewSize(Size previewSize) {
        this.previewSize = previewSize;
        return this;
    }
}
