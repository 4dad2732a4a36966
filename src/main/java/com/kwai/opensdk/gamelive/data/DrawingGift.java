/*
 * Holds a hand-drawn gift: the canvas width and height, and a list of points that each place a
 * gift id inside a left, top, right and bottom box. Equality and hashing of the drawing rest on
 * the point list alone, so two drawings with equal points but different canvas sizes are equal.
 * mPoints must be non-null for either method to work.
 */
package com.kwai.opensdk.gamelive.data;

import java.io.Serializable;
import java.util.List;

public class DrawingGift implements Serializable {
    private static final long serialVersionUID = 9161500236903731040L;

    public final int mWidth;
    public final int mHeight;
    public final List<Point> mPoints;

    public DrawingGift(int width, int height, List<Point> points) {
        mWidth = width;
        mHeight = height;
        mPoints = points;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrawingGift)) {
            return false;
        }
        DrawingGift drawingGift = (DrawingGift) obj;
        // Uses List.equals, so the order of the points matters.
        return mPoints.equals(drawingGift.mPoints);
    }

    @Override
    public int hashCode() {
        return mPoints.hashCode();
    }

    public static class Point implements Serializable {
        private static final long serialVersionUID = -7076392217386040318L;

        public final int mGiftId;
        public final int mLeft;
        public final int mTop;
        public final int mRight;
        public final int mBottom;

        public Point(int giftId, int left, int top, int right, int bottom) {
            mGiftId = giftId;
            mLeft = left;
            mTop = top;
            mRight = right;
            mBottom = bottom;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Point)) {
                return false;
            }
            Point point = (Point) obj;
            // Two points match only when all five fields are equal.
            return mGiftId == point.mGiftId && mLeft == point.mLeft && mTop == point.mTop &&
                    mRight == point.mRight && mBottom == point.mBottom;
        }

        @Override
        public int hashCode() {
            // Uses the usual 31-multiplier hash over all five fields; e.g. Point(1, 0, 0, 0, 0)
            // hashes to 923521.
            int result = mGiftId;
            result = 31 * result + mLeft;
            result = 31 * result + mTop;
            result = 31 * result + mRight;
            result = 31 * result + mBottom;
            return result;
        }
    }
}
