/*
 * This shared instance is passed to ConsentForm.show by MusicStateCallback. Dismissal, with or
 * without a FormError, triggers nothing further.
 */
package app.screen.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

// Ignore the consent form result
public final class IgnoreFailureCallback implements ConsentForm.OnConsentFormDismissedListener {
    public static final IgnoreFailureCallback instance = new IgnoreFailureCallback();

    @Override
    public final void onConsentFormDismissed(FormError formError) {
    }
}
