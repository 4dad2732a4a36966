/*
 * Tests the user centre opened through the SDK entry point after sign-in. It lists the modules the
 * server configured, in order, and shows a badge count only where that count is nonzero. Tapping a
 * module opens its page in the SDK web view, and tapping the same row again starts nothing. The
 * server is started inside the test itself, so teardown stops the instance it returned.
 */
package com.kwai.sdk.subbus.account.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.backend.StandInServer;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.activity.KwaiWebViewActivity;
import com.kwai.sdk.combus.UserConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KwaiUserCenterActivityTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theUserCentreListsTheConfiguredModulesAndOpensOne() throws Exception {
        server = TestBackend.startSdk();
        // The last argument is the badge count: 2 appears as the coupon row's badge text, and the
        // 0 given for the service row leaves its badge view GONE.
        server.users.addUserCenterItem("coupon", "优惠券", server.url() + "/h5/coupon", 2);
        server.users.addUserCenterItem("service", "客服", server.url() + "/h5/service", 0);
        TestBackend.signIn();
        // The centre is opened only after sign-in has cached a user profile, so it is built with
        // the configured modules in place.
        TestBackend.until(() -> UserConfigManager.getInstance().getCachedUserProfile() != null);

        KwaiSdk.showUserCenter();
        // showUserCenter only starts an activity, which Robolectric records instead of launching,
        // so the test takes that intent and builds the activity from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KwaiUserCenterActivity.class.getName(), started.getComponent().getClassName());
        KwaiUserCenterActivity centre = Robolectric.buildActivity(KwaiUserCenterActivity.class, started).setup().get();

        ListView list = centre.findViewById(R.id.item_list);
        assertEquals(2, list.getAdapter().getCount());
        // Rows keep the server's order: position 0 is the coupon module and position 1 is the
        // service module.
        View coupon = list.getAdapter().getView(0, null, list);
        View service = list.getAdapter().getView(1, null, list);
        assertEquals("优惠券", ((TextView) coupon.findViewById(R.id.item_name)).getText().toString());
        // The badge shows the count as text, so 2 becomes "2".
        assertEquals("2", ((TextView) coupon.findViewById(R.id.item_redhot)).getText().toString());
        assertEquals(View.GONE, service.findViewById(R.id.item_redhot).getVisibility());

        coupon.performClick();
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(KwaiWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web view receives the module's URL in the extra_url string extra, unchanged from
        // what the server configured.
        assertEquals(server.url() + "/h5/coupon", page.getStringExtra("extra_url"));

        // The open module is highlighted: a second tap does not open it again.
        list.getAdapter().getView(0, coupon, list).performClick();
        // A null next-started activity means the second tap on the already open module started
        // nothing.
        assertEquals(null, shadowOf(centre).getNextStartedActivity());
    }
}
