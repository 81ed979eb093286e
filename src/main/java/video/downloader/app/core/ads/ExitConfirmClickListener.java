/*
 * Passes a click on the exit dialog's OK button to ExitDialog.onConfirm, which by default
 * dismisses the dialog and finishes the activity under its context.
 */
package video.downloader.app.core.ads;

import android.app.Dialog;
import android.view.View;

/**
 * The exit dialog's OK button.
 */
public class ExitConfirmClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final ExitDialog exitDialog;

    public ExitConfirmClickListener(Dialog dialog, ExitDialog exitDialog) {
        this.dialog = dialog;
        this.exitDialog = exitDialog;
    }

    @Override
    public void onClick(View view) {
        exitDialog.onConfirm(dialog);
    }
}
