/*
 * Shows the outcome of a face verification and turns the user's next choice into a result for the
 * SDK's listener. onCreate copies the verdict, codes, messages and scores from the fragment
 * arguments into fields. initViews then adds the layout, and initViews2 picks the success,
 * local-error or fail view from those fields. The complete, exit and back-key handlers each build
 * a WbFaceVerifyResult from the same fields, pass it to the listener held by the
 * WbCloudFaceVerifySdk singleton, and finish the activity. Retry instead raises the SDK's retry
 * count and switches back to a capture page. The finished flag is shared by all these handlers, so
 * only the first of these actions is acted on.
 */
package com.webank.facelight.ui.live;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.sdk.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.normal.tools.WLogger;

public class FaceResultFragment extends com.webank.facelight.ui.live.BaseFaceFragment {
    private ImageView successIcon, failIcon;
    private TextView tipText, retryButton, completeButton, exitButton;
    private LinearLayout reasonLayout;
    private TextView reasonText, reasonText2, reasonText3;
    /**
     * True when the comparison passed; it chooses the success view, and the back key uses it to
     * decide whether success or failure is reported.
     */
    private boolean uploadVerifySuccess;
    /**
     * Marks a failure that happened on the device rather than in comparison. It takes precedence
     * over uploadVerifySuccess in initViews2 and selects the native-process error domain on exit.
     */
    private boolean localError;
    /**
     * User-facing message for a local error. It is shown as the single reason line and reported as
     * the error description on exit.
     */
    private String faceShowMsg;
    private int errorCode;
    /**
     * Error code. The values 51100 and 51200 get the request-failure text in the fail view and the
     * network error domain in reports.
     */
    private String faceCode;
    /**
     * Raw failure message. The fail view splits it on semicolons into up to three reason lines,
     * and every failure report passes it as the error reason.
     */
    private String faceMsg;
    private String sign;
    private String liveRate;
    private String similarity;
    private WbCloudFaceVerifySdk sdk;
    /**
     * Argument string; the value "0" hides the retry button whatever the retry count is.
     */
    private String isRetry;
    /**
     * Guard checked first by the complete, retry, exit and back-key handlers, so a second tap or
     * key press after any of them does nothing.
     */
    private boolean finished;
    private String userImageString;

    /**
     * Looks up the result widgets, then chooses exactly one view. A local error wins over the
     * upload verdict, so localError=true shows the local-error view even if uploadVerifySuccess is
     * also true.
     */
    private void initViews2() {

        successIcon = (ImageView) findView(R.id.verify_result_sucess);
        failIcon = (ImageView) findView(R.id.verify_result_fail);
        tipText = (TextView) findView(R.id.tip_type);

        reasonLayout = (LinearLayout) findView(R.id.reasonLl);
        reasonText = (TextView) findView(R.id.reason);
        reasonText2 = (TextView) findView(R.id.reason2);
        reasonText3 = (TextView) findView(R.id.reason3);

        completeButton = (TextView) findClickableView(R.id.complete_button);
        retryButton = (TextView) findClickableView(R.id.retry_button);
        exitButton = (TextView) findClickableView(R.id.exit_button);

        if (localError) {
            showLocalErrorView();
        } else {
            if (uploadVerifySuccess) {
                showSuccessView();
            } else {
                showFailView();
            }
        }
    }

    /**
     * Only the complete button is made visible here; the fail icon, retry and exit are not
     * touched, and the reason lines are hidden through their container.
     */
    private void showSuccessView() {
        tipText.setText(R.string.wbcf_verify_success);
        successIcon.setVisibility(View.VISIBLE);
        reasonLayout.setVisibility(View.GONE);
        completeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Local errors show faceShowMsg as the only reason line, while the fail view parses faceMsg
     * instead.
     */
    private void showLocalErrorView() {
        tipText.setText(R.string.wbcf_verify_failed);
        failIcon.setVisibility(View.VISIBLE);

        // 参数 isRetry=0 时，相当于关闭刷脸按钮
        if ("0".equals(isRetry)) {
            retryButton.setVisibility(View.GONE);
            exitButton.setText(R.string.wbcf_quit_verify);
            exitButton.setTextColor(getResources().getColor(R.color.wbcf_white));
            exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else {
            // Retry stays available only while fewer than three retries were used. A count of 2
            // shows the button and 3 hides it, and each retry tap in onClick adds one.
            if (sdk.getRetryCount() < 3) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
        }

        // Exit is offered on this path whether or not retry is.
        exitButton.setVisibility(View.VISIBLE);

        WLogger.d("FaceResultFragment", "本地错误！errorCode=" + faceCode + "; errorMsg=" + faceMsg + "; showMsg=" + faceShowMsg);
        reasonText.setText(faceShowMsg);
        reasonText2.setVisibility(View.GONE);
        reasonText3.setVisibility(View.GONE);
    }

    private void showFailView() {
        tipText.setText(R.string.wbcf_verify_failed);
        failIcon.setVisibility(View.VISIBLE);
        // Same rule as the local-error view: "0" hides retry and gives exit white text on the
        // button background; any other value, including null, lets the retry count decide.
        if ("0".equals(isRetry)) {
            retryButton.setVisibility(View.GONE);
            exitButton.setText(R.string.wbcf_quit_verify);
            exitButton.setTextColor(getResources().getColor(R.color.wbcf_white));
            exitButton.setBackgroundResource(R.drawable.wbcf_button_bg);
        } else {
            if (sdk.getRetryCount() < 3) {
                retryButton.setVisibility(View.VISIBLE);
            } else {
                retryButton.setVisibility(View.GONE);
            }
        }
        exitButton.setVisibility(View.VISIBLE);

        // Without a code the generic error text is shown; this is also the outcome when the
        // fragment received no arguments.
        if (faceCode != null) {
            // These two codes show a fixed request-failure text instead of the server message.
            if (faceCode.equals("51100") ||
                    faceCode.equals("51200")) {
                WLogger.d("FaceResultFragment", "faceCode=" + faceCode + ";faceMsg=" + faceMsg);
                reasonText.setText(getResString(R.string.wbcf_request_fail));
                reasonText2.setVisibility(View.GONE);
                reasonText3.setVisibility(View.GONE);

            } else {
                if (faceMsg != null) {
                    WLogger.d("FaceResultFragment", "faceMsg=" + faceMsg);

                    // The message is split at its first two semicolons. "a;b;c;d" gives reason1
                    // "a", reason2 "b" and reason3 "cd", because any later semicolons are removed
                    // rather than split on.
                    if (faceMsg.contains(";")) {
                        int i = faceMsg.indexOf(";");
                        String reason1 = faceMsg.substring(0, i);
                        String temp = faceMsg.substring(i + 1); // 每次移动下一个
                        WLogger.d("FaceResultFragment", "i=" + i + " ;reason1=" + reason1 + " ;temp=" + temp);
                        if (temp.contains(";")) {
                            i = temp.indexOf(";");
                            String reason2 = temp.substring(0, i);
                            String temp2 = temp.substring(i + 1); // 每次移动下一个
                            WLogger.d("FaceResultFragment", "i=" + i + " ;reason2=" + reason2 + " ;temp=" + temp2);
                            String reason3 = temp2.replaceAll(";", "");
                            WLogger.d("FaceResultFragment", "i=" + i + " ;reason3=" + reason3);
                            reasonText.setText(reason1);
                            reasonText2.setText(reason2);
                            reasonText3.setText(reason3);
                        } else {
                            // With a single semicolon, "a;b" fills two lines and hides the third,
                            // while "a;" leaves the second line visible with empty text.
                            WLogger.d("FaceResultFragment", "no more msg! reason2=" + temp);
                            reasonText.setText(reason1);
                            reasonText2.setText(temp);
                            reasonText3.setVisibility(View.GONE);
                        }
                    } else {
                        // With no separator, the whole message goes on the first line.
                        reasonText.setText(faceMsg);
                        reasonText2.setVisibility(View.GONE);
                        reasonText3.setVisibility(View.GONE);
                    }
                } else {
                    // A code with no message falls back to the generic error text.
                    WLogger.e("FaceResultFragment", "faseMsg is null！");
                    reasonText.setText(getResString(R.string.wbcf_error_msg));
                    reasonText2.setVisibility(View.GONE);
                    reasonText3.setVisibility(View.GONE);
                }
            }
        } else {
            WLogger.e("FaceResultFragment", "FaceResultView showFailView,faceCode is null！");
            reasonText.setText(getResString(R.string.wbcf_error_msg));
            reasonText2.setVisibility(View.GONE);
            reasonText3.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the root view focusable in touch mode and gives it focus so it receives the back key.
     * Releasing back then reports and closes like the complete or exit buttons.
     */
    private void bindBackKeyListener() {

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles one press once instead of once for its down
                // event and once for its up event. Every other key or action returns false and is
                // left to default handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (finished) {
                        // Not consuming the key after an earlier action lets the default back
                        // handling run.
                        return false;
                    }
                    finished = true;
                    // On success the listener is notified before the activity is checked, so the
                    // result is delivered even when the host is gone.
                    if (uploadVerifySuccess) {
                        sdk.setIsFinishedVerify(true);
                        if (sdk.getWbFaceVerifyResultListener() != null) {
                            WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                            wbFaceVerifyResult.setIsSuccess(true);
                            wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                            wbFaceVerifyResult.setSign(sign);
                            wbFaceVerifyResult.setLiveRate(liveRate);
                            wbFaceVerifyResult.setSimilarity(similarity);
                            wbFaceVerifyResult.setUserImageString(userImageString);
                            wbFaceVerifyResult.setError(null);
                            sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                        }

                        if (getActivity() == null) {
                            return true;
                        }
                    } else {
                        // On failure the activity is checked first, so a detached fragment returns
                        // before isFinishedVerify is set or anything is reported.
                        if (getActivity() == null) {
                            return true;
                        }
                        sdk.setIsFinishedVerify(true);
                        if (sdk.getWbFaceVerifyResultListener() != null) {
                            WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                            wbFaceVerifyResult.setIsSuccess(false);
                            wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                            wbFaceVerifyResult.setSign(sign);
                            wbFaceVerifyResult.setLiveRate(liveRate);
                            wbFaceVerifyResult.setSimilarity(similarity);

                            WbFaceError error = new WbFaceError();
                            // Codes 51100 and 51200 report the network domain with the localized
                            // request-failure text. Any other code, including null, reports the
                            // server domain with faceMsg as the description.
                            if ("51100".equals(faceCode) ||
                                    "51200".equals(faceCode)) {
                                error.setDomain("WBFaceErrorDomainCompareNetwork");
                                error.setCode(faceCode);
                                error.setDesc(getResString(R.string.wbcf_request_fail));
                            } else {
                                error.setDomain("WBFaceErrorDomainCompareServer");
                                error.setCode(faceCode);
                                error.setDesc(faceMsg);
                            }
                            error.setReason(faceMsg);
                            wbFaceVerifyResult.setError(error);
                            sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                        }
                    }

                    // Reached only when an activity exists, after the result has been passed to
                    // the listener if one was set.
                    getActivity().finish();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Returns an empty string when the fragment is detached, because getResources would throw
     * without a host.
     */
    private String getResString(int resId) {
        if (isAdded()) {
            return getResources().getString(resId);
        } else {
            WLogger.e("FaceResultFragment", "the faceRecordFragment is not attached to Activity");
            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = WbCloudFaceVerifySdk.getInstance();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            uploadVerifySuccess = bundle.getBoolean("FACE_UPLOAD_VERIFY_SUCCESS");
            localError = bundle.getBoolean("faceLocalError");
            faceShowMsg = bundle.getString("faceShowMsg");
            errorCode = bundle.getInt("errorCode");
            faceCode = bundle.getString("faceCode");
            faceMsg = bundle.getString("faceMsg");
            sign = bundle.getString("sign");
            liveRate = bundle.getString("liveRate");
            similarity = bundle.getString("similiraty");
            isRetry = bundle.getString("isRetry");
            userImageString = bundle.getString("userImageString");
        }
    }

    @Override
    public void initViews() {

        // The layout must be added before initViews2, whose lookups use ids from this layout.
        addLayout(R.layout.wbcf_verify_result_layout);
        hideTitleBar();
        initViews2();
    }

    @Override
    public void onClick(View v) {

        // Only the retry branch fills this bundle, passing isTryAgain=true to the page it switches
        // to.
        Bundle resultBundle = new Bundle();
        int id = v.getId();
            // Complete reports success with sign, scores and the user image, and with no error.
            if (id == R.id.complete_button) { // 刷脸成功
                if (finished) {
                    return;
                }

                finished = true;
                sdk.setIsFinishedVerify(true);
                if (sdk.getWbFaceVerifyResultListener() != null) {
                    WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                    wbFaceVerifyResult.setIsSuccess(true);
                    wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                    wbFaceVerifyResult.setSign(sign);
                    wbFaceVerifyResult.setLiveRate(liveRate);
                    wbFaceVerifyResult.setSimilarity(similarity);
                    wbFaceVerifyResult.setUserImageString(userImageString);
                    wbFaceVerifyResult.setError(null);
                    sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                }
                // If the host is gone it returns without finishing; otherwise control falls
                // through to the shared finish at the end.
                if (getActivity() == null) {
                    return;
                }
            } else if (id == R.id.retry_button) { //重试一次
                if (finished) {
                    return;
                }
                finished = true;
                //增加重试计数
                int retryCount = sdk.getRetryCount();
                WLogger.d("FaceResultFragment", "origin retryCount=" + retryCount);
                // For example, a count of 2 becomes 3 here, so the next result page hides the
                // retry button.
                retryCount += 1;
                WLogger.d("FaceResultFragment", "after click retryCount=" + retryCount);
                sdk.setRetryCount(retryCount);

                resultBundle.putBoolean("isTryAgain", true);
                //返回刷脸流程，直接清除后重试
                if (sdk.getCompareMode().equals(FaceVerifyStatus.Mode.REFLECTION)) {
                    ((FaceVerifyActivity) (getActivity())).switchFragment(FaceVerifyActivity.FaceVerifyPage.FaceLiveFragment, resultBundle);

                } else if (sdk.getCompareMode().equals(FaceVerifyStatus.Mode.ACT)) {
                    ((FaceVerifyActivity) (getActivity())).switchFragment(FaceVerifyActivity.FaceVerifyPage.FaceRecordFragment, resultBundle);
                }
                // Returning here keeps the activity open for the switched-to page: REFLECTION mode
                // goes to FaceLiveFragment and ACT to FaceRecordFragment. In any other mode no
                // page switch happens.
                return;
            } else if (id == R.id.exit_button) { // 退出
                if (finished) {
                    return;
                }
                finished = true;

                // The activity is checked before reporting, so a detached fragment sets finished
                // but reports nothing.
                if (getActivity() == null) {
                    return;
                }
                sdk.setIsFinishedVerify(true);
                // Local errors use the native-process domain with faceShowMsg as the description.
                // Comparison failures use the same network-or-server split as the back key.
                if (localError) { // 本地错误

                    if (sdk.getWbFaceVerifyResultListener() != null) {
                        WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                        wbFaceVerifyResult.setIsSuccess(false);
                        wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                        wbFaceVerifyResult.setSign(sign);
                        wbFaceVerifyResult.setLiveRate(liveRate);
                        wbFaceVerifyResult.setSimilarity(similarity);

                        WbFaceError error = new WbFaceError();
                        error.setDomain("WBFaceErrorDomainNativeProcess");
                        error.setCode(faceCode);
                        error.setDesc(faceShowMsg);
                        error.setReason(faceMsg);
                        wbFaceVerifyResult.setError(error);
                        sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                    }
                } else { // 刷脸失败
                    if (sdk.getWbFaceVerifyResultListener() != null) {
                        WbFaceVerifyResult wbFaceVerifyResult = new WbFaceVerifyResult();
                        wbFaceVerifyResult.setIsSuccess(false);
                        wbFaceVerifyResult.setOrderNo(sdk.getOrderNo());
                        wbFaceVerifyResult.setSign(sign);
                        wbFaceVerifyResult.setLiveRate(liveRate);
                        wbFaceVerifyResult.setSimilarity(similarity);

                        WbFaceError error = new WbFaceError();
                        if ("51100".equals(faceCode) ||
                                "51200".equals(faceCode)) {
                            error.setDomain("WBFaceErrorDomainCompareNetwork");
                            error.setCode(faceCode);
                            error.setDesc(getResString(R.string.wbcf_request_fail));
                        } else {
                            error.setDomain("WBFaceErrorDomainCompareServer");
                            error.setCode(faceCode);
                            error.setDesc(faceMsg);
                        }
                        error.setReason(faceMsg);
                        wbFaceVerifyResult.setError(error);
                        sdk.getWbFaceVerifyResultListener().onFinish(wbFaceVerifyResult);
                    }
                }
            } else {
                // Clicks on any other view return early, so they neither set finished nor close
                // the activity.
                return;
        }

        // Shared end for complete and exit once their result has been reported.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is bound again on each resume; setOnKeyListener replaces the previous one,
        // so only one listener is active at a time.
        bindBackKeyListener();
    }
}
