/*
 * Registers an AVC encoder with Robolectric's ShadowMediaCodec and checks that
 * HardwareEncodeCompatibilityTool.startCheck, run against it, marks hardware encoding compatible.
 * The test polls isTestOver before reading the result.
 */
package com.kwai.common.internal.compatibility;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaFormat;

import com.kwai.sdk.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class HardwareEncodeCompatibilityToolTest {

    @Test
    public void startCheckProbesTheEncoderAndRecordsTheResult() throws Exception {
        // The device's AVC encoder: each raw frame comes out as a short packet.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1280 * 720 * 3 / 2, 1024, (in, out) -> {
                    // The input buffer holds one 1280x720 frame at 1.5 bytes per pixel: 1280 * 720
                    // * 3 / 2 = 1,382,400 bytes. The output buffer is 1024 bytes.
                    if (in.hasRemaining()) {
                        // A frame with bytes left becomes a six-byte packet ending in the frame's
                        // first byte, read without moving the position. Empty input writes
                        // nothing.
                        out.put(new byte[]{0, 0, 0, 1, 0x65, in.get(in.position())});
                    }
                }));
        Application app = RuntimeEnvironment.getApplication();

        HardwareEncodeCompatibilityTool.startCheck(app);
        TestBackend.until(HardwareEncodeCompatibilityTool::isTestOver);

        assertTrue(HardwareEncodeCompatibilityTool.isHardwareEncodeCompatible());
    }
}
