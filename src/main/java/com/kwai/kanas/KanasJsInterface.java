/*
 * Implements the WebView JavaScript bridge object: each bridge method takes a JSON string, parses
 * it into a typed JsParams subclass and passes it to a static reporter that builds a Task, Element
 * or Page and hands it to Kanas.get(). After handling, dispatchRequest calls the JavaScript
 * function named in the params' callback field with a JsResult: result 1 on success, or ERROR_CODE
 * plus a truncated stack trace on failure. The callback is always invoked through webView.loadUrl
 * on the main looper.
 */
package com.kwai.kanas;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.interfaces.Task;
import com.kwai.kanas.js.JsElement;
import com.kwai.kanas.js.JsPage;
import com.kwai.kanas.js.JsParams;
import com.kwai.kanas.js.JsResult;
import com.kwai.kanas.js.JsTask;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * window.Kanas 对象的实现,代理 js 端的调用
 */
@Deprecated
public class KanasJsInterface {

    /**
     * Value of JsResult.result sent to JavaScript when parsing fails or the handler throws;
     * success uses 1.
     */
    public static final int ERROR_CODE = 412;
    /**
     * Length limit passed to TextUtils.take for the stack trace in error_msg.
     */
    public static final int MAX_ERROR_MSG_LENGTH = 1000;
    public static final Gson GSON = new Gson();
    public static final String NAME = "Kanas";
    public static final String TAG = "KanasJsInterface";
    /**
     * For a callback named cb and a JSON body J, the resulting URL is javascript:cb(J).
     */
    public static final String CALLBACK_FORMAT = "javascript:%s(%s)";
    public WebView webView;

    /**
     * Receives the fully parsed params of one bridge call; anything it throws is turned into an
     * error callback by dispatchRequest.
     */
    public interface ParamHandler<T> {
        void handle(T params);
    }

    public KanasJsInterface(WebView webView) {
        this.webView = webView;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void setCurrentPage(@NonNull String rawParams) {
        ParamHandler<JsPage> handler = KanasJsInterface::reportPage;
        dispatchRequest(rawParams, JsPage.class, handler);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void showElement(@NonNull String rawParams) {
        ParamHandler<JsElement> handler = KanasJsInterface::reportElement;
        dispatchRequest(rawParams, JsElement.class, handler);
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void addTask(@NonNull String rawParams) {
        ParamHandler<JsTask> handler = KanasJsInterface::reportTask;
        dispatchRequest(rawParams, JsTask.class, handler);
    }

    /**
     * With no callback name, JavaScript is never notified, even though the event was reported.
     */
    private void sendSuccess(@Nullable String callback) {
        if (callback == null) {
            return;
        }
        JsResult result = new JsResult();
        result.result = 1;
        sendResult(callback, result);
    }

    private void sendError(@Nullable String callback, Throwable t) {
        if (callback == null) {
            return;
        }
        JsResult jsResult = new JsResult();
        jsResult.result = ERROR_CODE;
        jsResult.error_msg = TextUtils.take(Log.getStackTraceString(t), MAX_ERROR_MSG_LENGTH);
        sendResult(callback, jsResult);
    }

    /**
     * Parses twice: first as the base JsParams only to read the callback, then as the target type.
     * The callback is therefore known even when the typed parse or the handler fails, so the error
     * can still be reported.
     */
    private <T extends JsParams> void dispatchRequest(@NonNull String rawParams,
                                                      Type type,
                                                      @NonNull ParamHandler<T> handler) {
        String callback = null;
        try {
            JsParams baseParams = GSON.fromJson(rawParams, JsParams.class);
            callback = baseParams != null ? baseParams.callback : null;
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Invalid parameter format: " + rawParams);
        }
        if (callback == null) {
            Log.e(TAG, "Missing callback function: " + rawParams);
        }
        try {
            T jsParams = GSON.fromJson(rawParams, type);
            // Gson returns null for empty input, which is treated as a format error rather than
            // passed to the handler.
            if (jsParams == null) {
                throw new JsonSyntaxException(rawParams);
            }
            handler.handle(jsParams);
            // Sent only after the handler returns without throwing.
            sendSuccess(callback);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Invalid parameter format: " + rawParams);
            sendError(callback, e);
        } catch (Throwable t) {
            Log.e(TAG, "Unhandled exception : ", t);
            sendError(callback, t);
        }
    }

    private void sendResult(@NonNull String callback, Object result) {
        String jsonResult;
        // A null result produces an empty argument list, e.g. javascript:cb().
        if (result == null) {
            jsonResult = "";
        } else {
            jsonResult = GSON.toJson(result);
        }
        final String url = String.format(Locale.US, CALLBACK_FORMAT, callback, jsonResult);
        // Bridge calls arrive on the JavaBridge thread, but the WebView may only be used on the
        // main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(url);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> webView.loadUrl(url));
        }
    }


    /**
     * Copies the JS task fields onto a Task; element params and content are converted with
     * toStringOrEmpty, so missing values become strings rather than null.
     */
    public static void reportTask(JsTask jsTask) {
        Task task = Task.builder()
                .action(jsTask.action)
                .type(jsTask.taskType)
                .status(jsTask.status)
                .operationType(jsTask.operationType)
                .sessionId(jsTask.sessionId)
                .params(TextUtils.toStringOrEmpty(jsTask.elementParams))
                .details(TextUtils.toStringOrEmpty(jsTask.content))
                .build();
        Kanas.get().addTaskEvent(task);
    }

    public static void reportElement(JsElement jsElement) {
        Element element = Element.builder()
                .action(jsElement.action)
                .params(TextUtils.toStringOrEmpty(jsElement.elementParams))
                .details(TextUtils.toStringOrEmpty(jsElement.content))
                .build();
        Kanas.get().addElementShowEvent(element);
    }

    /**
     * Pages reported from JavaScript always carry pageType 2.
     */
    public static void reportPage(JsPage jsPage) {
        Page page = Page.builder()
                .name(jsPage.page)
                .status(jsPage.status)
                .params(TextUtils.toStringOrEmpty(jsPage.pageParams))
                .details(TextUtils.toStringOrEmpty(jsPage.content))
                .pageType(2)
                .build();
        Kanas.get().setCurrentPage(page);
    }

}
