/*
 * Encodes ten synthetic 1280x720 frames through a MediaCodec AVC encoder and writes every output
 * buffer to a file. testEncodeDecodeVideoFromBufferToBuffer720p fixes the size and a 6 Mbit/s bit
 * rate, encode drives the codec's input and output queues in one loop, and fillFrame makes each
 * frame's pixels. The encoder and the file are released on every path, and fail or assertTrue is
 * reached when the codec never signals end of stream or produces no bytes.
 */
package com.kwai.common.internal.compatibility;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The hardware encoder probe: encodes a few 720p frames with the device's AVC encoder, from
 * buffers to buffers, and writes the stream to a file. Any failure throws (see
 * CompatibilityTestBase), so the caller records the encoder as not usable.
 */
class EncodeDecodeTest extends CompatibilityTestBase {

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * At 15 fps a frame's timestamp is index * 1000000 / 15 µs, so frame 3 is stamped 200000.
     */
    private static final int FRAME_RATE = 15;
    private static final int NUM_FRAMES = 10;
    private static final long TIMEOUT_US = 10000;
    /**
     * Each try waits up to TIMEOUT_US twice (input, then output), so a silent encoder is given
     * roughly ten seconds.
     */
    private static final int MAX_TRIES = 500;

    public void testEncodeDecodeVideoFromBufferToBuffer720p(String outputPath) throws IOException {
        encode(1280, 720, 6000000, outputPath);
    }

    private void encode(int width, int height, int bitRate, String outputPath) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        MediaCodec encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        FileOutputStream out;
        try {
            out = new FileOutputStream(outputPath);
        } catch (IOException e) {
            encoder.release();
            throw e;
        }
        long written = 0;
        try {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // 4:2:0 needs 1.5 bytes per pixel: 1280 x 720 x 3 / 2 = 1382400 bytes.
            byte[] frame = new byte[width * height * 3 / 2];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int frameIndex = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            for (int tries = 0; !outputDone; tries++) {
                if (tries > MAX_TRIES) {
                    fail("encoder gave no end of stream after " + MAX_TRIES + " tries");
                }
                if (!inputDone) {
                    int inIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        long pts = frameIndex * 1000000L / FRAME_RATE;
                        // After the ten real frames one more input buffer carries no data and only
                        // the end-of-stream flag, stamped 666666 µs for index 10.
                        if (frameIndex == NUM_FRAMES) {
                            encoder.queueInputBuffer(inIndex, 0, 0, pts,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            fillFrame(frame, frameIndex, width, height);
                            ByteBuffer in = encoder.getInputBuffer(inIndex);
                            in.clear();
                            // A smaller codec buffer takes only its remaining space, so a frame is
                            // cut short rather than overflowing it.
                            int size = Math.min(frame.length, in.remaining());
                            in.put(frame, 0, size);
                            encoder.queueInputBuffer(inIndex, 0, size, pts, 0);
                            frameIndex++;
                        }
                    }
                }
                int outIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    // Buffers with no data, such as a bare end-of-stream buffer, write nothing;
                    // codec config buffers are written too, since no flag is filtered. Negative
                    // indexes (try later, format changed) are simply passed over.
                    if (info.size > 0) {
                        ByteBuffer encoded = encoder.getOutputBuffer(outIndex);
                        byte[] chunk = new byte[info.size];
                        encoded.position(info.offset);
                        encoded.get(chunk);
                        out.write(chunk);
                        written += info.size;
                    }
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.releaseOutputBuffer(outIndex, false);
                }
            }
            assertTrue(written > 0);
        } finally {
            out.close();
            try {
                // stop throws IllegalStateException when configure or start failed, and release
                // must still run after it.
                encoder.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            encoder.release();
        }
    }

    /**
     * A frame of YUV 4:2:0 whose brightness changes with the frame index.
     */
    private static void fillFrame(byte[] frame, int index, int width, int height) {
        int lumaSize = width * height;
        // Luma steps by 20 from 16, so frame 0 is 16 and frame 9 is 196; chroma bytes stay at the
        // neutral 128.
        byte luma = (byte) (16 + (index * 20) % 220);
        for (int i = 0; i < frame.length; i++) {
            frame[i] = i < lumaSize ? luma : (byte) 128;
        }
    }
}
