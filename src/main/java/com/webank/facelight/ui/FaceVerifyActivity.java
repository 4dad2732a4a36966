package com.webank.facelight.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.live.FaceLiveFragment;
import com.webank.facelight.ui.live.FaceResultFragment;
import com.webank.normal.tools.WLogger;

/**
 * The face verification screen: hosts the capture page of the SDK's mode and then the result
 * page. It asks for the camera first; without it the capture page reports the camera error.
 */
public class FaceVerifyActivity extends Activity {

    private static final String TAG = "FaceVerifyActivity";
    private static final int REQUEST_CAMERA = 1024;

    /** The pages this screen shows. */
    public enum FaceVerifyPage {
        FaceLiveFragment, FaceRecordFragment, FaceResultFragment
    }

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            showCapturePage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            showCapturePage();
        }
    }

    private void showCapturePage() {
        FaceVerifyStatus.Mode mode = WbCloudFaceVerifySdk.getInstance().getCompareMode();
        showPage(mode == FaceVerifyStatus.Mode.ACT ? FaceVerifyPage.FaceRecordFragment : FaceVerifyPage.FaceLiveFragment, null);
    }

    /** Shows page with bundle as its arguments in place of the current one. */
    public void showPage(FaceVerifyPage page, Bundle bundle) {
        WLogger.d(TAG, "showPage " + page);
        Fragment fragment;
        switch (page) {
            case FaceResultFragment:
                fragment = new FaceResultFragment();
                break;
            case FaceRecordFragment:
                fragment = new com.webank.facelight.ui.live.FaceRecordFragment();
                break;
            default:
                fragment = new FaceLiveFragment();
                break;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        getFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Goes back to a capture page from the result page (a retry). */
    public void switchFragment(FaceVerifyPage page, Bundle bundle) {
        showPage(page, bundle);
    }
}
