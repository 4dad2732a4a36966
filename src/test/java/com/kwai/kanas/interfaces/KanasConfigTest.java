/*
 * Builds a KanasConfig from the builder with the explicit settings KanasHelper.init gives, letting
 * builder(Context) fill in the rest. It then checks a few values and that toBuilder().build()
 * gives an equal config.
 */
package com.kwai.kanas.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * Needs Robolectric only to get an application Context for KanasConfig.builder.
 */
@RunWith(RobolectricTestRunner.class)
public class KanasConfigTest {

  /** The settings KanasHelper.init gives; builder(Context) must fill every other required one. */
  @Test
  public void builderDefaultsCompleteTheSettingsKanasHelperGives() {
    Context context = RuntimeEnvironment.getApplication();
    // Settings not named here must come from builder(Context). If a required one were left unset,
    // build() would have nothing to supply it.
    KanasConfig config = KanasConfig.builder(context)
        .enableQrDebugLogger(false)
        .deviceId(() -> "ANDROID_1234")
        .showPageInfoView(false)
        .platform(1)
        .hosts(Arrays.asList("ulog-sdk.primary.example", "ulog-sdk.backup.example"))
        .encryptLog(false)
        .agent(new KanasAgent() {
          @Override
          public com.kwai.kanas.location.Location location() {
            return null;
          }

          @Override
          public java.util.Map<String, String> abTestConfig() {
            return Collections.emptyMap();
          }
        })
        .logReportIntervalMs(10_000)
        .autoDeviceStatEvent(false)
        .autoAppListStatEvent(false)
        .autoWifiStatEvent(false)
        .autoLaunchEvent(false)
        .isAgreePrivacy(() -> true)
        .build();

    // deviceId holds a supplier; get() calls it, giving the string above.
    assertEquals("ANDROID_1234", config.deviceId().get());
    // showPageInfoView returns a boxed Boolean, so it is compared with Boolean.FALSE.
    assertEquals(Boolean.FALSE, config.showPageInfoView());
    assertFalse(config.autoLaunchEvent());
    // Rebuilding through toBuilder must give a config equal to the original, so no setting is lost
    // on the way.
    assertEquals(config, config.toBuilder().build());
  }
}
