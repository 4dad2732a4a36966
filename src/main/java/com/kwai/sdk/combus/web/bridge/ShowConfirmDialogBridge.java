/*
 * Shows a native confirm dialog whose text comes from the request URL, then reports which button
 * was pressed back to the page. Without cancelBtnText it shows a one-button tip. With
 * cancelBtnText it shows a two-button dialog whose replies also echo btnID. Each reply goes
 * through sendCallback to the function named in the callback parameter, and the WebView is held
 * only weakly while the dialog is open.
 */
package com.kwai.sdk.combus.web.bridge;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.kwai.sdk.combus.filelog.Logger;
import com.kwai.sdk.combus.util.DialogUtil;
import com.kwai.sdk.combus.web.BaseWebView;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowConfirmDialogBridge extends JsBridge {

    @Override
    public String getName() {
        return "showConfirmDialog";
    }

    @Override
    public void handle(final BaseWebView webView, String url) {
        Logger.verbose(getName(), "url : " + url);
        // Taken before the dialog opens, so the click listeners can reply later without keeping
        // the WebView alive.
        final WeakReference<WebView> callbackRef = new WeakReference<WebView>(webView.getWebView());
        try {
            final Uri uri = Uri.parse(url);
            final String message = uri.getQueryParameter("content");
            final String btnId = uri.getQueryParameter("btnID");
            // Both content and btnID are required. If either is empty, no dialog is shown and the
            // page gets no reply.
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(btnId)) {
                Logger.verbose(getName(), " message is null");
                return;
            }
            String title = uri.getQueryParameter("title");
            // An empty title and an empty confirm label fall back to built-in defaults.
            if (TextUtils.isEmpty(title)) {
                title = "提示";
            }
            String confirmText = uri.getQueryParameter("confirmBtnText");
            if (TextUtils.isEmpty(confirmText)) {
                confirmText = "确认";
            }
            String cancelText = uri.getQueryParameter("cancelBtnText");
            // An empty cancelBtnText selects the one-button form, and the method returns right
            // after showing it.
            if (TextUtils.isEmpty(cancelText)) {
                DialogUtil.showSimpleTip(title, message, confirmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject callbackParam = new JSONObject();
                        try {
                            // The one-button reply carries only status confirm, without btnID.
                            callbackParam.put("status", "confirm");
                            sendCallback(callbackRef, uri.getQueryParameter("callback"), callbackParam, null);
                        } catch (JSONException e) {
                            Logger.error(getName(), "callback error", e);
                        }
                    }
                });
                return;
            }
            DialogUtil.showTwoButtonTip(title, message, confirmText, cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject callbackParam = new JSONObject();
                    try {
                        callbackParam.put("status", "confirm");
                        callbackParam.put("btnID", btnId);
                        sendCallback(callbackRef, uri.getQueryParameter("callback"), callbackParam, null);
                    } catch (JSONException e) {
                        Logger.error(getName(), "callback error", e);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject callbackParam = new JSONObject();
                    try {
                        // The cancel reply has the same shape as the confirm reply, with status
                        // cancel.
                        callbackParam.put("status", "cancel");
                        callbackParam.put("btnID", btnId);
                        sendCallback(callbackRef, uri.getQueryParameter("callback"), callbackParam, null);
                    } catch (JSONException e) {
                        Logger.error(getName(), "callback error", e);
                    }
                }
            });
        } catch (Exception e) {
            Logger.warn(getName(), e.getMessage());
        }
    }
}
