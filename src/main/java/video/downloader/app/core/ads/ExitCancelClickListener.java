/*
 * Passes a click on the exit dialog's Cancel button to ExitDialog.onCancel with the dialog, which
 * by default dismisses it and keeps the app running.
 */
package video.downloader.app.core.ads;

import android.app.Dialog;
import android.view.View;

/**
 * The exit dialog's Cancel button.
 */
public class ExitCancelClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final ExitDialog exitDialog;

    public ExitCancelClickListener(Dialog dialog, ExitDialog exitDialog) {
        this.dialog = dialog;
        this.exitDialog = exitDialog;
    }

    @Override
    public void onClick(View view) {
        exitDialog.onCancel(dialog);
    }
}
