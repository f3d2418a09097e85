/*
 * This shared stateless instance cancels the dialog on a button click, which fires its cancel
 * listener before dismissal.
 */
package app.screen.callbacks;

import android.content.DialogInterface;

// Cancel the dialog
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
