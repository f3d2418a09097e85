/*
 * This shared stateless instance cancels the dialog when a button is clicked. Android then runs
 * the dialog's cancel listener and dismisses it.
 */
package app.screen.callbacks;

import android.content.DialogInterface;

// Cancel the dialog
public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public static final CancelDialogClickListener instance = new CancelDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
