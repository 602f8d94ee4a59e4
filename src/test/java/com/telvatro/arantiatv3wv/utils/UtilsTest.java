/*
 * Tests the image and view helpers in Utils against a local HTTP server that serves one small PNG
 * and returns 404 for every other path. Picasso delivers its result on the main looper, which
 * Robolectric keeps paused, so the button tests advance the looper's clock step by step while real
 * time passes for the download. The register-error test drives the same clock to check the
 * five-second hide.
 */
package com.telvatro.arantiatv3wv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Width and height differ, so swapped dimensions would fail the checks.
     */
    private static final int WIDTH = 7;
    private static final int HEIGHT = 5;

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void serveImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An all-black PNG encoded in memory; only its size matters.
        ImageIO.write(new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] body = png.toByteArray();
        // Port 0 lets the OS pick a free port, read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/image.png");
            // The JVM's URL.getContent() turns image/* into an AWT producer; Android gives a stream.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            // A length of -1 tells HttpServer there is no body, which suits the 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void loadsImageFromUrlAndGivesNullOnError() {
        // The cast itself asserts the result is a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) Utils.LoadImageFromWebOperations(base + "/image.png");
        assertEquals(WIDTH, drawable.getBitmap().getWidth());
        assertEquals(HEIGHT, drawable.getBitmap().getHeight());

        // A malformed URL is expected to give null rather than throw.
        assertNull(Utils.LoadImageFromWebOperations("not a url"));
    }

    /** Picasso delivers on the main looper, whose clock Robolectric holds still. */
    private static void runMainLooperUntil(BooleanSupplier done) throws Exception {
        // Up to 1000 rounds, each moving the looper clock 10 ms and sleeping 10 ms of real time
        // for the background download; it never asserts, so callers check the outcome after it
        // returns.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void buttonBackgroundIsTheImageFromUrl() throws Exception {
        Button button = new Button(context);
        Utils.setButtonBackFromUrl(context, base + "/image.png", button);
        runMainLooperUntil(() -> button.getBackground() instanceof BitmapDrawable);

        // Only a bitmap with the served PNG's 7 by 5 size passes.
        BitmapDrawable background = (BitmapDrawable) button.getBackground();
        assertEquals(WIDTH, background.getBitmap().getWidth());
        assertEquals(HEIGHT, background.getBitmap().getHeight());
    }

    @Test
    public void failedButtonImageIsLoggedAndBackgroundStays() throws Exception {
        Button button = new Button(context);
        Drawable before = button.getBackground();
        Utils.setButtonBackFromUrl(context, base + "/missing.png", button);
        // Any entry under the UTILS tag ends the wait.
        runMainLooperUntil(() -> !ShadowLog.getLogsForTag("UTILS").isEmpty());

        assertFalse(ShadowLog.getLogsForTag("UTILS").isEmpty());
        // assertSame shows the failed load left the original background object in place.
        assertSame(before, button.getBackground());
    }

    @Test
    public void registerErrorShowsTextThenHidesAfterFiveSeconds() {
        TextView text = new TextView(context);
        text.setVisibility(View.GONE);
        // android.R.string.ok is just a resource that always exists.
        Utils.showRegisterError(text, android.R.string.ok);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(context.getString(android.R.string.ok), text.getText().toString());

        // After 4999 ms the text is still shown; one more millisecond reaches 5000 ms and hides it
        // as INVISIBLE, not GONE.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, text.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, text.getVisibility());
    }
}
