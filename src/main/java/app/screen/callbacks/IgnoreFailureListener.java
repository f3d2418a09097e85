/*
 * This shared instance handles consent info update failures by doing nothing, so the error is
 * dropped and no retry is made.
 */
package app.screen.callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

// Ignore consent info errors
public final class IgnoreFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public static final IgnoreFailureListener instance = new IgnoreFailureListener();

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
    }
}
