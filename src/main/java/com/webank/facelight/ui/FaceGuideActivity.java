/*
 * Builds its layout in code and routes the user's one decision through a single done flag, so only
 * the first of agree, cancel or back takes effect. Agreeing logs an event and hands over to
 * FaceVerifyActivity with no transition. Both exit paths go through cancel, which reports a failed
 * result through the SDK singleton's listener and then finishes.
 */
package com.webank.facelight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.sdk.R;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.wbanalytics.WBAnalyticsService;

/**
 * The consent page shown before the verification when the login asks for it: it names the
 * protocol (and its company) the user agrees to. Agreeing opens the verification screen;
 * declining or going back ends the verification as cancelled by the user (41000).
 */
public class FaceGuideActivity extends Activity {

    /**
     * Set by the first agree or cancel and never cleared, so later taps and back presses do
     * nothing; onFinish runs at most once per instance and the next screen cannot be started
     * twice.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        // A format resource, filled with the protocol name and its company from the SDK singleton.
        text.setText(getString(R.string.wbcf_guide_protocol, sdk.getProtocolName(), sdk.getProtocolCorpName()));
        root.addView(text);
        Button agree = new Button(this);
        agree.setText(R.string.wbcf_guide_agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (done) {
                    return;
                }
                done = true;
                WBAnalyticsService.trackCustomKVEvent(getApplicationContext(), "authpage_confirm", null, null);
                startActivity(new Intent(FaceGuideActivity.this, FaceVerifyActivity.class));
                // Zero for both animations means no visible transition into the verification
                // screen.
                overridePendingTransition(0, 0);
                // Finished here so that going back from the verification screen does not return to
                // this page.
                finish();
            }
        });
        root.addView(agree);
        Button cancel = new Button(this);
        cancel.setText(R.string.wbcf_guide_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel("授权页面：用户取消");
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        cancel("授权页面：用户返回");
    }

    /**
     * Shared by the cancel button and back. They differ only in the reason text, which goes to
     * analytics and into the error.
     */
    private void cancel(String reason) {
        if (done) {
            return;
        }
        done = true;
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        WBAnalyticsService.trackCustomKVEvent(getApplicationContext(), "authpage_exit_self", reason, null);
        // With no result listener the page still closes, but no result is reported.
        if (sdk.getWbFaceVerifyResultListener() != null) {
            WbFaceVerifyResult result = new WbFaceVerifyResult();
            result.setIsSuccess(false);
            result.setOrderNo(sdk.getOrderNo());
            WbFaceError error = new WbFaceError();
            error.setDomain("WBFaceErrorDomainNativeProcess");
            error.setCode("41000");
            error.setDesc("用户取消");
            error.setReason(reason);
            result.setError(error);
            sdk.getWbFaceVerifyResultListener().onFinish(result);
        }
        finish();
    }
}
