/*
 * Converts Camera API v1 values into the library's own types. Int arrays become Fps objects built
 * from their first two values. Camera.Size lists become Size objects sorted by area, largest
 * first.
 */
package com.webank.mbank.wecamera.config.utils;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.feature.Fps;
import com.webank.mbank.wecamera.config.feature.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class V1CameraConvector {
    public static List<Fps> convertAndSortFps(List<int[]> targets) {
        // A null input gives an immutable empty list; a non-null input gives a new ArrayList.
        if (targets == null) {
            return Collections.emptyList();
        }
        final List<Fps> output = new ArrayList<Fps>();
        for (int[] target : targets) {
            // Null entries and arrays shorter than two are skipped; extra elements are ignored,
            // e.g. {15, 30, 99} becomes Fps(15, 30).
            if (target == null || target.length < 2) {
                //wrong state
                continue;
            }

            Fps fps = new Fps(target[0], target[1]);
            output.add(fps);
        }
        return output;
    }

    public static List<Size> convertAndSortSize(List<Camera.Size> cameraSizes) {
        List<Size> output = new ArrayList<>();

        // Null or empty input produces an empty list, and null elements are dropped.
        if (cameraSizes != null && cameraSizes.size() > 0) {
            for (Camera.Size s : cameraSizes) {
                if (s == null) {
                    continue;
                }

                output.add(convert(s));
            }
        }

        // The comparator subtracts areas in reverse, so larger areas come first; e.g. 640x480
        // (307200) sorts before 320x240 (76800).
        Collections.sort(output, new Comparator<Size>() {
            @Override
            public int compare(Size o1, Size o2) {
                return o2.getArea() - o1.getArea();
            }
        });

        return output;
    }

    public static Size convert(Camera.Size s) {
        // Maps null to null, although convertAndSortSize filters out nulls before calling it.
        if(s == null) {
            return null;
        }

        return new Size(s.width, s.height);
    }
}
