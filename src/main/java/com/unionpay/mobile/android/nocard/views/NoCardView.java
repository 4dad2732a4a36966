/*
 * Builds the page shell: a vertical layout that holds one vertical content layout, `view`, with a
 * pre-draw listener registered on it in the constructor. Every request path (handleJsonAction,
 * handleTagAction, selectTag and Controller.submitApply) funnels into Controller.sendAction. That
 * method logs the action and opens the one-button dialog through showError. The dialog is built on
 * first use and reused, and each showMessage call installs a fresh close listener on it.
 */
package com.unionpay.mobile.android.nocard.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.mobile.android.utils.Logger;
import com.unionpay.mobile.android.widgets.AlertDialogHelper;
import com.unionpay.sdk.core.event.Constants;
import com.unionpay.sdk.core.model.PaySession;

import org.json.JSONObject;

/**
 * A page of the UnionPay card-pay plug-in over its pay session, with one dialog at a time. The
 * plug-in's server is not in this build: each request a page sends fails, and the page says so.
 */
public class NoCardView extends LinearLayout implements PageHost, ParentHost {
    /** Logs the events a page tracks. */
    public static final class Tracker {
        /**
         * Only writes a debug log line under the "uppay" tag with the enum's toString; nothing
         * leaves the device.
         */
        public void track(Enum<?> event) {
            Logger.debug("uppay", "track " + event);
        }
    }

    /** Sends the page's requests to the plug-in's server. */
    public final class Controller {
        public void submitApply(String value) {
            sendAction("apply", value);
        }

        /**
         * The value is ignored and only the action name is logged, so every caller gets the same
         * dialog whatever it asked for.
         */
        public void sendAction(String action, String value) {
            Logger.debug("uppay", "request " + action);
            // showError passes exit as false, so closing this dialog keeps the user in the
            // payment.
            showError("银联支付服务不可用");
        }
    }

    /** Terms the user ticks to agree to. */
    public static final class Protocol extends CheckBox {
        /**
         * Only handed out through getUrl; the checkbox itself never opens it.
         */
        private final String url;

        public Protocol(Context context, String title, String url) {
            super(context);
            setText(title);
            this.url = url;
        }

        /**
         * Agreement is just the checked state, so anything that unchecks the box withdraws it.
         */
        public boolean isAgreed() {
            return isChecked();
        }

        public String getTitle() {
            return getText().toString();
        }

        public String getUrl() {
            return url;
        }

        /**
         * Built from the current text on each call, so a later setText changes the hint too.
         */
        public String getHint() {
            return "请阅读并同意" + getTitle();
        }
    }

    public final Context context;
    protected final PaySession data;
    /**
     * getClass() yields the runtime class, so a subclass such as ListPage gets its own name
     * without overriding this field.
     */
    public String pageName = getClass().getSimpleName();
    public final Tracker reporter = new Tracker();
    public final Controller controller = new Controller();
    /** The page's content; its size is read once, on the first draw. */
    protected final LinearLayout view;
    int viewHeight;
    int viewTop;
    public String selectedTag;
    /**
     * Created on the first showMessage and reused after that; until then dismissDialog does
     * nothing.
     */
    private AlertDialogHelper dialog;
    private View.OnClickListener closeListener;

    public NoCardView(Context context, PaySession data) {
        super(context);
        this.context = context;
        this.data = data;
        setOrientation(VERTICAL);
        view = new LinearLayout(context);
        view.setOrientation(VERTICAL);
        addView(view);
        // Registered on the content layout, not on the outer page, so the measured size is the
        // content's.
        view.getViewTreeObserver().addOnPreDrawListener(new MeasureOnPreDrawListener(this));
    }

    /**
     * Null and "" are both false; a string of spaces counts as text.
     */
    static boolean hasText(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * Reads the shared session flag; TagPage.restorePage and CardPayView.resetState clear it.
     */
    public final boolean isBusy() {
        return data.busy;
    }

    /** A one-button dialog; with exit, its button also leaves the payment. */
    public final void showMessage(String message, boolean exit) {
        if (dialog == null) {
            dialog = new AlertDialogHelper(context);
        }
        // A new listener per call carries this call's exit flag, so the reused dialog never keeps
        // an earlier call's choice.
        closeListener = new ConditionalCloseClickListener(this, exit);
        // The second listener is null because the dialog built below has a single button.
        dialog.setButtonListeners(closeListener, null);
        dialog.showConfirm(null, message, "确定");
    }

    public final void showError(String message) {
        showMessage(message, false);
    }

    @Override
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The page must be built with an Activity context, otherwise this cast throws
     * ClassCastException.
     */
    public final void exitPay() {
        ((Activity) context).finish();
    }

    /**
     * Goes through the Activity's back handling, so whatever back behaviour that activity defines
     * applies here.
     */
    public final void popPage() {
        ((Activity) context).onBackPressed();
    }

    /**
     * The title is ignored; if no app handles ACTION_VIEW for the URL, startActivity throws
     * ActivityNotFoundException.
     */
    public final void openWebPage(String title, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    final void openWebPage(Constants.PageAction_t action, String url) {
        // The enum constant's name becomes the title, which the other overload ignores.
        openWebPage(action.name(), url);
    }

    final void handleJsonAction(String action, JSONObject payload) {
        // A null payload throws NullPointerException here before any request is logged.
        controller.sendAction(action, payload.toString());
    }

    public final void handleTagAction(String action, String value) {
        controller.sendAction(action, value);
    }

    /** Marks the content's child tagged with selectedTag as selected. */
    public final void updateTags() {
        // Walks direct children only and compares tags with equals. For example, with selectedTag
        // "b" and children tagged "a" and "b", only the second ends up selected. A null
        // selectedTag deselects every child.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            child.setSelected(selectedTag != null && selectedTag.equals(child.getTag()));
        }
    }

    public final void selectTag(String tag, String value) {
        // The tag is used as the action name, the same path as handleTagAction.
        controller.sendAction(tag, value);
    }

    public final void showContent(String content) {
        TextView text = new TextView(context);
        text.setText(content);
        // Each call appends a new TextView, so earlier content stays above it.
        view.addView(text);
    }
}
