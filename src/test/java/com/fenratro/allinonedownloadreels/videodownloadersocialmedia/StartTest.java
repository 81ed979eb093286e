/*
 * Follows the launch chain one activity at a time, passing each started intent to the next
 * activity and checking that each splash finishes itself. It then checks the wiring of
 * MainActivity's home screen: drawer, navigation view, toolbar, visible home content, a banner ad
 * and a trending row holding two videos.
 */
package com.fenratro.allinonedownloadreels.videodownloadersocialmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Starts the app from its launcher: MainSplash, then SplashActivity, then MainActivity's home screen. */
public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        MainSplash splash = Robolectric.buildActivity(MainSplash.class).setup().get();
        // Advancing the main looper clock by two seconds lets MainSplash's delayed step run;
        // without it no next activity would have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toSplash = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // SplashActivity is built from the intent MainSplash sent and starts MainActivity during
        // setup, with no clock advance needed.
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        Intent toMain = shadowOf(splashActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(splashActivity.isFinishing());

        MainActivity main = startMain(toMain);
        assertNotNull(main.drawerLayout);
        assertNotNull(main.navigationView);
        assertEquals(main.toolbar, main.findViewById(R.id.toolbar));
        assertEquals(View.VISIBLE, main.homeContent.getVisibility());
        // The banner container holds exactly one child, the ad view, once the activity is set up.
        assertEquals(1, main.bannerContainer.getChildCount());
        await(() -> main.trendingList.getAdapter() != null && main.fashionList.getAdapter() != null);
        assertEquals(2, main.trendingList.getAdapter().getItemCount());
    }
}
