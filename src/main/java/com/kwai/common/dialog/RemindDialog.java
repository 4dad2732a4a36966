/*
 * Builds a reminder dialog from a style, a layout and view ids that ResourceManager looks up by
 * name. The constructor inflates the layout and caches the views. Chained setters then fill text,
 * size the scroll area and attach click handlers, and each returns the dialog. Both buttons
 * dismiss the dialog after running their listener. Taps on links in the description go to the
 * nested UrlLink, which opens them in an in-app web view or through a view intent.
 */
package com.kwai.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.web.AllInWebViewClient;
import com.kwai.common.internal.web.AllInWebViewConfig;
import com.kwai.common.internal.web.model.AllInWebViewOrientation;
import com.kwai.common.internal.web.model.AllInWebViewWindowStyle;
import com.kwai.common.utils.KwaiUtil;

import java.lang.ref.WeakReference;

public class RemindDialog extends Dialog {
    private TextView mTitleTV;
    private ScrollView mScrollView;
    private TextView mDescTV;
    private TextView mPositiveTV;
    private TextView mNegativeTV;

    public RemindDialog(Context context) {
        // Only an Activity context becomes the owner; otherwise getOwnerActivity returns null and
        // UrlLink falls back to the text view's own context.
        super(context, ResourceManager.findStyleId(context, "kwai_dialog"));
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setContentView(
                ResourceManager
                        .findLayoutByName(context, "live_kwai_remind_dialog_layout")
        );
        // Must follow setContentView, because findViewById searches the content just set; a view
        // missing from the layout leaves its field null.
        initView();
    }

    private void initView() {
        mTitleTV = findViewById(ResourceManager.findIdByName(getContext(), "tv_title"));
        mScrollView = findViewById(ResourceManager.findIdByName(getContext(), "sv_scroll"));
        mDescTV = findViewById(ResourceManager.findIdByName(getContext(), "tv_desc"));
        mNegativeTV = findViewById(ResourceManager.findIdByName(getContext(), "tv_negative"));
        mPositiveTV = findViewById(ResourceManager.findIdByName(getContext(), "tv_positive"));
    }

    /**
     * When scrollable, the area gets dp2px(154) if the screen's shorter side in pixels exceeds
     * dp2px(327), and dp2px(100) otherwise. When not scrollable, WRAP_CONTENT lets the text set
     * the height. Nothing changes if the scroll view or its layout params are missing.
     */
    public RemindDialog setTextScrollable(boolean scrollable) {
        if (null != mScrollView && null != mScrollView.getLayoutParams()) {
            if (scrollable) {
                // 屏幕最短边大于327dp时滚动区域高154dp，否则100dp
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                int dialogHeight = 0;
                int minSize = Math.min(dm.widthPixels, dm.heightPixels);
                if (minSize > KwaiUtil.dp2px(327)) {
                    dialogHeight = 154;
                } else {
                    dialogHeight = 100;
                }
                mScrollView.getLayoutParams().height = KwaiUtil.dp2px(dialogHeight);
            } else {
                mScrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        return this;
    }

    public RemindDialog setDescText(CharSequence descText) {
        // Empty text keeps the layout's default, as in the other text setters; otherwise UrlLink
        // is installed so URL spans respond to taps.
        if (null != mDescTV && !TextUtils.isEmpty(descText)) {
            mDescTV.setText(descText);
            mDescTV.setMovementMethod(new UrlLink(getOwnerActivity()));
        }
        return this;
    }

    public RemindDialog setPositiveText(String positiveText) {
        if (null != mPositiveTV && !TextUtils.isEmpty(positiveText)) {
            mPositiveTV.setText(positiveText);
        }
        return this;
    }

    public RemindDialog setNegativeText(String negativeText) {
        if (null != mNegativeTV && !TextUtils.isEmpty(negativeText)) {
            mNegativeTV.setText(negativeText);
        }
        return this;
    }

    public RemindDialog setTitleText(String titleText) {
        if (null != mTitleTV && !TextUtils.isEmpty(titleText)) {
            mTitleTV.setText(titleText);
        }
        return this;
    }

    /**
     * The wrapper dismisses after the listener even when the listener is null, so passing null
     * gives a plain close button.
     */
    public RemindDialog setPositiveListener(final View.OnClickListener listener) {
        mPositiveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public RemindDialog setNegativeListener(final View.OnClickListener listener) {
        mNegativeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Hides the negative button and sets the positive width to dp2px(279), but only if its layout
     * params already exist.
     */
    public RemindDialog setSingleButton() {
        if (null != mNegativeTV) {
            mNegativeTV.setVisibility(View.GONE);
        }
        if (null != mPositiveTV && mPositiveTV.getLayoutParams() != null) {
            mPositiveTV.getLayoutParams().width = KwaiUtil.dp2px(279);
        }
        return this;
    }

    /**
     * Blocks both the back key and outside touches, so the dialog closes only through a button or
     * a dismiss call.
     */
    public RemindDialog dialogNotCancelable() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return this;
    }

    /**
     * Movement method that handles taps on URLSpan links itself. It holds its context weakly so
     * that the text view does not keep an Activity alive.
     */
    public static class UrlLink extends LinkMovementMethod {

        private final WeakReference<Context> mContext;

        public UrlLink(Context context) {
            mContext = new WeakReference<>(context);
        }

        /**
         * An Activity gets the in-app web view: full screen, toolbar and progress bar shown, title
         * hidden. Any other context starts ACTION_VIEW, which needs FLAG_ACTIVITY_NEW_TASK outside
         * an Activity.
         */
        private void openWebView(Context context, String url) {
            if (context instanceof Activity) {
                AllInWebViewConfig window = new AllInWebViewConfig();
                window.setWindowStyle(AllInWebViewWindowStyle.FullScreen);
                window.setOrientation(AllInWebViewOrientation.AUTO);
                window.setHideProgressBar(false);
                window.setHideToolBar(false);
                window.setHideTitle(true);
                AllInWebViewClient webViewClient = new AllInWebViewClient((Activity) context, window, null);
                webViewClient.openUrl(url);
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Turns the touch into a text offset by removing the padding, adding the scroll, then
            // finding the line and character. For example, a tap at x=50 with left padding 20 and
            // no scroll lands at x=30.
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // Only the first span at the offset counts. ACTION_DOWN on a URL and any non-URL
                // span fall through to LinkMovementMethod; the URL opens on ACTION_UP.
                if (link.length != 0) {
                    ClickableSpan curSpan = link[0];
                    if (curSpan instanceof URLSpan) {
                        if (action == MotionEvent.ACTION_UP) {
                            String url = ((URLSpan) curSpan).getURL();
                            // Prefers the weakly held context and uses the widget's context once
                            // that one is collected or was null from the start.
                            Context ctx = null;
                            if (null != mContext.get()) {
                                ctx = mContext.get();
                            } else {
                                ctx = widget.getContext();
                            }
                            if (ctx != null) {
                                openWebView(ctx, url);
                                return true;
                            }
                        }
                    }
                }
            }
            // Reached whenever no link was opened, so the standard LinkMovementMethod handling
            // applies.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
