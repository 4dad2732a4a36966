// Stand-in for the closed video-record engine's frame helper: rotates an NV21 frame 90 degrees clockwise.
package com.webank.record.h264;

public class Util {
    public static byte[] rotateNV21Degree90(byte[] data, int width, int height) {
        byte[] out = new byte[width * height * 3 / 2];
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        int uvBase = width * height;
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = data[uvBase + y * width + x];
                out[i++] = data[uvBase + y * width + x + 1];
            }
        }
        return out;
    }
}
