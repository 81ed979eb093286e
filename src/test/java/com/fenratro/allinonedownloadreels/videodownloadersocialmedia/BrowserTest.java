/*
 * Robolectric tests of MainActivity's browser: opening a page in a WebView window and going home,
 * the back key, ad-host blocking from the saved filter list and its daily refresh, page downloads
 * handed to DownloadManager, and links arriving by launch intent or activity result. Each test
 * starts the activity through startMain and reads results from Robolectric shadows of the WebView,
 * its client and DownloadManager. The filter tests share state through the settings value under
 * R.string.adFiltersLastUpdated and the file ad_filters.txt in the app's files folder.
 */
package com.fenratro.allinonedownloadreels.videodownloadersocialmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import video.downloader.app.core.browser.AdBlocker;
import video.downloader.app.core.browser.AdFilterUpdater;

public class BrowserTest extends AppTestBase {
    /**
     * Computed once when the class loads; the tests write it as the last-updated value, await it
     * after a refresh and pass it to AdFilterUpdater as the current date.
     */
    private static final String TODAY = new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(new Date());

    /**
     * The empty-string default stands for no successful refresh, which aFailedRefreshStoresNothing
     * checks for.
     */
    private static String lastUpdated() {
        return settings().getString(RuntimeEnvironment.getApplication().getString(R.string.adFiltersLastUpdated), "");
    }

    @Test
    public void openUrlShowsAWindowAndGoHomeClosesIt() {
        MainActivity activity = startMain(new Intent());
        activity.browserFragment.openUrl("https://example.org/");
        WebView window = window(activity);
        assertEquals("https://example.org/", shadowOf(window).getLastLoadedUrl());
        assertEquals(View.GONE, activity.homeContent.getVisibility());
        // showCurrentWindow returns 1 while the page window is shown and 0 after goHome has closed
        // it.
        assertEquals(1, activity.browserFragment.showCurrentWindow());

        activity.browserFragment.goHome();
        assertNull(window(activity));
        assertEquals(View.VISIBLE, activity.homeContent.getVisibility());
        assertEquals(0, activity.browserFragment.showCurrentWindow());
        // Going home must not leave an exit callback set on the application.
        assertNull(VDApp.instance.exitCallback);
    }

    @Test
    public void backGoesBackInThePageThenClosesTheWindow() {
        MainActivity activity = startMain(new Intent());
        activity.browserFragment.openUrl("https://example.org/a");
        WebView window = window(activity);
        // With history available, the first back press must go back inside the page and keep the
        // same WebView, so assertSame checks the window was not rebuilt.
        shadowOf(window).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(window).getGoBackInvocations());
        assertSame(window, window(activity));

        // With no history left, back closes the window and returns to home without opening the
        // exit dialog, so exitDialog stays null.
        shadowOf(window).setCanGoBack(false);
        activity.onBackPressed();
        assertNull(window(activity));
        assertEquals(View.VISIBLE, activity.homeContent.getVisibility());
        assertNull(VDApp.instance.exitCallback);
        assertNull(activity.exitDialog);
    }

    @Test
    public void windowsBlockTheSavedFilterListsHosts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A hosts-style list: the # line and the localhost line add nothing to block, and the
        // third line lists two hosts before a trailing comment, so ads.tracker.test and
        // banner.test are the hosts expected to block.
        Files.write(new File(context.getFilesDir(), "ad_filters.txt").toPath(),
                "# ads\n127.0.0.1 localhost\n0.0.0.0 ads.tracker.test banner.test # more\n".getBytes(StandardCharsets.UTF_8));
        // Storing TODAY as the last update date goes before startMain, so the activity finds the
        // list already current for today.
        settings().edit().putString(context.getString(R.string.adFiltersLastUpdated), TODAY).commit();
        MainActivity activity = startMain(new Intent());
        activity.browserFragment.openUrl("https://example.org/");
        WebView window = window(activity);
        WebViewClient client = shadowOf(window).getWebViewClient();

        WebResourceResponse blocked = client.shouldInterceptRequest(window, "https://ads.tracker.test/ad.js");
        assertNotNull(blocked);
        // A blocked request gets a response with an empty body, so the first read gives -1.
        assertEquals(-1, blocked.getData().read());
        // cdn.banner.test is a subdomain of the listed banner.test, so subdomains of a listed host
        // are blocked too.
        assertNotNull(client.shouldInterceptRequest(window, "https://cdn.banner.test/x.png"));
        // tracker.test is only the parent of a listed host, so matching never reaches upward and
        // the request passes (null means the WebView loads it normally).
        assertNull(client.shouldInterceptRequest(window, "https://tracker.test/video.mp4"));
        assertNull(client.shouldInterceptRequest(window, "https://example.org/style.css"));
    }

    @Test
    public void startRefreshesTheFiltersFromTheirAddressOncePerDay() throws Exception {
        // Registers the body for the /hosts path; the activity's start is expected to fetch it and
        // write TODAY once done, which await waits for.
        answers.put("/hosts", "0.0.0.0 ads.served.test\n0.0.0.0 pop.served.test\n");
        MainActivity activity = startMain(new Intent());
        await(() -> TODAY.equals(lastUpdated()));
        assertTrue(activity.browserFragment.adBlocker.isAd("https://pop.served.test/x"));
        // served.test itself is not listed, only two of its subdomains, so it is not an ad.
        assertFalse(activity.browserFragment.adBlocker.isAd("https://served.test/x"));
        // Saved for the next start.
        assertTrue(new AdBlocker(activity).isAd("http://ads.served.test/"));
    }

    @Test
    public void aFailedRefreshStoresNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // Points the updater at a path under base with no registered answer, so the fetch fails.
        settings().edit().putString(AdFilterUpdater.URL_KEY, base + "/gone").commit();
        AdBlocker adBlocker = new AdBlocker(context);
        // run() is called on the test thread, so its effects can be checked right after without
        // waiting.
        new AdFilterUpdater(adBlocker, context, settings(), TODAY).run();
        assertEquals("", lastUpdated());
        assertFalse(new File(context.getFilesDir(), "ad_filters.txt").exists());
        assertFalse(adBlocker.isAd("https://ads.example.com/"));
    }

    @Test
    public void aPagesDownloadGoesToDownloadManagerInTheAppsFolder() {
        MainActivity activity = startMain(new Intent());
        activity.browserFragment.openUrl("https://example.org/");
        shadowOf(window(activity)).getDownloadListener().onDownloadStart(
                "https://example.org/files/clip.mp4", "agent", null, "video/mp4", 1000);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor cursor = manager.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        Uri destination = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)));
        // The destination is the app's own external Downloads folder plus the file name from the
        // URL.
        assertEquals(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "clip.mp4"),
                new File(destination.getPath()));
    }

    @Test
    public void linksFromOtherAppsAndResult123OpenInTheBrowser() {
        MainActivity activity = startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/shared")));
        assertEquals("https://example.org/shared", shadowOf(window(activity)).getLastLoadedUrl());

        // Request code 123 with RESULT_OK loads the "uri" extra and also writes it into the search
        // bar.
        activity.onActivityResult(123, Activity.RESULT_OK, new Intent().putExtra("uri", "https://example.org/picked"));
        assertEquals("https://example.org/picked", shadowOf(window(activity)).getLastLoadedUrl());
        assertEquals("https://example.org/picked", activity.searchBar.getText().toString());

        // Leaving and coming back keeps the current page; the launch link opened once.
        controller.pause().stop().restart().start().resume();
        // Had the launch intent been opened again on restart, the last loaded URL would be /shared
        // instead of /picked.
        assertEquals("https://example.org/picked", shadowOf(window(activity)).getLastLoadedUrl());
    }
}
