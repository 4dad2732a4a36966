/*
 * Walks the privacy consent flow of an SDK started without consent. The dialog appears on the
 * first game screen, refusing leads to a re-confirm dialog whose agree reopens the consent, and
 * agreeing there records consent and posts one PrivacyAgreeEvent. The test then asks again and
 * opens another screen, and checks that no new dialog replaces the last one. Every step reads
 * ShadowDialog's latest dialog, so each click must finish before the next lookup.
 */
package com.kwai.sdk.combus.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.example.backend.StandInServer;
import com.kwai.sdk.InnerSdk;
import com.kwai.sdk.R;
import com.kwai.sdk.TestBackend;
import com.kwai.sdk.combus.event.PrivacyAgreeEvent;
import com.kwai.sdk.combus.rx.RxBus;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionRemindManager2Test {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Clicks a view on the most recent dialog, then drains the main looper so the dismissal and
     * any dialog posted by the click are done. It returns the dialog that was clicked, not any new
     * one.
     */
    private static Dialog click(int viewId) {
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void refusingAsksAgainAndAgreeingIsRecordedOnce() throws Exception {
        // The observer is attached before the SDK starts, so an event posted during startup would
        // be counted too.
        TestObserver<PrivacyAgreeEvent> agreed = RxBus.instance.observe(PrivacyAgreeEvent.class, 0).test();
        server = TestBackend.startSdkWithoutPrivacy();

        // The SDK's start asks for consent on the game's first screen.
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        String desc = ((TextView) privacy.findViewById(R.id.tv_desc)).getText().toString();
        // Both document titles must appear in the description text.
        assertTrue(desc, desc.contains("隐私权保护政策") && desc.contains("用户协议"));

        // Refusing dismisses the consent and shows the re-confirm dialog; its "agree" brings the
        // consent back.
        click(R.id.tv_negative);
        Dialog reconfirm = ShadowDialog.getLatestDialog();
        // assertNotSame rules out the consent dialog simply staying on top.
        assertNotSame(privacy, reconfirm);
        assertTrue(reconfirm.isShowing());
        // Refusing alone does not record consent.
        assertFalse(InnerSdk.isAgreePrivacy());
        click(R.id.tv_positive);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(reconfirm, again);
        assertTrue(again.isShowing());

        // The positive button on the reopened consent is the agreement itself.
        click(R.id.tv_positive);
        assertFalse(again.isShowing());
        assertTrue(InnerSdk.isAgreePrivacy());
        agreed.assertValueCount(1);

        // Neither a new request nor a new game screen shows it again.
        PermissionRemindManager2.showPrivacyDialogIfNeed(true);
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the agreed one, now dismissed, which shows that neither call
        // opened another.
        assertSame(again, ShadowDialog.getLatestDialog());
        assertEquals(1, agreed.valueCount());
    }
}
