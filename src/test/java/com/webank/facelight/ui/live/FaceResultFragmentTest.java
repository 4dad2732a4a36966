/*
 * Tests the result page of the face-verify screen. After a failed compare upload, retry is offered
 * only while the SDK's retry count is below three. A retry goes back to capture, which ends on the
 * camera-permission reason with only the exit button left. Leaving the success page with the back
 * key hands the host the order number and the image string. setUp initialises the shared SDK
 * singleton and builds the screen with no page shown, and tearDown calls release on that singleton
 * because every test reuses it.
 */
package com.webank.facelight.ui.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.kwai.sdk.R;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FaceResultFragmentTest {

    /**
     * getInstance returns the one shared instance, which each test initialises again in setUp.
     */
    private final WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
    private FaceVerifyActivity activity;

    @Before
    public void setUp() {
        // The emulator check of init reads the battery state.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250));
        // A host's own settings: the SDK's result pages shown (the default).
        sdk.init(RuntimeEnvironment.getApplication(), new Bundle(), null);
        // No camera permission yet: the screen waits for the answer and shows no page.
        activity = Robolectric.buildActivity(FaceVerifyActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        sdk.release();
    }

    @Test
    public void retryIsOfferedOnlyBeforeTheThirdRetry() {
        // With the count already at three, the retry button is hidden even though the failure
        // bundle allows a retry.
        sdk.setRetryCount(3);
        showNetworkFailure();

        assertEquals(View.GONE, activity.findViewById(R.id.retry_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_button).getVisibility());
    }

    @Test
    public void aRetryGoesBackToCaptureWhichEndsOnTheCameraError() {
        showNetworkFailure();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry_button).getVisibility());
        // A failure that is not local shows the request-failed text as its reason.
        assertEquals(activity.getString(R.string.wbcf_request_fail), text(R.id.reason));

        activity.findViewById(R.id.retry_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tap counted one retry, starting from zero.
        assertEquals(1, sdk.getRetryCount());
        // With no camera permission, capture shows the permission reason, hides retry and relabels
        // exit as quit.
        assertEquals(activity.getString(R.string.wbcf_open_camera_permission), text(R.id.reason));
        assertEquals(View.GONE, activity.findViewById(R.id.retry_button).getVisibility());
        assertEquals(activity.getString(R.string.wbcf_quit_verify), text(R.id.exit_button));
    }

    @Test
    public void leavingTheSuccessPageWithTheBackKeyHandsOnTheUsersPicture() {
        Bundle settings = new Bundle();
        settings.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData("Li Lei", "01", "11010519491231002X",
                "order1", "app1", "1.0.0", "nonce1", "user1", "sign1", FaceVerifyStatus.Mode.REFLECTION, "licence"));
        // Initialising again with REFLECTION-mode input data leaves showSuccessPage unset, so the
        // success page is shown.
        sdk.init(RuntimeEnvironment.getApplication(), settings, null);
        AtomicReference<WbFaceVerifyResult> result = new AtomicReference<>();
        sdk.startWbFaceVeirifySdk(activity, result::set);
        Bundle success = new Bundle();
        success.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", true);
        success.putString("faceCode", "0");
        // This string is passed through to the result unchanged.
        success.putString("userImageString", "cGljdHVyZQ==");
        activity.showPage(FaceVerifyActivity.FaceVerifyPage.FaceResultFragment, success);
        shadowOf(Looper.getMainLooper()).idle();

        // The back key is dispatched to the fragment's root view, as an ACTION_UP event only.
        activity.getFragmentManager().getFragments().get(0).getView()
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals("order1", result.get().getOrderNo());
        assertEquals("cGljdHVyZQ==", result.get().getUserImageString());
    }

    /** The result page as the capture page shows it after a failed compare upload. */
    private void showNetworkFailure() {
        Bundle result = new Bundle();
        result.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", false);
        result.putBoolean("faceLocalError", false);
        result.putString("faceCode", "51100");
        result.putString("faceMsg", "timeout");
        // isRetry set to "1" is what lets the page offer retry at all; the count can still hide
        // it.
        result.putString("isRetry", "1");
        activity.showPage(FaceVerifyActivity.FaceVerifyPage.FaceResultFragment, result);
        // Running the main looper applies the fragment transaction before callers assert on the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
