/*
 * Closes the rating dialog it was built with when its button is clicked; the stars that
 * RatingStarListener saved stay in the preferences.
 */
package video.downloader.app.core;

import android.app.Dialog;
import android.view.View;

import com.fenratro.allinonedownloadreels.videodownloadersocialmedia.MainActivity;

/**
 * The rating dialog's negative button: closes the dialog.
 */
public class RatingNegativeClickListener implements View.OnClickListener {
    private final Dialog dialog;

    public RatingNegativeClickListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
