/*
 * SplashStateListener uses this shared instance when loading the consent form. A load error is
 * dropped, and no form is kept or shown.
 */
package app.screen.callbacks;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

// Ignore consent form load errors
public final class SplashNoOpFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public static final SplashNoOpFailureListener instance = new SplashNoOpFailureListener();

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
    }
}
