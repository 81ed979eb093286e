/*
 * Robolectric test base. Before each test it starts an HTTP server on a free local port that
 * answers from the answers map, fills the four video rows with a two-video list and the filter
 * list with one host, and points the ad filter address in the "settings" preferences at it.
 * startMain points MainActivity's row addresses at that server before the lifecycle runs, and
 * await polls the main looper until a condition holds. After each test the Volley queue and the
 * server are stopped.
 */
package com.fenratro.allinonedownloadreels.videodownloadersocialmedia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import video.downloader.app.core.browser.AdFilterUpdater;

/** Starts MainActivity with its addresses pointed at a local HTTP server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Path to body; a path not here answers 404. */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected String base;
    private HttpServer server;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = answers.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body, both for 404 and for an empty mapped answer, which
            // still gets 200.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String row : new String[]{"/trending", "/music", "/sports", "/fashion"}) {
            answers.put(row, videos("First video", "Second video"));
        }
        // A single host, so after an update AdBlocker treats ads.example.com and its subdomains as
        // ads.
        answers.put("/hosts", "0.0.0.0 ads.example.com\n");
        // commit rather than apply, so the address is stored before any activity starts.
        settings().edit().putString(AdFilterUpdater.URL_KEY, base + "/hosts").commit();
    }

    @After
    public void stopServer() {
        // Null when no test code ever made the queue.
        if (VDApp.instance.requestQueue != null) {
            VDApp.instance.requestQueue.stop();
        }
        server.stop(0);
    }

    protected String videos(String... titles) {
        StringBuilder json = new StringBuilder("{\"list\":[");
        for (int i = 0; i < titles.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"title\":\"").append(titles[i])
                    .append("\",\"url\":\"https://video.example/").append(i)
                    .append("\",\"thumbnail_180_url\":\"").append(base).append("/thumb").append(i).append("\"}");
        }
        return json.append("]}").toString();
    }

    protected static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    protected MainActivity startMain(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent);
        MainActivity activity = controller.get();
        // Assigned after build but before setup runs onCreate, so the first row requests already
        // go to the local server.
        activity.trendingUrl = base + "/trending";
        activity.musicUrl = base + "/music";
        activity.sportsUrl = base + "/sports";
        activity.fashionUrl = base + "/fashion";
        controller.setup();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds and idles the looper first, so posted work such
        // as Volley responses runs before each check.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    /** The browser's open window, or null. */
    protected static WebView window(MainActivity activity) {
        // Depth-first search of the browser container that returns the first WebView found.
        return find(activity.findViewById(R.id.fragment_container_view));
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
