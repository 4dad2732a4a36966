// Stand-in for the closed Arya live engine (com.kwai.video.arya): a captured frame handed over as
// a texture. Without a GL engine it holds the frame's RGBA pixels in memory.
package com.kwai.video.arya.GL;

public class TextureBuffer {
    public final int width;
    public final int height;
    private byte[] pixels;

    public TextureBuffer(byte[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    /** The RGBA pixels, or null once released. */
    public synchronized byte[] pixels() {
        return pixels;
    }

    public synchronized void release() {
        pixels = null;
    }
}
