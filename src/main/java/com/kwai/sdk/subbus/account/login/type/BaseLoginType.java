/*
 * Abstract base for one login option shown inside a FrameView. It keeps that frame for the
 * subclasses, which reach the host activity and the loading, hide and finish calls through it.
 * Subclasses supply the full view, the compact quick-login view, the icon, the type code, the
 * agreement check and the login action. createIconView ties the icon's click to login().
 * buildPolicyText builds the agreement sentence in which the two bracketed titles open the frame's
 * policy pages.
 */
package com.kwai.sdk.subbus.account.login.type;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.ImageView;

import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.view.KwaiLoginView;

public abstract class BaseLoginType {
    private FrameView frameView;
    /**
     * Stays null in this class; in the shown code only TouristLoginType assigns it, from its own
     * inflated layout.
     */
    protected View anotherPhoneView;

    public BaseLoginType(FrameView frameView) {
        this.frameView = frameView;
    }

    protected Activity getActivity() {
        return frameView.getActivity();
    }

    protected FrameView getFrameView() {
        return frameView;
    }

    public abstract View createView();

    /**
     * The icon's only behaviour is calling the subclass's login(), so any gating such as the
     * agreement check has to live in login() itself.
     */
    public View createIconView() {
        ImageView iconView = new ImageView(frameView.getActivity());
        // A resource id of 0 means no drawable, so the image is left unset; the view is still
        // returned and still clickable.
        if (getIconRes() != 0) {
            iconView.setImageResource(getIconRes());
        }
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        return iconView;
    }

    public abstract int getIconRes();

    public abstract int getLoginType();

    public abstract void login();

    public abstract View createQuickLoginView();

    /**
     * Finds the first and the last 《…》 pair in the tip string; the +1 makes the exclusive end
     * cover the closing bracket. For "读《A》和《B》", the first span is [1,4) and the second is [5,8).
     * With only one pair, both spans cover the same range.
     */
    protected SpannableString buildPolicyText() {
        String policyString = ResourceUtil.getString(getActivity(), "kwai_sdk_phone_num_tip");
        SpannableString policyText = new SpannableString(policyString);
        int policyIndex = policyString.indexOf("《");
        int policyEndIndex = policyString.indexOf("》") + 1;
        ClickableSpan span = new ClickableSpan() {
            // Left empty so the default link styling (link colour and underline) is not applied;
            // the ForegroundColorSpan below sets the colour instead.
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View view) {
                // Clicks only act when the frame is a KwaiLoginView; on any other FrameView the
                // span does nothing.
                if (frameView instanceof KwaiLoginView) {
                    ((KwaiLoginView) frameView).gotoShowPolicy();
                }
            }
        };
        policyText.setSpan(span, policyIndex, policyEndIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        policyText.setSpan(
                new ForegroundColorSpan(Color.parseColor("#385080")),
                policyIndex, policyEndIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int policy2Index = policyString.lastIndexOf("《");
        int policyEnd2Index = policyString.lastIndexOf("》") + 1;
        span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
            }

            @Override
            public void onClick(View view) {
                if (frameView instanceof KwaiLoginView) {
                    ((KwaiLoginView) frameView).gotoShowPermissionPolicy();
                }
            }
        };
        policyText.setSpan(span, policy2Index, policyEnd2Index,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        policyText.setSpan(
                new ForegroundColorSpan(Color.parseColor("#385080")),
                policy2Index, policyEnd2Index,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Indents only the first line by 13dp; the second argument of 0 leaves the wrapped lines
        // flush.
        policyText.setSpan(new LeadingMarginSpan.Standard(ViewUtil.dp2px(13),0),
                0,policyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return policyText;
    }

    public abstract void showTip();

    public abstract boolean isAgreed();
}
