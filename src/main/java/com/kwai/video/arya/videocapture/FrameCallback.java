/*
 * Receives captured frames, either as raw byte arrays with their metadata or as texture buffers.
 */
package com.kwai.video.arya.videocapture;

import com.kwai.video.arya.GL.TextureBuffer;

public interface FrameCallback {
    void onByteArrayFrame(byte[] data, int width, int height, long timestamp, int orientation, int format);
    void onTextureFrame(TextureBuffer textureBuffer);
}
