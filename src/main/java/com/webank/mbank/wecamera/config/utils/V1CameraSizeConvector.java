/*
 * Turns a Camera API v1 size list into Size objects ordered by area, largest first, the same way
 * V1CameraConvector.convertAndSortSize does.
 */
package com.webank.mbank.wecamera.config.utils;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.feature.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class V1CameraSizeConvector {
    public static List<Size> convertAndSort(List<Camera.Size> cameraSizes) {
        List<Size> output = new ArrayList<>();

        if (cameraSizes != null && cameraSizes.size() > 0) {
            for (Camera.Size s : cameraSizes) {
                if (s == null) {
                    continue;
                }

                output.add(convert(s));
            }
        }

        Collections.sort(output, new Comparator<Size>() {
            @Override
            public int compare(Size o1, Size o2) {
                return o2.getArea() - o1.getArea();
            }
        });

        return output;
    }

    public static Size convert(Camera.Size s) {
        // Unlike V1CameraConvector.convert, there is no null check here, so a null argument throws
        // NullPointerException; convertAndSort skips nulls before calling it.
        return new Size(s.width, s.height);
    }
}
