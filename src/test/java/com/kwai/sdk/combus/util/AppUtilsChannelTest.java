/*
 * Checks how AppUtils reads the channel, app id and app name from the host APK. The sources tested
 * are a channel entry in the APK signing block, a META-INF kwaiChannel_ entry whose contents give
 * the app id, and the ks fallback when neither is present. hostApk swaps GlobalData2's Application
 * for one whose package path points at a built APK file. freshStart clears AppUtils' cached values
 * so that each read goes back to the file.
 */
package com.kwai.sdk.combus.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.util.channel.ChannelReader;
import com.kwai.sdk.combus.util.channel.TestApks;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void freshStart() {
        // channelInfo and versionCodeText are static, so without clearing them a value from an
        // earlier test would be returned.
        AppUtils.channelInfo = null;
        AppUtils.versionCodeText = "";
    }

    @Test
    public void channelFromTheSigningBlock() throws Exception {
        byte[] zip = TestApks.zip("classes.dex", "", null);
        // The signing block holds one entry under ChannelReader's channel id, made of
        // newline-separated key=value lines.
        hostApk(TestApks.withSigningBlock(zip, new int[] {ChannelReader.CHANNEL_BLOCK_ID},
                new String[] {"channel=CH_BLOCK\nappid=ks100\nappname=Game"}));
        assertEquals("CH_BLOCK", AppUtils.getChannel());
        assertEquals("ks100", AppUtils.getAppId());
        assertEquals("Game", AppUtils.getAppName());
    }

    @Test
    public void channelFromMetaInfThenFallback() throws Exception {
        // The channel is taken from the entry name after kwaiChannel_, here CH_META, while the
        // entry's contents supply the appid.
        hostApk(TestApks.zip("META-INF/kwaiChannel_CH_META", "appid=ks200\n", null));
        assertEquals("CH_META", AppUtils.getChannel());
        assertEquals("ks200", AppUtils.getAppId());

        freshStart();
        // The shared prefs are cleared too, so the fallback check cannot be satisfied by a value
        // kept from the previous read.
        GlobalData2.getContext().getSharedPreferences("ks_open_sdk_store", 0).edit().clear().commit();
        hostApk(TestApks.zip("classes.dex", "", null));
        // With neither a signing block entry nor a META-INF entry, the channel is expected to fall
        // back to ks.
        assertEquals("ks", AppUtils.getChannel());
    }

    /** The app as installed from the given APK file. */
    private void hostApk(byte[] apk) throws Exception {
        final File file = tmp.newFile();
        Files.write(file.toPath(), apk);
        final Context base = RuntimeEnvironment.getApplication();
        // An anonymous Application attached to the Robolectric one delegates to it for resources
        // and prefs, but reports the temp file as its package path.
        GlobalData2.setApplication(new Application() {
            {
                attachBaseContext(base);
            }

            @Override
            public Context getApplicationContext() {
                // Returning itself keeps lookups through getApplicationContext on this Application
                // rather than on the base one.
                return this;
            }

            @Override
            public String getPackageResourcePath() {
                return file.getAbsolutePath();
            }
        });
    }
}
