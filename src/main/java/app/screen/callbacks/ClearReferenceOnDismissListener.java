package app.screen.callbacks;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

// Clear the dialog weak reference after dismiss
public final class ClearReferenceOnDismissListener implements DialogInterface.OnDismissListener {
    public static final ClearReferenceOnDismissListener instance = new ClearReferenceOnDismissListener();

    @Override
    public final void onDismiss(DialogInterface dialog) {
        WeakReference<e.f_2> dialogRef = DialogManager.dialogRef;
        // Clears the referent, not the field, so DialogManager.dialogRef stays non-null after
        // dismiss.
        dialogRef.clear();
    }
}
