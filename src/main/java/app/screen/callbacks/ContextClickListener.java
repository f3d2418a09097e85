/*
 * Any dialog button, whatever its which value, calls DialogManager.INSTANCE's handleClose and then
 * completeClose with the stored context, the same as ContextCancelListener does on cancel.
 */
package app.screen.callbacks;

import android.content.Context;
import android.content.DialogInterface;

// Handle dialog button click
public final class ContextClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ContextClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogManager manager = DialogManager.INSTANCE;
        manager.handleClose(context);
        manager.completeClose(context);
    }
}
