/*
 * Exercises the gateway pay flows of the IPay and PayModule plugins against the StandInServer
 * backend, using the game activity, the listener, and the failed and succeeded results inherited
 * from PayTestBase. payOn issues a fixed order and checks which screen it starts, openCashier
 * builds that cashier and waits for its desk, and payOnH5 taps pay and builds the H5 page. Results
 * between activities are passed back by hand with receiveResult. Tests cover an H5 payment that
 * succeeds or is left unpaid, a forbidden user with a second concurrent pay, a real-name refusal,
 * the order-system config, coupons, and cloud mode.
 */
package com.kwai.sdk.pay;

import static com.kwai.sdk.TestBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudhost.CloudHost;
import com.google.gson.JsonObject;
import com.kwai.sdk.KwaiPayResultListener;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.UserConfigManager;
import com.kwai.sdk.combus.cloudgame.CloudRunMode;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.gatewaypay.ui.GatewayH5PayActivity;
import com.kwai.sdk.gatewaypay.ui.GatewayPayActivity;
import com.kwai.sdk.pay.view.CouponDeskView;
import com.kwai.sdk.subbus.account.AccountManager2;
import com.kwai.sdk.subbus.pay.IPay;
import com.kwai.sdk.subbus.pay.PayModule;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;
import com.kwai.sdk.subbus.pay.model.PayConfig;
import com.velbeno.gateway.pay.activity.GatewayOrderPrepayActivity;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GatewayPayTest extends PayTestBase {
    @Override
    Class<?> module() {
        return IPay.class;
    }

    private static KwaiPayInfo payInfo() {
        KwaiPayInfo info = new KwaiPayInfo();
        info.productId = "gem60";
        info.productName = "60 gems";
        info.productNum = 1;
        // Prices count hundredths: 600 shows as "¥6.00" on the cashier.
        info.price = 600;
        info.currencyType = "CNY";
        info.orderId = "game-order-1";
        info.roleId = "r1";
        info.serverId = "s1";
        return info;
    }

    /** Pays payInfo() on pay: the order is made and a screen opened on it; answers its intent, which must start screen. */
    private Intent payOn(IPay pay, Class<? extends Activity> screen) throws Exception {
        pay.pay(payInfo(), listener);
        // A failure also ends the wait, so a refused order shows up in the assertNull below rather
        // than as a timeout.
        until(() -> shadowOf(game).peekNextStartedActivity() != null || failed.get() != null);
        assertNull(failed.get());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The order is made and the cashier opened on it; answers the cashier, its views built. */
    private GatewayPayActivity openCashier() throws Exception {
        Intent intent = payOn(PluginManager.getPlugin(IPay.class), GatewayPayActivity.class);
        // setup() runs the cashier up to resumed so its views are built and it can start the H5
        // page.
        GatewayPayActivity cashier = Robolectric.buildActivity(GatewayPayActivity.class, intent).setup().get();
        // The desk is not visible at once, so this polls until it is.
        until(() -> cashier.findViewById(R.id.cashier_desk).getVisibility() == View.VISIBLE);
        return cashier;
    }

    /** Pays on the cashier's chosen channel; answers the H5 page started for it. */
    private ActivityController<GatewayH5PayActivity> payOnH5(GatewayPayActivity cashier,
            ShadowActivity.IntentForResult[] started) throws Exception {
        cashier.findViewById(R.id.pay_btn).performClick();
        until(() -> {
            // Drains the cashier's for-result starts, skipping any not aimed at the H5 page.
            ShadowActivity.IntentForResult next = shadowOf(cashier).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(GatewayH5PayActivity.class.getName())) {
                // Kept in the caller's array because a lambda cannot assign a local; the caller
                // needs it later to hand the H5 result back to the cashier.
                started[0] = next;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(GatewayH5PayActivity.class, started[0].intent).setup();
    }

    @Test
    public void paysAnOrderOnTheH5PageOnceTheChannelPaidIt() throws Exception {
        GatewayPayActivity cashier = openCashier();
        assertEquals("¥6.00", ((TextView) cashier.findViewById(R.id.money)).getText().toString());
        JsonObject order = server.pay.orders().values().iterator().next();
        assertEquals("game-order-1", order.get("third_party_trade_no").getAsString());
        // Here both payVersion and providerCode are 0; the order-system test expects providerCode
        // 1, and the V2 test expects payVersion 1 with a provider and method.
        assertEquals("{\"payVersion\":0,\"providerCode\":0}", order.get("sdk_payload").getAsString());
        String orderId = order.get("order_id").getAsString();

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ActivityController<GatewayH5PayActivity> h5 = payOnH5(cashier, started);
        // The page's WebView is the first child of its content view.
        WebView web = (WebView) ((ViewGroup) h5.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/pay/gateway/h5/" + orderId + "?provider=alipay", shadowOf(web).getLastLoadedUrl());
        // The page's pay link goes to the channel's app.
        String link = "alipays://platformapi/startapp?trade_no=" + orderId;
        // A true result means the page took the channel link itself instead of loading it, and the
        // next check shows it launched an activity on that link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(h5.get()).getNextStartedActivity().getDataString());
        // The order is marked paid while the page is paused, as when the user is in the channel's
        // app; resuming makes the page find it paid and finish.
        h5.pause();
        server.pay.markPaid(orderId);
        h5.resume();
        until(() -> h5.get().isFinishing());

        // The H5 page's result reaches the cashier only through this hand-off, after which the
        // cashier reports success and finishes.
        shadowOf(cashier).receiveResult(started[0].intent, shadowOf(h5.get()).getResultCode(),
                shadowOf(h5.get()).getResultIntent());
        until(() -> succeeded.get() != null);
        assertEquals(orderId, succeeded.get().sdkOrderId);
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void anUnpaidReturnFromTheChannelKeepsThePageAndLeavingItFails() throws Exception {
        GatewayPayActivity cashier = openCashier();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        ActivityController<GatewayH5PayActivity> h5 = payOnH5(cashier, started);
        WebView web = (WebView) ((ViewGroup) h5.get().findViewById(android.R.id.content)).getChildAt(0);
        // Following a channel link and then pausing and resuming makes the page query the order
        // once, as the next wait shows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?x=1");
        h5.pause().resume();
        until(() -> server.received("/pay/api/order/query").size() == 1);
        // Gives the page 300 ms after the query in which it could finish; it must stay open
        // because the order is unpaid.
        TestBackend.idleFor(300);
        assertTrue(!h5.get().isFinishing());

        // Going back on the unpaid page hands the cashier a result that ends the pay with 3021.
        h5.get().onBackPressed();
        shadowOf(cashier).receiveResult(started[0].intent, shadowOf(h5.get()).getResultCode(),
                shadowOf(h5.get()).getResultIntent());
        until(() -> failed.get() != null);
        assertEquals(3021, failed.get().errcode);
        assertNull(succeeded.get());
    }

    @Test
    public void aForbiddenUserIsStoppedAtTheLimitTipAndASecondPayWhileOneRunsIsRefused() throws Exception {
        // The server forbids this game account with the given message, so the pay stops at a tip
        // dialog that has an OK button.
        server.pay.forbid(AccountManager2.getInstance().getLoginGameToken().getGameId(), "未成年人限制");
        PluginManager.getPlugin(IPay.class).pay(payInfo(), listener);
        View decor = game.getWindow().getDecorView();
        // Polls the game window until the dialog's OK button is attached.
        until(() -> decor.findViewById(R.id.tv_dialog_ok) != null);

        // A second pay made while the first waits at the tip fails at once with 1023 through its
        // own listener.
        AtomicReference<KwaiPayResultListener.DataFailed> second = new AtomicReference<>();
        PluginManager.getPlugin(IPay.class).pay(payInfo(), new KwaiPayResultListener() {
            @Override
            public void onPaySucceed(DataSucceed dataSucceed) {
            }

            @Override
            public void onPayFailed(DataFailed dataFailed) {
                second.set(dataFailed);
            }
        });
        until(() -> second.get() != null);
        assertEquals(1023, second.get().errcode);

        // Confirming the tip ends the first pay with 3024.
        decor.findViewById(R.id.tv_dialog_ok).performClick();
        until(() -> failed.get() != null);
        assertEquals(3024, failed.get().errcode);
        // No request with the exact order-creation path reached the server, so the forbidden pay
        // never made an order.
        assertTrue(server.received("/pay/api/order").stream().noneMatch(r -> r.path.equals("/pay/api/order")));
    }

    @Test
    public void anOrderRefusedForRealNameEndsWith3023AndOpensNoCashier() throws Exception {
        // With real name required, the refusal comes back as 3023 before any screen is started.
        server.pay.requireRealName(AccountManager2.getInstance().getLoginGameToken().getGameId());
        PluginManager.getPlugin(IPay.class).pay(payInfo(), listener);
        until(() -> failed.get() != null);
        assertEquals(3023, failed.get().errcode);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aGameConfiguredForTheOrderSystemPaysThroughTheOrderLibraryOnlyOnceItsOrderIsPaid() throws Exception {
        // The pay config changes between sign-out and sign-in, and the wait below holds until the
        // signed-in user's config says ORDER_SYS.
        TestBackend.signOut();
        server.core.setPayConfig("test-app", "order_sys");
        TestBackend.signIn();
        try {
            until(() -> UserConfigManager.getInstance().getPayConfig() == PayConfig.ORDER_SYS);
            IPay pay = PluginManager.getPlugin(IPay.class);
            // With that config the IPay plugin is an OrderSysPay, which opens
            // GatewayOrderPrepayActivity rather than the cashier.
            assertTrue(pay instanceof OrderSysPay);
            Intent unpaid = payOn(pay, GatewayOrderPrepayActivity.class);
            JsonObject order = server.pay.orders().values().iterator().next();
            assertEquals("{\"payVersion\":0,\"providerCode\":1}", order.get("sdk_payload").getAsString());
            // The first order is left unpaid, so building its prepay screen ends the pay with 3002
            // and "支付失败".
            Robolectric.buildActivity(GatewayOrderPrepayActivity.class, unpaid).setup();
            until(() -> failed.get() != null);
            assertEquals(3002, failed.get().errcode);
            assertEquals("支付失败", failed.get().msg);

            // Cleared so that the second pay's outcome is not masked by the first failure.
            failed.set(null);
            Intent paid = payOn(pay, GatewayOrderPrepayActivity.class);
            // The second order is the one whose id differs from the first, and it is the one
            // marked paid.
            String orderId = server.pay.orders().keySet().stream()
                    .filter(id -> !id.equals(order.get("order_id").getAsString())).findFirst().get();
            server.pay.markPaid(orderId);
            Robolectric.buildActivity(GatewayOrderPrepayActivity.class, paid).setup();
            until(() -> succeeded.get() != null);
            assertEquals(orderId, succeeded.get().sdkOrderId);
            assertNull(failed.get());
        } finally {
            // Signing out drops the user's pay config: the next test pays through the gateway again.
            TestBackend.signOut();
        }
    }

    @Test
    public void anOrderSysOrderBackWithNoForegroundActivityReleasesItsCoupon() throws Exception {
        TestBackend.signOut();
        server.core.setPayConfig("test-app", "order_sys");
        TestBackend.signIn();
        try {
            until(() -> UserConfigManager.getInstance().getPayConfig() == PayConfig.ORDER_SYS);
            server.payV2.offerCoupon("c1", 100);
            PluginManager.getPlugin(IPay.class).pay(payInfo(), listener);
            // A failure also ends this wait.
            until(() -> FrameViewContainer.getCurrent().getTopFrame() instanceof CouponDeskView || failed.get() != null);
            View pay = FrameViewContainer.getCurrent().getTopFrame().getView().findViewById(R.id.tv_pay);
            // Another screen is shown and then stopped: none is in the foreground when the order comes back.
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            pay.performClick();
            until(() -> failed.get() != null);
            // The pay ends with 1005, and the order is then cancelled on the server, which
            // releases its coupon.
            assertEquals(1005, failed.get().errcode);
            String orderId = server.pay.orders().keySet().iterator().next();
            until(() -> server.payV2.cancelled().contains(orderId));
        } finally {
            TestBackend.signOut();
        }
    }

    @Test
    public void aPayWithCouponsOfferedOpensTheCouponDeskAndOrdersWithThePickedCoupon() throws Exception {
        server.payV2.offerCoupon("c1", 100);
        server.payV2.offerCoupon("c2", 200);
        PluginManager.getPlugin(IPay.class).pay(payInfo(), listener);
        until(() -> FrameViewContainer.getCurrent().getTopFrame() instanceof CouponDeskView || failed.get() != null);
        View desk = FrameViewContainer.getCurrent().getTopFrame().getView();
        TextView pay = desk.findViewById(R.id.tv_pay);
        // Before any pick the desk already takes 100 off: 600 − 100 gives ￥5.00.
        assertEquals("确认支付  ￥5.00", pay.getText().toString());
        ((ListView) desk.findViewById(R.id.lv_listview)).performItemClick(null, 1, 1);
        assertEquals("确认支付  ￥4.00", pay.getText().toString());
        pay.performClick();
        until(() -> shadowOf(game).peekNextStartedActivity() != null || failed.get() != null);
        assertNull(failed.get());
        assertEquals("c2", server.received("/pay/api/order").stream()
                .filter(r -> r.path.equals("/pay/api/order")).findFirst().get().form().get("coupon_id"));
        // the cashier opens on the order with the coupon
        GatewayPayActivity cashier = Robolectric.buildActivity(GatewayPayActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        until(() -> cashier.findViewById(R.id.cashier_desk).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPayInCloudModeIsHandedToTheHostAndEndsWithItsAnswer() throws Exception {
        new CloudHost(RuntimeEnvironment.getApplication(), server.pay);
        // Starting an activity with these extras puts the SDK in cloud run mode. The static flag
        // CloudRunMode.on is cleared by reflection in finally, or later tests would still run in
        // cloud mode.
        Robolectric.buildActivity(Activity.class, new Intent().putExtra("kwai_cloud_run_mode", true)
                .putExtra("kwai_cloud_app_version", "9.9.0")).setup();
        Field on = CloudRunMode.class.getDeclaredField("on");
        on.setAccessible(true);
        try {
            PluginManager.getPlugin(IPay.class).pay(payInfo(), listener);
            until(() -> failed.get() != null || succeeded.get() != null);
            assertNull(succeeded.get());
            assertEquals("未支付", failed.get().msg); // the host's answer: the order is unpaid
            assertEquals(3002, failed.get().errcode);
            // The V2 cashier refuses a call off the main thread in cloud mode, and says so.
            failed.set(null);
            // The V2 pay is called from a fresh thread and joined, so it has returned before the
            // wait; its refusal still arrives as 3002.
            Thread call = new Thread(() -> PluginManager.getPlugin(PayModule.class).pay(payInfo(), listener));
            call.start();
            call.join();
            until(() -> failed.get() != null);
            assertEquals(3002, failed.get().errcode);
        } finally {
            on.setBoolean(null, false);
        }
    }
}
