/*
 * Drives the action-mode face capture from start to finish under Robolectric. Init reports a
 * licence failure, so the test performs the login by hand to obtain the token that the uploads
 * carry. It then feeds the capture page camera frames until the compare upload is refused. After
 * enrolling the saved picture and tapping retry, it feeds frames again until verification
 * succeeds. The platform FaceDetector has no shadow, so a nested shadow finds one face in the
 * bright part of each bitmap.
 */
package com.webank.facelight.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.backend.FaceRoutes;
import com.example.backend.StandInServer;
import com.kwai.sdk.TestBackend;
import com.webank.facelight.Request.LoginRequest;
import com.webank.facelight.Request.Param;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.wehttp2.WeReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceRecordFragmentTest.BrightFaceDetector.class)
public class FaceRecordFragmentTest {

    /** The platform face detector, which has no shadow: a face where the frame is bright, as wide as the bright part. */
    @Implements(FaceDetector.class)
    public static class BrightFaceDetector {
        @RealObject
        private FaceDetector real;

        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
            int w = bitmap.getWidth();
            // Reads the whole bitmap as ARGB ints in row order, so index i is row i / w and column
            // i % w.
            int[] pixels = new int[w * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, bitmap.getHeight());
            // The start values lie outside the image, so the first bright pixel sets all four
            // bounds; right staying -1 means none was found.
            int left = w, right = -1, top = pixels.length, bottom = 0;
            for (int i = 0; i < pixels.length; i++) {
                // Masking with 0xff keeps the blue channel, and values above 128 count as bright.
                if ((pixels[i] & 0xff) > 128) {
                    left = Math.min(left, i % w);
                    right = Math.max(right, i % w);
                    top = Math.min(top, i / w);
                    // Pixels are scanned in row order, so the last bright one already gives the
                    // bottom row without a max.
                    bottom = i / w;
                }
            }
            if (right < 0) {
                return 0;
            }
            // The Face is built and filled through reflection, with no public setter used.
            FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                    ReflectionHelpers.ClassParameter.from(FaceDetector.class, real));
            ReflectionHelpers.setField(face, "mMidPointX", (left + right) / 2f);
            ReflectionHelpers.setField(face, "mMidPointY", (top + bottom) / 2f);
            // The eye distance is the box width divided by 2.4. For example, bright columns 100 to
            // 388 give a midpoint x of 244 and an eye distance of 120.
            ReflectionHelpers.setField(face, "mEyesDist", (right - left) / 2.4f);
            // Only faces[0] is filled, so callers must pass an array with at least one slot.
            faces[0] = face;
            return 1;
        }
    }

    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theActionPageUploadsItsBestPictureAndItsRetryStartsAgainAfterARefusal() throws Exception {
        server = TestBackend.startSdk();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250));
        // The camera permission is granted up front, so the capture page opens the camera without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // A front camera mounted at 270 degrees is registered as camera 0.
        ShadowCamera.addCameraInfo(0, front);
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("inputData", new WbCloudFaceVerifySdk.InputData("Li Lei", "01", "11010519491231002X",
                "order1", "app1", "1.0.0", "nonce1", "user1", "sign1", FaceVerifyStatus.Mode.ACT, "licence"));
        bundle.putBoolean("showSuccessPage", false);
        AtomicReference<WbFaceError> loginError = new AtomicReference<>();
        sdk.init(RuntimeEnvironment.getApplication(), bundle, new com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                loginError.set(error);
            }
        });
        // Read right after init, so the licence failure with code 11001 is reported synchronously;
        // init still fetches the action config, which the next line waits for.
        assertEquals("11001", loginError.get().getCode());
        TestBackend.until(() -> !server.received(FaceRoutes.CONFIG_PATH + "WbFaceActConfig.json").isEmpty());
        // What a passed licence check goes on to: the login, whose token the uploads carry.
        Param.setCsrfToken(null);
        LoginRequest.requestExec(sdk.getWeOkHttp(), "api/idap/v2/ssoLogin?app_id=app1&version=1.0.0&nonce=nonce1&user_id=user1&sign=sign1",
                "idCard", false, false, new WeReq.Callback<LoginRequest.LoginResponse>() {
                    public void onStart(WeReq req) {
                    }

                    public void onSuccess(WeReq req, LoginRequest.LoginResponse response) {
                        Param.setCsrfToken(response.csrfToken);
                    }

                    public void onFailed(WeReq req, WeReq.ErrType type, int code, String msg, IOException e) {
                    }

                    public void onFinish() {
                    }
                });
        TestBackend.until(() -> Param.getCsrfToken() != null);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<WbFaceVerifyResult> result = new AtomicReference<>();
        sdk.startWbFaceVeirifySdk(host, result::set);
        // The SDK only records the intent on the host, so the test builds FaceVerifyActivity from
        // it.
        FaceVerifyActivity page = Robolectric.buildActivity(FaceVerifyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The capture fragment is added asynchronously, so the test polls until it exists.
        TestBackend.until(() -> !page.getFragmentManager().getFragments().isEmpty());
        FaceRecordFragment fragment = (FaceRecordFragment) page.getFragmentManager().getFragments().get(0);
        SurfaceView surface = (SurfaceView) fragment.previewLayout.getCameraView().getChildAt(0);
        // Robolectric never creates the fake surface, so each registered callback is told by hand
        // before the fragment's camera is read.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(shadowOf(surface).getFakeSurfaceHolder());
        }
        Camera camera = fragment.openedCamera.camera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A dark frame with a bright square the detector takes for a face of the right size.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // For a 640x480 preview, side is 288: the rows where |y-240| < 144, which are 97 to 383,
        // are bright over columns 176 to 463.
        int side = size.height * 3 / 5;
        for (int y = 0; y < size.height; y++) {
            Arrays.fill(frame, y * size.width, (y + 1) * size.width, (byte) 16);
            if (Math.abs(y - size.height / 2) < side / 2) {
                Arrays.fill(frame, y * size.width + (size.width - side) / 2, y * size.width + (size.width + side) / 2, (byte) 235);
            }
        }

        // No face is enrolled yet: the server refuses the compare.
        TestBackend.until(() -> {
            // Each poll round pushes one more frame, so the page keeps receiving input until the
            // refusal dialog is showing.
            shadowOf(camera).invokePreviewCallback(frame);
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        // Exactly one compare upload was made before the refusal.
        assertEquals(1, server.received(FaceRoutes.ACT_COMPARE_PATH).size());
        // Enrols the picture the page saved at getPicPath for user1, so the next compare can match
        // it.
        server.face.enroll("user1", Files.readAllBytes(Paths.get(sdk.getPicPath())));
        // Tapping the positive button resumes capture, which leads to the second compare counted
        // below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestBackend.until(() -> {
            // Frames are fed again until the host's callback receives a result.
            shadowOf(camera).invokePreviewCallback(frame);
            return result.get() != null;
        });
        assertTrue(result.get().isSuccess());
        assertEquals(2, server.received(FaceRoutes.ACT_COMPARE_PATH).size());
        // After a success the verify screen finishes itself, since showSuccessPage was set to
        // false.
        assertTrue(page.isFinishing());
    }
}
