/*
 * Times every HTTP call that passes through OkHttp and reports the result. intercept records a
 * call id, start time, URL-encoded path, status code, duration and remote IP into a ContentValues.
 * report then flattens these into a string map and passes it to SDKReport, keyed by the path. Call
 * ids come from one static AtomicLong, so every instance of the interceptor draws from the same
 * increasing sequence. isPlaintext is a standalone check on a buffer's first bytes.
 */
package com.kwai.common.internal.net;

import android.content.ContentValues;
import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.monitor.MonitorHelper;
import com.kwai.common.internal.report.SDKReport;

import java.io.EOFException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class HttpCostInterceptor implements Interceptor {

    /**
     * Both flags are compile-time false, so this is false as well.
     */
    private static final boolean logHeaders = MonitorHelper.HTTP && MonitorHelper.DEBUG;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Seeded with the wall-clock time in milliseconds at class load. getAndIncrement then gives
     * each call in the process a distinct, increasing id.
     */
    private static final AtomicLong mCallId = new AtomicLong(System.currentTimeMillis());
    private static final String TAG = MonitorHelper.TAG;

    /**
     * Does nothing when the path column is missing or empty. Each value is read back as a string,
     * so a Long cost of 120 is reported as "120".
     */
    private void report(ContentValues info) {
        String path = info.getAsString(MonitorHelper.COLUMN_PATH);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Map<String, String> arg = new HashMap<>();
        Set<String> keys = info.keySet();
        for (String key : keys) {
            String value = info.getAsString(key);
            arg.put(key, value);
        }

        SDKReport.report(path, arg);
    }

    /**
     * Returns true only when a Content-Encoding header is present and is not "identity". For
     * example, "gzip" gives true and a missing header gives false.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null
                && !contentEncoding.equalsIgnoreCase("identity");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // encodedPath holds only the path: no scheme, host or query string.
        String cmd = chain.request().url().encodedPath();
        ContentValues values = new ContentValues();
        long callId = mCallId.getAndIncrement();
        long st_timestamp = System.currentTimeMillis();
        // These keep 0 if proceed throws. The finally block still reports such a failed call, with
        // code 0 and cost 0, before the exception propagates.
        int errorCode = 0;
        long cost = 0;
        Response response;
        try {
            long st = System.nanoTime();
            response = chain.proceed(request);
            cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - st);
            errorCode = response.code();
        } catch (Exception ex) {
            Flog.d(TAG, "HTTP FAILED: " + ex);
            throw new IOException(ex);
        } finally {
            // Any error raised while building or sending the report is swallowed, so reporting
            // never replaces the response or the original exception.
            try {
                // URLEncoder also encodes slashes, so "/api/pay" becomes "%2Fapi%2Fpay", and that
                // encoded form is the key passed to SDKReport.
                String path = URLEncoder.encode(cmd, "UTF-8");
                if (!path.endsWith(MonitorHelper.TAG)) {
                    values.put(MonitorHelper.COLUMN_CALL_ID, callId);
                    values.put(MonitorHelper.COLUMN_TIME_STAMP, st_timestamp);
                    values.put(MonitorHelper.COLUMN_PATH, path);
                    values.put(MonitorHelper.COLUMN_CODE, errorCode);
                    values.put(MonitorHelper.COLUMN_COST, cost);
                    // chain.connection() is null when the interceptor is registered as an
                    // application interceptor. In that case, and when no socket address is
                    // available, the IP is reported as an empty string.
                    if (chain != null && chain.connection() != null
                            && chain.connection().socket() != null
                            && chain.connection().socket().getInetAddress() != null) {
                        values.put(MonitorHelper.COLUMN_REMOTE_IP, chain
                                .connection().socket().getInetAddress()
                                .getHostAddress());
                    } else {
                        values.put(MonitorHelper.COLUMN_REMOTE_IP, "");
                    }
                    report(values);
                }
            } catch (Exception ignore) {
            }
        }
        return response;
    }

    /**
     * Copies at most the first 64 bytes and decodes up to 16 code points. It returns false on the
     * first control character that is not whitespace, or when a UTF-8 sequence is cut off. An
     * empty buffer returns true.
     */
    boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

}
