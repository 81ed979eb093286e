/*
 * Robolectric tests of the navigation drawer items and the dialogs they open in MainActivity:
 * exit, rating, share, the home and video progress items, and the dialog shown when request 1552
 * comes back cancelled. select() passes a real menu item to onNavigationItemSelected instead of
 * tapping the drawer, and rate() goes through the rating dialog step by step. Checks read
 * ShadowDialog and ShadowToast's latest dialog or toast, so each one sees only what the step just
 * before produced.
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
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DialogsTest extends AppTestBase {
    private static void select(MainActivity activity, int item) {
        // findItem returns null when the id is not in the drawer menu, so item ids must be ones
        // that menu defines.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(item));
    }

    private static Dialog rate(MainActivity activity, int stars) {
        select(activity, R.id.nav_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout bar = dialog.findViewById(R.id.dialog_rating_rating_bar);
        // stars counts from 1 while children count from 0, so rate(activity, 4) clicks the fourth
        // child of the bar.
        bar.getChildAt(stars - 1).performClick();
        // The star is clicked before the positive button, so the button acts on the chosen count.
        dialog.findViewById(R.id.dialog_rating_button_positive).performClick();
        return dialog;
    }

    @Test
    public void exitDialogCancelKeepsTheAppAndOkFinishesIt() {
        MainActivity activity = startMain(new Intent());
        select(activity, R.id.nav_exit);
        Dialog dialog = activity.exitDialog;
        assertTrue(dialog.isShowing());
        // The exit dialog's ad frame holds exactly one child view when the dialog is shown.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.framlayoutAds)).getChildCount());
        dialog.findViewById(R.id.btnCancle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        select(activity, R.id.nav_exit);
        // Choosing exit again shows the same Dialog instance rather than building a new one.
        assertSame(dialog, activity.exitDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingOpensTheStorePageForFourStarsAndThanksForFewer() {
        MainActivity activity = startMain(new Intent());
        Dialog dialog = rate(activity, 4);
        assertFalse(dialog.isShowing());
        // Four stars start an ACTION_VIEW intent on the Play Store page of this app's own package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                store.getDataString());

        // Three stars dismiss the dialog, start no activity and show the rating_thanks toast
        // instead.
        dialog = rate(activity, 3);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.rating_thanks), ShadowToast.getTextOfLatestToast());

        select(activity, R.id.nav_rate);
        dialog = ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog without starting anything.
        dialog.findViewById(R.id.dialog_rating_button_negative).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheMessageWithTheStoreLink() {
        MainActivity activity = startMain(new Intent());
        select(activity, R.id.nav_share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is share_msg, a newline, then the store link for this package.
        assertEquals(activity.getString(R.string.share_msg) + "\nhttps://play.google.com/store/apps/details?id="
                + activity.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void cancelledDeleteRequestOffersExit() {
        MainActivity activity = startMain(new Intent());
        activity.onActivityResult(1552, Activity.RESULT_CANCELED, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // bt_close dismisses the dialog and keeps the activity running.
        dialog.findViewById(R.id.bt_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onActivityResult(1552, Activity.RESULT_CANCELED, null);
        dialog = ShadowDialog.getLatestDialog();
        Button exit = dialog.findViewById(R.id.bt_delete);
        // On this dialog the bt_delete button is labelled Exit and finishes the activity.
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerHomeAndVideoProgressItems() {
        MainActivity activity = startMain(new Intent());
        select(activity, R.id.nav_video_progress);
        // idle lets the pending fragment transaction commit, so the Downloads tag can be found.
        idle();
        assertNotNull(activity.fragmentManager.findFragmentByTag("Downloads"));

        activity.browserFragment.openUrl("https://example.org/");
        activity.searchBar.setText("example.org");
        // The home item must close the open page, clear the search bar and show the home content
        // and top bar icons.
        select(activity, R.id.nav_home);
        assertNull(window(activity));
        assertEquals("", activity.searchBar.getText().toString());
        assertEquals(View.VISIBLE, activity.homeContent.getVisibility());
        assertEquals(View.VISIBLE, activity.topBarIcons.getVisibility());
    }
}
