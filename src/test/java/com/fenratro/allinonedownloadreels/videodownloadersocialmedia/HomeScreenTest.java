/*
 * Robolectric tests of MainActivity's home screen: the four video rows (trending, music, sports
 * and fashion), each loaded from the body answered for its own path, what happens when a row's
 * request fails or returns no list, activity recreation, taps that open the browser, and the
 * search bar. layout() gives a row a fixed size so the RecyclerView binds its items, which title()
 * then reads. The row tests await adapters set on the main thread and use a short sleep plus idle
 * to confirm that a row which should stay empty is really done, not still pending.
 */
package com.fenratro.allinonedownloadreels.videodownloadersocialmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import video.downloader.app.core.ui.fragment.MainContainerFragment;

public class HomeScreenTest extends AppTestBase {
    private static void layout(RecyclerView row) {
        // A RecyclerView creates no child views until measured and laid out; 2000 by 400 pixels
        // leaves room for every item in these rows, so getChildCount equals the number of videos.
        row.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 2000, 400);
    }

    private static String title(RecyclerView row, int index) {
        return ((TextView) row.getChildAt(index).findViewById(R.id.video_title)).getText().toString();
    }

    @Test
    public void eachRowShowsItsOwnVideosAndAFailedOneStaysEmpty() throws Exception {
        // The music row gets three titles and the sports path has no answer, so that row's request
        // fails.
        answers.put("/music", videos("Song", "Concert", "Album"));
        answers.remove("/sports");
        MainActivity activity = startMain(new Intent());
        // Only the three rows expected to load are awaited, since the sports adapter never gets
        // set.
        await(() -> activity.trendingList.getAdapter() != null && activity.musicList.getAdapter() != null
                && activity.fashionList.getAdapter() != null);
        layout(activity.trendingList);
        layout(activity.musicList);
        assertEquals(2, activity.trendingList.getChildCount());
        // The trending row keeps the answer AppTestBase sets up, which holds two videos.
        assertEquals("First video", title(activity.trendingList, 0));
        assertEquals("Second video", title(activity.trendingList, 1));
        assertEquals(3, activity.musicList.getChildCount());
        assertEquals("Concert", title(activity.musicList, 1));
        // Gives the failed sports request time to finish and its callback time to run, so a null
        // adapter means it stayed empty rather than not yet answered.
        Thread.sleep(200);
        idle();
        assertNull(activity.sportsList.getAdapter());
    }

    @Test
    public void aBodyWithNoListLeavesItsRowEmpty() throws Exception {
        // An empty body, an object with no list and text that is not JSON must each leave their
        // row without an adapter; fashion keeps its answer and marks that responses have arrived.
        answers.put("/trending", "");
        answers.put("/music", "{}");
        answers.put("/sports", "not json");
        MainActivity activity = startMain(new Intent());
        await(() -> activity.fashionList.getAdapter() != null);
        Thread.sleep(200);
        idle();
        assertNull(activity.trendingList.getAdapter());
        assertNull(activity.musicList.getAdapter());
        assertNull(activity.sportsList.getAdapter());
    }

    @Test
    public void aRecreatedActivityShowsOneHomeContainerAndBackAtHomeOpensTheExitDialog() {
        MainActivity activity = startMain(new Intent());
        activity.browserFragment.openUrl("https://example.org/");
        // The new activity's rows wait in the stopped queue instead of going to their real addresses.
        VDApp.instance.requestQueue.stop();
        // Recreating must leave exactly one MainContainerFragment, not a restored one plus a new
        // one, and back on the recreated activity must open the exit dialog even though a page was
        // open before.
        MainActivity recreated = controller.recreate().get();
        idle();
        int containers = 0;
        for (Fragment fragment : recreated.getSupportFragmentManager().getFragments()) {
            containers += fragment instanceof MainContainerFragment ? 1 : 0;
        }
        assertEquals(1, containers);
        recreated.onBackPressed();
        assertTrue(recreated.exitDialog.isShowing());
    }

    @Test
    public void tappingAVideoOrASiteOpensItInTheBrowser() throws Exception {
        MainActivity activity = startMain(new Intent());
        await(() -> activity.trendingList.getAdapter() != null);
        layout(activity.trendingList);
        // The second trending item opens its video URL in the browser and hides the home content.
        activity.trendingList.getChildAt(1).performClick();
        assertEquals("https://video.example/1", shadowOf(window(activity)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.homeContent.getVisibility());

        RecyclerView sites = activity.findViewById(R.id.rvVideoSitesList);
        layout(sites);
        sites.getChildAt(1).performClick();
        String[] urls = activity.getResources().getStringArray(R.array.video_site_urls);
        // Position 1 in the sites list opens entry 1 of the video_site_urls array, so list order
        // follows that array.
        assertEquals(urls[1], shadowOf(window(activity)).getLastLoadedUrl());
    }

    @Test
    public void searchBarOpensAddressesAndSearchesWords() {
        MainActivity activity = startMain(new Intent());
        assertEquals(View.GONE, activity.searchCancelButton.getVisibility());
        activity.searchBar.setText("example.org/page");
        // The cancel button shows only while the search bar holds text.
        assertEquals(View.VISIBLE, activity.searchCancelButton.getVisibility());
        activity.searchButton.performClick();
        assertEquals("http://example.org/page", shadowOf(window(activity)).getLastLoadedUrl());

        activity.searchCancelButton.performClick();
        assertEquals("", activity.searchBar.getText().toString());
        assertEquals(View.GONE, activity.searchCancelButton.getVisibility());

        activity.searchBar.setText("funny cats");
        activity.searchBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Words that are not an address become a Google search with the space encoded as %20; the
        // keyboard's Go action acts like the search button.
        assertEquals("https://google.com/search?q=funny%20cats", shadowOf(window(activity)).getLastLoadedUrl());
    }
}
