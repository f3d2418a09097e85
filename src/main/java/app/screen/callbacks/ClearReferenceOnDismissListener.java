package app.screen.callbacks;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import callbacks.RateThisAppState;

import java.lang.ref.WeakReference;

// Clear the dialog weak reference after dismiss
public final class ClearReferenceOnDismissListener implements DialogInterface.OnDismissListener {
    public static final ClearReferenceOnDismissListener instance = new ClearReferenceOnDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {
        WeakReference<AlertDialog> dialogRef = RateThisAppState.dialogRef;
        // Clears the referent, not the field, so RateThisAppState.dialogRef stays non-null after
        // dismiss.
        dialogRef.clear();
    }
}
