/*
 * When a dialog is cancelled, this listener calls DialogManager.INSTANCE's handleClose and then
 * completeClose, both with the context captured at construction.
 */
package app.screen.callbacks;

import android.content.Context;
import android.content.DialogInterface;

// Handle dialog cancellations
public final class ContextCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;

    public ContextCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogManager manager = DialogManager.INSTANCE;
        // handleClose runs before completeClose, in the same order ContextClickListener uses.
        manager.handleClose(context);
        manager.completeClose(context);
    }
}
