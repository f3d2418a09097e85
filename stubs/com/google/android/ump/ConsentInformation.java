// Stand-in for the consent SDK (com.google.android.ump), which no registry here serves: not the real service.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/** Holds the consent status and whether a form is available. */
public class ConsentInformation {
    final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    /** The consent status values. */
    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public int getConsentStatus() {
        return store.getInt("status", ConsentStatus.UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return store.getBoolean("formAvailable", true);
    }

    /** For tests only: reaches the branches that a first run does not. */
    public void setForTest(int status, boolean formAvailable) {
        store.edit().putInt("status", status).putBoolean("formAvailable", formAvailable).apply();
    }

    /** A first run finds consent required. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // Unlike the SDK, which asks its server and may report failure, this ignores the
        // parameters, never calls failure, and changes only an unknown status to required.
        if (getConsentStatus() == ConsentStatus.UNKNOWN) store.edit().putInt("status", ConsentStatus.REQUIRED).apply();
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
