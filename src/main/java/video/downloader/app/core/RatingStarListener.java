/*
 * Stores each star change of the rating bar in the default shared preferences, where
 * RatingPositiveClickListener reads it under the same key when the positive button is clicked.
 */
package video.downloader.app.core;

import android.preference.PreferenceManager;

import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.MainActivity;
import com.kikt.view.CustomRatingBar;

/**
 * Keeps the stars chosen in the rating dialog in the default preferences.
 */
public class RatingStarListener implements CustomRatingBar.OnStarChangeListener {
    public static final String STARS_KEY = "rating_stars";
    private final MainActivity activity;

    public RatingStarListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarChange(CustomRatingBar ratingBar, int star) {
        // apply writes to disk later, but the new value is visible to the next read at once.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(STARS_KEY, star).apply();
    }
}
