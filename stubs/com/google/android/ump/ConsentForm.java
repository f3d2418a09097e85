// Stand-in for the consent SDK (com.google.android.ump), which no registry here serves: not the real service.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    /** Records consent and reports the dismissal with no error. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // No form is displayed, whereas in the SDK the status follows the user's choice.
        information.store.edit().putInt("status", ConsentInformation.ConsentStatus.OBTAINED).apply();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
