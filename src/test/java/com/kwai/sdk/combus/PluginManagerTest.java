/*
 * Checks that PluginManager resolves the IMonitor interface to a KwaiMonitor and hands back the
 * same instance on a second lookup, so every caller shares one module.
 */
package com.kwai.sdk.combus;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kwai.sdk.monitor.KwaiMonitor;
import com.kwai.sdk.subbus.monitor.IMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void aModuleIsBuiltOnce() {
        // The Application is set first, because the module is built on the first lookup below.
        GlobalData2.setApplication(RuntimeEnvironment.getApplication());

        IMonitor monitor = PluginManager.getPlugin(IMonitor.class);
        assertTrue(monitor instanceof KwaiMonitor);
        assertSame(monitor, PluginManager.getPlugin(IMonitor.class));
    }
}
