/*
 * Covers the V2 PayModule path, where a pay opens a CashierDeskView frame rather than an activity.
 * The desk offers providers and coupons and starts the H5 page on the prepaid order. openDesk
 * issues a fixed order and waits for the desk frame. payAtTheDesk can first go through the coupon
 * list, then taps pay and builds the H5 page from the intent started on the game. Tests cover
 * paying on that page, a coupon carried into the order and released when the page closes unpaid,
 * and the time-left page shown when leaving the desk with a soon-ending coupon.
 */
package com.kwai.sdk.pay;

import static com.kwai.sdk.TestBackend.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.backend.StandInServer;
import com.google.gson.JsonObject;
import com.kwai.sdk.R;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.gatewaypay.ui.GatewayH5PayActivity;
import com.kwai.sdk.pay.view.CashierDeskView;
import com.kwai.sdk.pay.view.CouponTimeLeftView;
import com.kwai.sdk.subbus.pay.PayModule;
import com.kwai.sdk.subbus.pay.ui.CouponListView;
import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GatewayPayV2ProviderTest extends PayTestBase {
    @Override
    Class<?> module() {
        return PayModule.class;
    }

    /**
     * Pays at the cashier desk on its first provider (Alipay, H5): answers the H5 page started on
     * the prepaid order.
     */
    private ActivityController<GatewayH5PayActivity> payAtTheDesk() throws Exception {
        return payAtTheDesk(false);
    }

    /** Calls the V2 pay and answers the cashier desk it opens. */
    private FrameView openDesk() throws Exception {
        KwaiPayInfo info = new KwaiPayInfo();
        info.productId = "gem60";
        info.productName = "60 gems";
        info.productNum = 1;
        // Prices count hundredths; after the 200 coupon the desk shows ￥4.00.
        info.price = 600;
        info.currencyType = "CNY";
        info.orderId = "game-order-2";
        info.roleId = "r1";
        info.serverId = "s1";
        PluginManager.getPlugin(PayModule.class).pay(info, listener);
        // A failure also ends the wait, and assertNull then reports it.
        until(() -> FrameViewContainer.getCurrent().getTopFrame() instanceof CashierDeskView || failed.get() != null);
        assertNull(failed.get());
        return FrameViewContainer.getCurrent().getTopFrame();
    }

    /** As payAtTheDesk(), first picking the second coupon in the desk's coupon list when asked to. */
    private ActivityController<GatewayH5PayActivity> payAtTheDesk(boolean pickSecondCoupon) throws Exception {
        FrameView desk = openDesk();
        if (pickSecondCoupon) {
            // Tapping the coupon price opens the coupon list frame on top.
            desk.getView().findViewById(R.id.tv_coupon_price).performClick();
            until(() -> FrameViewContainer.getCurrent().getTopFrame() instanceof CouponListView);
            View list = FrameViewContainer.getCurrent().getTopFrame().getView();
            ListView coupons = list.findViewById(R.id.lv_listview);
            assertEquals(3, coupons.getAdapter().getCount()); // two coupons and "no coupon"
            // Position 1 picks c2, worth 200, so the title reports 2.00 off.
            coupons.performItemClick(null, 1, 1);
            assertEquals("已选择1张优惠券，将抵扣2.00元", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
            list.findViewById(R.id.tv_confirm).performClick();
            // Confirming pops back to the same desk frame, not a new one, which now shows 600 −
            // 200 = ￥4.00.
            until(() -> FrameViewContainer.getCurrent().getTopFrame() == desk);
            assertEquals("确认支付  ￥4.00", ((TextView) desk.getView().findViewById(R.id.tv_pay)).getText().toString());
        }
        desk.getView().findViewById(R.id.tv_pay).performClick();
        until(() -> shadowOf(game).peekNextStartedActivity() != null || failed.get() != null);
        assertNull(failed.get());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(GatewayH5PayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GatewayH5PayActivity.class, intent).setup();
    }

    @Test
    public void paysOnTheProviderPickedAtTheCashierDeskThroughItsH5Page() throws Exception {
        ActivityController<GatewayH5PayActivity> h5 = payAtTheDesk();
        JsonObject order = server.pay.orders().values().iterator().next();
        assertEquals("game-order-2", order.get("third_party_trade_no").getAsString());
        // The V2 payload carries payVersion 1 and the chosen provider and method, while the IPay
        // path's payload has providerCode alone.
        assertEquals("{\"payVersion\":1,\"providerCode\":0,\"payProvider\":\"ALIPAY\",\"payMethod\":\"h5\"}",
                order.get("sdk_payload").getAsString());
        String orderId = order.get("order_id").getAsString();
        WebView web = (WebView) ((ViewGroup) h5.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/pay/gateway/h5/" + orderId + "?provider=alipay", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?trade_no=" + orderId);
        // As with the IPay cashier, the order is paid while the page is paused; here the result
        // reaches the listener with no hand-off to a cashier activity.
        h5.pause();
        server.pay.markPaid(orderId);
        h5.resume();
        until(() -> succeeded.get() != null || failed.get() != null);
        assertNull(failed.get());
        assertEquals(orderId, succeeded.get().sdkOrderId);
    }

    @Test
    public void aCouponPickedAtTheDeskGoesIntoTheOrderAndLeavingTheH5PageUnpaidReleasesIt() throws Exception {
        server.payV2.offerCoupon("c1", 100);
        server.payV2.offerCoupon("c2", 200);
        ActivityController<GatewayH5PayActivity> h5 = payAtTheDesk(true);
        // Keeps only the exact order-creation request, whose form must carry the picked coupon.
        StandInServer.Request order = server.received("/pay/api/order").stream()
                .filter(r -> r.path.equals("/pay/api/order")).findFirst().get();
        assertEquals("c2", order.form().get("coupon_id"));
        String orderId = server.pay.orders().keySet().iterator().next();
        // The user closes the page without having paid.
        h5.get().finish();
        // Closing the page unpaid ends the pay with 3003, and the server then sees the order
        // cancelled, which releases the coupon.
        until(() -> failed.get() != null);
        assertEquals(3003, failed.get().errcode);
        assertNull(succeeded.get());
        until(() -> server.payV2.cancelled().contains(orderId));
    }

    @Test
    public void leavingTheDeskWithACouponEndingWithinADayShowsItsTimeLeftAndLeavingThereCancels() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Only the WeChat package is installed, so the provider query reports wechat true and
        // alipay false.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // The coupon ends 2 × 3,600,000 + 90,000 = 7,290,000 ms from now, which is 2 h 1 min 30 s.
        // The page shows this as 2小时1分钟, with the seconds dropped, and 1.00元 is the coupon's 100.
        server.payV2.offerCoupon("c1", 100, System.currentTimeMillis() + 2 * 3600_000L + 90_000L);
        FrameView desk = openDesk();
        Map<String, String> flags = server.received("/pay/api/order/getSupportPayProvider").get(0).form();
        assertEquals("true false", flags.get("wechat") + " " + flags.get("alipay"));

        // Closing a desk with a coupon that ends within a day shows the time-left page instead of
        // ending the pay.
        desk.getView().findViewById(R.id.iv_close).performClick();
        until(() -> FrameViewContainer.getCurrent().getTopFrame() instanceof CouponTimeLeftView);
        View page = FrameViewContainer.getCurrent().getTopFrame().getView();
        String text = ((TextView) page.findViewById(R.id.tv_time_left)).getText().toString();
        assertTrue(text, text.contains("1.00元，还有2小时1分钟过期"));
        // Leaving from there ends the pay with 3003.
        page.findViewById(R.id.tv_leave).performClick();
        until(() -> failed.get() != null);
        assertEquals(3003, failed.get().errcode);
    }
}
