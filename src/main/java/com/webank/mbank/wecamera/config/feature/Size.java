/*
 * Holds a mutable width/height pair with value equality; CameraUtils reads the public fields
 * directly, and MaxAreaSelector compares sizes through getArea.
 */
package com.webank.mbank.wecamera.config.feature;

import android.graphics.Point;

/**
 * A width and height in pixels.
 */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size(Point point) {
        this(point.x, point.y);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Int product: 1920x1080 gives 2073600, the number MaxAreaSelector compares.
     */
    public int getArea() {
        return width * height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) {
            return false;
        }
        Size s = (Size) o;
        return s.width == width && s.height == height;
    }

    @Override
    public int hashCode() {
        // Matches equals on both fields; 1920x1080 hashes to 1920 * 31 + 1080 = 60600.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return "Size{" + width + "x" + height + "}";
    }
}
