/*
 * Checks that the channel reader finds channel data inside an APK Signing Block. Each test builds
 * a zip with TestApks and may insert a signing block. It then writes the bytes to a temporary file
 * and hands the reader a context whose package resource path points at that file.
 */
package com.kwai.sdk.combus.util.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findsTheChannelPairAmongOthersBehindAZipComment() throws Exception {
        // A pair with another ID comes before the channel pair, so the reader must skip it. The
        // zip comment also moves the end record away from the last 22 bytes.
        byte[] apk = TestApks.withSigningBlock(TestApks.zip("classes.dex", "dex", "a comment"),
                new int[] {0x7109871a, ChannelReader.CHANNEL_BLOCK_ID},
                new String[] {"signature bytes", "appid=ks1\nchannel=CH_A\n"});
        ChannelInfo info = ChannelReader.getChannelInfo(installedFrom(apk));
        assertEquals("CH_A", info.getChannel());
        assertEquals("ks1", info.getAppInfo().get("appid"));
    }

    @Test
    public void noChannelWithoutTheBlockOrThePair() throws Exception {
        byte[] plain = TestApks.zip("classes.dex", "dex", null);
        assertNull(ChannelReader.getChannelInfo(installedFrom(plain)));
        // The text "channel=X" does not count when its pair carries a different ID.
        byte[] otherPairOnly = TestApks.withSigningBlock(plain, new int[] {0x7109871a}, new String[] {"channel=X"});
        assertNull(ChannelReader.getChannelInfo(installedFrom(otherPairOnly)));
    }

    private Context installedFrom(byte[] apk) throws Exception {
        final File file = tmp.newFile();
        Files.write(file.toPath(), apk);
        // getApplicationContext returns the wrapper itself, so a lookup through the application
        // context still sees the overridden resource path.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public String getPackageResourcePath() {
                return file.getAbsolutePath();
            }
        };
    }
}
