/*
 * Builds a multipart/form-data body and streams it straight into an HttpURLConnection opened by
 * the constructor. Calls must come in order: the constructor, any mix of addFormField and
 * addFilePart, then finish once. Each part is written the moment it is added, and all text goes
 * through write in the caller's charset. finish writes the closing boundary, closes the body,
 * reads the answer and disconnects.
 */
package com.kwai.opensdk.gamelive.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data POST: form fields and files are written as they are added, finish()
 * sends the request and returns the body of a 200 answer.
 */
public class MultipartUtility {
    private static final String LINE = "\r\n";
    /**
     * "----live" plus the 32 hex digits of a random UUID with its dashes removed, so the value is
     * unlikely to occur inside a part. Every part and the closing line start with "--" and this
     * value.
     */
    private final String mBoundary = "----live" + UUID.randomUUID().toString().replace("-", "");
    private final String mCharset;
    private final HttpURLConnection mConnection;
    private final OutputStream mOut;

    public MultipartUtility(String requestUrl, String charset, Map<String, String> headers) throws IOException {
        mCharset = charset;
        mConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
        // Both the read and the connect timeouts are 10 seconds.
        mConnection.setReadTimeout(10000);
        mConnection.setConnectTimeout(10000);
        mConnection.setUseCaches(false);
        mConnection.setDoOutput(true);
        mConnection.setRequestMethod("POST");
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                mConnection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // This is set after the caller's headers, so it replaces any Content-Type given there and
        // always carries this request's boundary.
        mConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + mBoundary);
        // Getting the output stream connects, so every request property has to be set above;
        // HttpURLConnection rejects headers once connected.
        mOut = mConnection.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        // The value is written as given, with nothing escaped.
        write("--" + mBoundary + LINE
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE
                + "Content-Type: text/plain; charset=" + mCharset + LINE + LINE
                + value + LINE);
    }

    public void addFilePart(String fieldName, File file) throws IOException {
        write("--" + mBoundary + LINE
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"" + LINE
                + "Content-Type: application/octet-stream" + LINE + LINE);
        // The file's bytes are copied unchanged in 8 KB chunks until read returns -1 at the end of
        // the file.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                mOut.write(buffer, 0, n);
            }
        }
        // This CRLF ends the file part before the next boundary line.
        write(LINE);
    }

    /** Sends the request; the answer's body, or an IOException for any status but 200. */
    public String finish() throws IOException {
        // The boundary with a trailing "--" marks the end of the body. Closing the stream then
        // completes the request.
        write("--" + mBoundary + "--" + LINE);
        mOut.close();
        try {
            int status = mConnection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("status " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = mConnection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            // The body is decoded with the same charset used for the parts.
            return body.toString(mCharset);
        } finally {
            // This runs on every path, including the IOException for a status other than 200.
            mConnection.disconnect();
        }
    }

    private void write(String text) throws IOException {
        mOut.write(text.getBytes(mCharset));
    }
}
