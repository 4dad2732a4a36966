/*
 * Checks that DeviceInfoCollector fills its keyed map from the device. k78 must equal the Android
 * id, k72 the package name, and k93 must be a JSON object carrying the SDK version. It also checks
 * that each collect run raises the seed number kept in DeviceConfig.
 */
package com.kuaishou.dfp.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.kuaishou.dfp.utils.CollectParams;
import com.kuaishou.dfp.utils.DeviceConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTaskTest {

    @Test
    public void collectsTheDeviceInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "1234abcd5678ef90");
        DeviceConfig config = new DeviceConfig(context);
        CollectParams params = new CollectParams();
        // -1 marks the cost as not yet measured; the last assertion shows that collect wrote a
        // non-negative value.
        params.deviceInfoCost = -1;

        Map<String, String> values = new DeviceInfoCollector(context, config, 1).collect(true, params);

        assertEquals(Build.MODEL, values.get("k1"));
        assertEquals("1234abcd5678ef90", values.get("k78"));
        assertEquals(context.getPackageName(), values.get("k72"));
        assertEquals("KWE_FIRST", values.get("k83"));
        assertEquals("KWE_N", values.get("k87"));
        JSONObject k93 = new JSONObject(values.get("k93"));
        assertEquals(SdkInfo.VERSION, k93.getString("8"));
        assertEquals("0", k93.getString("1"));
        // The first run on a fresh config leaves the seed at 1. The second run, with false and
        // null params, raises it to 2.
        assertEquals(1L, config.getSeedNumber());
        assertTrue(params.deviceInfoCost >= 0);

        // the seed counts the runs
        new DeviceInfoCollector(context, config, 1).collect(false, null);
        assertEquals(2L, config.getSeedNumber());
    }
}
