/*
 * Checks the image loader's three sources against a local HTTP server that serves one 3×2 PNG and
 * counts requests. The first loader fetches over the network and leaves one file in the disk
 * cache. A second loader is then answered with no further request, both the first and the repeated
 * time. A path the server lacks gives an error and adds no file.
 */
package com.kwai.sdk.combus.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.kwai.sdk.TestBackend;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoader2Test {

    private HttpServer server;
    /**
     * Counts picture requests; a count that stays at 1 shows a load was answered without the
     * network.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private String base;

    @Before
    public void startServer() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/avatar.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Loads and waits for the main-thread answer: the bitmap, or null on error. */
    private static Bitmap load(ImageLoader2 loader, String url) throws Exception {
        // Holds the bitmap or the marker "error". An onFinish with a null bitmap leaves it empty,
        // and the assertNotNull below then fails.
        final Object[] answer = new Object[1];
        ImageLoader2.Callback2 callback = new ImageLoader2.Callback2() {
            @Override
            public void onFinish(Bitmap bitmap) {
                answer[0] = bitmap;
            }

            @Override
            public void onError() {
                answer[0] = "error";
            }
        };
        loader.load(url, false, callback);
        TestBackend.until(() -> answer[0] != null);
        assertNotNull("no answer for " + url, answer[0]);
        // An error answer maps to null, so callers compare with null to detect the failure.
        return answer[0] instanceof Bitmap ? (Bitmap) answer[0] : null;
    }

    @Test
    public void servesFromTheNetworkThenFromMemoryAndDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = base + "/avatar.png";

        Bitmap fetched = load(new ImageLoader2(app, 0), url);
        assertEquals(3, fetched.getWidth());
        assertEquals(1, hits.get());
        File[] cached = new File(ImageLoader2.getDiskCacheDir(app), "image").listFiles();
        assertEquals(1, cached.length);

        // This second loader has loaded nothing itself, and the unchanged hit count shows it did
        // not ask the server.
        ImageLoader2 loader = new ImageLoader2(app, 0);
        assertEquals(2, load(loader, url).getHeight());
        assertEquals(1, hits.get());
        assertTrue(load(loader, url) != null);
        assertEquals(1, hits.get());

        // A page the server does not have is an error, and nothing is cached for it.
        assertEquals(null, load(loader, base + "/missing.png"));
        assertEquals(1, new File(ImageLoader2.getDiskCacheDir(app), "image").listFiles().length);
    }
}
