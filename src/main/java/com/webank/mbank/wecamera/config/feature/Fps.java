/*
 * Holds an immutable min/max fps pair with value equality, so ranges can be compared and used as
 * map or set keys.
 */
package com.webank.mbank.wecamera.config.feature;

/**
 * A preview fps range, in the camera's units (frames per second times 1000).
 */
public class Fps {
    private final int min;
    private final int max;

    public Fps(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int min() {
        return min;
    }

    public int max() {
        return max;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Fps && ((Fps) o).min == min && ((Fps) o).max == max;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: Fps(15000, 30000) hashes to 15000 * 31 + 30000 = 495000.
        return min * 31 + max;
    }

    @Override
    public String toString() {
        return "Fps{" + min + "," + max + "}";
    }
}
