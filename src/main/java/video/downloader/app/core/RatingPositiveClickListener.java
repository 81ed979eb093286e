/*
 * Decides on click from the star count that RatingStarListener saved under STARS_KEY: four or five
 * stars open the Play Store page of the running package, fewer show a thanks toast. Both branches
 * then dismiss the dialog.
 */
package video.downloader.app.core;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.MainActivity;
import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.R;

/**
 * The rating dialog's positive button: four or five stars open this app's store page, fewer
 * thank the user; the dialog closes either way.
 */
public class RatingPositiveClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public RatingPositiveClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Reads 0 when no star was ever chosen, so an untouched bar takes the toast branch.
        int stars = PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt(RatingStarListener.STARS_KEY, 0);
        if (stars >= 4) {
            // Built from getPackageName, so the link always follows the installed package.
            String uri = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } else {
            Toast.makeText(activity, R.string.rating_thanks, Toast.LENGTH_SHORT).show();
        }
        // Runs after either branch, so the dialog closes whatever was chosen.
        dialog.dismiss();
    }
}
