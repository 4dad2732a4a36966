package com.webank.facelight.ui.live;

import com.kwai.sdk.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.normal.tools.WLogger;

/**
 * The action-liveness (ACT) capture page. No action-liveness model ships with this SDK, so the page
 * ends the verification the way the capture page does when its model cannot be loaded: result code
 * 41012 to the result listener, then the activity closes.
 */
public class FaceRecordFragment extends BaseFaceFragment {
    private static final String TAG = "FaceRecordFragment";
    private boolean finished;

    @Override
    public void initViews() {
        hideTitleBar();
        addLayout(R.layout.wbcf_fragment_face_live);
    }

    @Override
    public void onResume() {
        super.onResume();
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        if (finished) {
            return;
        }
        finished = true;
        WLogger.e(TAG, "action liveness model unavailable");
        sdk.setIsFinishedVerify(true);
        if (sdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setOrderNo(sdk.getOrderNo());
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41012");
            error.setDesc("初始化模型失败，请重试");
            error.setReason("初始化模型失败");
            result.setError(error);
            sdk.getWbFaceVerifyResultListener().onFinish(result);
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
