/*
 * Handles the rate dialog's positive button by opening this package's store listing, then setting
 * an opt-out flag in private preferences.
 */
package callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// Open the app's store page and never ask again
public final class RateOkClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public RateOkClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
        // This runs after startActivity, so if no app handles the market link and that call
        // throws, the flag is not saved.
        context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit().putBoolean("rta_opt_out", true).apply();
    }
}
