/*
 * Sets the SDK's global context, channel and app id, then checks that AzerothInit.onAppCreate
 * gives them to Azeroth as its common params and API hosts, and that a later account update
 * changes those params.
 */
package com.kwai.opensdk.allin.internal.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.kwai.common.GlobalData;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.live.LiveInfo;
import com.kwai.common.utils.DataUtil;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.InitCommonParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AzerothInitTest {

    @Test
    public void onAppCreateStartsAzerothWithTheCommonParams() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalData.setContext(app);
        GlobalData.setChannel("example_channel");
        CommonConfig.getInstance().setAppId("ks_example_game");

        AzerothInit.onAppCreate(app, true);

        InitCommonParams params = Azeroth.get().getCommonParams();
        assertSame(app, Azeroth.get().getContext());
        assertEquals(DataUtil.getDeviceId(), params.getDeviceId());
        assertEquals("example_channel", params.getChannel());
        assertEquals("ks_example_game", params.getProductName());
        // Both gateway names must be present and in this order.
        assertEquals(Arrays.asList("api.gateway-primary.example", "api.gateway-backup.example"),
                Azeroth.get().getInitParams().getApiRequesterParams().getHosts());

        // the signed-in account replaces the app id and the game user for every later reader
        LiveInfo account = new LiveInfo();
        account.setUserId("u42");
        account.setCertificateKpn("kpn_game");
        AzerothInit.setAccountInfo(account);
        // params was fetched before setAccountInfo yet shows the new user and product, so the
        // update changes this same object rather than handing out a new one.
        assertEquals("u42", params.getUserId());
        assertEquals("kpn_game", params.getProductName());
    }
}
