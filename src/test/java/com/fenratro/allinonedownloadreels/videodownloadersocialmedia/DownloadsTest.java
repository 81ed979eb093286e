/*
 * Robolectric tests of the bottom tabs (downloads, gallery, browser) and the downloads screen they
 * open in MainActivity. shown() turns the list into text rows plus the empty-state line, and
 * enqueue() adds a DownloadManager request whose progress is set through its shadow. Other tests
 * check that back from the downloads screen returns to the home tab, that back at home opens the
 * exit dialog, and that tab switches count toward an interstitial dialog.
 */
package com.fenratro.allinonedownloadreels.videodownloadersocialmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsTest extends AppTestBase {
    /** The downloads screen's rows, or its empty line when it has none. */
    private static List<String> shown(MainActivity activity) {
        // Runs pending main-looper work first so the list and its empty line reflect the latest
        // tab click.
        idle();
        ListView list = activity.findViewById(R.id.downloads_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        TextView empty = activity.findViewById(R.id.downloads_empty);
        // The empty line is added only while visible, so an empty screen gives just that text and
        // a filled one just the rows.
        if (empty.getVisibility() == View.VISIBLE) {
            rows.add(empty.getText().toString());
        }
        return rows;
    }

    private static void enqueue(DownloadManager manager, String name, long done, long total) {
        // The title given to the request is the name the row shows.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse("https://example.org/" + name)).setTitle(name));
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        shadowOf(request).setBytesSoFar(done);
        // Row progress comes from these sizes: 50 of 200 shows "25%", and a total of -1 (unknown
        // size) shows "…" instead of a percentage.
        shadowOf(request).setTotalSize(total);
    }

    @Test
    public void progressTabListsRunningDownloads() {
        MainActivity activity = startMain(new Intent());
        activity.downloadLayout.performClick();
        assertEquals(List.of("No downloads in progress"), shown(activity));

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        enqueue(manager, "a.mp4", 50, 200);
        enqueue(manager, "b.mp4", 10, -1);
        // The second click reloads the list, so the two new requests appear.
        activity.downloadLayout.performClick();
        assertEquals(List.of("a.mp4  25%", "b.mp4  …"), shown(activity));
        // The active tab's text takes the selected color while the other tabs turn grey_40.
        assertEquals(activity.getColor(R.color.nav_bottom_bar_option_select_Color), activity.downloadText.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.grey_40), activity.browserText.getCurrentTextColor());
    }

    @Test
    public void galleryTabListsTheDownloadFolder() throws Exception {
        MainActivity activity = startMain(new Intent());
        activity.galleryLayout.performClick();
        assertEquals(List.of("No downloaded videos"), shown(activity));

        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertTrue(new File(folder, "b.mp4").createNewFile());
        assertTrue(new File(folder, "a.mp4").createNewFile());
        activity.galleryLayout.performClick();
        // b.mp4 is created first yet listed second, so the gallery rows are in name order, not
        // creation order.
        assertEquals(List.of("a.mp4", "b.mp4"), shown(activity));
        assertEquals(activity.getColor(R.color.nav_bottom_bar_option_select_Color), activity.galleryText.getCurrentTextColor());
    }

    @Test
    public void backFromDownloadsReturnsToTheHomeTab() {
        MainActivity activity = startMain(new Intent());
        activity.downloadLayout.performClick();
        idle();
        activity.onBackPressed();
        idle();
        assertNull(activity.fragmentManager.findFragmentByTag("Downloads"));
        assertEquals(View.VISIBLE, activity.homeContent.getVisibility());
        // Back from the downloads screen removes it, shows home and marks the browser tab as
        // selected.
        assertEquals(activity.getColor(R.color.nav_bottom_bar_option_select_Color), activity.browserText.getCurrentTextColor());
        assertNull(VDApp.instance.exitCallback);

        // With a page open, back from the gallery goes all the way home and closes the page too.
        activity.browserFragment.openUrl("https://example.org/");
        activity.galleryLayout.performClick();
        idle();
        activity.onBackPressed();
        idle();
        assertNull(activity.fragmentManager.findFragmentByTag("Downloads"));
        assertNull(window(activity));
        assertEquals(View.VISIBLE, activity.homeContent.getVisibility());
        assertNull(VDApp.instance.exitCallback);
        assertNull(activity.exitDialog);
    }

    @Test
    public void backAtHomeOpensTheExitDialog() {
        MainActivity activity = startMain(new Intent());
        activity.onBackPressed();
        assertTrue(activity.exitDialog.isShowing());
        // Dismissed so the later check sees the dialog shown again, not left over from this press.
        activity.exitDialog.dismiss();

        // Home reached by the tab from downloads over an open page.
        activity.browserFragment.openUrl("https://example.org/");
        // Leaving the page for downloads and returning through the browser tab counts as home, so
        // back there must open the exit dialog too.
        activity.downloadLayout.performClick();
        idle();
        activity.browserLayout.performClick();
        idle();
        activity.onBackPressed();
        assertTrue(activity.exitDialog.isShowing());
    }

    @Test
    public void everyThirdSwitchBringsTheInterstitial() {
        MainActivity activity = startMain(new Intent());
        List<String> toasts = new ArrayList<>();
        List<Boolean> interstitials = new ArrayList<>();
        // Four clicks; each records the latest toast text and whether a new dialog was shown,
        // found by comparing the count of shown dialogs before and after the click.
        View[] tabs = {activity.downloadLayout, activity.galleryLayout, activity.browserLayout, activity.downloadLayout};
        for (View tab : tabs) {
            int dialogs = ShadowDialog.getShownDialogs().size();
            tab.performClick();
            toasts.add(ShadowToast.getTextOfLatestToast());
            interstitials.add(ShadowDialog.getShownDialogs().size() > dialogs);
        }
        assertEquals(List.of("3", "1", "2", "3"), toasts);
        // The toasts show a counter running 3, 1, 2, 3, and a new dialog appears only on the
        // clicks whose toast reads 3.
        assertEquals(List.of(true, false, false, true), interstitials);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The interstitial's content view holds a TextView first that reads Ad.
        TextView label = (TextView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ad", label.getText().toString());
    }
}
