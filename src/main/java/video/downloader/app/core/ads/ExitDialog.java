package video.downloader.app.core.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * What the exit dialog's buttons do. MainActivity makes one as {@code new ExitDialog() {}}.
 */
public abstract class ExitDialog {
    /** Closes the dialog; the app stays. */
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    /** Closes the dialog and finishes the activity that shows it. */
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        Context context = dialog.getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ((Activity) context).finish();
    }
}
